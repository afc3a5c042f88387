/*
 * When the popup manager shows this window, it starts the web popup screen with the window id,
 * popup type and item id as extras; NEW_TASK is needed because it starts from the application
 * context.
 */
package jaldalix.optional.union

import android.content.Context
import android.content.Intent
import com.bytedance.ttgame.tob.common.host.framework.popup.PopupManager
import com.bytedance.ttgame.tob.optional.union.webview.impl.popup.ui.WebPopupActivity

class WebPopupWindow(val type: Int, val itemId: Long) : PopupManager.IPopupWindow {
    override fun onShow(id: Int) {
        val context: Context = UnionCoreData.getInstance().getAppContext()
        val intent = Intent(context, WebPopupActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("popup_window_id", id)
        intent.putExtra("popup_type", type)
        intent.putExtra("popup_item_id", itemId)
        context.startActivity(intent)
    }
}
