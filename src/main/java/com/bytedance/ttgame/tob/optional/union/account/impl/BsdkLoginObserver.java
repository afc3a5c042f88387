/*
 * Receives each Resource emitted by the bsdk login request that AccountLoginManager.loginWithCode
 * starts, and turns it into a callback result, a stored user and reports. On SUCCESS with code 0
 * it stamps the login type and way onto the returned user, caches the user in the manager when
 * that applies, saves it and calls onSuccess. A SUCCESS with any other code, or an ERROR status,
 * ends in an error callback. LOADING produces no callback.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl;

import android.arch.lifecycle.Observer;
import android.content.Context;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.api.UserTypeConverter;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.ErrorMessageUtils;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.UserInfoRepository;
import jaldalix.optional.union.LoginPlatform;
import jaldalix.optional.union.LoginType;
import jaldalix.optional.union.PlatformHelper;
import jaldalix.optional.union.LoginReporter;
import jaldalix.optional.union.UnionCoreData;
import jaldalix.optional.union.AccountSession;
import jaldalix.optional.union.UserInfoResponse2;
import jaldalix.optional.union.ResourceIds;

public class BsdkLoginObserver implements Observer<Resource<UserInfoResponse2>> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LoginType loginType;
    final LoginPlatform.LoginCallback callback;
    final AccountLoginManager manager;
    /**
     * Set by loginWithCode before the request is sent. Success reports subtract it from the time
     * of the reply.
     */
    final long startTime;

    BsdkLoginObserver(AccountLoginManager loginManager, LoginType type, LoginPlatform.LoginCallback loginCallback, long loginStartTime) {
        // Only the callback is wrapped for the plugin; the manager, type and start time are stored
        // as given.
        callback = (LoginPlatform.LoginCallback) ZeusTransformUtils.wrapperContextForParams(loginCallback, LoginPlatform.LoginCallback.class, "jaldalix.plugin.union");
        manager = loginManager;
        loginType = type;
        startTime = loginStartTime;
    }

    @Override
    public void onChanged(Resource<UserInfoResponse2> userInfoResponse2Resource) {
        if (PatchProxy.proxy(new Object[]{userInfoResponse2Resource}, this, changeQuickRedirect, false, "05bc30be75adf8ad679bc31a6c49219a") != null) {
            return;
        }
        handleResult((Resource<UserInfoResponse2>) ZeusTransformUtils.preCheckCast(userInfoResponse2Resource, Resource.class, "jaldalix.plugin.union"));
    }

    //处理登录结果
    public void handleResult(Resource<UserInfoResponse2> resource) {
        if (PatchProxy.proxy(new Object[]{resource}, this, changeQuickRedirect, false, "c594050750d35ffd84c78ae53e508d80") != null) {
            return;
        }
        // Null emissions are ignored.
        if (resource == null)
            return;
        switch (resource.status) {
            case SUCCESS:
                UserInfoResponse2 response = (UserInfoResponse2) ZeusTransformUtils.preCheckCast(resource.data, UserInfoResponse2.class, "jaldalix.plugin.union");
                // A SUCCESS with null data calls neither onSuccess nor onError.
                if (response != null) {
                    if (response.code == 0) {
                        long callbackEndTime = System.currentTimeMillis();
                        // 获取用户信息
                        UserInfoData swUserData = response.data;
                        // 设置登录类型到UserInfoData中
                        if (swUserData != null) {
                            // The type id derived from loginType replaces whatever type the server
                            // sent, and loginWay is derived from that id, so the two always agree.
                            swUserData.loginType = PlatformHelper.getTypeId(loginType);
                            swUserData.loginWay = UserTypeConverter.toLoginWay(swUserData.loginType);
                        }
                        // 缓存用户信息
                        if (AccountSession.getInstance().isLoggedIn() && swUserData != null && swUserData.loginType == 1) {
                            // Cached only while a session is logged in and the login type id is 1.
                            AccountLoginManager.getInstance().setCachedUser(AccountLoginManager.getInstance().toAccountUser(swUserData));
                        }
                        // 保存用户信息
                        UserInfoRepository userInfoRepository = new UserInfoRepository();
                        // The user is persisted before callback.onSuccess runs, and before the
                        // success report.
                        userInfoRepository.updateUserInfo(swUserData);
                        ALogger.d("gsdk_login", "onLoginSuccess: passport授权登录成功");
                        callback.onSuccess(response);

                        // bsdk登录成功统计
                        if (2 != PlatformHelper.getTypeId(loginType) && swUserData != null) {
                            // Type id 2 is never reported here. For example, a login started at
                            // 1000 ms whose reply arrives at 1850 ms is reported with a duration
                            // of 850.
                            LoginReporter.reportLoginSuccess(
                                    swUserData.userId,
                                    PlatformHelper.getPlatformName(PlatformHelper.getTypeId(loginType)),
                                    callbackEndTime - startTime);
                        }
                    } else {
                        ALogger.d("gsdk_login", "onLoginSuccess: passport授权登录失败");
                        // A login the server asks to check first (binding the device's guest)
                        // hands on the passport user it names.
                        if (ErrorMessageUtils.isCaptchaRequired(response.code) && response.data != null) {
                            callback.onErrorWithDuration(response.code, response.message, response.data.ttUserId);
                        } else {
                            // Also reached for a captcha code when data is null, because no
                            // passport user id is then available to pass on.
                            callback.onError(response.code, response.message);
                        }

                        // bsdk登录失败统计
                        if (2 != PlatformHelper.getTypeId(loginType)) {
                            // A captcha code is reported as a device-binding check rather than a
                            // plain failure, and type id 2 is again left out of reporting.
                            String authType = ErrorMessageUtils.isCaptchaRequired(response.code)
                                    ? "bsdk_check_bind_device_success"
                                    : "bsdk_fail";

                            LoginReporter.reportAccountFailure(
                                    response.code,
                                    response.code + "",
                                    response.message,
                                    PlatformHelper.getPlatformName(PlatformHelper.getTypeId(loginType)),
                                    authType);
                        }
                    }
                }
                break;

            case ERROR:
                // Network failures show a toast with the plugin's network error text, then report
                // -3000 with that same text to the callback.
                String message = ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.gsdk_account_network_error, "string", "gsdk_account_network_error"));
                CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), message);

                callback.onError(-3000, message);

                // bsdk登录网络错误统计
                if (resource != null) {
                    LoginReporter.reportAccountFailure(
                            -3000,
                            "-3000",
                            resource.message,
                            PlatformHelper.getPlatformName(PlatformHelper.getTypeId(loginType)),
                            "bsdk_fail");
                }
                break;

            default:
                break;
        }
    }
}
