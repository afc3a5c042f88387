package com.bytedance.ttgame.tob.optional.union.account.impl;

import android.app.Activity;
import android.content.Intent;

import jaldalix.optional.union.LoginDelegate;
import jaldalix.optional.union.LoginPlatform;
import jaldalix.optional.union.LoginServiceImpl;
import jaldalix.optional.union.LoginType;

/**
 * The login with a third-party app (Douyin, Toutiao): the sign-in way's handler asks the app, its
 * entry activity brings the answer back, and the login callback gets the user or the error.
 */
public final class ThirdPartyLoginManager {
    private static final ThirdPartyLoginManager INSTANCE = new ThirdPartyLoginManager();
    private final LoginDelegate loginService = new LoginServiceImpl();

    private ThirdPartyLoginManager() {
    }

    public static ThirdPartyLoginManager getInstance() {
        return INSTANCE;
    }

    /** Logs in with the app of the type; the ways' names and keys are read afresh each time. */
    public void login(Activity activity, LoginType type, LoginPlatform.LoginCallback callback) {
        loginService.initialize(activity.getApplicationContext());
        loginService.loginWithAuth(activity, type, callback);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        loginService.onActivityResult(requestCode, resultCode, data);
    }
}
