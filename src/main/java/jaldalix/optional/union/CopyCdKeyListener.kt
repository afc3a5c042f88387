/*
 * Copies a gift's CD key to the clipboard when its copy button is tapped, then shows a notice
 * toast and reports the click.
 */
package jaldalix.optional.union

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View

import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftItem

class CopyCdKeyListener(
    private val context: Context,
    private val adapter: GiftAdapter,
    private val position: Int,
    private val gift: GiftItem
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // 复制cdKey
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        // If the service is not a ClipboardManager, nothing is copied, but the toast and the
        // report still run.
        clipboard?.setPrimaryClip(
            ClipData.newPlainText("cdkey", gift.cdKey)
        )
        // 复制提示
        CustomToast.showToast(context, R.string.union_drawer_gift_cdkey_copy_notice)
        // 上报
        StatsReporter.instance.reportClick(
            "main", gift.id.toString(), gift.title
        )
    }
}
