/*
 * Connects a third-party authorization SDK back to the login flow. On success it either answers an
 * extended callback directly or passes the authorization code to
 * AccountLoginManager.loginWithCode. On failure it reports the error and forwards a numeric error
 * code. AccountLoginManager.createThirdPartyListener creates each instance with the host context
 * that loginWithCode later uses as its activity.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl;

import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.LoginReporter;
import jaldalix.optional.union.LoginPlatform;
import jaldalix.optional.union.LoginType;
import jaldalix.optional.union.PlatformHelper;
import jaldalix.optional.union.LoginHostContext;
import jaldalix.optional.union.ThirdPartyError;
import jaldalix.optional.union.ThirdPartyListener;
import jaldalix.optional.union.UserInfoResponse2;

public class ThirdPartyLoginListener implements ThirdPartyListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LoginType loginType;
    /**
     * Passed to loginWithCode where an Activity is expected, so a LoginHostContext must be an
     * Activity.
     */
    final LoginHostContext hostContext;
    final LoginPlatform.LoginCallback callback;
    final AccountLoginManager manager;

    ThirdPartyLoginListener(AccountLoginManager loginManager, LoginPlatform.LoginCallback loginCallback, LoginHostContext loginHostContext,
         LoginType type) {
        callback = (LoginPlatform.LoginCallback) ZeusTransformUtils.wrapperContextForParams(loginCallback, LoginPlatform.LoginCallback.class, "jaldalix.plugin.union");
        hostContext = (LoginHostContext) ZeusTransformUtils.wrapperContextForParams(loginHostContext, LoginHostContext.class, "jaldalix.plugin.union");
        manager = loginManager;
        loginType = type;
    }

    @Override
    public void onLoginSuccess(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "b670db1257629d7df651be6dd14b6add") != null) {
            return;
        }
        // A null bundle yields an empty code, which is still sent on for the server exchange.
        String code = bundle != null ? bundle.getString("code") : "";
        // An ExtendedLoginCallback receives an empty UserInfoResponse2 straight away. There is no
        // server exchange, nothing is stored and nothing is reported.
        if (ZeusTransformUtils.instanceOf(callback, LoginPlatform.ExtendedLoginCallback.class)) {
            long callbackStartTime = System.currentTimeMillis();
            // 对于ExtendedLoginCallback，直接回调第三方登录成功
            UserInfoResponse2 response = new UserInfoResponse2();
            callback.onSuccess(response);
            ALogger.d("gsdk_login", "onLoginSuccess: 第三方授权登录成功");
        } else {
            manager.loginWithCode(hostContext, loginType, callback, code);
        }
    }

    @Override
    public void onLoginFailed(ThirdPartyError thirdPartyError) {
        if (PatchProxy.proxy(new Object[]{thirdPartyError}, this, changeQuickRedirect, false, "7ef6245b7f750437b7fa61a4e4f8e340") != null) {
            return;
        }
        ALogger.d("gsdk_login", "onLoginFailed: 第三方授权登录失败");
        // Empty defaults keep the report and the callback working when no error object is given.
        String code = "";
        String description = "";
        if (thirdPartyError != null) {
            code = thirdPartyError.code;
            description = thirdPartyError.description;
        }
        // The LoginType is converted to its type id and then to the platform name used in
        // reports.
        String accountType = PlatformHelper.getPlatformName(
                PlatformHelper.getTypeId(loginType));
        // 失败统计
        LoginReporter.reportAccountFailure(
                -100001,
                code,
                description,
                accountType,
                "passport_fail");

        // The SDK's code is forwarded only when it is an integer string. For example, "1001" gives
        // 1001, while "abc" or an empty code gives -100001.
        int codeInt = -100001;
        if (!TextUtils.isEmpty(code) && manager.isNumeric(code)) {
            codeInt = Integer.parseInt(code);
        }
        if (ZeusTransformUtils.instanceOf(callback, LoginPlatform.ExtendedLoginCallback.class)) {
            callback.onError(codeInt, description);
        } else {
            callback.onError(codeInt, description);
        }
    }
}
