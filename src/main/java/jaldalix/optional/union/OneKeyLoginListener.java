/*
 * Final stage of a one-key login, handed to AccountLoginManager.createThirdPartyListener by
 * OneKeyLoginManager.doLogin. Success and error both publish a UserInfoResponse2 to the host
 * activity's LoginViewModel while that activity is still alive. Both record in CachedDataUtils
 * whether auto-login should be on, and then notify the wrapped LoginListener. onError delegates to
 * onErrorWithDuration with -1, meaning no user id is known.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.optional.union.account.impl.AccountLoginManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class OneKeyLoginListener implements LoginPlatform.LoginCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final OneKeyLoginManager manager;
    final Activity hostActivity;
    final OneKeyLoginManager.LoginListener listener;

    OneKeyLoginListener(OneKeyLoginManager manager, Activity hostActivity, OneKeyLoginManager.LoginListener listener) {
        Activity activity = (Activity) ZeusTransformUtils.wrapperContextForParams(hostActivity, Activity.class, "jaldalix.plugin.union");
        OneKeyLoginManager.LoginListener wrappedListener = (OneKeyLoginManager.LoginListener) ZeusTransformUtils.wrapperContextForParams(listener, OneKeyLoginManager.LoginListener.class, "jaldalix.plugin.union");
        this.manager = manager;
        this.hostActivity = activity;
        this.listener = wrappedListener;
    }

    @Override
    public void onSuccess(UserInfoResponse2 response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "32d57917429ee2087da3e17f06ddd23c") != null) {
            return;
        }
        // Marks the response with loginWay 1 before anything else sees it; a null response or null
        // data passes through unmarked.
        if (!(response == null || response.data == null)) {
            response.data.loginWay = 1;
        }
        Activity activity = this.hostActivity;
        // The view model is skipped when the activity is null or finishing; otherwise the host
        // activity is cast to LoginActivity to reach it.
        if (!(activity == null || activity.isFinishing())) {
            ((LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of((LoginActivity) ZeusTransformUtils.preCheckCast(this.hostActivity, LoginActivity.class, "jaldalix.plugin.union")).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union")).getLoginResult().setValue(response);
        }
        // Only a response carrying data is stored as the account's login response, yet the
        // auto-login flag and listener below still run for a null response.
        if (!(response == null || response.data == null)) {
            AccountLoginManager.getInstance().setLoginResponse(response);
        }
        // This is set true here and false on error, so the flag follows the last one-key outcome.
        CachedDataUtils.putBoolean("is_auto_login", true);
        this.listener.onLoginSuccess();
    }

    @Override
    public void onError(int errorCode, String desc) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), desc}, this, changeQuickRedirect, false, "19319b1e4e9350ef621c2f1ccf9947a3") != null) {
            return;
        }
        // -1 is the value onErrorWithDuration checks to leave response.data null.
        onErrorWithDuration(errorCode, desc, -1L);
    }

    @Override
    public void onErrorWithDuration(int errorCode, String desc, long ttUserId) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), desc, Long.valueOf(ttUserId)}, this, changeQuickRedirect, false, "7758f38df6e573809a8e1a409d79c026") != null) {
            return;
        }
        UserInfoResponse2 response = new UserInfoResponse2();
        response.code = errorCode;
        // The response message is always the localized one-key failure string; the caller's desc
        // only reaches the listener.
        response.message = ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.oneKeyLoginFail, "string", "union_acount_one_key_login_fail"));
        // Example: onErrorWithDuration(5, "x", 42) attaches data with ttUserId 42, while
        // onError(5, "x") leaves data null.
        if (ttUserId != -1L) {
            UserInfoData data = new UserInfoData();
            data.ttUserId = ttUserId;
            response.data = data;
        }
        Activity activity = this.hostActivity;
        if (!(activity == null || activity.isFinishing())) {
            ((LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of((LoginActivity) ZeusTransformUtils.preCheckCast(this.hostActivity, LoginActivity.class, "jaldalix.plugin.union")).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union")).getLoginResult().setValue(response);
        }
        CachedDataUtils.putBoolean("is_auto_login", false);
        // Error type 4, with the int code turned into its decimal string, so 1003 becomes "1003".
        this.listener.onLoginError(4, String.valueOf(errorCode), desc);
    }
}
