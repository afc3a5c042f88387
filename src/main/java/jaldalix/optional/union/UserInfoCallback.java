/*
 * Handles the user-info fetch started by AuthTokenCallback.onSuccess, reaching back into that
 * callback for the manager, host activity and login listener. A response whose success flag is set
 * moves on to OneKeyLoginManager.doLogin. Any other response, or a result delivered with a code,
 * ends as error type 4 on the listener. Both entry points cast the AccountData to AccountResponse.
 */
package jaldalix.optional.union;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;

import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class UserInfoCallback extends BaseAccountCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shares the creating AuthTokenCallback's state; its hostActivity and listener are already
     * plugin-wrapped.
     */
    final AuthTokenCallback authTokenCallback;

    UserInfoCallback(AuthTokenCallback callback) {
        this.authTokenCallback = callback;
    }

    @Override
    public void onResultWithCode(AccountData data, int code) {
        if (PatchProxy.proxy(new Object[]{data, Integer.valueOf(code)}, this, changeQuickRedirect, false, "fe1b4591f9285505bb8fd64d3f1c32ab") != null) {
            return;
        }
        // A result that comes with a code is treated as a failure without checking the response's
        // success flag.
        onLoginFailed((AccountResponse) ZeusTransformUtils.preCheckCast(data, AccountResponse.class, "jaldalix.plugin.union"), code);
    }

    @Override
    public void onSuccess(AccountData data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "4eff2d9b074b60f8f1d8b39b21e83939") != null) {
            return;
        }
        handleUserInfo((AccountResponse) ZeusTransformUtils.preCheckCast(data, AccountResponse.class, "jaldalix.plugin.union"));
    }

    public void handleUserInfo(AccountResponse accountResponse) {
        if (PatchProxy.proxy(new Object[]{accountResponse}, this, changeQuickRedirect, false, "2a1e0d6585d5daf27cab467e92c445b5") != null) {
            return;
        }
        // Example: success false with errorCode 1002 reports (4, "1002", errorMessage), and a null
        // response reports (4, "-1", null).
        if (accountResponse != null && accountResponse.success) {
            this.authTokenCallback.manager.doLogin(accountResponse, this.authTokenCallback.hostActivity, this.authTokenCallback.listener);
        } else {
            this.authTokenCallback.listener.onLoginError(4, accountResponse != null ? String.valueOf(accountResponse.errorCode) : "-1", accountResponse != null ? accountResponse.errorMessage : null);
        }
    }

    public void onLoginFailed(AccountResponse accountResponse, int code) {
        if (PatchProxy.proxy(new Object[]{accountResponse, Integer.valueOf(code)}, this, changeQuickRedirect, false, "19e1db3a5c3389f2f05d947f9496bd92") != null) {
            return;
        }
        UserInfoResponse2 userInfoResponse2 = new UserInfoResponse2();
        userInfoResponse2.code = code;
        userInfoResponse2.message = ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.oneKeyLoginFail, "string", "union_acount_one_key_login_fail"));
        // The view model gets the passed code with the localized failure text. The listener gets
        // the response's own errorCode, which can differ from code.
        if (this.authTokenCallback.hostActivity != null && !this.authTokenCallback.hostActivity.isFinishing()) {
            ((LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of((LoginActivity) ZeusTransformUtils.preCheckCast(this.authTokenCallback.hostActivity, LoginActivity.class, "jaldalix.plugin.union")).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union")).getLoginResult().setValue(userInfoResponse2);
        }
        this.authTokenCallback.listener.onLoginError(4, String.valueOf(accountResponse.errorCode), accountResponse.errorMessage);
    }
}
