/*
 * Popup entry for the force-update notice. When the host's PopupManager shows it, onShow passes
 * the given popup id and the stored message to ApkUpdateNoticeLauncher.
 */
package com.bytedance.ttgame.tob.optional.union.update.impl.update

import com.bytedance.ttgame.tob.common.host.framework.popup.PopupManager
import com.bytedance.ttgame.tob.optional.union.update.impl.apk_force.ApkUpdateNoticeLauncher
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class PopupShowListener(private val message: String) : PopupManager.IPopupWindow {

    companion object {
        /** The host's popup type of the force-update notice. */
        const val WINDOW_TYPE = 6

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onShow(id: Int) {
        if (PatchProxy.proxy(
                arrayOf(id),
                this,
                changeQuickRedirect,
                false,
                "5b41c2a6ce9b9b6e5ed1173d25f9f388"
            ) != null
        ) {
            return
        }
        // message is the version string that UpdateService passed in when it queued this popup.
        ApkUpdateNoticeLauncher.show(id, message)
    }
}
