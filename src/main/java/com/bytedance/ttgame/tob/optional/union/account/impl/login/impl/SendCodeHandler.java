/*
 * Receives the outcome of an AccountApi.sendCode request and turns it into SendCodeCallback calls
 * plus a LoginReporter event. The AccountCallback entry points onSuccess, onError and onNeedVerify
 * cast the AccountData to ApiResponse and delegate to handleSuccess, handleResponseError or
 * retryAfterVerify. A verify request shows a captcha dialog, and a passed check resends through
 * retryListener. PhoneCodeSender sets retryListener to the handler itself. Errors read and update
 * PhoneCodeSender.lastSendResult.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.impl;

import android.app.Activity;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.SecureCheckUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.AccountApi;
import jaldalix.optional.union.AccountCallback;
import jaldalix.optional.union.SendCodeData;
import jaldalix.optional.union.ApiResponse;
import jaldalix.optional.union.AccountData;
import jaldalix.optional.union.LoginReporter;

import kotlin.Triple;

public class SendCodeHandler extends AccountCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    final PhoneCodeSender.SendCodeCallback callback;
    final String phone;
    final Activity activity;
    final AccountApi api;
    /**
     * Not set by the constructor; it must be assigned before onNeedVerify fires, because the
     * resend passes it straight to api.sendCode.
     */
    AccountCallback retryListener;

    /**
     * The phone is stored as given and is later compared with the phone held in lastSendResult.
     */
    SendCodeHandler(PhoneCodeSender.SendCodeCallback callback, String phone, Activity activity, AccountApi api) {
        this.callback = (PhoneCodeSender.SendCodeCallback) ZeusTransformUtils.wrapperContextForParams(callback, PhoneCodeSender.SendCodeCallback.class, "jaldalix.plugin.union");
        this.phone = phone;
        this.activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        this.api = (AccountApi) ZeusTransformUtils.wrapperContextForParams(api, AccountApi.class, "jaldalix.plugin.union");
    }

    @Override
    public void onError(AccountData accountData, int code) {
        if (PatchProxy.proxy(new Object[]{accountData, new Integer(code)}, this, changeQuickRedirect, false, "f117356455a0a0e5a4d0bde44b502bc3") != null) {
            return;
        }
        handleResponseError((ApiResponse<SendCodeData>) ZeusTransformUtils.preCheckCast(accountData, ApiResponse.class, "jaldalix.plugin.union"), code);
    }

    @Override
    public void onNeedVerify(AccountData accountData) {
        if (PatchProxy.proxy(new Object[]{accountData}, this, changeQuickRedirect, false, "9e472d56160a639a806c985bf92437b3") != null) {
            return;
        }
        retryAfterVerify((ApiResponse<SendCodeData>) ZeusTransformUtils.preCheckCast(accountData, ApiResponse.class, "jaldalix.plugin.union"));
    }

    @Override
    public void onSuccess(AccountData accountData) {
        if (PatchProxy.proxy(new Object[]{accountData}, this, changeQuickRedirect, false, "66f96061e80be5ea7e9604be3f075a9a") != null) {
            return;
        }
        handleSuccess((ApiResponse<SendCodeData>) ZeusTransformUtils.preCheckCast(accountData, ApiResponse.class, "jaldalix.plugin.union"));
    }

    @Override
    public void handleSuccess(ApiResponse<SendCodeData> response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "6afd19e9fe72fb539f6a98c92e8a3d80") != null) {
            return;
        }
        // The UI callback runs first, so an exception thrown from onSuccess would skip the success
        // report.
        callback.onSuccess();
        LoginReporter.reportSendAuthcode(true, 0, "success");
    }

    @Override
    public void handleResponseError(ApiResponse<SendCodeData> response, int code) {
        if (PatchProxy.proxy(new Object[]{response, new Integer(code)}, this, changeQuickRedirect, false, "742bdf68e52162d4d5120fb44b542751") != null) {
            return;
        }
        // A null response is ignored entirely: no callback, no report and no change to
        // lastSendResult.
        if (response != null) {
            ALogger.d("sendcode", "response error raw:" + response.errorMsg);
            // Example: a send to phone P fails with code 1001 and message M, which is stored. The
            // next send to P gets 1206, so the callback receives 1001 and M instead. A 1206 for
            // another number, or with nothing stored, is passed through unchanged.
            if(code==1206 && PhoneCodeSender.lastSendResult!=null && phone.equals(PhoneCodeSender.lastSendResult.getFirst()) && ((Integer) ZeusTransformUtils.preCheckCast(PhoneCodeSender.lastSendResult.getSecond(), Integer.class, "jaldalix.plugin.union")).intValue() != 1206 ){
                //如果当前是1206，且同一手机号上次记录的错误不是1206，那么就报上次的错误
                callback.onError(((Integer) ZeusTransformUtils.preCheckCast(PhoneCodeSender.lastSendResult.getSecond(), Integer.class, "jaldalix.plugin.union")).intValue(), (String) ZeusTransformUtils.preCheckCast(PhoneCodeSender.lastSendResult.getThird(), String.class, "jaldalix.plugin.union"));
            }else{
                callback.onError(code, response.errorMsg);
            }
            // The report always carries the code and message actually received, even when the
            // callback was given the stored earlier error.
            LoginReporter.reportSendAuthcode(false, code, response.errorMsg);
            // Only non-1206 errors are stored, so repeated 1206 replies keep pointing back to the
            // last other error. A non-1206 error for any number replaces the stored triple.
            if(code!=1206){
                PhoneCodeSender.lastSendResult = new Triple<>(phone, code, response.errorMsg);
            }
        }
    }

    /**
     * Does nothing for a null response. Otherwise it shows the captcha from the response, and a passed
     * check triggers a resend.
     */
    public void retryAfterVerify(ApiResponse<SendCodeData> response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "c5062eb767499eacc591077b0cccd9c5") != null) {
            return;
        }
        if (response == null) {
            return;
        }
        SecureCheckUtils.showCheckCodeDialog(activity, response.captcha, new SecureCheckUtils.CheckCodeCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckResult(boolean success, String token) {
                if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), token}, this, changeQuickRedirect, false,
                        "d0974766fdb3b9de356f853294d14781") != null) {
                    return;
                }
                // A failed check ends the flow silently: no SendCodeCallback method is called and
                // nothing is reported.
                if (!success) {
                    return;
                }
                // The resend reuses the original phone and code type. Its result goes to
                // retryListener, so another verify request can open the dialog again.
                api.sendCode(phone, callback.getCodeType(),
                        null,
                        retryListener);
            }
        });
    }
}
