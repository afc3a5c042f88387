/* Stand-in for the host framework's permission answer. */
package com.bytedance.ttgame.tob.common.host.framework.permission;

/** Hears whether all asked permissions are granted. */
public interface IPermissionReqListener {
    void onPermissionRequest(boolean success, String[] permissions, int[] grantResults);
}
