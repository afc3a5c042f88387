package com.bytedance.ttgame.tob.optional.union.api.pay;

/**
 * The game's callback for a payment: one of the two methods is called once.
 */
public interface IPayCallback<T> {
    void onSuccess(T result);

    void onError(T result);
}
