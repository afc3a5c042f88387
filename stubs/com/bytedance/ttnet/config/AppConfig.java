/* Stand-in for the network library's app config: its url filter, with no rewrite rules set. */
package com.bytedance.ttnet.config;

import android.content.Context;

/** The network library's per-app config. */
public final class AppConfig {
    private static AppConfig instance;

    private AppConfig() {
    }

    public static synchronized AppConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /** The url after the library's rewrite rules; none are set here, so it is unchanged. */
    public String filterUrl(String url) {
        return url;
    }
}
