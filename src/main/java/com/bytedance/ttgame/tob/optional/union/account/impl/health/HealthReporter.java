/*
 * Sends each health check's outcome as a "health_check" event whose params hold the result and the
 * code.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.health;

import jaldalix.optional.union.Tracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the health checks' outcome to the host's app log.
 */
public final class HealthReporter {
    private static final HealthReporter INSTANCE = new HealthReporter();

    private HealthReporter() {
    }

    public static HealthReporter getInstance() {
        return INSTANCE;
    }

    public void report(boolean success, int code) {
        JSONObject params = new JSONObject();
        try {
            params.put("result", success ? "success" : "fail");
            params.put("code", code);
        } catch (JSONException e) {
            // put with a non-null key and a string or int value does not throw, so this branch
            // only satisfies the checked exception.
            throw new IllegalStateException(e);
        }
        Tracker.getInstance().sendEvent("health_check", params);
    }
}
