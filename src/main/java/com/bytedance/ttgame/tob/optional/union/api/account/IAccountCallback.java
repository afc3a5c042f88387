package com.bytedance.ttgame.tob.optional.union.api.account;

/**
 * The game's callback for an account call: one of the two methods is called once.
 */
public interface IAccountCallback<T> {
    void onSuccess(T result);

    void onFailed(T result);
}
