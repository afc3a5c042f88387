/*
 * Runs a third-party login, or a bare auth-token request, for the plugin and reports the outcome.
 * showLogin and showAuth pick a token from the platform or a constant, start an authorization
 * session on the given activity, and park their listener in a static field. onLoginResult then
 * hands the token to a pending auth callback, or sends it to accountService.authorize, whose
 * LoginListener reports success or failure, may open the bind-phone screen, and clears the shared
 * listener and activity. All of this state is static, so every instance shares one login in
 * flight.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.api.AccountConstants;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.TTEntryActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.AuthViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.AccountApi;
import jaldalix.optional.union.AccountCallback;
import jaldalix.optional.union.AccountResponse;
import jaldalix.optional.union.AccountData;
import jaldalix.optional.union.LoginPresenterFactory;
import jaldalix.optional.union.AuthSession;
import jaldalix.optional.union.ThirdPartyListener;
import jaldalix.optional.union.ThirdPartyError;
import jaldalix.optional.union.AuthBindPhoneFragment;
import jaldalix.optional.union.LoginType;
import jaldalix.optional.union.ToutiaoLoginHandler;
import jaldalix.optional.union.LoginPlatform;
import jaldalix.optional.union.LoginReporter;
import jaldalix.optional.union.UnionCoreData;
import jaldalix.optional.union.NavController;
import jaldalix.optional.union.NavHostHelper;
import jaldalix.optional.union.ResourceIds;
import jaldalix.optional.union.SessionUpdate;
import jaldalix.optional.union.AuthRequest;
import jaldalix.optional.union.LoginRequest;
import jaldalix.optional.union.LoginResult;

public class TTServiceImpl extends AuthViewModel implements ToutiaoLoginHandler {
    public static ChangeQuickRedirect patchRedirect;

    private static final String logTag = "account-platform";

    /**
     * Error code string for the init-failure path in both showLogin and showAuth.
     */
    private static final String defaultErrorCode = "-1";
    /**
     * Listener of the latest showLogin call; static, so it is shared by all instances, and
     * LoginListener resets it after every account call.
     */
    private static ThirdPartyListener callback;
    /**
     * Set only by showLogin; handleError reads it to host the bind-phone screen, and it is reset
     * after each account call and after an auth error.
     */
    private static Activity activity;
    /**
     * Shared across instances: each constructor overwrites it, so the most recently built instance
     * decides token, key and display name for all.
     */
    private static LoginType platform;
    /**
     * Set by showAuth once a session starts; onLoginResult checks it before callback and nulls it
     * after one delivery.
     */
    private static LoginPlatform.AuthCallback pendingCallback;
    /**
     * Set just before authorize; handleSuccess subtracts it from the current time to get the
     * duration in milliseconds.
     */
    private long loginStartTime;
    /**
     * Written into every builder made by createLoginRequest.
     */
    private String entryActivityName = "com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.TTEntryActivity";
    private AccountApi accountService;//服务

    public static ThirdPartyListener getCallback() {
        return callback;
    }

    /**
     * Wraps the listener for the plugin package before storing it; showLogin assigns the same
     * field directly.
     */
    public static void setCallback(ThirdPartyListener callback) {
        if (PatchProxy.proxy(new Object[]{callback}, null, patchRedirect, true, "e0074404bcdcca4588f2eaafc6c38e6e") != null) {
            return;
        }
        TTServiceImpl.callback = (ThirdPartyListener) ZeusTransformUtils.wrapperContextForParams(callback, ThirdPartyListener.class, "jaldalix.plugin.union");
    }

    /**
     * Wraps the application once for the base view model and once for the account presenter, and
     * sets the shared platform to LoginType.Toutiao.
     */
    public TTServiceImpl(Application application) {
        super((Application) ZeusTransformUtils.wrapperContextForParams(application, Application.class,
            "jaldalix.plugin.union"));
        this.accountService = LoginPresenterFactory.create( (Application) ZeusTransformUtils.wrapperContextForParams(application, Application.class,
            "jaldalix.plugin.union") );
        TTServiceImpl.platform = LoginType.Toutiao;
    }

    /**
     * Same as the one-argument constructor, but the caller chooses the shared platform.
     */
    public TTServiceImpl(Application app, LoginType platform) {
        super((Application) ZeusTransformUtils.wrapperContextForParams(app, Application.class,
            "jaldalix.plugin.union"));
        this.accountService = LoginPresenterFactory.create( (Application) ZeusTransformUtils.wrapperContextForParams(app, Application.class,
            "jaldalix.plugin.union") );
        TTServiceImpl.platform = platform;
    }

    @Override
    public void showLogin(Activity activity, ThirdPartyListener callback) {
        if (PatchProxy.proxy(new Object[]{activity, callback}, this, patchRedirect, false, "05432e774c2d8ec99b0f56667b78884d") != null) {
            return;
        }
        // These assignments change the parameters, not the static fields of the same names; the
        // static fields are set below.
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class,
            "jaldalix.plugin.union");
        callback = (ThirdPartyListener) ZeusTransformUtils.wrapperContextForParams(callback, ThirdPartyListener.class,
            "jaldalix.plugin.union");
        final Activity blActivity = activity;
        final ThirdPartyListener loginCallback = callback;
        boolean valid = false;

        TTServiceImpl.activity = blActivity;
        // Records the caller's activity class in TTEntryActivity.returnClass before any session
        // starts.
        TTEntryActivity.returnClass = blActivity.getClass();

        // Token choice: the platform token if non-empty, else AccountConstants.ExtraKeys.slotD if
        // non-empty, else null. E.g. a platform token "" with slotD "k" gives "k"; both empty give
        // null and valid stays false.
        String token = TextUtils.isEmpty(platform.getToken())
            ? (TextUtils.isEmpty(AccountConstants.ExtraKeys.slotD) ? null : AccountConstants.ExtraKeys.slotD)
            : platform.getToken();
        if(!TextUtils.isEmpty(token)) {
            // valid becomes true only when this call returns true for an AuthRequest built on the
            // token.
            valid = com.bytedance.sdk.account.open.tt.impl.ac.a(new AuthRequest(token));
        }

        if(valid) {
            AuthSession session = com.bytedance.sdk.account.open.tt.impl.ac.a(blActivity);
            if (session != null) {
                // Uses authorize when the session reports support, otherwise authorizeFallback,
                // each with a fresh builder. A null session starts nothing, yet the listener is
                // still stored below.
                if (session.isAuthSupported()) {
                    session.authorize(createLoginRequest());
                } else {
                    session.authorizeFallback(createLoginRequest());
                }
            }
            // Stored after the session call; onLoginResult checks it to decide whether to exchange
            // the token.
            TTServiceImpl.callback = loginCallback;
        } else {
            // The toast and the report need a context; the listener is told about the failure
            // whether or not one exists.
            if((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext( UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null) {
                CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext( UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "初始化失败");
                // Reported with -100001 here, while showAuth reports -1 on the same path.
                LoginReporter.reportAccountFailure(-100001, defaultErrorCode, "初始化失败", "toutiao", "passport_less_key");
            }
            if (loginCallback != null) {
                ThirdPartyError initErrorInfo = new ThirdPartyError();
                initErrorInfo.code = defaultErrorCode;
                initErrorInfo.description = "初始化失败";
                loginCallback.onLoginFailed(initErrorInfo);
            }
        }
    }

    /**
     * Like showLogin, but for callers who want the raw token: it leaves TTServiceImpl.activity
     * untouched, stores the listener in pendingCallback, and on init failure only toasts and
     * reports without calling the listener.
     */
    @Override
    public void showAuth(Activity activity, LoginPlatform.AuthCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, callback}, this, patchRedirect, false, "e268f3c63b613d6bcd0ed5dc6dab6b58") != null) {
            return;
        }
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class,
            "jaldalix.plugin.union");
        callback = (LoginPlatform.AuthCallback) ZeusTransformUtils.wrapperContextForParams(callback, LoginPlatform.AuthCallback.class,
            "jaldalix.plugin.union");
        final Activity blActivity = activity;
        final LoginPlatform.AuthCallback authCallback = callback;
        boolean valid = false;

        TTEntryActivity.returnClass = blActivity.getClass();

        String token = TextUtils.isEmpty(platform.getToken())
            ? (TextUtils.isEmpty(AccountConstants.ExtraKeys.slotD) ? null : AccountConstants.ExtraKeys.slotD)
            : platform.getToken();
        if(!TextUtils.isEmpty(token)) {
            valid = com.bytedance.sdk.account.open.tt.impl.ac.a(new AuthRequest(token));
        }

        if(valid) {
            AuthSession session = com.bytedance.sdk.account.open.tt.impl.ac.a(blActivity);
            if (session != null) {
                if (session.isAuthSupported()) {
                    session.authorize(createLoginRequest());
                } else {
                    session.authorizeFallback(createLoginRequest());
                }
            }
            // Because onLoginResult checks pendingCallback first, the token reaches this listener
            // without an account call.
            TTServiceImpl.pendingCallback = authCallback;
        } else {
            if((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext( UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null) {
                CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext( UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "初始化失败");
                LoginReporter.reportAccountFailure(-1, defaultErrorCode, "初始化失败", "toutiao", "passport_less_key");
            }
        }
    }

    // 设置登录请求
    private LoginRequest.Builder createLoginRequest() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "f04f1ee12da7e053c8535ead6b6df1be");
        if (result != null) {
            return (LoginRequest.Builder) result.result;
        }
        // A new builder on each call, with the fixed entry activity, scene "user_info" and source
        // "ww"; it is returned unbuilt.
        LoginRequest.Builder builder = new LoginRequest.Builder();
        builder.entryActivity = entryActivityName;
        builder.scene = "user_info";
        builder.source = "ww";
        return builder;
    }

    @Override
    public void onSessionUpdate(SessionUpdate sessionUpdate) {
        if (PatchProxy.proxy(new Object[]{sessionUpdate}, this, patchRedirect, false, "68b5fa9ee3fca78338546cb8b9ec4c7f") != null) {
            return;
        }
        super.onSessionUpdate(sessionUpdate);
    }

    /**
     * super runs first; then success routes the token, and failure routes the error message, first
     * to pendingCallback, then to the login listener.
     */
    @Override
    public void onLoginResult(LoginResult loginResult) {
        if (PatchProxy.proxy(new Object[]{loginResult}, this, patchRedirect, false, "0968ebfe870c6aff7ba250801e320736") != null) {
            return;
        }
        super.onLoginResult(loginResult);

        // The result is cast to LoginRequest.Info for both the success flag and the token.
        if (((LoginRequest.Info) ZeusTransformUtils.preCheckCast(loginResult, LoginRequest.Info.class, "jaldalix.plugin.union")).isSuccess()) {
            String token = ((LoginRequest.Info) ZeusTransformUtils.preCheckCast(loginResult, LoginRequest.Info.class, "jaldalix.plugin.union")).authToken;

            // An empty token skips both branches, so on such a success neither listener hears
            // anything.
            if (!TextUtils.isEmpty(token) && TTServiceImpl.pendingCallback != null) {
                TTServiceImpl.pendingCallback.onAuthToken(token);
                TTServiceImpl.pendingCallback = null;
                return;
            }

            if (!TextUtils.isEmpty(token) && callback != null) {
                // Start time taken right before the exchange so the reported duration covers only
                // the account call.
                loginStartTime = System.currentTimeMillis();
                // Sends the token with the platform key and display name; no activity is passed,
                // and the outcome arrives in a new LoginListener.
                this.accountService.authorize(
                    platform.getKey(),
                    platform.getDisplayName(),
                    token,
                    "user_info",
                    null,
                    new LoginListener()
                );
            }
        } else {
            // 授权失败

            if (!TextUtils.isEmpty(loginResult.errorMessage) && TTServiceImpl.pendingCallback != null) {
                // An auth error nulls pendingCallback and the shared activity; callback is not
                // touched here.
                TTServiceImpl.pendingCallback.onAuthError(loginResult.errorMessage);
                TTServiceImpl.pendingCallback = null;
                TTServiceImpl.activity = null;
                return;
            }

            // A canceled result with a message skips this branch and reaches the cancel toast; a
            // result that is neither canceled nor carries a message gets no feedback at all.
            if (!TextUtils.isEmpty(loginResult.errorMessage) && callback != null && !loginResult.isCanceled()) {
                CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext( UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), loginResult.errorMessage);
                // Reported with login way 4, the same value put into the bind-phone bundle.
                LoginReporter.onLoginFail(false, 4, loginResult.errorCode,
                        loginResult.errorMessage);
            } else if (loginResult.isCanceled()) {

                // The text depends only on whether a login listener is set: the cancel string with
                // one, the unbind-fail string without.
                if (callback != null) {
                    CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext( UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"),
                            ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext( UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.gsdk_account_three_login_cancel, "string", "gsdk_account_three_login_cancel")));
                } else {
                    CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext( UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"),
                            ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext( UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.gsdk_account_permit_unbind_fail, "string", "gsdk_account_permit_unbind_fail")));
                }
            }
        }
    }

    @Override
    public void handleIntent(Intent data) {
        if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, "28428825e3879d3349c05ebd2182d900") != null) {
            return;
        }
        super.handleIntent(data);
    }

    /**
     * Opens AuthBindPhoneFragment with the profile key and login_way 4 through the controller
     * found for my_nav_host_fragment. Nothing happens when the activity is null or finishing, or
     * when no controller is found; the activity is only checked, not used for navigation.
     */
    private void showBindPhoneFragment(Activity activity, String profileKey) {
        if (PatchProxy.proxy(new Object[]{activity, profileKey}, this, patchRedirect, false, "3f42786a3d657cf8ac109b99f5c19b7c") != null) {
            return;
        }
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class,
            "jaldalix.plugin.union");
        if (activity == null || activity.isFinishing()) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("profile_key", profileKey);
        bundle.putInt("login_way", 4);

        Fragment fragment = new AuthBindPhoneFragment();
        fragment.setArguments(bundle);

        NavController navController = NavHostHelper.find(ZeusTransformUtils.mapRes(ResourceIds.IdRes.my_nav_host_fragment, "id", "my_nav_host_fragment"));
        if (navController != null) {
            navController.navigate(fragment, "AuthBindPhoneFragment");
        }
    }
    //    用来接收 服务返回来的 关于登陆结果的 情况。
    protected class LoginListener extends AccountCallback {
        public static ChangeQuickRedirect patchRedirect;

        public LoginListener() {}

        @Override
        public void onError(AccountData data, int errorCode) {
            if (PatchProxy.proxy(new Object[]{data, new Integer(errorCode)}, this, patchRedirect, false, "459f46f27746d1e83d900d07b296f052") != null) {
                return;
            }
            // Both callbacks cast to AccountResponse and defer to handleSuccess or handleError,
            // which return at once on null.
            handleError((AccountResponse) ZeusTransformUtils.preCheckCast(data, AccountResponse.class, "jaldalix.plugin.union"), errorCode);
        }

        @Override
        public void onSuccess(AccountData response) {
            if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, "ce94777c3c7d78c3fff45c6410421661") != null) {
                return;
            }
            // 强转成自己想要的类型
            handleSuccess((AccountResponse) ZeusTransformUtils.preCheckCast(response, AccountResponse.class, "jaldalix.plugin.union"));
        }

        public void handleSuccess(AccountResponse response) {
            if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, "8185598d11fd16f77a51a01a1b480078") != null) {
                return;
            }
            if (response == null) {
                return;
            }

            // The listener hears success only when response.success is true; the duration report,
            // the log line and the reset below run either way.
            if (TTServiceImpl.callback != null && response.success) {
                Bundle extra = new Bundle();
                // The auth code travels to the listener under the key "code".
                extra.putString("code", response.authCode);
                TTServiceImpl.callback.onLoginSuccess(extra);
            }

            // Measured from the time set just before authorize.
            LoginReporter.reportLoginDuration(System.currentTimeMillis() - TTServiceImpl.this.loginStartTime, "toutiao");
            ALogger.d(logTag, "toutiao passport login success");

            // Resets the shared listener and activity through the same plugin wrapper used
            // elsewhere, so the next showLogin stores fresh ones.
            TTServiceImpl.callback = (ThirdPartyListener) ZeusTransformUtils.wrapperContextForParams(null, ThirdPartyListener.class, "jaldalix.plugin.union");
            TTServiceImpl.activity = (Activity) ZeusTransformUtils.wrapperContextForParams(null, Activity.class, "jaldalix.plugin.union");
            Activity activity = (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext( TTServiceImpl.activity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union");
        }

        public void handleError(AccountResponse response, int errorCode) {
            if (PatchProxy.proxy(new Object[]{response, new Integer(errorCode)}, this, patchRedirect, false, "7485a7753cee2bf9dabf4226010d45c5") != null) {
                return;
            }
            if (response == null) {
                return;
            }

            String errorMessage = response.errorMessage;

            // Builds a fallback text with the code, e.g. errorCode 5 with an empty message gives
            // "授权失败, 错误码 = 5"; only the toast and the log use it.
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = "授权失败, 错误码 = " + errorCode;
            }

            ALogger.d(logTag, errorMessage);

            CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext( UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), errorMessage);
            // Both reports pass the original response.errorMessage, which may be empty, not the
            // fallback text.
            LoginReporter.reportLoginError(-100001, errorCode,
                    response.errorMessage, "toutiao");
            LoginReporter.reportAccountFailure(-100001, String.valueOf(errorCode),
                    response.errorMessage, "toutiao", "passport_fail");

            // Code 1011 opens the bind-phone screen with response.profileKey instead of telling
            // the listener; any other code sends the listener the code and response.errorDetail.
            if (errorCode == 1011) {
                TTServiceImpl.this.showBindPhoneFragment((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext( TTServiceImpl.activity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"), response.profileKey);
            } else {
                if (TTServiceImpl.callback != null) {
                    ThirdPartyError errorData = new ThirdPartyError();
                    errorData.code = String.valueOf(errorCode);
                    errorData.description = response.errorDetail;
                    TTServiceImpl.callback.onLoginFailed(errorData);
                }
            }
            // Reset after every error, including 1011, whose navigation has already been started
            // by this point.
            TTServiceImpl.callback = (ThirdPartyListener) ZeusTransformUtils.wrapperContextForParams(null, ThirdPartyListener.class, "jaldalix.plugin.union");
            TTServiceImpl.activity = (Activity) ZeusTransformUtils.wrapperContextForParams(null, Activity.class, "jaldalix.plugin.union");
            Activity activity = (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext( TTServiceImpl.activity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union");
        }

    }

}
