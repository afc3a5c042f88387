/* Stand-in for the host framework's permission check: it answers what the app holds, asking nobody. */
package com.bytedance.ttgame.tob.common.host.framework.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

/** Checks the permissions the app holds. */
public final class PermissionController {
    private PermissionController() {
    }

    public static void checkPermission(Activity activity, String[] permissions, IPermissionReqListener listener) {
        int[] results = new int[permissions.length];
        boolean granted = true;
        for (int i = 0; i < permissions.length; i++) {
            results[i] = activity.checkSelfPermission(permissions[i]);
            granted &= results[i] == PackageManager.PERMISSION_GRANTED;
        }
        listener.onPermissionRequest(granted, permissions, results);
    }
}
