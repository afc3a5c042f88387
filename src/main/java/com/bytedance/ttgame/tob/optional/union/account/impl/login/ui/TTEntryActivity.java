/*
 * Runs a Toutiao third-party login inside a BaseAuthActivity. onCreate obtains an AuthViewModel,
 * observes its result event, then starts loginWithThirdParty with the launching intent and
 * platform name. Each result is sorted into success, cancel or error. Cancel notifies and clears
 * TTServiceImpl's login callback, error shows a toast, and both are reported. Every non-null
 * result finishes the activity.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.optional.union.account.impl.login.impl.TTServiceImpl;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.AuthViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.ThirdPartyListener;
import jaldalix.optional.union.ThirdPartyError;
import jaldalix.optional.union.LoginReporter;
import jaldalix.optional.union.AuthModels;

public class TTEntryActivity extends BaseAuthActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Class returnClass;

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "35234de7b09af369878de1ff50d29a7a") != null) {
            return;
        }
        super.onCreate(bundle);

        // The ViewModel is requested under the TTServiceImpl class and cast to AuthViewModel;
        // ViewModelProviders scopes it to this activity, so a configuration change keeps the same
        // instance.
        AuthViewModel viewModel = ((AuthViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of(this).get(TTServiceImpl.class), AuthViewModel.class, "jaldalix.plugin.union"));
        // With the activity as lifecycle owner, results arrive only while it is active, and the
        // observer is removed when it is destroyed.
        viewModel.getResultEvent().observe(this, new Observer<AuthModels.AuthResult>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(AuthModels.AuthResult authState) {
                if (PatchProxy.proxy(new Object[]{authState}, this, changeQuickRedirect, false, "df7e51b53e1971bf04d9fa479de8f2d6") != null) {
                    return;
                }
                handleAuthResult((AuthModels.AuthResult) ZeusTransformUtils.preCheckCast(authState, AuthModels.AuthResult.class, "jaldalix.plugin.union"));
            }


            public void handleAuthResult(AuthModels.AuthResult authState) {
                if (PatchProxy.proxy(new Object[]{authState}, this, changeQuickRedirect, false, "66de3c5a87d784161371851f37fce340") != null) {
                    return;
                }
                // A null event is ignored and the activity stays open.
                if (authState == null) {
                    return;
                }
                BaseAuthActivity.AuthResult result;
                // A success without an auth code does not count as success: it falls through to
                // the cancel check and then to the error branch.
                if (authState.isSuccess() && !TextUtils.isEmpty(authState.authCode)) {
                    result = BaseAuthActivity.AuthResult.success(authState.authCode);
                } else if (authState.isCancel()) {
                    result = BaseAuthActivity.AuthResult.cancel();
                    // The login callback receives the cancel code and message, then is cleared so
                    // it cannot fire again for this login.
                    if (TTServiceImpl.getCallback() != null){
                        ThirdPartyError accountInfo = new ThirdPartyError();
                        accountInfo.code = String.valueOf(authState.errorCode);
                        accountInfo.description = authState.errorMsg;
                        TTServiceImpl.getCallback().onLoginFailed(accountInfo);
                    }
                    TTServiceImpl.setCallback((ThirdPartyListener) null);
                    LoginReporter.reportAccountFailure(-100001, String.valueOf(authState.errorCode), authState.errorMsg, "toutiao", "authcode_cancel");
                } else {
                    // Example: errorCode 5 with an empty message shows "获取授权码失败,错误码: 5".
                    if (!TextUtils.isEmpty(authState.errorMsg)) {
                        showToast(authState.errorMsg);
                    } else if (TextUtils.isEmpty(authState.errorMsg)) {
                        String message = "获取授权码失败,错误码: " + authState.errorCode;
                        showToast(message);
                    }
                    // Unlike cancel, the error path leaves TTServiceImpl's callback in place.
                    result = BaseAuthActivity.AuthResult.error(authState.errorCode, authState.errorMsg);
                    LoginReporter.reportAccountFailure(-100001, String.valueOf(authState.errorCode), authState.errorMsg, "toutiao", "authcode_fail");
                }
                Bundle resultBundle = new Bundle();
                resultBundle.putSerializable(BaseAuthActivity.responseSendAuthResultKey, result);
                resultBundle.putString(BaseAuthActivity.authTypeKey, getPlatformName());
                finish();
            }
        });
        viewModel.loginWithThirdParty(getIntent(), getPlatformName());
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f1d7ad2cb1080451403698381db686a3") != null) {
            return;
        }
        super.onResume();
    }

    @Override
    public String getPlatformName() {
        return "Toutiao";
    }
}
