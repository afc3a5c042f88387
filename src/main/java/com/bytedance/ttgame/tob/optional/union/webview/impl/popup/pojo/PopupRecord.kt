package com.bytedance.ttgame.tob.optional.union.webview.impl.popup.pojo

/**
 * 弹窗记录实体类
 *
 * @param id 弹窗 ID
 * @param shownTime 上次弹出时间
 * @param focusNotShow 是否聚焦不展示
 */
data class PopupRecord(
    val id: Long,
    var shownTime: Long,
    var focusNotShow: Boolean = false
) {
    /**
     * Fields are joined by colons, e.g. id 5, shownTime 1000 gives "5:1000:false".
     */
    override fun toString(): String = "$id:$shownTime:$focusNotShow"
}
