/* Stand-in for the crash SDK's own error log (errors the SDK catches in itself). */
package com.bytedance.crash;

import android.util.Log;

/** Logs an error the SDK caught, under a tag. */
public final class ag {
    private static final ag INSTANCE = new ag();

    private ag() {
    }

    public static ag a() {
        return INSTANCE;
    }

    public void a(String tag, Throwable error) {
        Log.w(tag, error);
    }
}
