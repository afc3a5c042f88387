package com.bytedance.ttgame.tob.optional.union.account.impl;

import android.content.Context;

import jaldalix.optional.union.AccountConfigImpl;
import jaldalix.optional.union.ConfigManager;

/**
 * The sign-in SDK as the account part starts it: with the plug-in's account configuration.
 */
final class AccountSdk {
    private static final AccountSdk INSTANCE = new AccountSdk();

    private AccountSdk() {
    }

    static AccountSdk getInstance() {
        return INSTANCE;
    }

    void init(Context context) {
        ConfigManager.register(new AccountConfigImpl());
    }
}
