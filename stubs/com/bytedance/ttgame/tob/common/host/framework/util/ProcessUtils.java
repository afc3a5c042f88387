/* Stand-in for the host framework's process helper. */
package com.bytedance.ttgame.tob.common.host.framework.util;

import android.app.Application;
import android.content.Context;

/** Which process of the app this is. */
public final class ProcessUtils {
    private ProcessUtils() {
    }

    /** True in the app's main process, the one named as the package. */
    public static boolean isInMainProcess(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }
}
