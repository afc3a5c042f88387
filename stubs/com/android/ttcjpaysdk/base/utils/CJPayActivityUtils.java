/* Stand-in for the payment SDK's page transition helper. */
package com.android.ttcjpaysdk.base.utils;

import android.app.Activity;

/** Page open and close transitions. */
public class CJPayActivityUtils {
    /** The SDK's pages open and close without the system transition. */
    public static void executeActivityAddOrRemoveAnimation(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(0, 0);
        }
    }
}
