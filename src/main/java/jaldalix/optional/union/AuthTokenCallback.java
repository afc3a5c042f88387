/*
 * Receives the result of the authorization that OneKeyLoginManager.oneKeyLogin starts. On success
 * it reads the access token and network type from the result bundle. It then asks a login
 * presenter to fetch user info, passing a UserInfoCallback that reads this object's manager,
 * hostActivity and listener fields to finish the login. On failure it shows a one-key-login-failed
 * toast and reports error type 2 to the listener, with the platform's code and message.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class AuthTokenCallback implements AuthCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final OneKeyLoginManager manager;
    final Activity hostActivity;
    final OneKeyLoginManager.LoginListener listener;

    /**
     * The activity and listener are wrapped with ZeusTransformUtils for "jaldalix.plugin.union"
     * before they are stored, so UserInfoCallback later works with the wrapped instances.
     */
    AuthTokenCallback(OneKeyLoginManager manager, Activity hostActivity, OneKeyLoginManager.LoginListener listener) {
        Activity activity = (Activity) ZeusTransformUtils.wrapperContextForParams(hostActivity, Activity.class, "jaldalix.plugin.union");
        OneKeyLoginManager.LoginListener wrappedListener = (OneKeyLoginManager.LoginListener) ZeusTransformUtils.wrapperContextForParams(listener, OneKeyLoginManager.LoginListener.class, "jaldalix.plugin.union");
        this.manager = manager;
        this.hostActivity = activity;
        this.listener = wrappedListener;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        // When a hot-patch redirect handles the call, PatchProxy returns non-null and the body is
        // skipped; the same guard opens every method in these files.
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "fcea71caa25f8b91941ced616b46f2c1") != null) {
            return;
        }
        String accessToken = bundle.getString("access_token");
        String netType = bundle.getString("net_type");
        // A missing "access_token" or "net_type" key reaches fetchUserInfo as null, while a null
        // bundle would fail on getString.
        LoginPresenterFactory.create((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).fetchUserInfo(netType, accessToken, "bsdk", "user_info", null, new UserInfoCallback(this));
    }

    @Override
    public void onFailure(PlatformError platformError) {
        if (PatchProxy.proxy(new Object[]{platformError}, this, changeQuickRedirect, false, "23bf48e3a4ed3a791008122cbb40d452") != null) {
            return;
        }
        CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.oneKeyLoginFail, "string", "union_acount_one_key_login_fail")));
        // The toast is shown first, then the listener gets type 2 with the platform error's code
        // and message.
        this.listener.onLoginError(2, platformError.platformErrorCode, platformError.platformErrorMessage);
    }
}
