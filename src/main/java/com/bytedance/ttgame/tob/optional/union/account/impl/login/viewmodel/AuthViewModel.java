package com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.content.Intent;

import com.bytedance.sdk.account.open.tt.impl.ac;
import com.bytedance.ttgame.tob.common.host.framework.SingleLiveEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.AuthCallback;
import jaldalix.optional.union.AuthError;
import jaldalix.optional.union.AuthModels;
import jaldalix.optional.union.AuthResponse;
import jaldalix.optional.union.LoginResult;
import jaldalix.optional.union.SessionUpdate;

/**
 * ViewModel for handling authentication operations
 * Manages authentication state and communicates with UI through LiveData
 */
public class AuthViewModel extends AndroidViewModel implements AuthCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    // LiveData to notify the UI of authentication results
    private SingleLiveEvent<AuthModels.AuthResult> resultEvent = new SingleLiveEvent<>();

    public AuthViewModel(Application application) {
        super((Application) ZeusTransformUtils.wrapperContextForParams(application, Application.class,
                "jaldalix.plugin.union"));
    }

    /**
     * Exposed as read-only LiveData, so only this class can post results.
     */
    public LiveData<AuthModels.AuthResult> getResultEvent() {
        return resultEvent;
    }

    /**
     * 开启第三方登录
     *
     * @param intent       授权相关的 Intent
     * @param providerType 第三方类型，如 "Toutiao"
     */
    public void loginWithThirdParty(Intent intent, String providerType) {
        if (PatchProxy.proxy(new Object[]{intent, providerType}, this, changeQuickRedirect, false,
                "b0a1a13c22b288c809f5833af7302ef8") != null) {
            return;
        }

        // Only the exact string "Toutiao" starts a login. Any other value, including null, does
        // nothing. This object is passed as the callback receiver.
        if ("Toutiao".equals(providerType)) {

            // 使用字节跳动 SSO 服务进行登录
            ac.a((Application) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getApplication(),
                    "jaldalix.plugin.union"), Application.class, "jaldalix.plugin.union"))
                    .a(intent, this);
        }
    }


    /**
     * AuthCallback 结果回调
     *
     * @param response 授权的响应结果
     */
    @Override
    public void onAuthResult(AuthResponse response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false,
                "77496bd6d95936376ab94a293c4a1944") != null) {
            return;
        }
        AuthModels.AuthResult authResult = (AuthModels.AuthResult) ZeusTransformUtils.preCheckCast(response,
                AuthModels.AuthResult.class, "jaldalix.plugin.union"); // 转换为AuthResult类型
        // postValue can be called from any thread. If several results are posted before the main
        // thread runs, only the last one is delivered.
        resultEvent.postValue(authResult); // 更新LiveData
        onLoginResult(authResult);
    }

    /**
     * The answer as a login result, for the view models that trade its token for a login; the
     * base keeps only the event above.
     */
    public void onLoginResult(LoginResult loginResult) {
    }

    /** A change of the sign-in session; the base has nothing to keep of it. */
    public void onSessionUpdate(SessionUpdate sessionUpdate) {
    }

    /** Reads a sign-in app's answer from the entry activity's intent, as the Toutiao one. */
    public void handleIntent(Intent data) {
        loginWithThirdParty(data, "Toutiao");
    }

    /**
     * AuthCallback 失败回调
     *
     * @param error 授权失败的错误信息
     */
    @Override
    public void onAuthError(AuthError error) {
    }

    /**
     * AuthCallback 意图回调
     *
     * @param result 授权过程中产生的意图数据
     */
    @Override
    public void onAuthIntent(Intent result) {
    }

    /**
     * Static, so the flag is shared by every instance and outlives any single ViewModel.
     */
    public static boolean loginEnabled = false;
}
