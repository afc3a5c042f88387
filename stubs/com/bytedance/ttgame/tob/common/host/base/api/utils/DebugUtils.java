/* Stand-in for the host framework's debug switch: the app's debuggable flag. */
package com.bytedance.ttgame.tob.common.host.base.api.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/** Whether the app is a debug build. */
public final class DebugUtils {
    private DebugUtils() {
    }

    public static boolean isDebug(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
