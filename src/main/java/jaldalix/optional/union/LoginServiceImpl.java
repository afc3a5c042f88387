/*
 * initialize registers an AccountConfigImpl with ConfigManager and copies four AccountConstants
 * keys onto the Aweme and Toutiao LoginTypes. loginWithAuth runs a platform's full login, giving
 * the handler a ThirdPartyListener that AccountLoginManager builds around the caller's
 * LoginCallback. login runs only the authorization step and gives the handler the AuthCallback
 * itself. Both methods first wrap the activity and the callback for the plugin, and each builds
 * its handler on the activity's Application.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.bytedance.ttgame.tob.optional.union.account.api.AccountConstants;
import com.bytedance.ttgame.tob.optional.union.account.impl.AccountLoginManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.impl.DouyinAuthHandler;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.impl.DouyinLoginManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.impl.TTServiceImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * Sends login and auth requests, by LoginType, to per-platform handlers that it registers in
 * ServiceRegistry just before each use.
 */
public class LoginServiceImpl implements LoginDelegate {
    public static ChangeQuickRedirect patchRedirect;
    private BaseService accountService;

    @Override
    public void initialize(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "83c898ff03f67d1c7021265c6d57830b") != null) {
            return;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // AccountConfigImpl holds no instance state, and every value it returns is read from
        // global singletons or constants at the moment it is asked for.
        ConfigManager.register(new AccountConfigImpl());
        // The keys pair up: slotA and slotC become Aweme's display name and token, and slotB and
        // slotD become Toutiao's.
        LoginType.Aweme.setDisplayName(AccountConstants.ExtraKeys.slotA);
        LoginType.Toutiao.setDisplayName(AccountConstants.ExtraKeys.slotB);
        LoginType.Aweme.setToken(AccountConstants.ExtraKeys.slotC);
        LoginType.Toutiao.setToken(AccountConstants.ExtraKeys.slotD);
    }

    @Override
    public void loginWithAuth(Activity activity, LoginType type, LoginPlatform.LoginCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, type, callback}, this, patchRedirect, false, "e22c23616d8ea68fca222ea5d7a8652e") != null) {
            return;
        }
        Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        callback = (LoginPlatform.LoginCallback) ZeusTransformUtils.wrapperContextForParams(callback, LoginPlatform.LoginCallback.class, "jaldalix.plugin.union");
        // Switching on a null type throws NullPointerException before any handler is built.
        switch (type) {
            case Aweme:
                // Registration comes before the lookup. The handler is built on the plugin-wrapped
                // Application with this type, registered as AwemeLoginHandler, then fetched back
                // for showLogin. The ThirdPartyListener is built by AccountLoginManager from the
                // activity, type and callback, and the callback itself is not handed to the
                // handler.
                ServiceRegistry.register(AwemeLoginHandler.class,
                        new DouyinLoginManager((Application) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(wrappedActivity.getApplication(), "jaldalix.plugin.union"), Application.class, "jaldalix.plugin.union"), type)
                );
                ((AwemeLoginHandler) ZeusTransformUtils.preCheckCast(ServiceRegistry.get(AwemeLoginHandler.class), AwemeLoginHandler.class, "jaldalix.plugin.union"))
                        .showLogin(wrappedActivity,
                                AccountLoginManager.getInstance().createThirdPartyListener(wrappedActivity, type, callback)
                        );
                break;
            case Toutiao:
                // Same steps as the Aweme case, with a TTServiceImpl registered as the
                // ToutiaoLoginHandler.
                ServiceRegistry.register(ToutiaoLoginHandler.class,
                        new TTServiceImpl((Application) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(wrappedActivity.getApplication(), "jaldalix.plugin.union"), Application.class, "jaldalix.plugin.union"), type)
                );
                ((ToutiaoLoginHandler) ZeusTransformUtils.preCheckCast(ServiceRegistry.get(ToutiaoLoginHandler.class), ToutiaoLoginHandler.class, "jaldalix.plugin.union"))
                        .showLogin(wrappedActivity,
                                AccountLoginManager.getInstance().createThirdPartyListener(wrappedActivity, type, callback)
                        );
                break;
            case Mobile:
                break;
            case Device:
                break;
            default:
                // Reached only by types with no case above; it shows a short toast and calls
                // nothing on callback.
                Toast.makeText(wrappedActivity, "功能还未实现,请稍等...", Toast.LENGTH_SHORT).show();
                break;

        }
    }

    @Override
    public void login(final Activity activity, LoginType type, LoginPlatform.AuthCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, type, callback}, this, patchRedirect, false, "c55c4bc6e56476b07b4ff15428791380") != null) {
            return;
        }
        Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        callback = (LoginPlatform.AuthCallback) ZeusTransformUtils.wrapperContextForParams(callback, LoginPlatform.AuthCallback.class, "jaldalix.plugin.union");
        switch (type) {
            case Aweme:
                // The Aweme auth handler is registered under LoginResultCallback, not
                // AwemeLoginHandler, and onResult receives the AuthCallback directly.
                ServiceRegistry.register(LoginResultCallback.class,
                        new DouyinAuthHandler((Application) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(wrappedActivity.getApplication(), "jaldalix.plugin.union"), Application.class, "jaldalix.plugin.union"), type)
                );
                ((LoginResultCallback) ZeusTransformUtils.preCheckCast(ServiceRegistry.get(LoginResultCallback.class), LoginResultCallback.class, "jaldalix.plugin.union"))
                        .onResult(wrappedActivity, callback);
                break;
            case Toutiao:
                // Toutiao auth registers a new TTServiceImpl under ToutiaoLoginHandler and calls
                // showAuth instead of showLogin.
                ServiceRegistry.register(ToutiaoLoginHandler.class,
                        new TTServiceImpl((Application) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(wrappedActivity.getApplication(), "jaldalix.plugin.union"), Application.class, "jaldalix.plugin.union"), type)
                );
                ((ToutiaoLoginHandler) ZeusTransformUtils.preCheckCast(ServiceRegistry.get(ToutiaoLoginHandler.class), ToutiaoLoginHandler.class, "jaldalix.plugin.union"))
                        .showAuth(wrappedActivity, callback);
                break;
            // Unlike loginWithAuth, any other type returns here with no toast and no callback.
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
