/* Stand-in for the payment SDK's page manager: screenshot blocking. */
package com.android.ttcjpaysdk.base.framework;

import android.app.Activity;
import android.view.WindowManager;

/** Blocks and allows screenshots of a page. */
public class CJPayActivityManager {
    public static void disallowCaptureScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    public static void allowCaptureScreen(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
}
