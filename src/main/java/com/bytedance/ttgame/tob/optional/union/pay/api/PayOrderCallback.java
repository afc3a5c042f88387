/*
 * Single-method callback receiving an integer code and a message text.
 */
package com.bytedance.ttgame.tob.optional.union.pay.api;

/**
 * 已有订单的支付结果回调
 */
public interface PayOrderCallback {
    void onResult(int code, String message);
}
