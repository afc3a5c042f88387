package com.bytedance.ttgame.tob.optional.union.account.impl.aggregation;

import android.content.Context;

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;

/**
 * The stand-alone login without screens (device and phone) and the token it keeps. Its logins are
 * not in this build yet: they answer that stand-alone login is not available (code -1).
 */
public final class StandAloneDeviceLoginManager {
    private static final StandAloneDeviceLoginManager INSTANCE = new StandAloneDeviceLoginManager();

    private StandAloneDeviceLoginManager() {
    }

    public static StandAloneDeviceLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    /** The stand-alone login's game-server token; "" before one. */
    public String getLoginToken() {
        return CachedDataUtils.getString("stand_alone_phone_login_token", "");
    }

    public String getToken() {
        return getLoginToken();
    }

    public void startDeviceLogin(IAccountCallback<UserInfoResult> callback) {
        notAvailable(callback);
    }

    public void startPhoneLogin(Context context, String mobile, IAccountCallback<UserInfoResult> callback) {
        notAvailable(callback);
    }

    public void login(Context context, int loginType, IAccountCallback<UserInfoResult> callback) {
        notAvailable(callback);
    }

    private static void notAvailable(IAccountCallback<UserInfoResult> callback) {
        if (callback != null) {
            callback.onFailed(ResultFactory.createError(-1, "stand-alone login is not available"));
        }
    }
}
