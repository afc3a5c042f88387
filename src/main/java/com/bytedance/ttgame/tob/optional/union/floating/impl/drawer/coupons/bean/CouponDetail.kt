package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.bean

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One coupon's detail: its face, its use and whether the user collected it (status 2). */
data class CouponDetail(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("description")
    val description: String? = null,
    /** VipCouponItem's states: 1 collectable, 2 collected, 3 expired, 4 unavailable, 5 none left. */
    @SerializedName("status")
    var status: Int = 0,
    @SerializedName("discount_type")
    val discountType: Int = 0,
    @SerializedName("threshold")
    val threshold: Int = 0,
    @SerializedName("break_denomination")
    val breakDenomination: Int = 0,
    @SerializedName("ratio_denomination")
    val ratioDenomination: Int = 0,
    @SerializedName("valid_begin_time")
    val validBeginTime: Long = 0,
    @SerializedName("valid_end_time")
    val validEndTime: Long = 0,
    @SerializedName("usage_desc")
    val usageDesc: String? = null
) : Serializable

/** The coupon detail answer: the detail in "data". */
class CouponDetailResponse : BaseResponse() {
    @SerializedName("data")
    var detail: CouponDetail? = null
}
