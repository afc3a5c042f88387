/*
 * Forwards each state of the LoginViewModel login resource to
 * LoginResultHandler.handleAutoLoginResult, along with the activity, its verifyUserId and the
 * constant 2, and hides the loading indicator once the state has left LOADING. onChanged only
 * calls handleResource. Both methods return early when PatchProxy.proxy gives a non-null result.
 * It mirrors the bind-device observer but ends in handleAutoLoginResult rather than
 * handleLoginResult.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui;

import android.arch.lifecycle.Observer;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.LoginResultHandler;
import jaldalix.optional.union.UserInfoResponse2;

/**
 * Observes the login resource of LoginViewModel and forwards it to the auto-login result handling.
 */
public class LoginViewModelResourceObserver implements Observer<Resource<UserInfoResponse2>> {
    /**
     * Static redirect slot handed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    final LoginActivity loginActivity;

    LoginViewModelResourceObserver(LoginActivity loginActivity) {
        // Keeps the activity as wrapped by ZeusTransformUtils for the "jaldalix.plugin.union"
        // plugin; hideLoading and verifyUserId are read from it.
        this.loginActivity = (LoginActivity) ZeusTransformUtils.wrapperContextForParams(loginActivity, LoginActivity.class, "jaldalix.plugin.union");
    }

    @Override
    public void onChanged(Resource<UserInfoResponse2> loginResource) {
        if (PatchProxy.proxy(new Object[]{loginResource}, this, changeQuickRedirect, false, "bf692dfbff3e17f9a60231d8bae469a3") != null) {
            return;
        }
        this.handleResource(loginResource);
    }

    public void handleResource(Resource<UserInfoResponse2> loginResource) {
        if (PatchProxy.proxy(new Object[]{loginResource}, this, changeQuickRedirect, false, "0e3f1eef631ca10f90403f21da16f909") != null) {
            return;
        }
        // A null resource is ignored entirely, so loading stays as it was.
        if (loginResource != null) {
            // Loading is hidden once the request is no longer LOADING. Every state is still
            // forwarded with verifyUserId.
            if ((Resource.Status.LOADING != loginResource.status)) {
                loginActivity.hideLoading();
            }
            LoginResultHandler.handleAutoLoginResult(loginResource, loginActivity, loginActivity.verifyUserId, 2);
        }
    }
}
