/*
 * Gson-mapped pair of a gift's numeric id and its redemption cdkey string.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean

import com.google.gson.annotations.SerializedName

data class GiftDetail(
    @SerializedName("gift_id")
    val id: Int,
    @SerializedName("cdkey")
    val cdKey: String
) {
    override fun toString(): String = "CollectGiftResponse(id=$id, cdKey=$cdKey)"
}
