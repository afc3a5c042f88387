package com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;

/**
 * The pay_benefits reply: the user's benefits for the product, or an error code and message.
 */
public class PayCheckResult extends BaseResponse {
    public CashierInfo data;
}
