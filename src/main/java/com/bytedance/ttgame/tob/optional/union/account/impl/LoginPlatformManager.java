package com.bytedance.ttgame.tob.optional.union.account.impl;

import android.content.Intent;

/**
 * Where LoginActivity hands the activity results of the sign-in platforms: on to the third-party
 * login's platforms.
 */
public final class LoginPlatformManager {
    private static final LoginPlatformManager INSTANCE = new LoginPlatformManager();

    private LoginPlatformManager() {
    }

    public static LoginPlatformManager getInstance() {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ThirdPartyLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
