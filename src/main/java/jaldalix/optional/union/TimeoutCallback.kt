/*
 * Handles the timeout message with what 1, matching MSG_TIMEOUT. If a type 0 load is still
 * running, it shows the held type 1 popups now, then resets all in-flight loads.
 */
package jaldalix.optional.union

import android.os.Handler
import android.os.Message

object TimeoutCallback : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == 1) {
            if (PopupWebViewCache.preloading) {
                for (id in PopupWebViewCache.pendingPopupIds) {
                    PopupWebViewCache.addPopupWindow(3, id)
                }
                PopupWebViewCache.pendingPopupIds.clear()
            }
            PopupWebViewCache.reset()
        }
        return true
    }
}
