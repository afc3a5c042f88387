package com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The user's benefits for one product: the coupons and the coin balance (cents).
 */
public class CashierInfo {
    @SerializedName("user_coupons_list")
    private ArrayList<CashierCouponsItem> userCouponsList;
    @SerializedName("coin_balance")
    private long coinBalance;

    public ArrayList<CashierCouponsItem> getUserCouponsList() {
        return userCouponsList;
    }

    public long getCoinBalance() {
        return coinBalance;
    }
}
