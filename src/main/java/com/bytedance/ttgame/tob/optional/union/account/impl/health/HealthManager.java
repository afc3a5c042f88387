package com.bytedance.ttgame.tob.optional.union.account.impl.health;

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
}
