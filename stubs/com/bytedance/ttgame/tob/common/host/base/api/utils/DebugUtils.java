/* Stand-in for the host framework's debug switches. */
package com.bytedance.ttgame.tob.common.host.base.api.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/** Whether the app is a debug build, and whether the host points at its staging servers (BOE). */
public final class DebugUtils {
    private DebugUtils() {
    }

    public static boolean isDebug(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The stand-in host has no staging servers, so this is always off. */
    public static boolean isBoeOpen(Context context) {
        return false;
    }
}
