/*
 * Stand-in for the host framework's permission check: answers from the permissions the app
 * holds now (the host's own request dialog is not here).
 */
package com.bytedance.ttgame.tob.common.host.framework.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

/** Checks runtime permissions for the plug-in. */
public final class PermissionController {
    private PermissionController() {
    }

    public static void checkPermission(Activity activity, String[] permissions, IPermissionReqListener listener) {
        int[] results = new int[permissions.length];
        boolean all = true;
        for (int i = 0; i < permissions.length; i++) {
            results[i] = activity.checkSelfPermission(permissions[i]);
            all &= results[i] == PackageManager.PERMISSION_GRANTED;
        }
        listener.onPermissionRequest(all, permissions, results);
    }
}
