package com.bytedance.ttgame.tob.optional.union.account.impl;

import android.app.Activity;

import jaldalix.optional.union.LoginPlatform;
import jaldalix.optional.union.LoginType;

/**
 * The login with a third-party app (Douyin, Toutiao). Their sign-in SDKs are not in this build
 * yet, so the login answers that the way is not available (code -100001).
 */
public final class ThirdPartyLoginManager {
    private static final ThirdPartyLoginManager INSTANCE = new ThirdPartyLoginManager();

    private ThirdPartyLoginManager() {
    }

    public static ThirdPartyLoginManager getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity, LoginType type, LoginPlatform.LoginCallback callback) {
        callback.onError(-100001, type.getKey() + " login is not available");
    }
}
