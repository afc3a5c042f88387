/*
 * Integer constants for pay channels and ways; several names share the values 0 and 1.
 */
package com.bytedance.ttgame.tob.optional.union.pay.api;

public interface PayChannel {
    /**
     * 支付渠道 - 微信
     */
    int CHANNEL_WECHAT = 0;

    /**
     * 支付渠道 - 支付宝
     */
    int CHANNEL_ALIPAY = 1;

    /**
     * 支付渠道 - 默认渠道
     */
    int CHANNEL_DEFAULT = 0;
    int CHANNEL_NON_DEFAULT = 1;
    int WAY_TYPE_1 = 1;
    int WAY_TYPE_2 = 2;

}
