package com.bytedance.ttgame.tob.optional.union.webview.impl.webview.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * A vertical layout whose last child, the bottom bar, slides away while the page scrolls down and
 * comes back when it scrolls up.
 */
class LinkageLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    /** Hears the bottom bar show or hide. */
    interface BottomListener {
        fun onBottomVisibilityChanged(isVisible: Boolean)
    }

    private var bottomListener: BottomListener? = null
    private var bottomVisible = true

    init {
        orientation = VERTICAL
    }

    fun setBottomListener(listener: BottomListener?) {
        bottomListener = listener
    }

    /** Shows the bottom bar again. */
    fun resetBottom() {
        slideBottom(true)
    }

    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean =
        nestedScrollAxes and View.SCROLL_AXIS_VERTICAL != 0

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int) {
        if (dyConsumed > 0) {
            slideBottom(false)
        } else if (dyConsumed < 0) {
            slideBottom(true)
        }
    }

    private fun slideBottom(visible: Boolean) {
        val bottom = if (childCount > 1) getChildAt(childCount - 1) else return
        bottom.translationY = if (visible) 0f else bottom.height.toFloat()
        if (visible != bottomVisible) {
            bottomVisible = visible
            bottomListener?.onBottomVisibilityChanged(visible)
        }
    }
}
