package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One gift of a game: its key once the user collected it (status 1), what is left of it, until
 * when it holds, and the game to download for it.
 */
data class GiftItem(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("title")
    val title: String = "",
    @SerializedName("content")
    val content: String = "",
    @SerializedName("icon_url")
    val iconUrl: String = "",
    @SerializedName("quantity")
    var quantity: Int = 0,
    /** 0 not collected, 1 collected, 2 used, 3 not for this user. */
    @SerializedName("status")
    var status: Int = 0,
    @SerializedName("cdkey")
    var cdKey: String = "",
    /** Seconds since 1970. */
    @SerializedName("expire_time")
    val expireTime: Long = 0,
    @SerializedName("usage_method_desc")
    val usageMethodDesc: String = "",
    @SerializedName("station_url")
    val stationUrl: String? = null,
    @SerializedName("game_name")
    val gameName: String = "",
    @SerializedName("package_name")
    val packageName: String? = null,
    @SerializedName("download_url")
    val downloadUrl: String? = null,
    var actionClickable: Boolean = true,
    var isFirstShow: Boolean = false,
    var isLast: Boolean = false
) : Serializable {
    val isCollected: Boolean
        get() = status == 1

    val isUnCollected: Boolean
        get() = status == 0

    val isUsed: Boolean
        get() = status == 2

    val isUnavailable: Boolean
        get() = status == 3

    val isOutOfStock: Boolean
        get() = quantity <= 0

    val isExpired: Boolean
        get() = expireTime > 0 && expireTime * 1000 < System.currentTimeMillis()
}
