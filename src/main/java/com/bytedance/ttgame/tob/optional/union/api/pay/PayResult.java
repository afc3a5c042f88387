package com.bytedance.ttgame.tob.optional.union.api.pay;

/**
 * The result of a payment: code 0 is success, any other code an error (a PayErrorCode) with its
 * message; a success names the game's order and product.
 */
public class PayResult {
    public int code;
    public String message;
    public String gameOrderId;
    public String gameProductId;

    public static PayResult newSuccessPayResult() {
        PayResult result = new PayResult();
        result.message = "success";
        return result;
    }

    /** An error result with its code and message. */
    public static PayResult newRocketErrorPayResult(int code, String message) {
        PayResult result = new PayResult();
        result.code = code;
        result.message = message;
        return result;
    }
}
