package com.bytedance.ttgame.tob.optional.union.account.impl.health;

import com.google.gson.JsonObject;

/**
 * The player's health state (play time, limits) as the game server sent it with the last login.
 */
public final class HealthInfoManager {
    private static JsonObject healthInfo;

    private HealthInfoManager() {
    }

    public static void update(JsonObject info) {
        healthInfo = info;
    }

    public static JsonObject get() {
        return healthInfo;
    }
}
