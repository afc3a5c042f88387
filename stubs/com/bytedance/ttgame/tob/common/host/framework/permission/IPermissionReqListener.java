/* Stand-in for the host framework's permission answer. */
package com.bytedance.ttgame.tob.common.host.framework.permission;

/** Whether all the permissions asked for are granted, with each one's result. */
public interface IPermissionReqListener {
    void onPermissionRequest(boolean isGranted, String[] permissions, int[] grantResults);
}
