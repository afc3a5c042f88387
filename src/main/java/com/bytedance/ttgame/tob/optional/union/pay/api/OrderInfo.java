/*
 * Wraps an order held as JSON. The way and the order id come from orderJson, while the product id,
 * the name, the coupon id and the three amount fields come from productJson. Each getter first
 * lets a patch supply the result, then reads with JSONObject's opt methods, so a missing key or a
 * null object gives a fallback instead of an exception: CHANNEL_ALIPAY for the way, an empty
 * string for text and 0 for numbers.
 */
package com.bytedance.ttgame.tob.optional.union.pay.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONObject;

public class OrderInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * KEY_WAY is read inside the trade_info object, not at the top level of orderJson.
     */
    public static final String KEY_WAY = "way";
    public static final String KEY_TRADE_INFO = "trade_info";
    public static final String KEY_ORDER_ID = "order_id";

    public static final String KEY_PRODUCT_ID = "product_id";
    public static final String KEY_PRODUCT_NAME = "product_name";
    public static final String KEY_TOTAL_AMOUNT = "total_amount";
    public static final String KEY_COUPON_ID = "coupon_id";
    public static final String KEY_COUPON_AMOUNT = "coupon_amount";
    public static final String KEY_ACTUALLY_AMOUNT = "actually_amount";

    public JSONObject orderJson;
    public JSONObject productJson;
    /**
     * payload and payloadText are stored as given; none of the getters here reads them.
     */
    public String payload;
    public String payloadText;

    public OrderInfo(String payload, String payloadText, JSONObject orderJson, JSONObject productJson) {
        this.payload = payload;
        this.payloadText = payloadText;
        this.orderJson = orderJson;
        this.productJson = productJson;
    }

    /**
     * Example: {"trade_info":{"way":0}} gives 0, and {"order_id":"a"} with no trade_info gives
     * CHANNEL_ALIPAY, which is 1. A numeric string such as "2" is coerced to 2 by optInt.
     */
    public int getWay() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "97214d17b6182b73f7c795d16794508b");
        if (result != null) {
            return (Integer) result.result;
        }
        if (orderJson != null) {
            JSONObject tradeInfo = orderJson.optJSONObject(KEY_TRADE_INFO);
            if (tradeInfo == null) {
                return PayChannel.CHANNEL_ALIPAY;
            }
            return tradeInfo.optInt(KEY_WAY, PayChannel.CHANNEL_ALIPAY);
        }
        return PayChannel.CHANNEL_ALIPAY;
    }

    public String getOrderId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "1f399e3342806e9a0eec4fbb4dbf616b");
        if (result != null) {
            return (String) result.result;
        }
        if (orderJson != null) {
            // optString gives "" when the key is absent and turns a number into its text, so 123
            // becomes "123".
            return orderJson.optString(KEY_ORDER_ID);
        }
        return "";
    }

    public String getProductId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "10b31bcba1ea5b038e9e1202b59af163");
        if (result != null) {
            return (String) result.result;
        }
        if (productJson != null) {
            return productJson.optString(KEY_PRODUCT_ID);
        }
        return "";
    }

    public String getProductName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ee74f409f5d520044923240b05fb523a");
        if (result != null) {
            return (String) result.result;
        }
        if (productJson != null) {
            return productJson.optString(KEY_PRODUCT_NAME);
        }
        return "";
    }

    public int getTotalAmount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f32dfddb3575b36f8a6bb8480ec240bd");
        if (result != null) {
            return (Integer) result.result;
        }
        if (productJson != null) {
            // optInt truncates decimals and parses numeric strings: 9.9 gives 9 and "100" gives
            // 100. A missing key or any other value gives 0.
            return productJson.optInt(KEY_TOTAL_AMOUNT);
        }
        return 0;
    }

    public int getCouponId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "0f28333414d749e00e6b9c6e8cf96924");
        if (result != null) {
            return (Integer) result.result;
        }
        if (productJson != null) {
            // coupon_id is read as a number, so a missing or non-numeric value gives 0, the same
            // as an id of 0.
            return productJson.optInt(KEY_COUPON_ID);
        }
        return 0;
    }

    public int getCouponAmount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f4104a8c932bc55d4fa6a93204cb6752");
        if (result != null) {
            return (Integer) result.result;
        }
        if (productJson != null) {
            return productJson.optInt(KEY_COUPON_AMOUNT);
        }
        return 0;
    }

    public int getActuallyAmount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c0c3ae43ab97aa55800ecca4ade4f3be");
        if (result != null) {
            return (Integer) result.result;
        }
        if (productJson != null) {
            return productJson.optInt(KEY_ACTUALLY_AMOUNT);
        }
        return 0;
    }
}
