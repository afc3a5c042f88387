/* Stand-in for the long-connection SDK's logger: writes to android.util.Log. */
package com.bytedance.common.utility;

import android.util.Log;

/** The SDK's debug log. */
public final class Logger {
    private Logger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
