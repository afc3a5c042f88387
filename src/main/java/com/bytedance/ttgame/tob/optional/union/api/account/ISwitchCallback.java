package com.bytedance.ttgame.tob.optional.union.api.account;

/**
 * The game's callback for a switch of account: onLogout when the current user is logged out,
 * then onSuccess with the new user or onFailed.
 */
public interface ISwitchCallback<T> {
    void onLogout(T result);

    void onSuccess(T result);

    void onFailed(T result);
}
