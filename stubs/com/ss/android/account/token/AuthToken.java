/*
 * Stand-in for the account-token library, which keeps the login token alive by beating to the
 * account server. Here it keeps its configuration and the launches it was told of; it beats to no
 * server.
 */
package com.ss.android.account.token;

import android.content.Context;

/** The token library's entry points. */
public final class AuthToken {
    private static AuthTokenConfig config;
    private static int launches;

    private AuthToken() {
    }

    public static void initialize(Context context, AuthTokenConfig tokenConfig) {
        config = tokenConfig;
    }

    public static void onAppLaunch() {
        launches++;
    }
}
