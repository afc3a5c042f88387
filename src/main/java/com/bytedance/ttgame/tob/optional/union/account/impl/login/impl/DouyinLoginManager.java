/*
 * Runs a Douyin login: it obtains an auth code with the user_info and mobile scopes, sends that
 * code to an AccountApi from LoginPresenterFactory, and reports the outcome to a
 * ThirdPartyListener. showLogin picks a client key, initializes and creates the Douyin open API,
 * stores the listener and activity in static fields, registers authCodeCallback with
 * DouyinEntryActivity and calls authorize. When DouyinEntryActivity delivers the code,
 * authCodeCallback records the start time and calls loginService.share with change-bind params and
 * a new DouyinLoginCallback. That callback turns success into a Bundle holding the code, and
 * failure into either the phone bind screen or onLoginFailed, then clears the static listener and
 * activity.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.api.AccountConstants;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.DouyinEntryActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.AccountCallback;
import jaldalix.optional.union.AccountData;
import jaldalix.optional.union.AccountResponse;
import jaldalix.optional.union.AccountApi;
import jaldalix.optional.union.AuthBindPhoneFragment;
import jaldalix.optional.union.AwemeLoginHandler;
import jaldalix.optional.union.UnionCoreData;
import jaldalix.optional.union.LoginPresenterFactory;
import jaldalix.optional.union.LoginReporter;
import jaldalix.optional.union.LoginType;
import jaldalix.optional.union.ThirdPartyError;
import jaldalix.optional.union.NavController;
import jaldalix.optional.union.NavHostHelper;
import jaldalix.optional.union.ThirdPartyListener;
import jaldalix.optional.union.ResourceIds;

import java.util.HashMap;
import java.util.Map;

public class DouyinLoginManager implements AwemeLoginHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final static String logTag = "account-platform";

    private static final String errorCode = "-1";
    private DouYinOpenApi douYinOpenApi;
    private String scope;
    private static final String callerEntry = DouyinEntryActivity.class.getName();
    /**
     * Static, so it is shared by every instance. showLogin sets it on successful init, and
     * DouyinLoginCallback reads it and clears it after each handled result.
     */
    private static ThirdPartyListener loginCallback;
    private boolean supportsAuthorization = false;
    /**
     * Static; used by onLoginError to host the phone bind screen, and cleared on init failure, on
     * authorization error and after each result.
     */
    private static Activity currentActivity;

    /**
     * Replaces the shared listener directly. showLogin overwrites it only when init succeeds, so a
     * value set here survives a failed showLogin.
     */
    public static void setLoginCallback(
        ThirdPartyListener loginCallback) {
        if(PatchProxy.proxy(new Object[]{loginCallback}, null, changeQuickRedirect, true, "8609bdbafb046efbf4963f275bf0a7f3") != null) {
            return;
        }
        DouyinLoginManager.loginCallback = (ThirdPartyListener) ZeusTransformUtils.wrapperContextForParams(loginCallback,
            ThirdPartyListener.class, "jaldalix.plugin.union");
    }

    public static ThirdPartyListener getLoginCallback() {
        return loginCallback;
    }

    public DouyinEntryActivity.AwemeAuthCallback authCodeCallback;
    AccountApi loginService;
    /**
     * Set just before a code is sent to loginService.share. onLoginSuccess subtracts it from the
     * current time to report the login duration.
     */
    long loginStartTime;
    /**
     * Static and overwritten by each constructor, so authCodeCallback and showLogin on any
     * instance use the LoginType of the most recently built manager.
     */
    static LoginType appType;

    public DouyinLoginManager(Application context, LoginType appType) {
        super();
        context = (Application) ZeusTransformUtils.wrapperContextForParams(context, Application.class, "jaldalix.plugin.union");
        // The authorization request asks for user_info and mobile, while the share call in
        // onAuthCode passes only user_info.
        this.scope = "user_info,mobile";
        this.supportsAuthorization = false;
        this.loginService = LoginPresenterFactory.create(context);
        this.appType = appType;
        // Built once per manager. The wrapped map is captured by authCodeCallback and passed
        // unchanged on every share call.
        Map<String, String> bindParams = new HashMap<>();
        // 允许换绑
        bindParams.put("change_bind", "1");
        final Map<String, String> wrappedBindParams = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(bindParams,
            Map.class, "jaldalix.plugin.union");

        this.authCodeCallback = new DouyinEntryActivity.AwemeAuthCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAuthCode(String code) {
                if(PatchProxy.proxy(new Object[]{code}, this, changeQuickRedirect, false, "f9ff8623245099134e9134f0e9b633c9") != null) {
                    return;
                }
                // Without a login service the code is dropped and no listener is told.
                if (loginService == null) {
                    return;
                }

                // An empty code is also ignored, so loginCallback gets neither success nor failure
                // in that case.
                if (!TextUtils.isEmpty(code)) {
                    loginStartTime = System.currentTimeMillis();
                    // Sends the code with appType's key and display name; the outcome arrives
                    // through a fresh DouyinLoginCallback that reads the shared statics.
                    loginService.share(appType.getKey(), appType.getDisplayName(), code, "user_info",
                        wrappedBindParams, new DouyinLoginCallback());
                }
            }

            @Override
            public void onAuthError(String error, int errorCode, boolean isCancel) {
                if(PatchProxy.proxy(new Object[]{error, new Integer(errorCode), new Byte(isCancel ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "02321b6932edcbcedf379f2f02cc13a9") != null) {
                    return;
                }
                // Clears the activity, so no bind screen can be hosted for this attempt. This
                // callback reports only through toasts and does not notify loginCallback.
                currentActivity = null;
                // Toast choice: non-empty error text is shown as is unless the user cancelled, in
                // which case the localized cancel string is shown. With empty text, only errorCode
                // -1 shows the network error string, and any other code shows nothing.
                if (!TextUtils.isEmpty(error)) {
                    if (!isCancel) {
                        CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(),
                            "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), error);
                    } else {
                        CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(),
                            "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"),
                            ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(),
                            "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(
                            ResourceIds.StringRes.gsdk_account_three_login_cancel, "string", "gsdk_account_three_login_cancel")));
                    }
                } else {
                    if (errorCode == -1) {
                        CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(),
                            "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"),
                            ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(),
                            "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(
                            ResourceIds.StringRes.union_sdk_aweme_login_network_error, "string", "union_sdk_aweme_login_network_error")));
                    }
                }
            }
        };
    }

    @Override
    public void showLogin(Activity activity, ThirdPartyListener loginCallback) {
        if(PatchProxy.proxy(new Object[]{activity, loginCallback}, this, changeQuickRedirect, false, "9a43d2cc74bca52a62a0baf354e00cb7") != null) {
            return;
        }
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        loginCallback = (ThirdPartyListener) ZeusTransformUtils.wrapperContextForParams(loginCallback,
            ThirdPartyListener.class, "jaldalix.plugin.union");
        // Saved before init so onLoginError can later host the bind screen; the failure path below
        // clears it again.
        this.currentActivity = activity;
        DouyinEntryActivity.returnClass = activity.getClass();
        boolean initRet;
        // Uses appType's token only when loginService exists and the token is non-empty. Otherwise
        // it falls back to douyinClientKey, and if that is empty too, initRet stays false.
        if (loginService != null &&
            !TextUtils.isEmpty(appType.getToken())) {
            initRet = DouYinOpenApiFactory.init(new DouYinOpenConfig(appType.getToken()));
        } else if (!TextUtils.isEmpty(AccountConstants.ExtraKeys.douyinClientKey)) {
            initRet = DouYinOpenApiFactory.init(new DouYinOpenConfig(AccountConstants.ExtraKeys.douyinClientKey));
        } else {
            initRet = false;
        }
        if (initRet) {
            if (authCodeCallback != null) {
                douYinOpenApi = DouYinOpenApiFactory.create(activity);
                // The listener is stored only on this path. On init failure it is answered
                // directly, and the static field keeps its previous value.
                this.loginCallback = loginCallback;
                DouyinEntryActivity.mAwemeAuthCodeInterface = authCodeCallback;
                authorize();
            }
        } else {
            // The toast and report need the core context, but the listener below is notified
            // either way, with code -1 and the init-failed text.
            if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(),
                "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null) {
                CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(),
                    "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "初始化失败");
                LoginReporter.reportAccountFailure(-100001, errorCode, "初始化失败", "douyin", "passport_less_key");
            }
            currentActivity = null;
            if (loginCallback != null) {
                ThirdPartyError initErrorInfo = new ThirdPartyError();
                initErrorInfo.code = errorCode;
                initErrorInfo.description = "初始化失败";
                loginCallback.onLoginFailed(initErrorInfo);
            }
        }
    }

    /**
     * Builds the request with the user_info,mobile scope, the fixed state and DouyinEntryActivity
     * as callerLocalEntry. It records in supportsAuthorization whether the installed app reports
     * support, then returns the API's result. Without a created API it shows a toast and returns
     * false without telling the listener.
     */
    private boolean authorize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "fe144643c286196b39b89c00ade3bdce");
        if (result != null) {
            return (Boolean) result.result;
        }
        Authorization.Request request = new Authorization.Request();
        request.scope = scope;
        request.state = "ww"; // 用于保持请求和回调的状态
        request.callerLocalEntry = callerEntry;

        // 发起授权
        if (douYinOpenApi != null) {
            if (douYinOpenApi.isAppSupportAuthorization()) { // 判断抖音App的版本是否支持发起授权
                supportsAuthorization = true;
                return douYinOpenApi.authorize(request);
            } else {
                supportsAuthorization = false;
                return douYinOpenApi.authorize(request);
            }
        } else {
            CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(),
                "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "授权失败");
            return false;
        }
    }

    /**
     * Adapts AccountCallback results, cast to AccountResponse, to the stored ThirdPartyListener.
     */
    protected class DouyinLoginCallback extends AccountCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        public DouyinLoginCallback() {
            super();
        }

        /**
         * 登录失败回调
         */
        @Override
        public void onError(AccountData response, int errorCode) {
            if(PatchProxy.proxy(new Object[]{response, new Integer(errorCode)}, this, changeQuickRedirect, false, "ef24ca9a9fe5c8eb463c048e4c570e06") != null) {
                return;
            }
            // The AccountData is cast to AccountResponse before handling. onLoginError returns at
            // once on a null response.
            onLoginError((AccountResponse) ZeusTransformUtils.preCheckCast(response, AccountResponse.class,
                "jaldalix.plugin.union"), errorCode);
        }

        /**
         * 登录成功回调
         */
        @Override
        public void onSuccess(AccountData authResponse) {
            if(PatchProxy.proxy(new Object[]{authResponse}, this, changeQuickRedirect, false, "1ff8712fddc4c6592b51ed55d37ed456") != null) {
                return;
            }
            onLoginSuccess((AccountResponse) ZeusTransformUtils.preCheckCast(authResponse, AccountResponse.class,
                "jaldalix.plugin.union"));
        }

        public void onLoginSuccess(AccountResponse authResponse) {
            if(PatchProxy.proxy(new Object[]{authResponse}, this, changeQuickRedirect, false, "292be2a409e5e637b361809bc56a08bb") != null) {
                return;
            }
            // A null response returns early, so the listener and activity stay set and no duration
            // is reported.
            if(authResponse == null){
                return;
            }

            if (loginCallback != null) {
                Bundle data = new Bundle();
                // Only the auth code from the response is handed back, under the key code.
                data.putString("code", authResponse.authCode);
                loginCallback.onLoginSuccess(data);
            }

            // Duration counts from the share call in onAuthCode. For example, share at 10000 ms
            // and success at 12500 ms reports 2500.
            LoginReporter.reportLoginDuration(System.currentTimeMillis() - loginStartTime, "douyin");

            ALogger.d(logTag, "douyin passport login success");
            // Clearing both statics ends this attempt, so any later result handled before the next
            // showLogin finds no listener.
            loginCallback = (ThirdPartyListener) ZeusTransformUtils.wrapperContextForParams(null, ThirdPartyListener.class, "jaldalix.plugin.union");
            currentActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(null, Activity.class, "jaldalix.plugin.union");
        }

        public void onLoginError(AccountResponse authResponse, int errorCode) {
            if(PatchProxy.proxy(new Object[]{authResponse, new Integer(errorCode)}, this, changeQuickRedirect, false, "7587c41abe7cf5e8fc20158d08539e0b") != null) {
                return;
            }
            if(authResponse == null){
                return;
            }

            // The reports below still receive the raw, possibly empty, message; only the toast and
            // log use this fallback.
            String errMsg = authResponse.message;
            if (TextUtils.isEmpty(errMsg)) {
                // For example, errorCode 1011 with an empty message gives 授权失败, 错误码 = 1011.
                errMsg = "授权失败, 错误码 = " + errorCode;
            }
            ALogger.i(logTag, errMsg);
            CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(),
                "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), errMsg);
            LoginReporter.reportLoginError(-100001, errorCode, authResponse.message, "douyin");
            LoginReporter.reportAccountFailure(-100001, String.valueOf(errorCode), authResponse.message, "douyin",
                "passport_fail");

            // These three codes open the phone bind screen on the saved activity instead of
            // calling onLoginFailed, so the listener is not told of the failure in that case.
            if ((errorCode == 1011 || errorCode == 1041 || errorCode == 1060)) {
                showBindPhoneFragment((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(currentActivity,
                    "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"), authResponse.profileKey);
            } else {
                if (loginCallback != null) {
                    ThirdPartyError loginErrorInfo =
                        new ThirdPartyError();
                    loginErrorInfo.code = String.valueOf(errorCode);
                    // The listener receives errorDetail, not the message shown in the toast.
                    loginErrorInfo.description = authResponse.errorDetail;
                    loginCallback.onLoginFailed(loginErrorInfo);
                }
            }

            // Cleared after either branch; showBindPhoneFragment has already read currentActivity
            // by this point.
            loginCallback = (ThirdPartyListener) ZeusTransformUtils.wrapperContextForParams(null, ThirdPartyListener.class, "jaldalix.plugin.union");
            currentActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(null, Activity.class, "jaldalix.plugin.union");
        }
    }

    /**
     * Adds an AuthBindPhoneFragment with the profile key and login_way 3 through the nav host
     * controller. Nothing is shown when the activity is null or finishing, or when no controller
     * is found.
     */
    private void showBindPhoneFragment(Activity curActivity, String profileKey) {
        if(PatchProxy.proxy(new Object[]{curActivity, profileKey}, this, changeQuickRedirect, false, "7ddd03693c1b801b5f65f31f1e0638b6") != null) {
            return;
        }
        curActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(curActivity, Activity.class, "jaldalix.plugin.union");
        if (null != curActivity && !curActivity.isFinishing()) {
            Bundle bundle = new Bundle();
            bundle.putString("profile_key", profileKey);
            bundle.putInt("login_way", 3);
            Fragment fragment = new AuthBindPhoneFragment();
            fragment.setArguments(bundle);
            NavController navController =
                NavHostHelper.find(ZeusTransformUtils.mapRes(ResourceIds.IdRes.my_nav_host_fragment, "id",
                    "my_nav_host_fragment"));
            if (null != navController) {
                navController.addFragment(fragment, "AuthBindPhoneFragment");
            }
        }
    }
}
