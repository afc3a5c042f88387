/* Stand-in for the account-token library's configuration. */
package com.ss.android.account.token;

/** How often the login token is refreshed, whether it is signed, the host it beats to, the monitor. */
public class AuthTokenConfig {
    long updateInterval;
    boolean tokenSign;
    String beatHost;
    IMonitor monitor;

    public AuthTokenConfig setUpdateInterval(long updateIntervalMs) {
        this.updateInterval = updateIntervalMs;
        return this;
    }

    public AuthTokenConfig setTokenSign(boolean tokenSign) {
        this.tokenSign = tokenSign;
        return this;
    }

    public AuthTokenConfig setBeatHost(String beatHost) {
        this.beatHost = beatHost;
        return this;
    }

    public AuthTokenConfig setMonitor(IMonitor monitor) {
        this.monitor = monitor;
        return this;
    }
}
