/* Stand-in for the crash SDK's runtime state: its loaded config and the crash markers left by earlier runs. */
package com.bytedance.crash.runtime;

import com.bytedance.crash.aj;

import java.io.File;

import jaldalix.optional.union.AlogCrashUploader;
import jaldalix.optional.union.CrashPathUtils;

import org.json.JSONObject;

/** The runtime config and the pass over old crash markers. */
public final class ad {
    private static final ad INSTANCE = new ad();

    private volatile JSONObject config;

    private ad() {
    }

    public static ad a() {
        return INSTANCE;
    }

    public void a(JSONObject config) {
        this.config = config;
    }

    /** True while no runtime config is loaded, so the SDK falls back to its defaults. */
    public boolean c() {
        return config == null;
    }

    /** Hands each crash marker (.atmp) in the alog crash directory to the alog uploader. */
    public void d() {
        if (aj.g() == null) {
            return;
        }
        File[] markers = CrashPathUtils.getAlogCrashDir(aj.g()).listFiles((dir, name) -> name.endsWith(".atmp"));
        if (markers != null) {
            for (File marker : markers) {
                AlogCrashUploader.getInstance().processCrashFile(marker.getAbsolutePath());
            }
        }
    }
}
