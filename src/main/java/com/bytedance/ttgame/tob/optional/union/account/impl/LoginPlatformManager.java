package com.bytedance.ttgame.tob.optional.union.account.impl;

import android.content.Intent;

/**
 * Where LoginActivity hands the activity results of the sign-in platforms. The two third-party
 * sign-ins answer through their own entry activities, so no result of theirs is waited for here.
 */
public final class LoginPlatformManager {
    private static final LoginPlatformManager INSTANCE = new LoginPlatformManager();

    private LoginPlatformManager() {
    }

    public static LoginPlatformManager getInstance() {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
