/*
 * Wraps the secure service's captcha dialog in a simpler result callback. Only onResult is
 * forwarded, with its success flag and code, while the other service callbacks do nothing.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.utils;

import android.app.Activity;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.secure.api.ISecureService;

import jaldalix.optional.union.UnionCoreData;

public class SecureCheckUtils {

    // 定义回调接口
    public interface CheckCodeCallback {

        void onCheckResult(boolean success, String checkCode);

    }

    public static void showCheckCodeDialog(Activity activity, int imageType, final CheckCodeCallback callback) {
        // With a null or finishing activity the method returns without calling the callback, so a
        // caller waiting on it gets no answer.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ISecureService service = ServiceManager.getService(ISecureService.class);
        service.popCheckCode(activity, null, UnionCoreData.getInstance().getCheckCodeParams(), imageType, new com.bytedance.ttgame.tob.optional.union.secure.api.CheckCodeCallback() {

            @Override
            public void onSuccess(String checkToken) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(int error) {
            }

            @Override
            public void onResult(boolean success, String checkCode) {
                // A null callback is allowed; the result is then dropped.
                if (callback != null) {
                    callback.onCheckResult(success, checkCode);
                }
            }
        });
    }

    public static void closeCheckCodeDialog() {
        // The service is looked up on each call, as in showCheckCodeDialog.
        ISecureService service = ServiceManager.getService(ISecureService.class);
        service.closeCheckCode();
    }
}
