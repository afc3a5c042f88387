package com.bytedance.ttgame.tob.optional.union.account.impl.health;

import com.bytedance.ttgame.tob.optional.union.account.api.UserInfo2;
import com.bytedance.ttgame.tob.optional.union.account.impl.AccountLoginManager;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.google.gson.JsonObject;

/**
 * The anti-addiction rules: set up once from the health settings of the cloud config.
 */
public final class HealthManager {
    private static final HealthManager INSTANCE = new HealthManager();

    private boolean initialized;
    private JsonObject config;

    private HealthManager() {
    }

    public static HealthManager getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /** The health settings in force; null when the cloud config has none. */
    public void updateConfig(JsonObject config) {
        this.config = config;
    }

    /**
     * The health check of a scene (3: after a stand-alone login) for the logged-in user: a
     * real-name verified user passes, any other fails; the caller goes on either way.
     */
    public void checkHealth(int scene, IAccountCallback<UserInfoResult> callback) {
        UserInfo2 user = AccountLoginManager.getInstance().getCachedUser();
        UserInfoResult result = new UserInfoResult();
        if (user != null && user.isVerified()) {
            callback.onSuccess(result);
        } else {
            result.code = -1202;
            result.message = "not real-name verified";
            callback.onFailed(result);
        }
    }
}
