/*
 * Stand-in for the anti-cheat SDK's entry point. The real SDK watches the game process and reports
 * to its own server; this one keeps what the game hands it, so a run can see what the SDK was given.
 */
package com.bytedance.gameprotect;

import java.util.HashMap;
import java.util.Map;

/** Start-up and the app, device and user facts the anti-cheat SDK reports with. */
public final class GameProtect {
    /** The settings of the last init; null before it. */
    public static volatile UserConfig config;
    public static final Map<String, Object> extraInfo = new HashMap<>();
    public static volatile String deviceId;
    public static volatile String installId;
    /** User facts by key, the latest value of each. */
    public static final Map<Integer, String> userInfo = new HashMap<>();

    private GameProtect() {
    }

    /** Starts the SDK with these settings; without an app id it stays unstarted. */
    public static synchronized void init(UserConfig userConfig) {
        if (userConfig != null && userConfig.appId != null && !userConfig.appId.isEmpty()) {
            config = userConfig;
        }
    }

    public static synchronized void addExtraInfo(Map<String, Object> info) {
        extraInfo.putAll(info);
    }

    public static void setDeviceInfo(String did, String iid) {
        deviceId = did;
        installId = iid;
    }

    public static synchronized void setUserInfo(int key, String value) {
        userInfo.put(key, value);
    }
}
