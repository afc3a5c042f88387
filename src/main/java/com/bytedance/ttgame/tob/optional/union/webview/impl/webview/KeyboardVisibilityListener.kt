/*
 * Detects when the soft keyboard is shown or hidden by measuring the root view's visible window
 * height on each global layout pass. The first pass records a reference frame and a starting
 * height. Later passes compare the new height with the last one. A shrink or growth of at least
 * the threshold sets keyboardShown and calls onLayoutChanged or onLayoutDetached. Call release
 * when finished so the view and listener are no longer held.
 */
package com.bytedance.ttgame.tob.optional.union.webview.impl.webview

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import kotlin.math.abs

class KeyboardVisibilityListener(view: View?, layoutListener: ViewLayoutListener?): ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val rect = Rect()
        rootView?.getWindowVisibleDisplayFrame(rect)
        // Filled once from the first measured rect; left and top stay 0, so its height and width
        // equal that rect's bottom and right.
        if (visibleFrame.height() == 0 || visibleFrame.width() == 0) {
            visibleFrame.right = rect.right
            visibleFrame.bottom = rect.bottom
        }

        val height = rect.height()
        if (lastHeight == 0) {
            lastHeight = height
        }

        // 键盘未弹起且高度等于初始可见区域的宽或高时忽略
        if (!keyboardShown && (height == visibleFrame.height() || height == visibleFrame.width())
        ) return
        // Example: with lastHeight 1800 and height 1000, the change is 800, which is at least 200,
        // so this counts as shown. The early return above skips this and leaves lastHeight
        // unchanged.
        if (abs(lastHeight - height) >= threshold) { // 最大变化高度阀值，可减少此范围的布局调整
            if (lastHeight > height) {
                // show
                keyboardShown = true
                listener?.onLayoutChanged()
            } else {
                keyboardShown = false
                listener?.onLayoutDetached()
            }
        }
        lastHeight = height
    }

    fun release() {
        rootView = null
        listener = null
    }

    private var keyboardShown: Boolean = false
    private val threshold: Int
    var lastHeight: Int
    private var rootView: View?
        private set
    private var listener: ViewLayoutListener? = null
    private var visibleFrame = Rect()

    init {
        rootView = view
        listener = layoutListener
        threshold = 200
        lastHeight = 0
    }
}
