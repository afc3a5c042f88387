/* Stand-in for the host framework's domain settings: the host points them at the platform's servers. */
package com.bytedance.ttgame.tob.common.host.framework.network.settings;

/** The base urls of the game-SDK and account servers. */
public final class NetworkSettingsConfig {
    private static final NetworkSettingsConfig INSTANCE = new NetworkSettingsConfig();

    public String gsdkDomain;
    public String bsdkDomain;

    public static NetworkSettingsConfig getInstance() {
        return INSTANCE;
    }

    public String getGsdkDomain() {
        return gsdkDomain;
    }

    public void setGsdkDomain(String gsdkDomain) {
        this.gsdkDomain = gsdkDomain;
    }

    public String getBsdkDomain() {
        return bsdkDomain;
    }

    public void setBsdkDomain(String bsdkDomain) {
        this.bsdkDomain = bsdkDomain;
    }
}
