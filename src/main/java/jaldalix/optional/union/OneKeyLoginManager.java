/*
 * Lazily created singleton that drives one-key phone-number login. prefetchAuth loads carrier
 * credentials from AccountPolicyConfig into the static AccountConstants.ExtraKeys fields, builds
 * an auth request from them and prefetches it. requestPhoneMask and oneKeyLogin hand callbacks to
 * an AuthService made by ServiceFactory. The login chain runs oneKeyLogin, then AuthTokenCallback,
 * then UserInfoCallback, then doLogin, which passes the auth code to AccountLoginManager along
 * with a OneKeyLoginListener that reports the final result. release frees the service and any open
 * session.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.account.platform.onekey.ad;
import com.bytedance.sdk.account.platform.onekey.af;
import com.bytedance.sdk.account.platform.onekey.ah;
import com.bytedance.ttgame.tob.optional.union.account.api.AccountConstants;
import com.bytedance.ttgame.tob.optional.union.account.impl.AccountLoginManager;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyLoginManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile OneKeyLoginManager instance;

    public static OneKeyLoginManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "af7cd7d817de0a8790c5b1e5e34b7b5f");
        if (proxy != null) {
            return (OneKeyLoginManager) proxy.result;
        }
        // The unlocked check avoids synchronizing once the instance exists; the locked recheck
        // stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (OneKeyLoginManager.class) {
                if (instance == null) {
                    instance = new OneKeyLoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * These six fields hold JSON key names that parseAppConfig looks up in the app config, not the
     * credential values themselves.
     */
    private final String cmAppId;
    private final String cmAppKey;
    private final String cuAppId;
    private final String cuAppKey;
    private final String ctAppId;
    private final String ctAppSecret;

    /**
     * Created in the constructor and re-created on demand in requestPhoneMask and oneKeyLogin if
     * it is still null.
     */
    private AuthService loginService;
    /**
     * In this class it is only read and cleared by release.
     */
    private AuthSession session;

    private OneKeyLoginManager() {
        cmAppId = "cm_app_id";
        cmAppKey = "cm_app_key";
        cuAppId = "cu_app_id";
        cuAppKey = "cu_app_key";
        ctAppId = "ct_app_id";
        ctAppSecret = "ct_app_secret";

        loginService = (AuthService) ZeusTransformUtils.preCheckCast(ServiceFactory.create(AuthService.class), AuthService.class, "jaldalix.plugin.union");
    }

    public void prefetchAuth() {
        // Returns early when no credential is configured, so nothing is prefetched and
        // reportLoginInfo is not called.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "0fb79dea71020887ea3af21be72bd64e") != null || !hasAppConfig()) {
            return;
        }
        // hasAppConfig has already run in the guard above, filling the ExtraKeys fields that
        // buildAuthRequest reads here.
        ServiceFactory.prefetch((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), new ah[]{new ah(buildAuthRequest())});
        reportLoginInfo();
    }

    public void requestPhoneMask(final PhoneMaskListener phoneMaskListener) {
        if (PatchProxy.proxy(new Object[]{phoneMaskListener}, this, changeQuickRedirect, false, "fb1d5e18f8e3bbd1621c04d81f5f1443") != null) {
            return;
        }
        PhoneMaskListener wrappedListener = (PhoneMaskListener) ZeusTransformUtils.wrapperContextForParams(phoneMaskListener, PhoneMaskListener.class, "jaldalix.plugin.union");
        System.currentTimeMillis();
        if (loginService == null) {
            loginService = (AuthService) ZeusTransformUtils.preCheckCast(ServiceFactory.create(AuthService.class), AuthService.class, "jaldalix.plugin.union");
        }
        // Results arrive later through the callback's onSuccess or onFailure, not as a return
        // value here.
        PhoneMaskCallback phoneMaskCallback = new PhoneMaskCallback(this, wrappedListener);
        AuthService authService = loginService;
        if (authService != null) {
            authService.getPhoneMask(phoneMaskCallback);
        } else if (wrappedListener != null) {
            wrappedListener.onPhoneMaskError();
        }
    }

    public void oneKeyLogin(LoginListener loginListener, Activity activity) {
        if (PatchProxy.proxy(new Object[]{loginListener, activity}, this, changeQuickRedirect, false, "533f4d52f23b5968a0bddfbf873211a8") != null) {
            return;
        }
        LoginListener wrappedListener = (LoginListener) ZeusTransformUtils.wrapperContextForParams(loginListener, LoginListener.class, "jaldalix.plugin.union");
        Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        // If the service is still null after this retry, loginListener gets an authorization error.
        if (loginService == null) {
            loginService = (AuthService) ZeusTransformUtils.preCheckCast(ServiceFactory.create(AuthService.class), AuthService.class, "jaldalix.plugin.union");
        }
        AuthService authService = loginService;
        if (authService != null) {
            // On success, control continues in AuthTokenCallback, which fetches user info and
            // finally calls doLogin.
            authService.authorize(new AuthTokenCallback(this, wrappedActivity, wrappedListener));
        } else if (wrappedListener != null) {
            // Uses type 2, the same type AuthTokenCallback.onFailure reports, with code "-1"
            // because no platform code exists.
            wrappedListener.onLoginError(2, "-1", "auth service unavailable");
        }
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c30428eda90cd16c35b18e9ac1862174") != null) {
            return;
        }
        AuthService authService = loginService;
        if (authService != null) {
            authService.release();
        }
        AuthSession authSession = session;
        if (authSession != null) {
            authSession.close();
            // Clearing the field means a second release does not close the same session again.
            session = null;
        }
    }

    public void reportLoginInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "de937955d6e3ea1317363c099f751f03") != null) {
            return;
        }
        // Applies the account-policy config JSON to a presenter; an empty config or a null
        // presenter leaves it untouched.
        LoginPresenter presenter = LoginPresenterFactory.create((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"));
        String configJson = AccountPolicyConfig.getInstance().getConfigJson();
        if (presenter != null && !TextUtils.isEmpty(configJson)) {
            try {
                presenter.applyConfig(new JSONObject(configJson));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isOneKeyEnabled() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "766ac0c971971a734a8d561b7499c42c");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Unlike prefetchAuth, this ignores whether any carrier credential is set.
        return AccountPolicyConfig.getInstance().isLoginEnabled();
    }

    /**
     * Called by UserInfoCallback.handleUserInfo after a successful user-info fetch. It puts the
     * auth code under "code" in a Bundle and feeds it, as a login success, to the third-party
     * listener built for LoginType.Mobile.
     */
    final void doLogin(AccountResponse accountResponse, Activity activity, LoginListener loginListener) {
        if (PatchProxy.proxy(new Object[]{accountResponse, activity, loginListener}, this, changeQuickRedirect, false, "ec4e5f254c74660a56d1b535b6457013") != null) {
            return;
        }
        Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        LoginListener wrappedListener = (LoginListener) ZeusTransformUtils.wrapperContextForParams(loginListener, LoginListener.class, "jaldalix.plugin.union");
        Bundle bundle = new Bundle();
        bundle.putString("code", accountResponse.authCode);
        AccountLoginManager.getInstance().createThirdPartyListener(wrappedActivity, LoginType.Mobile, new OneKeyLoginListener(this, wrappedActivity, wrappedListener)).onLoginSuccess(bundle);
    }

    /**
     * True when at least one of the six ExtraKeys credentials is non-empty after parsing; for
     * example, a config holding only the ct_app_id key with a non-empty value returns true. Values
     * from earlier parses stay in the static fields, so a later null config can still return true.
     */
    private boolean hasAppConfig() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d5a8e06d2d361b4ca95eac751c81ef16");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        parseAppConfig(AccountPolicyConfig.getInstance().appConfig);
        return (!TextUtils.isEmpty(AccountConstants.ExtraKeys.cmAppId)) || (!TextUtils.isEmpty(AccountConstants.ExtraKeys.cmAppKey)) || (!TextUtils.isEmpty(AccountConstants.ExtraKeys.cuAppId)) || (!TextUtils.isEmpty(AccountConstants.ExtraKeys.cuAppKey)) || (!TextUtils.isEmpty(AccountConstants.ExtraKeys.ctAppSecret)) || (!TextUtils.isEmpty(AccountConstants.ExtraKeys.ctAppId));
    }

    /**
     * Copies each key that is present into its static ExtraKeys field; absent keys keep earlier
     * values, and a null object changes nothing.
     */
    private void parseAppConfig(JsonObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, "bdd0db0b2560f96a9337f7df72221f44") != null) {
            return;
        }
        if (jsonObject == null) {
            return;
        }
        if (jsonObject.has(cmAppId)) {
            AccountConstants.ExtraKeys.cmAppId = jsonObject.get(cmAppId).getAsString();
        }
        if (jsonObject.has(cmAppKey)) {
            AccountConstants.ExtraKeys.cmAppKey = jsonObject.get(cmAppKey).getAsString();
        }
        if (jsonObject.has(cuAppId)) {
            AccountConstants.ExtraKeys.cuAppId = jsonObject.get(cuAppId).getAsString();
        }
        if (jsonObject.has(cuAppKey)) {
            AccountConstants.ExtraKeys.cuAppKey = jsonObject.get(cuAppKey).getAsString();
        }
        if (jsonObject.has(ctAppSecret)) {
            AccountConstants.ExtraKeys.ctAppSecret = jsonObject.get(ctAppSecret).getAsString();
        }
        if (jsonObject.has(ctAppId)) {
            AccountConstants.ExtraKeys.ctAppId = jsonObject.get(ctAppId).getAsString();
        }
    }

    // Builds the one-key login config from the carrier credentials (mobile, unicom, telecom).
    private af buildAuthRequest() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "0fea9100c553d9ce32c603b8b586c596");
        if (proxy != null) {
            return (af) proxy.result;
        }
        // Null credentials become empty strings first, so the chained calls below never receive
        // null.
        if (AccountConstants.ExtraKeys.cmAppId == null) {
            AccountConstants.ExtraKeys.cmAppId = "";
        }
        if (AccountConstants.ExtraKeys.cmAppKey == null) {
            AccountConstants.ExtraKeys.cmAppKey = "";
        }
        if (AccountConstants.ExtraKeys.cuAppId == null) {
            AccountConstants.ExtraKeys.cuAppId = "";
        }
        if (AccountConstants.ExtraKeys.cuAppKey == null) {
            AccountConstants.ExtraKeys.cuAppKey = "";
        }
        if (AccountConstants.ExtraKeys.ctAppId == null) {
            AccountConstants.ExtraKeys.ctAppId = "";
        }
        if (AccountConstants.ExtraKeys.ctAppSecret == null) {
            AccountConstants.ExtraKeys.ctAppSecret = "";
        }
        // Events raised through the anonymous ad's a method are forwarded to Tracker. The af
        // produced by chaining b, c and a with the three credential pairs is what prefetchAuth
        // wraps in an ah.
        return new af(new ad(){
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void a(String name, JSONObject json) {
                if (PatchProxy.proxy(new Object[]{name, json}, this, changeQuickRedirect, false, "5f632587cb659779230c38aa86da45a8") != null) {
                    return;
                }
                Tracker.getInstance().sendEvent(name, json);
            }
        }).b(AccountConstants.ExtraKeys.cmAppId, AccountConstants.ExtraKeys.cmAppKey).c(AccountConstants.ExtraKeys.cuAppId, AccountConstants.ExtraKeys.cuAppKey).a(AccountConstants.ExtraKeys.ctAppId, AccountConstants.ExtraKeys.ctAppSecret);
    }

    /**
     * Implemented by callers of requestPhoneMask; PhoneMaskCallback delivers either the masked
     * number and network type or an error with no detail.
     */
    public interface PhoneMaskListener {
        void onPhoneMaskError();

        void onPhoneMaskResult(String securityPhone, String netType);
    }

    /**
     * type is 2 when authorization fails or no service exists, and 4 when the user-info or login
     * step fails; errorCode is "-1" when no code is known.
     */
    public interface LoginListener {
        void onLoginError(int type, String errorCode, String errorMessage);

        void onLoginSuccess();
    }
}
