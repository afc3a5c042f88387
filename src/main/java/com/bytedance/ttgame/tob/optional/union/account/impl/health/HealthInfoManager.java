package com.bytedance.ttgame.tob.optional.union.account.impl.health;

import com.google.gson.JsonObject;

import jaldalix.optional.union.HealthTimeManager;

/**
 * The player's health state (play time, limits) as the game server sent it with the last login,
 * and when it came.
 */
public final class HealthInfoManager {
    private static JsonObject healthInfo;

    private HealthInfoManager() {
    }

    public static void update(JsonObject info) {
        healthInfo = info;
        HealthTimeManager.getInstance().setHealthRefreshTime(System.currentTimeMillis());
    }

    public static JsonObject get() {
        return healthInfo;
    }
}
