/*
 * Sends the update's events through the plug-in's Tracker. Each public function names one event
 * and adds is_force as 1 or 0, except trackDownloadFinish, which sends none. The failure and
 * notice events also carry their own fields.
 */
package com.bytedance.ttgame.tob.optional.union.update.impl.update

import jaldalix.optional.union.Tracker
import org.json.JSONObject

/**
 * The update's events, sent through the plug-in's tracker with whether it is the force update.
 */
object UpdateTracker {
    fun trackCheckUpdate(isForce: Boolean) = send("update_check", isForce)

    fun trackUpdateAction(isForce: Boolean) = send("update_action", isForce)

    fun trackDownloadStart(isForce: Boolean) = send("update_download_start", isForce)

    fun trackDownloadSuccess(isForce: Boolean) = send("update_download_success", isForce)

    fun trackDownloadFail(errorCode: Int, errorMsg: String, isForce: Boolean) =
        send("update_download_fail", isForce, JSONObject().put("error_code", errorCode).put("error_msg", errorMsg))

    /**
     * A null isForce leaves is_force out of the event.
     */
    fun trackDownloadFinish() = send("update_download_finish", null)

    /**
     * The notice event is always sent as the force update; null update info is sent as an empty
     * string.
     */
    fun onNoticeShow(updateInfo: String?) =
        send("update_notice_show", true, JSONObject().put("update_info", updateInfo ?: ""))

    /**
     * The default JSONObject is created anew on each call, so events never share params.
     */
    private fun send(event: String, isForce: Boolean?, params: JSONObject = JSONObject()) {
        if (isForce != null) {
            params.put("is_force", if (isForce) 1 else 0)
        }
        Tracker.getInstance().sendEvent(event, params)
    }
}
