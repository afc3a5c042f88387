/*
 * Handles a tap on a gift row's action button by locking the gift and button, then forwarding the
 * row position to the adapter.
 */
package jaldalix.optional.union

import android.view.View

import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftItem

class ActionClickListener(
    private val holder: GiftAdapter.GiftViewHolder,
    private val adapter: GiftAdapter,
    private val position: Int,
    private val gift: GiftItem
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // 立即设置为不可点击
        gift.actionClickable = false
        // bindGift reads the gift's flag when this row is rebound.
        holder.getAction().isClickable = false

        adapter.actionClickListener.invoke(position)
    }
}
