/*
 * Sends a verification code to a phone number. It wraps the activity and callback for the
 * "jaldalix.plugin.union" plugin context and gets an AccountApi from LoginPresenterFactory. It
 * then hands the request to a SendCodeHandler, which reports back through SendCodeCallback.
 * SendCodeHandler reads and writes the static lastSendResult across sends.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.AccountApi;
import jaldalix.optional.union.LoginPresenterFactory;

import kotlin.Triple;

/**
 *
 * 主要功能：封装验证码的发送逻辑。
 */
public class PhoneCodeSender {
    /**
     * Passed to each PatchProxy.proxy call; a non-null result from that call means the call was
     * handled there and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 记录最近一次非1206错误对应的手机号、错误码和错误信息
    static Triple<String, Integer, String> lastSendResult;

    /**
     *
     * @param activity 当前Activity
     * @param phone 电话号码
     * @param callback 发送结果回调
     */
    public static void sendCode(Activity activity, String phone, SendCodeCallback callback){
        if (PatchProxy.proxy(new Object[]{activity, phone, callback}, null, changeQuickRedirect, true, "3e889bf954895689655d1e69c8864bce") != null) {
            return;
        }
        sendCode((Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union"), phone,
                (SendCodeCallback) ZeusTransformUtils.wrapperContextForParams(callback, SendCodeCallback.class, "jaldalix.plugin.union"), true);
    }

    public static void sendCode(Activity activity, String phone, SendCodeCallback callback, boolean needCheckPhoneDigits){
        if (PatchProxy.proxy(new Object[]{activity, phone, callback, new Byte(needCheckPhoneDigits ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true,
                "fa000d2476ec5eddf7a6fdf37e0aafb9") != null) {
            return;
        }
        Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        SendCodeCallback wrappedCallback = (SendCodeCallback) ZeusTransformUtils.wrapperContextForParams(callback, SendCodeCallback.class, "jaldalix.plugin.union");
        AccountApi api = LoginPresenterFactory.create(wrappedActivity);
        SendCodeHandler handler = new SendCodeHandler(wrappedCallback, phone, wrappedActivity, api);
        // The handler listens for its own resend after a passed captcha check, so a retried
        // request goes through the same success and error handling.
        handler.retryListener = handler;
        if (needCheckPhoneDigits) {
            // A phone with any non-digit, such as "138-0000", only shows a toast: no request is
            // made and the callback never hears back.
            if (TextUtils.isDigitsOnly(phone)) {
                api.sendCode(phone, wrappedCallback.getCodeType(), null, handler);
            } else {
                Toast.makeText(wrappedActivity, "手机号不正确", Toast.LENGTH_SHORT).show();
            }
        }else{
            api.sendCode(phone, wrappedCallback.getCodeType(), null, handler);
        }
    }


    public interface SendCodeCallback {
        void onSuccess();
        void onFailure(String message, int code);
        void onError(int code, String detail);

        /**
         * @return 验证码类型
         */
        int getCodeType();
    }
}
