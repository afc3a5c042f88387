/*
 * Gson model of a user's privilege summary: the list of exclusive coupons, plus show and total
 * counters for exclusive coupons, game coupons and gifts. toString renders it all for logging.
 */
package com.bytedance.ttgame.tob.optional.union.account.api;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class Privilege {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Gson builds an ExclusiveCoupon for each element of the exclusive_coupons array. If the field
     * is absent, the list stays null.
     */
    @SerializedName("exclusive_coupons")
    public List<ExclusiveCoupon> exclusiveCoupons;

    /**
     * Each show_* int pairs with a total_* count; this class stores them without interpreting
     * them.
     */
    @SerializedName("show_exclusive_coupons")
    public int showExclusiveCoupons;

    @SerializedName("total_exclusive_coupons")
    public int totalExclusiveCoupons;

    @SerializedName("show_game_coupons")
    public int showGameCoupons;

    @SerializedName("total_game_coupons")
    public int totalGameCoupons;

    @SerializedName("show_gift")
    public int showGift;

    @SerializedName("total_gift")
    public int totalGift;

    /**
     * The list prints through List.toString, which calls ExclusiveCoupon.toString on each entry,
     * so one line shows every coupon's fields.
     */
    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "86c4f92a70abca80f674e2824686e954");
        if (proxy != null) {
            return (String) proxy.result;
        }
        return "Privilege{" +
                "exclusiveCoupons=" + exclusiveCoupons +
                ", showExclusiveCoupons=" + showExclusiveCoupons +
                ", totalExclusiveCoupons=" + totalExclusiveCoupons +
                ", showGameCoupons=" + showGameCoupons +
                ", totalGameCoupons=" + totalGameCoupons +
                ", showGift=" + showGift +
                ", totalGift=" + totalGift +
                '}';
    }
}
