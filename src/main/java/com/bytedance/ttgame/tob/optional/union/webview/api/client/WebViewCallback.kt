/*
 * Declares the callback run when a web view finishes loading a URL.
 */
package com.bytedance.ttgame.tob.optional.union.webview.api.client

import android.webkit.WebView

/**
 * web view callback.
 */
interface WebViewCallback {
    fun onUrlLoaded(webView: WebView, url: String?);
}
