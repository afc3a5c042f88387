/* Stand-in for the JS-bridge SDK's logger. */
package com.bytedance.sdk.bridge;

import android.util.Log;

/** The bridge's log. */
public final class ao {
    private ao() {
    }

    public static final class b {
        private b() {
        }

        public static void c(String tag, String message) {
            Log.i(tag, message);
        }
    }
}
