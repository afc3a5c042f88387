/*
 * Gson-mapped gift list reply: the BaseResponse fields plus an optional data block holding one
 * page of GiftItem entries and the page_total count.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.google.gson.annotations.SerializedName

class GiftResponse : BaseResponse() {
    /**
     * Stays null when the JSON has no data key, so callers must check it before reading the list.
     */
    @SerializedName("data")
    var data: Data? = null
    
    data class Data(
        @SerializedName("gift_list")
        val giftItemList: List<GiftItem>,
        @SerializedName("page_total")
        val pageCount: Int
    )
}
