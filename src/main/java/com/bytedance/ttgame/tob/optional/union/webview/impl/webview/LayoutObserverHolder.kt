/*
 * Links one view's ViewTreeObserver to a KeyboardVisibilityListener that reports to a
 * ViewLayoutListener. The expected order of calls is attach, then any number of
 * updateObservedState calls, then detach. detach unregisters the listener, releases it and clears
 * both references. Each method first passes its arguments to PatchProxy.proxy with
 * changeQuickRedirect and returns at once when that call gives a non-null result.
 */
package com.bytedance.ttgame.tob.optional.union.webview.impl.webview

import android.view.View
import android.view.ViewTreeObserver

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

class LayoutObserverHolder {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


    /**
     * Observer taken from the view at attach time, kept so that detach removes the listener from
     * the same observer it was added to.
     */
    var viewTreeObserver: ViewTreeObserver? = null
    var layoutListener: KeyboardVisibilityListener? = null
    /**
     * Last state passed to attach or updateObservedState; it starts at 0 and may be null.
     */
    var observedState: Int? = 0

    fun attach(view: View?, visibility: Int?, listener: ViewLayoutListener) {
        if (PatchProxy.proxy(
                arrayOf(view, visibility, listener),
                this,
                changeQuickRedirect,
                false,
                "3f14c3c1809c783763fd0e5fcdd540a6"
            ) != null
        ) {
            return
        }
        // The listener is replaced by the object ZeusTransformUtils returns for the plugin
        // package, and only that object reaches KeyboardVisibilityListener.
        var listener = ZeusTransformUtils.wrapperContextForParams(
            listener,
            ViewLayoutListener::class.java,
            "jaldalix.plugin.union"
        ) as ViewLayoutListener
        // With a null view the observer stays null, so no global layout listener is registered,
        // yet layoutListener is still built below.
        viewTreeObserver = view?.viewTreeObserver

        observedState = visibility

        layoutListener = KeyboardVisibilityListener(view, listener)

        viewTreeObserver?.addOnGlobalLayoutListener(
            ZeusTransformUtils.preCheckCast(
                layoutListener,
                ViewTreeObserver.OnGlobalLayoutListener::class.java,
                "jaldalix.plugin.union"
            ) as ViewTreeObserver.OnGlobalLayoutListener
        )
    }

    fun updateObservedState(state: Int?) {

        if (PatchProxy.proxy(
                arrayOf(state),
                this,
                changeQuickRedirect,
                false,
                "95c2dcd96fcc50a337f9e9f2465930bb"
            ) != null
        ) {
            return
        }

        // A changed state resets the height the listener last saw
        if (state != observedState) {
            // Example: with observedState 0, updateObservedState(1) sets lastHeight to 0 and
            // stores 1, and a second call with 1 changes nothing. Null differs from 0, so
            // updateObservedState(null) after attach(view, 0, l) also resets lastHeight.
            layoutListener?.lastHeight = 0
            observedState = state
        }
    }

    fun detach() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                "2c8179eb777c97c5ff6d2b6b7baa2520"
            ) != null
        ) {
            return
        }
        layoutListener?.let {
            // Removing a listener from a ViewTreeObserver that is no longer alive throws
            // IllegalStateException, so removal is tried only on a live one; release and clearing
            // still happen either way.
            if (viewTreeObserver?.isAlive == true) {
                viewTreeObserver?.removeOnGlobalLayoutListener(
                    ZeusTransformUtils.preCheckCast(
                        it,
                        ViewTreeObserver.OnGlobalLayoutListener::class.java,
                        "jaldalix.plugin.union"
                    ) as ViewTreeObserver.OnGlobalLayoutListener
                )
            }
        }
        layoutListener?.release()
        // Clearing both fields makes a second detach do nothing beyond the proxy check and lets
        // attach start over.
        layoutListener = null
        viewTreeObserver = null
    }

}
