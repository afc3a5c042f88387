/* Stand-in for the crash SDK's snapshot of the app's custom data, taken with each crash. */
package com.bytedance.crash.runtime;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** The custom data in force, and a snapshot of it for a crash time. */
public final class ai {
    private static final ai INSTANCE = new ai();

    private volatile Map<String, Object> custom = new HashMap<>();

    private ai() {
    }

    public static ai a() {
        return INSTANCE;
    }

    public void update(Map<String, Object> data) {
        custom = new HashMap<>(data);
    }

    public JSONObject a(long crashTime) {
        JSONObject snapshot = new JSONObject(custom);
        try {
            snapshot.put("crash_time", crashTime);
        } catch (Exception ignore) {
            // a long always fits
        }
        return snapshot;
    }
}
