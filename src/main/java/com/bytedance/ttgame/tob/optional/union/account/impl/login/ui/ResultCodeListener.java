/*
 * Callback that receives a single integer result code.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui;

public interface ResultCodeListener {
    void onResultCode(int resultCode);
}
