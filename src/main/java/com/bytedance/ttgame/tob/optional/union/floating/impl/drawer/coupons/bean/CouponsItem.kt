package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.bean

import com.google.gson.annotations.SerializedName

/** One coupon the user holds: its face, its game and its state (1 available, 2 used, 3 expired). */
data class CouponsItem(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("status")
    val status: Int = 0,
    @SerializedName("discount_type")
    val discountType: Int = 0,
    @SerializedName("threshold")
    val threshold: Int = 0,
    @SerializedName("break_denomination")
    val breakDenomination: Int = 0,
    @SerializedName("ratio_denomination")
    val ratioDenomination: Int = 0,
    /** Seconds since 1970. */
    @SerializedName("valid_end_time")
    val validEndTime: Long = 0,
    @SerializedName("game_name")
    val gameName: String? = null
)

/** The user's coupons. */
data class CouponListData(
    @SerializedName("items")
    val items: List<CouponsItem>? = null
)
