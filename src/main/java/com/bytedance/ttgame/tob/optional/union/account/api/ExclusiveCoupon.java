/*
 * Gson model of one coupon, mapping each snake_case JSON field onto a public field; toString
 * renders all twelve fields for logging. The JSON "id" is stored in couponId, and toString prints
 * it back under the label id.
 */
package com.bytedance.ttgame.tob.optional.union.account.api;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ExclusiveCoupon {
    
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("total")
    public int total;

    @SerializedName("id")
    public String couponId;

    @SerializedName("status")
    public int status;

    @SerializedName("discount_type")
    public int discountType;

    /**
     * The threshold is kept as the raw JSON string rather than a number, so any numeric use must
     * parse it first.
     */
    @SerializedName("threshold")
    public String threshold;

    @SerializedName("validity_period_type")
    public int validityPeriodType;

    /**
     * The validity times are int fields, so Gson needs JSON integers that fit in 32 bits; larger
     * numbers fail to parse.
     */
    @SerializedName("validity_begin_time")
    public int validityBeginTime;

    @SerializedName("validity_end_time")
    public int validityEndTime;

    @SerializedName("valid_period")
    public int validPeriod;
    
    
    @SerializedName("ratio_denomination")
    public int ratioDenomination;
    
    @SerializedName("break_denomination")
    public int breakDenomination;
    
    @SerializedName("description")
    public String description;

    /**
     * When a patch supplies a result, that string is returned instead. Null string fields print as
     * the text null inside the quotes, for example threshold='null'.
     */
    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f906120c064af43ef86271207511c430");
        if (proxy != null) {
            return (String) proxy.result;
        }
        return "ExclusiveCoupon{" +
                "total=" + total +
                ", id='" + couponId + '\'' +
                ", status=" + status +
                ", discountType=" + discountType +
                ", threshold='" + threshold + '\'' +
                ", validityPeriodType=" + validityPeriodType +
                ", validityBeginTime=" + validityBeginTime +
                ", validityEndTime=" + validityEndTime +
                ", validPeriod=" + validPeriod +
                ", ratioDenomination=" + ratioDenomination +
                ", breakDenomination=" + breakDenomination +
                ", description='" + description + '\'' +
                '}';
    }
}
