package com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One of the user's coupons as the server offers it for this product: its kind (1 a discount
 * rate, 2 an amount off above a threshold, 3 an amount off), whether it is usable (1) here, and
 * what it takes off this price and leaves to pay (cents). Valid times are in seconds.
 */
public class CashierCouponsItem {
    private long id;
    @SerializedName("coupons_name")
    private String couponsName;
    @SerializedName("coupons_type")
    private int couponsType;
    private int usable;
    @SerializedName("discount_rate")
    private String discountRate;
    @SerializedName("threshold_amount")
    private long thresholdAmount;
    @SerializedName("discount_limit_amount")
    private long discountLimitAmount;
    @SerializedName("reduce_amount")
    private long reduceAmount;
    @SerializedName("coupons_amount")
    private long couponsAmount;
    @SerializedName("actual_amount")
    private long actualAmount;
    @SerializedName("valid_start_time")
    private long validStartTime;
    @SerializedName("valid_end_time")
    private long validEndTime;

    public long getId() {
        return id;
    }

    public String getCouponsName() {
        return couponsName;
    }

    public int getCouponsType() {
        return couponsType;
    }

    public int getUsable() {
        return usable;
    }

    public String getDiscountRate() {
        return discountRate;
    }

    public long getThresholdAmount() {
        return thresholdAmount;
    }

    public long getDiscountLimitAmount() {
        return discountLimitAmount;
    }

    public long getReduceAmount() {
        return reduceAmount;
    }

    public long getCouponsAmount() {
        return couponsAmount;
    }

    public long getActualAmount() {
        return actualAmount;
    }

    public long getValidStartTime() {
        return validStartTime;
    }

    public long getValidEndTime() {
        return validEndTime;
    }
}
