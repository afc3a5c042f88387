/*
 * Wraps one long account id, set in the constructor and only read afterwards, since there is no
 * setter.
 */
package com.bytedance.ttgame.tob.optional.union.account.api;

import com.meituan.robust.ChangeQuickRedirect;

public class AccountId {

    public static ChangeQuickRedirect changeQuickRedirect;

    private long value;

    public AccountId(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
