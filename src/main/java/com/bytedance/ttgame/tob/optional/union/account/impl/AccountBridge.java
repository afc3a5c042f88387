package com.bytedance.ttgame.tob.optional.union.account.impl;

import android.content.Context;

import jaldalix.optional.union.AccountBridgeModule;

/**
 * The account part's JS bridge module for one web page's context.
 */
class AccountBridge implements AccountBridgeModule {
    final Context context;

    AccountBridge(Context context) {
        this.context = context;
    }
}
