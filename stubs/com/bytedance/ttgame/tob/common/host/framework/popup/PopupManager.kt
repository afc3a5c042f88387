/* Stand-in for the host framework's popup queue: popups show one at a time, in the order added. */
package com.bytedance.ttgame.tob.common.host.framework.popup

import android.os.Handler
import android.os.Looper

/** Shows queued popups one by one; each popup tells when it is dismissed. */
object PopupManager {
    interface IPopupWindow {
        fun onShow(id: Int)
    }

    private class Entry(val id: Int, val type: Int, val window: IPopupWindow)

    private val queue = ArrayDeque<Entry>()
    private var showing: Entry? = null
    private var nextId = 1
    private val main = Handler(Looper.getMainLooper())

    @Synchronized
    fun addPopupWindow(type: Int, window: IPopupWindow) {
        queue.addLast(Entry(nextId++, type, window))
        main.post { showNext() }
    }

    @Synchronized
    fun onPopupWindowDismiss(id: Int) {
        if (showing?.id == id) {
            showing = null
            main.post { showNext() }
        }
    }

    @Synchronized
    private fun showNext() {
        if (showing != null) return
        val entry = queue.removeFirstOrNull() ?: return
        showing = entry
        entry.window.onShow(entry.id)
    }
}
