/*
 * Callbacks that LayoutObserverHolder.attach hands to KeyboardVisibilityListener: one for layout
 * changes, one for detaching.
 */
package com.bytedance.ttgame.tob.optional.union.webview.impl.webview

interface ViewLayoutListener {
    fun onLayoutChanged()
    fun onLayoutDetached()
}
