package com.bytedance.ttgame.tob.optional.union.webview.api

/**
 * The caller's end of showWebViewWithCallback.
 */
interface WebViewCallback {
    /** All web pages have closed. */
    fun onExit()
}
