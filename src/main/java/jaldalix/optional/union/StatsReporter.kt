package jaldalix.optional.union

import org.json.JSONObject

/**
 * The drawer's events, sent to the host's app log.
 */
object StatsReporter {
    @JvmStatic
    val instance: StatsReporter
        get() = this

    @JvmStatic
    fun trackPageEnter(page: String?, enterFrom: String?) {
        send("union_page_enter", "page", page, "enter_from", enterFrom)
    }

    @JvmStatic
    fun trackPageStay(page: String?, enterFrom: String?, duration: Long) {
        send("union_page_stay", "page", page, "enter_from", enterFrom, "duration", duration)
    }

    /** A page's entry was shown. */
    @JvmStatic
    fun report(page: String?) {
        send("union_entry_show", "page", page)
    }

    /** An agreement link was tapped: 1 user agreement, 2 privacy policy, 3 permission list. */
    fun reportProtocolClick(type: String) {
        send("union_protocol_click", "type", type)
    }

    /** The user removed a device from the account: result 1 or 0. */
    @JvmStatic
    fun reportRemoveDevice(result: Int, errorCode: Int, errorMessage: String?) {
        send("union_device_remove", "result", result, "error_code", errorCode, "error_msg", errorMessage)
    }

    /** The account's device list came, after duration ms. */
    @JvmStatic
    fun reportSuccess(duration: Long, userId: Long) {
        send("union_device_list", "result", 1, "duration", duration, "user_id", userId)
    }

    @JvmStatic
    fun reportFailure(errorCode: Int, errorMessage: String?, userId: Long) {
        send("union_device_list", "result", 0, "error_code", errorCode, "error_msg", errorMessage, "user_id", userId)
    }

    /** A gift or coupon row was shown. */
    @JvmStatic
    fun reportShow(source: String?, id: String?, title: String?) {
        send("union_gift_show", "source", source, "id", id, "title", title)
    }

    /** A gift's key was copied. */
    @JvmStatic
    fun reportClick(source: String?, id: String?, title: String?) {
        send("union_gift_cdkey_copy", "source", source, "id", id, "title", title)
    }

    /** A gift claim ended: result 1 or 0, with the server's code and message. */
    @JvmStatic
    fun reportGiftCollect(source: String?, id: String?, title: String?, result: Int, code: Int?, message: String?) {
        send("union_gift_collect", "source", source, "id", id, "title", title, "result", result, "error_code", code, "error_msg", message)
    }

    /** The game station of a gift's game was opened. */
    @JvmStatic
    fun reportGameStationClick(gameName: String?, source: String?) {
        send("union_game_station_click", "game_name", gameName, "source", source)
    }

    /** A coupon collection ended. */
    @JvmStatic
    fun reportReceive(source: String?, id: String?, title: String?, success: Boolean, code: Int, message: String?) {
        send("union_coupon_receive", "source", source, "id", id, "title", title, "result", if (success) 1 else 0, "error_code", code, "error_msg", message)
    }

    /** A coupon row was shown in its state (1 collectable, 2 collected, 5 expired, 6 none left, 7 unavailable). */
    @JvmStatic
    fun onSlotShow(source: String?, id: String?, title: String?, state: Int) {
        send("union_coupon_show", "source", source, "id", id, "title", title, "state", state)
    }

    private fun send(event: String, vararg pairs: Any?) {
        val params = JSONObject()
        for (i in pairs.indices step 2) {
            params.put(pairs[i] as String, pairs[i + 1])
        }
        Tracker.getInstance().sendEvent(event, params)
    }
}
