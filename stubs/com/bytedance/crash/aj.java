/* Stand-in for the crash SDK's runtime facts: the app, its report headers, the start time and the remote switches. */
package com.bytedance.crash;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jaldalix.optional.union.ProcessUtils2;

/** What the crash SDK knows of the app once Npth.init has run. */
public final class aj {
    private static volatile Context context;
    private static volatile long startTime;
    private static final Map<String, Object> HEADERS = new HashMap<>();
    private static final Common COMMON = new Common();
    private static final Device DEVICE = new Device();
    private static final Config CONFIG = new Config();

    private aj() {
    }

    static synchronized void start(Context app, Map<String, Object> headers) {
        context = app.getApplicationContext() != null ? app.getApplicationContext() : app;
        startTime = System.currentTimeMillis();
        HEADERS.putAll(headers);
    }

    public static Context g() {
        return context;
    }

    /** When Npth.init ran, in epoch millis (0 before). */
    public static long j() {
        return startTime;
    }

    public static Common a() {
        return COMMON;
    }

    public static Device c() {
        return DEVICE;
    }

    public static Config i() {
        return CONFIG;
    }

    /** The report headers and the process. */
    public static final class Common {
        /** The headers every report carries. */
        public Map<String, Object> a() {
            synchronized (aj.class) {
                return new HashMap<>(HEADERS);
            }
        }

        /** The custom data kept with crash snapshots: the headers as they stand. */
        public Map<String, Object> b() {
            return a();
        }

        public String d() {
            return context != null ? ProcessUtils2.getProcessName(context) : "";
        }
    }

    /** The device. */
    public static final class Device {
        /** The device id of the report headers. */
        public String b() {
            return String.valueOf(COMMON.a().get("device_id"));
        }
    }

    /** The SDK's remote settings; ready once Npth.init has run. */
    public static final class Config {
        public ApmConfig getApmConfigManager() {
            return context != null ? ApmConfig.INSTANCE : null;
        }
    }

    /** The remote log switches; the switch server can't be had, so every log type is on. */
    public static final class ApmConfig {
        static final ApmConfig INSTANCE = new ApmConfig();

        public boolean getLogTypeSwitch(String logType) {
            return logType != null && !logType.isEmpty();
        }
    }
}
