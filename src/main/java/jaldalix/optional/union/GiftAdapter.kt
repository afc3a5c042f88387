/*
 * Shows gift items in a RecyclerView and passes row taps and action-button taps back to the caller
 * as positions. onCreateViewHolder inflates a row, and GiftViewHolder finds its views once;
 * onBindViewHolder hands each position to bindGift, which fills every view from the gift's state.
 * The click listeners are attached on each bind. The source tag should be set before rows bind so
 * that show reports carry it.
 */
package jaldalix.optional.union

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bytedance.ttgame.tob.common.host.framework.util.DpUtils
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftItem

/**
 * onActionClick defaults to a no-op, so action taps do nothing unless a handler is passed;
 * onItemClick must be given.
 */
class GiftAdapter(list: List<GiftItem>,
                  onActionClick: (position: Int) -> Unit = {},
                  onItemClick: (position: Int) -> Unit
) :
    RecyclerView.Adapter<GiftAdapter.GiftViewHolder>() {
    private val gifts: List<GiftItem> = list
    // Internal so that ActionClickListener in this package can invoke it after locking the button.
    internal val actionClickListener = onActionClick
    private val itemClickListener = onItemClick
    // Sent with each show report; rows bound before setSourceTag is called report the empty
    // default.
    private var sourceTag = ""

    // Holds the row's views, found once at creation, so rebinding a recycled row does no lookups.
    class GiftViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val icon: ImageView = view.findViewById(R.id.iv_icon)
        private val title: TextView = view.findViewById(R.id.tv_title)
        private val content: TextView = view.findViewById(R.id.tv_content)
        private val num: TextView = view.findViewById(R.id.tv_num)
        private val action: TextView = view.findViewById(R.id.tv_action)
        private val divider: View = view.findViewById(R.id.view_divider)
        private val cdKeyContainer: View = view.findViewById(R.id.fl_cdkey)
        private val cdKeyText: TextView = view.findViewById(R.id.tv_cdkey)
        private val cdKeyCopy: TextView = view.findViewById(R.id.tv_cdkey_copy)

        fun getIcon() = icon

        fun getTitle() = title

        fun getContent() = content

        fun getNum() = num

        fun getAction() = action

        fun getDivider() = divider

        fun getCdKeyContainer() = cdKeyContainer

        fun getCdKeyText() = cdKeyText

        fun getCdKeyCopy() = cdKeyCopy
    }

    override fun onBindViewHolder(holder: GiftViewHolder, position: Int) {
        val gift = gifts[position]
        bindGift(holder, position, gift)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): GiftViewHolder {
        val context = viewGroup.context
        // attachToRoot is false because RecyclerView adds the row itself; the parent still
        // supplies the layout params.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.union_drawer_item_game_gift, viewGroup, false)
        return GiftViewHolder(view)
    }

    fun getSourceTag(): String {
        return sourceTag
    }

    fun setSourceTag(sourceTag: String) {
        this.sourceTag = sourceTag
    }

    override fun getItemCount(): Int {
        return gifts.size
    }


    // Each view property is set on every call, in both branches, because holders are recycled and
    // would otherwise keep another gift's state.
    private fun bindGift(holder: GiftViewHolder, position: Int, gift: GiftItem) {
        val context = holder.itemView.context
        // The lambda captures the position as bound, and that is what the caller receives.
        holder.itemView.setOnClickListener {
            itemClickListener.invoke(position)
        }

        // 礼包图片
        Glide.with(context)
            .load(gift.iconUrl)
            .apply(
                RequestOptions.bitmapTransform(
                    // 圆角处理
                    RoundedCorners(DpUtils.dip2px(context, 4f))
                )
            )
            .into(holder.getIcon())

        // 标题，详情，数量
        holder.getTitle().text = gift.title
        holder.getContent().text = gift.content
        // The quantity is formatted before it is placed into the number string.
        holder.getNum().text = context.getString(
            R.string.union_drawer_gift_num,
            GiftStrings.QuantityFormatter.format(gift.quantity)
        )

        // 按钮
        holder.getAction().setTextColor(
            context.resources.getColor(R.color.union_drawer_color_999)
        )
        // The button starts gray and disabled; only the collectable branch below turns it white
        // and enables it, and a disabled view delivers no clicks.
        holder.getAction().isEnabled = false
        holder.getAction().isClickable = gift.actionClickable
        holder.getAction().setOnClickListener(
            ActionClickListener(holder, this, position, gift)
        )

        // The first matching state wins, so a gift that is both collected and expired shows as
        // collected.
        when {
            gift.isCollected -> {
                holder.getAction().text =
                    context.getString(R.string.union_drawer_gift_status_collected)
            }
            gift.isUsed -> {
                holder.getAction().text = context.getString(R.string.union_drawer_gift_status_used)
            }
            gift.isOutOfStock -> {
                holder.getAction().text =
                    context.getString(R.string.union_drawer_gift_status_out_of_stock)
            }
            gift.isExpired -> {
                holder.getAction().text =
                    context.getString(R.string.union_drawer_gift_status_expired)
            }
            else -> {
                holder.getAction().text = context.getString(R.string.union_drawer_gift_status_collect)

                // 可领取的时候重新设置颜色
                holder.getAction().setTextColor(
                    context.resources.getColor(R.color.white)
                )
                holder.getAction().isEnabled = true
            }
        }

        // CDKey
        if (gift.cdKey.isNotBlank()) {
            holder.getCdKeyContainer().visibility = View.VISIBLE
            holder.getCdKeyText().text =
                context.getString(R.string.union_drawer_gift_cdkey, gift.cdKey)

            // The copy button appears only for collected gifts; setting GONE on the other path
            // clears it from recycled rows.
            if (gift.isCollected) {
                holder.getCdKeyCopy().visibility = View.VISIBLE
                holder.getCdKeyCopy().setOnClickListener(
                    CopyCdKeyListener(context, this, position, gift)
                )
            } else {
                holder.getCdKeyCopy().visibility = View.GONE
            }
        } else {
            holder.getCdKeyContainer().visibility = View.GONE
        }

        // 分割线
        if (position >= gifts.size - 1) {
            // The last row hides its divider, but INVISIBLE keeps its space; with five gifts,
            // position 4 meets 4 >= 4.
            holder.getDivider().visibility = View.INVISIBLE
        } else {
            holder.getDivider().visibility = View.VISIBLE
        }

        // isFirstShow is set after the first report, so the same gift object reports a show only
        // once, even when it is scrolled back into view.
        if (!gift.isFirstShow) {
            StatsReporter.instance.reportShow(sourceTag, gift.id.toString(), gift.title)
            gift.isFirstShow = true
        }
    }
}
