/*
 * Lifecycle observer that calls a WebViewCallback's onExit when its owner stops and ActivityStack
 * reports a size of 0. The callback goes through ZeusTransformUtils once, at construction, for the
 * plugin package. A null callback makes every stop do nothing.
 */
package com.bytedance.ttgame.tob.optional.union.webview.impl.webview

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent

import com.bytedance.ttgame.tob.optional.union.webview.api.WebViewCallback
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.optional.union.ActivityStack

class WebViewExitObserver(callback: WebViewCallback?) : LifecycleObserver {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val callback = ZeusTransformUtils.wrapperContextForParams(callback, WebViewCallback::class.java, "jaldalix.plugin.union") as WebViewCallback?
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onActivityStop() {
        // Runs on every ON_STOP, so each stop with an empty ActivityStack calls onExit again,
        // while a stop with any activity still counted does nothing.
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "0d03ca69cd85c88e2cf374f9dd859b9b") == null) {
            // Notify the caller only once no web page activity is left
            if (ActivityStack.getInstance().size() == 0) {
                callback?.onExit()
            }
        }
    }

}
