package com.bytedance.ttgame.tob.optional.union.webview.impl.popup.pojo

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * One popup: its page, its time window in seconds, and how often it shows (showType 0 once,
 * 2 every time, other values once a day).
 */
data class PopupItem(
    @SerializedName("id") val id: Long,
    @SerializedName("page_url") val pageUrl: String,
    @SerializedName("start_time") val startTime: Long,
    @SerializedName("expire_time") val expireTime: Long,
    @SerializedName("show_type") val showType: Int
)

/** The popups of one type: 0 announcements, 1 activities. */
class PopupList(
    @SerializedName("popup_type") val popupType: Int,
    @SerializedName("list") val list: List<PopupItem>?
)

/** The server's popup lists after login. */
class PopupListResponse(@SerializedName("data") val list: List<PopupList>?) : BaseResponse() {
    override fun isSuccess(): Boolean = code == 0
}
