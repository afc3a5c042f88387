package com.bytedance.ttgame.tob.optional.union.api.pay;

/**
 * The result of a payment: code 0 is success, any other code an error with its message.
 */
public class PayResult {
    public int code;
    public String message;
}
