/*
 * Binds a list of drawer tab items to a RecyclerView and tracks one selected position. It notifies
 * a listener when that selection changes. submitTabs installs the data, may drop a type 9 item,
 * and picks the selected index from a requested type, then a default flag, then 0. It also sets
 * lastSelectedIndex, which decides whether the next bind reports the selection. onBindViewHolder
 * styles rows, loads icons with Glide, and reports a selection only when selectedIndex differs
 * from lastSelectedIndex; clicks just move selectedIndex and rebind every row. Red dots come from
 * a set of tab types, and a type 8 tab shows a GIF guide until first selected, with that state
 * cached per user.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main

import android.content.Context
import android.graphics.Typeface
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.TabModel.TabItem

import jaldalix.optional.union.R
import jaldalix.optional.union.RedPacketGuide
import jaldalix.optional.union.StatsReporter

import java.util.LinkedHashSet

/**
 * The landscape flag picks the item layout and the selected-row styling; with a null listener,
 * selections are still tracked but never reported.
 */
class TabAdapter(landscape: Boolean,
                 listener: TabSelectListener?) : RecyclerView.Adapter<TabAdapter.TabViewHolder>() {

    /**
     * Assigned only through setActivity with a non-null value; read when a type 9 row is bound.
     */
    private lateinit var activity: FragmentActivity
    /**
     * 当前选中tab的索引
     */
    var selectedIndex = -1
    /**
     * Index last reported to the listener; a bind reports only when selectedIndex differs from it,
     * so -1 makes the next bind of the selected row report.
     */
    var lastSelectedIndex = -1
    private val listener: TabSelectListener?

    var tabItems: List<TabItem> = emptyList()
    /**
     * Holds tab types, not positions; adding a type that is already present changes nothing.
     */
    var selectedIds: MutableSet<Int> = LinkedHashSet()

    override fun onCreateViewHolder(viewGroup: ViewGroup,
                                    viewType: Int): TabViewHolder {
        val view: View = LayoutInflater.from(viewGroup.context)
            .inflate(tabLayoutRes, viewGroup, false)
        if (!landscape) {
            val screenWidth: Int = getScreenWidth(view.context)
            if (screenWidth > 0) {
                // Uses the item count at inflation time: on a 1080 px screen, four or fewer tabs
                // get 270 px each, more tabs get 1080 * 2 / 9 = 240 px each.
                if (itemCount <= 4) {
                    view.layoutParams?.width = screenWidth / 4
                } else {
                    view.layoutParams?.width = screenWidth * 2 / 9
                }
            }
        }
        return TabViewHolder(view)
    }

    private val landscape: Boolean

    /**
     * Read once in init; it is part of the guide cache key, so each user has a separate guide
     * flag.
     */
    val userId: Long?

    /**
     * 红包个数，不小于1时显示在红包tab的描述中
     */
    var redPacketCount = 0

    /**
     * 红包tab的索引
     */
    var hoveredIndex = -1

    /**
     * 获取屏幕宽度
     */
    fun getScreenWidth(context: Context?): Int {
        // A null context or missing metrics give 0, and onCreateViewHolder then keeps the layout's
        // own width.
        if (context == null) {
            return 0
        }
        val displayMetrics = context.resources.displayMetrics
        return displayMetrics?.widthPixels ?: 0
    }

    /**
     * 根据横屏还是竖屏返回tab item的布局
     */
    val tabLayoutRes: Int
        get() = if (landscape) {
            R.layout.union_drawer_layout_tab_item_land
        } else {
            R.layout.union_drawer_layout_tab_item
        }

    /**
     * 更新当前tab数据，刷新列表
     *
     * @param tabItems     tab数据
     * @param hoverIndex   待选中的tab类型；为null时选中默认tab
     * @param force        强制刷新，忽略重复点击拦截
     */
    fun submitTabs(tabItems: List<TabItem>?, hoverIndex: Int?, force: Boolean) {
        // A null list is ignored, keeping the current items and selection untouched.
        if (tabItems != null) {
            this.tabItems = tabItems
            // 按照hoverIndex选定默认选中图标
            var foundFeedIndex = -1
            val iconCount = tabItems.size
            // selectedIndex is not cleared first, so with a null or unmatched hoverIndex the
            // previous index carries over; the type 9 tab is also only searched for when
            // hoverIndex is given.
            if (hoverIndex != null) {
                for (i in 0 until iconCount) {
                    val iconModel: TabItem = tabItems[i]
                    // Example: types [1, 9, 8] with hoverIndex 8 give foundFeedIndex 1 and
                    // selectedIndex 2.
                    if (iconModel.type == 9) {
                        foundFeedIndex = i
                    }
                    if (iconModel.type == hoverIndex) {
                        selectedIndex = i
                    }
                }
            }
            // 移除type为9的tab
            if (foundFeedIndex >= 0) {
                // The removal mutates the caller's list, which is the same object now held in
                // tabItems.
                if (foundFeedIndex < iconCount && !tabItems.isEmpty() && tabItems is MutableList<*>) {
                    (tabItems as MutableList<*>).removeAt(foundFeedIndex)
                    // 被移除tab之后的选中索引前移一位
                    if (selectedIndex > foundFeedIndex) {
                        // Continuing the example, the list becomes [1, 8] and selectedIndex drops
                        // from 2 to 1, still pointing at type 8.
                        selectedIndex--
                    }
                }
            }
            // 设置默认选中索引
            if (selectedIndex < 0) {
                // The first tab with defaultFlag 1 wins; if none has it, the range check below
                // falls back to 0.
                for (i in tabItems.indices) {
                    if (tabItems[i].defaultFlag == 1) {
                        selectedIndex = i
                        break
                    }
                }
            }
            // 防御性处理
            if (selectedIndex < 0 || selectedIndex >= tabItems.size) {
                // Also covers an empty list, where index 0 is kept but no row is bound.
                selectedIndex = 0
            }
            // 强制点击生效
            if (force) {
                // With -1, the next bind of the selected row reports it to the listener even if it
                // is the same tab as before.
                lastSelectedIndex = -1
            } else {
                // 防止重复点击
                lastSelectedIndex = selectedIndex
            }
            this.notifyDataSetChanged()
        }
    }

    /**
     * Resubmits the current items with force set, so the selected tab is reported again on the
     * next bind.
     */
    fun refreshSelection(hoverIndex: Int?) {
        val items = tabItems
        if (items != null) {
            submitTabs(items, hoverIndex, true)
        }
    }

    override fun getItemCount(): Int {
        return tabItems.size
    }

    override fun onBindViewHolder(tabViewHolder: TabViewHolder, position: Int) {
        val view: View = tabViewHolder.itemView
        val context: Context = view.context
        // 根据索引位置获取相应的图标实体对象
        val model = tabItems[position]
        // Marks this holder as not recyclable, so it is not handed back for reuse at other
        // positions.
        tabViewHolder.setIsRecyclable(false)

        // 设置标题、描述和图标
        model?.run {
            with(tabViewHolder.itemView) {
                findViewById<TextView>(R.id.tv_title).apply {
                    text = model.title
                }
                findViewById<TextView>(R.id.tv_desc).apply {
                    text = model.desc
                }
            }
            // 图片加载
            val requestOptions: RequestOptions = RequestOptions.noTransformation().dontAnimate()
            // The local icon resource doubles as placeholder and error image for the static icon
            // load below.
            model.iconRes?.run {
                requestOptions.placeholder(this).error(this)
            }
            // 记录红包tab的索引
            if (type == 8) {
                // Ends up holding the position of the last type 8 row bound.
                hoveredIndex = position
                // A count of 1 or more replaces the description text with the formatted count.
                if (redPacketCount >= 1) {
                    view.findViewById<TextView>(R.id.tv_desc).text = context.getString(
                        R.string.union_drawer_red_packet_count,
                        redPacketCount
                    )
                }
            }
            // 红包引导相关
            if (type == 8
                && CachedDataUtils.getBoolean("is_guide_red_packet_" + userId, true)
                && model.gifUrl != null
            ) {
                // 设置gif图片
                val with = Glide.with(context)
                // The animated GIF is shown while the cached guide flag is still true, which is
                // its default.
                with.asGif()
                    .load(model.gifUrl)
                    .into(view.findViewById<ImageView>(R.id.iv_icon))
            } else if (model.iconRes != null || model.iconUrl != null) {
                val with = Glide.with(context)
                // A local resource takes precedence over the remote URL.
                with.asDrawable() //获取静态图片和gif动态图
                    .load(if (model.iconRes != null) model.iconRes else model.iconUrl)
                    .apply(requestOptions)
                    .into(view.findViewById<ImageView>(R.id.iv_icon))
            }
            // type为9时上报
            if (type == 9) {
                // Reports each time a type 9 row is bound, not once per selection.
                activity.run {
                    StatsReporter.report("main")
                }
            }
        }
        // 设置tab的样式：横屏切换背景显隐，竖屏切换标题颜色和字重
        if (position == selectedIndex) {
            if (landscape) {
                view.findViewById<View>(R.id.view_bg).visibility = View.VISIBLE
            } else {
                view.findViewById<TextView>(R.id.tv_title)
                    .setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.union_drawer_text_color_checked
                        )
                    )
                view.findViewById<TextView>(R.id.tv_title)
                    .setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            }
            // Updating lastSelectedIndex here keeps later rebinds of the same selection from
            // reporting it again.
            if (model != null && selectedIndex != lastSelectedIndex) {
                listener?.onTabSelected(model)
                lastSelectedIndex = selectedIndex

                // 本次完成点击后，取消红包引导并记录
                if (model.type == 8
                    && CachedDataUtils.getBoolean(
                        "is_guide_red_packet_" + userId,
                        true
                    )
                ) {
                    // 首次点击红包区域时，停止gif动图，gif替换成静态png图
                    CachedDataUtils.putBoolean(
                        "is_guide_red_packet_" + userId,
                        false
                    )
                    // After the flag is cleared, only an iconUrl triggers an immediate swap to a
                    // static image; without one, the next rebind loads iconRes through the
                    // non-guide branch.
                    RedPacketGuide.setGuideConsumed(true)
                    if (model.iconUrl != null) {
                        val with = Glide.with(context)
                        with.asDrawable() //获取静态图片和gif动态图
                            .load(model.iconUrl)
                            .apply(RequestOptions.noTransformation().dontAnimate())
                            .into(view.findViewById<ImageView>(R.id.iv_icon))
                    }
                }
            }
        } else {
            if (landscape) {
                view.findViewById<View>(R.id.view_bg).visibility = View.INVISIBLE
            } else {
                view.findViewById<TextView>(R.id.tv_title)
                    .setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.union_drawer_text_color_unchecked
                        )
                    )
                view.findViewById<TextView>(R.id.tv_title)
                    .setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            }
        }

        // 显示红点
        if (selectedIds.contains(model?.type)) {
            // Matches by the tab's type, so a dot follows the type even if its position changes.
            view.findViewById<View>(R.id.view_red_dot).visibility = View.VISIBLE
        } else {
            view.findViewById<View>(R.id.view_red_dot).visibility = View.GONE
        }
        tabViewHolder.itemView.setOnClickListener {
            // The captured position stays current because every selection change rebinds all rows.
            updateSelectedIndex(position)
        }
    }

    /**
     * 重置选中状态并刷新列表
     */
    fun resetSelection() {
        // No row matches -1, so every tab renders unselected and nothing is reported until a
        // click.
        selectedIndex = -1
        lastSelectedIndex = -1
        notifyDataSetChanged()
    }

    private fun updateSelectedIndex(index: Int) {
        // Clicking the tab that is already selected rebinds the rows but does not report again,
        // since lastSelectedIndex already equals the index.
        selectedIndex = index
        notifyDataSetChanged()
    }

    /**
     * 添加需要显示红点的tab类型
     *
     * @param refresh 是否刷新列表
     */
    fun addSelectedId(id: Int, refresh: Boolean) {
        selectedIds.add(id)
        if (refresh) {
            // With refresh false, the dot appears only at the next rebind.
            notifyDataSetChanged()
        }
    }

    /**
     * 移除需要显示红点的tab类型
     *
     * @param refresh 是否刷新列表
     */
    fun removeSelectedId(id: Int, refresh: Boolean) {
        selectedIds.remove(id)
        if (refresh) {
            notifyDataSetChanged()
        }
    }

    // 查询当前列表是否包含某个type类型
    fun hasTabOfType(type: Int): Boolean {
        // Linear scan over the current items.
        tabItems.run {
            for (tab in this) {
                if (tab != null && (tab.type == type)) {
                    return true
                }
            }
        }

        return false
    }

    fun setActivity(activity: FragmentActivity?) {
        // A null argument leaves any previously set activity in place.
        activity?.run {
            this@TabAdapter.activity = this
        }
    }

    interface TabSelectListener {
        /**
         * on drawer tab selected
         *
         * @param tabItem item
         */
        fun onTabSelected(tabItem: TabItem)
    }

    class TabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun notifySelectedTab() {
        /**
         * Reports directly, without checking or updating lastSelectedIndex, so each call reports
         * again.
         */
        if (selectedIndex >= 0 && selectedIndex < tabItems.size) {
            val tabItem = tabItems[selectedIndex]
            tabItem?.run {
                listener?.onTabSelected(tabItem)
            }
        }
    }

    init {
        this.listener = listener
        this.landscape = landscape

        // The user id is fixed at construction, so a later account change does not move the guide
        // cache key.
        val userInfo =
            ServiceManager.getService(IAccountService::class.java).userInfo
        userId = userInfo?.userId
    }
}
