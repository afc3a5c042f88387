/*
 * Stand-in for the payment SDK's permission helper. It shows no system prompt: a request is
 * answered at once with each permission's current state.
 */
package com.ss.android.caijing.cjpay.env.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/** Checks and requests runtime permissions. */
public class PermissionManager {
    private static final PermissionManager INSTANCE = new PermissionManager();

    public interface OnPermissionCallback {
        void onPermissionCheckCallback(int requestCode, String[] permissions, int[] grantResults);
    }

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    public static boolean hasPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissions(Activity activity, int requestCode, String[] permissions, String[] descriptions,
                                   OnPermissionCallback callback) {
        int[] results = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            results[i] = hasPermission(activity, permissions[i]) ? PackageManager.PERMISSION_GRANTED
                    : PackageManager.PERMISSION_DENIED;
        }
        callback.onPermissionCheckCallback(requestCode, permissions, results);
    }
}
