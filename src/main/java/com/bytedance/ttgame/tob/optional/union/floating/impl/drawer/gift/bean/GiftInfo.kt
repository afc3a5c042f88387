/*
 * Gson-mapped titled group of gifts, filled from the JSON keys title and list.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean

import com.google.gson.annotations.SerializedName

data class GiftInfo(
    @SerializedName("title")
    val title: String,
    @SerializedName("list")
    val giftItemList: List<GiftItem>
) {
    /**
     * The list is printed through each GiftItem's own toString.
     */
    override fun toString(): String = "GiftListResponse(title=$title, giftItemList=$giftItemList)"
}
