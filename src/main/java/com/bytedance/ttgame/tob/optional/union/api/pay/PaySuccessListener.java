package com.bytedance.ttgame.tob.optional.union.api.pay;

/**
 * Hears of each successful payment, whichever call started it.
 */
public interface PaySuccessListener {
    void onPaySuccess(PayResult result);
}
