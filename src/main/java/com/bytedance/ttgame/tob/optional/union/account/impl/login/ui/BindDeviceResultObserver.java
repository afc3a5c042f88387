/*
 * Receives each state of the bind-device request, hides the activity's loading indicator once that
 * state is not LOADING, and passes the resource to LoginResultHandler.handleLoginResult along with
 * the activity, its verifyUserId and the constant 2. onChanged only calls handleResource. Both
 * methods return at once when PatchProxy.proxy gives back a non-null result. The activity is fixed
 * when the observer is built, so every emission acts on that one LoginActivity.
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
 * Observes the bind-device request started from the verify dialog.
 */
public class BindDeviceResultObserver implements Observer<Resource<UserInfoResponse2>> {
    /**
     * Static redirect slot handed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    final LoginActivity loginActivity;

    BindDeviceResultObserver(LoginActivity loginActivity) {
        // Stores the activity as returned by ZeusTransformUtils.wrapperContextForParams for the
        // "jaldalix.plugin.union" plugin, cast back to LoginActivity.
        this.loginActivity = (LoginActivity) ZeusTransformUtils.wrapperContextForParams(loginActivity, LoginActivity.class, "jaldalix.plugin.union");
    }

    @Override
    public void onChanged(Resource<UserInfoResponse2> bindDeviceResponse) {
        if (PatchProxy.proxy(new Object[]{bindDeviceResponse}, this, changeQuickRedirect, false, "d435f25d39b8dfde31aaef27943be597") != null) {
            return;
        }
        this.handleResource(bindDeviceResponse);
    }

    public void handleResource(Resource<UserInfoResponse2> bindDeviceResponse) {
        if (PatchProxy.proxy(new Object[]{bindDeviceResponse}, this, changeQuickRedirect, false, "96ba8e20aa2959389d689d4e7e945d91") != null) {
            return;
        }
        // A null emission is dropped, with no change to loading and no handler call.
        if (bindDeviceResponse != null) {
            // Loading is hidden once the request is no longer LOADING. Every state, including
            // LOADING, is still passed to LoginResultHandler with verifyUserId.
            if ((Resource.Status.LOADING != bindDeviceResponse.status)) {
                loginActivity.hideLoading();
            }
            LoginResultHandler.handleLoginResult(bindDeviceResponse, loginActivity, loginActivity.verifyUserId, 2);
        }
    }
}
