/*
 * Login options, each with an icon id obtained through ZeusTransformUtils.mapRes from the plugin's
 * drawables. login wraps the callback and the tapped view's context for the plugin, casts that
 * context to an Activity, and starts ThirdPartyLoginManager's login with it. Results return
 * through LoginCallback, while AuthCallback serves LoginServiceImpl's token-only flow.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.ttgame.tob.optional.union.account.impl.ThirdPartyLoginManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * Each constant binds an icon, a label and a LoginType. login() hands that LoginType, not the
 * label, to ThirdPartyLoginManager.
 */
public enum LoginPlatform {
    /**
     * Labels and types differ in name: "Tiktok" sends LoginType.Aweme with icon_dy, and "Facebook"
     * sends LoginType.Toutiao with icon_tt. Match on getPlatform(), not getLabel().
     */
    Tiktok(ZeusTransformUtils.mapRes(R.drawable.icon_dy, "drawable", "icon_dy"), "Tiktok", LoginType.Aweme),
    Facebook(ZeusTransformUtils.mapRes(R.drawable.icon_tt, "drawable", "icon_tt"), "Facebook", LoginType.Toutiao);
    public static ChangeQuickRedirect patchRedirect;
    private LoginType platform;

    public LoginType getPlatform() {
        return platform;
    }

    private int iconRes;
    private String label;

    LoginPlatform(int iconRes, String label, LoginType platform) {
        this.iconRes = iconRes;
        this.label = label;
        this.platform = platform;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getLabel() {
        return label;
    }

    public void onTap(View view, int index) {
    }

    public void login(View view, LoginCallback cb) {
        if (PatchProxy.proxy(new Object[]{view, cb}, this, patchRedirect, false, "bdaf8966bc924806c92c81092b292ed6") != null) {
            return;
        }
        cb = (LoginCallback) ZeusTransformUtils.wrapperContextForParams(cb, LoginCallback.class, "jaldalix.plugin.union");
        // The (Activity) cast throws ClassCastException unless the view's context, after wrapping,
        // is an Activity, so login must be called from a view that sits inside an activity.
        Activity activity = (Activity) ZeusTransformUtils.preCheckCast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(view.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union");
        final ThirdPartyLoginManager loginEntry = ThirdPartyLoginManager.getInstance();
        loginEntry.login(activity, getPlatform(), cb);
    }

    public interface LoginCallback {
        void onSuccess(UserInfoResponse2 userInfo);

        void onError(int code, String msg);

        void onErrorWithDuration(int code, String msg, long ttUserId);
    }

    public interface AuthCallback {
        void onAuthToken(String authToken);

        void onAuthError(String msg);
    }

    public interface ExtendedLoginCallback extends LoginCallback {

    }
}
