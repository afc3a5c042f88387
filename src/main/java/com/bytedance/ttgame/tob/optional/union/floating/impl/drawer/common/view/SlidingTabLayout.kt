/*
 * Builds its children from the pager's adapter. setViewPager rebuilds the tabs and keeps them in
 * step with the pager through a page-change listener, and mark recolours the tabs by position.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.common.view

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import jaldalix.optional.union.R

/**
 * The tab strip over a pager: one tab per page title; a tap shows its page, and the shown page's
 * tab is marked.
 */
class SlidingTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    fun setViewPager(pager: ViewPager?) {
        // Old tabs are cleared first, so a null pager or a pager with no adapter leaves the strip
        // empty.
        removeAllViews()
        val adapter = pager?.adapter ?: return
        for (i in 0 until adapter.count) {
            val tab = TextView(context)
            tab.text = adapter.getPageTitle(i)
            tab.gravity = Gravity.CENTER
            tab.setOnClickListener { pager.currentItem = i }
            // Width 0 with weight 1 shares the strip equally; with three pages, each tab gets a
            // third.
            addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        // Marks the tab of each page the pager selects, whether the user swipes or taps a tab.
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = mark(position)
        })
        // Marks the starting page, because onPageSelected fires only on a change.
        mark(pager.currentItem)
    }

    private fun mark(position: Int) {
        for (i in 0 until childCount) {
            // Sets both the selected state and the text colour, so only the tab at position looks
            // checked; a position out of range marks none.
            getChildAt(i).isSelected = i == position
            (getChildAt(i) as TextView).setTextColor(resources.getColor(
                if (i == position) R.color.union_drawer_text_color_checked else R.color.union_drawer_text_color_unchecked))
        }
    }
}
