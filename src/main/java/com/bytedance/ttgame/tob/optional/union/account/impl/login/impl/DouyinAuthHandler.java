/*
 * Starts a Douyin authorization for the user_info scope. It passes the resulting auth code, or the
 * error text, straight to a LoginPlatform.AuthCallback and does not exchange the code with a
 * server. onResult initializes the Douyin open API with a key and creates the API for the
 * activity. It then stores the caller's callback in a static field, registers authCodeCallback as
 * DouyinEntryActivity's static receiver and calls authorize. DouyinEntryActivity later invokes
 * authCodeCallback, which forwards to whichever callback is stored at that moment. Because that
 * callback and appType are static, a later onResult or constructor call on another instance
 * replaces what every earlier instance will use.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.api.AccountConstants;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.DouyinEntryActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.AccountApi;
import jaldalix.optional.union.LoginResultCallback;
import jaldalix.optional.union.LoginType;
import jaldalix.optional.union.LoginPlatform;
import jaldalix.optional.union.LoginPresenterFactory;
import jaldalix.optional.union.LoginReporter;
import jaldalix.optional.union.UnionCoreData;

public class DouyinAuthHandler implements LoginResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final static String logTag = "account-platform";
    private static final String errorCode = "-1";
    private DouYinOpenApi douYinOpenApi;
    private String scope;
    private static final String callerEntry = DouyinEntryActivity.class.getName();
    /**
     * Static, so an auth code that reaches any handler's authCodeCallback goes to the callback
     * from the latest successful onResult. It is never cleared in this class.
     */
    private static LoginPlatform.AuthCallback authCallback;
    private AccountApi loginService;
    public DouyinEntryActivity.AwemeAuthCallback authCodeCallback;
    /**
     * Static and set by each constructor, so the most recently built handler's LoginType applies to
     * all instances.
     */
    private static LoginType appType;

    /**
     * The context is wrapped here and wrapped again by the delegated constructor before it is
     * used.
     */
    public DouyinAuthHandler(Application context) {
        // Defaults the app type to LoginType.Aweme.
        this((Application) ZeusTransformUtils.wrapperContextForParams(context, Application.class, "jaldalix.plugin.union"),
            LoginType.Aweme);
    }

    public DouyinAuthHandler(Application context, LoginType appType) {
        super();
        context = (Application) ZeusTransformUtils.wrapperContextForParams(context, Application.class, "jaldalix.plugin.union");
        this.scope = "user_info";
        this.loginService = LoginPresenterFactory.create(context);
        this.appType = appType;

        this.authCodeCallback = new DouyinEntryActivity.AwemeAuthCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAuthCode(String code) {
                if(PatchProxy.proxy(new Object[]{code}, this, changeQuickRedirect, false, "c8c20cd1fdbe27700cb36a654910adfc") != null) {
                    return;
                }
                // Reads the static callback at call time. If onResult never got past
                // initialization, it is null and the code is dropped.
                if (authCallback != null) {
                    authCallback.onAuthToken(code);
                }
            }

            @Override
            public void onAuthError(String error, int errorCode, boolean isCancel) {
                if(PatchProxy.proxy(new Object[]{error, new Integer(errorCode), new Byte(isCancel ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ca4b9a77613705df7d2d43b7f81b1f7c") != null) {
                    return;
                }
                if (authCallback != null) {
                    // Only the error text is passed on. errorCode and isCancel are dropped, so the
                    // receiver cannot tell a cancel from any other failure.
                    authCallback.onAuthError(error);
                }
            }
        };
    }

    @Override
    public void onResult(Activity activity, LoginPlatform.AuthCallback authCallback) {
        if(PatchProxy.proxy(new Object[]{activity, authCallback}, this, changeQuickRedirect, false, "70b47d3b9fee3ce29446a2c567c08561") != null) {
            return;
        }
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        authCallback = (LoginPlatform.AuthCallback) ZeusTransformUtils.wrapperContextForParams(authCallback,
            LoginPlatform.AuthCallback.class, "jaldalix.plugin.union");
        // Tells the entry activity which activity class to return to once Douyin answers.
        DouyinEntryActivity.returnClass = activity.getClass();
        boolean initRet;
        // Key choice: a non-empty token on appType wins, then the configured douyinClientKey, and
        // with both empty init is skipped and treated as failed. For example, appType with an
        // empty token and douyinClientKey set initializes with douyinClientKey.
        if (appType != null && !TextUtils.isEmpty(appType.getToken())) {
            initRet = DouYinOpenApiFactory.init(new DouYinOpenConfig(appType.getToken()));
        } else if (!TextUtils.isEmpty(AccountConstants.ExtraKeys.douyinClientKey)) {
            initRet = DouYinOpenApiFactory.init(new DouYinOpenConfig(AccountConstants.ExtraKeys.douyinClientKey));
        } else {
            initRet = false;
        }
        if (initRet) {
            // The static callback and the entry receiver are set before authorize, so the result
            // delivered through DouyinEntryActivity finds them.
            if (authCodeCallback != null) {
                douYinOpenApi = DouYinOpenApiFactory.create(activity);
                this.authCallback = authCallback;
                DouyinEntryActivity.mAwemeAuthCodeInterface = authCodeCallback;
                authorize();
            }
        } else {
            // On init failure a toast and a failure report are issued only when the core context
            // is non-null. The passed callback is never stored or called, so the caller hears
            // nothing.
            if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(),
                "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null) {
                CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(),
                    "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "初始化失败");
                LoginReporter.reportAccountFailure(-1, errorCode, "初始化失败", "douyin", "passport_less_key");
            }
        }
    }
    /**
     * Builds a request from the instance scope and the fixed state, naming DouyinEntryActivity as
     * the local entry that receives the answer. It returns the Douyin API's result, or shows a
     * toast and returns false when no API was created.
     */
    private boolean authorize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "75c47cb7e87e9978fa0e72e2a689625c");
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
                return douYinOpenApi.authorize(request);
            } else {
                return douYinOpenApi.authorize(request);
            }
        } else {
            CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(),
                "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "授权失败");
            return false;
        }
    }
}
