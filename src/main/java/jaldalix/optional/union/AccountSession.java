/*
 * Holds the current login in one process-wide instance. Setters fill in the user id, passport uid,
 * login way, access token, open id, creation time and real-name flag, and clear() zeroes them all.
 * Login state is judged by the access token alone. Device and install ids come from the app-log
 * service, and the login source comes from the login manager's cached user. reset() also drops
 * that cached user.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.UserInfo2;
import com.bytedance.ttgame.tob.optional.union.account.impl.AccountLoginManager;

/**
 * The logged-in session: the user, its login way and the game server's access token, open id and
 * real-name state; clear() ends it.
 */
public final class AccountSession {
    /**
     * Created eagerly with the class, so getInstance never returns null.
     */
    private static final AccountSession INSTANCE = new AccountSession();

    private long userId;
    private String uid;
    private String loginWay;
    private String accessToken;
    private String sdkOpenId;
    private long createTime;
    private boolean verified;

    private AccountSession() {
    }

    public static AccountSession getInstance() {
        return INSTANCE;
    }

    /**
     * The context is read from the shared core data on each call and is not stored here.
     */
    public Context getContext() {
        return UnionCoreData.getInstance().getContext();
    }

    /**
     * Returns the same context as getContext; no separate current screen is tracked.
     */
    public Context getCurrentContext() {
        return getContext();
    }

    /**
     * Each id call looks up the app-log service anew; the session caches neither id.
     */
    public String getInstallId() {
        return ServiceManager.getService(IAppLogService.class).getIid();
    }

    public String getDeviceId() {
        return ServiceManager.getService(IAppLogService.class).getDid();
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /** The passport uid of the user. */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLoginWay() {
        return loginWay;
    }

    public void setLoginWay(String loginWay) {
        this.loginWay = loginWay;
    }

    public String getToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Another name for setAccessToken, so a login token set here also drives isLoggedIn.
     */
    public void setLoginToken(String token) {
        setAccessToken(token);
    }

    public String getSdkOpenId() {
        return sdkOpenId;
    }

    public void setSdkOpenId(String sdkOpenId) {
        this.sdkOpenId = sdkOpenId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isRealNameVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    /**
     * Only the token counts: a null or empty token means logged out even when a user id is set.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(accessToken);
    }

    /** The kind of account of the cached user ("phone", "device", ...), for tracking. */
    public String getLoginSource() {
        UserInfo2 user = AccountLoginManager.getInstance().getCachedUser();
        // Falls back to "unknown" when no user is cached, e.g. right after reset().
        return user == null ? "unknown" : user.getLoginSource();
    }

    /**
     * Returns every field to its zero value. Unlike reset(), it leaves the login manager's cached
     * user in place.
     */
    public void clear() {
        userId = 0L;
        uid = null;
        loginWay = null;
        accessToken = null;
        sdkOpenId = null;
        createTime = 0L;
        verified = false;
    }

    /**
     * Another name for clear().
     */
    public void clearSession() {
        clear();
    }

    /** Ends the login state too: no cached user is left, so isLogin() is false. */
    public void reset() {
        // clear() runs first and then the cached user is dropped, so getLoginSource reports
        // "unknown" afterwards.
        clear();
        AccountLoginManager.getInstance().setCachedUser(null);
    }
}
