package com.bytedance.ttgame.tob.optional.union.webview.api

import android.content.Context
import android.os.Bundle
import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService

/**
 * The web module: opens http and https pages in the plug-in's browser, and hands the host and the
 * other modules its bridge handler and internal service.
 */
interface IWebViewService : ILifecycleService {
    fun showWebView(context: Context?, title: String?, url: String?)

    fun showWebView(context: Context?, title: String?, url: String?, bundle: Bundle?)

    /** As showWebView; the callback hears onExit when the last web page has closed. */
    fun showWebViewWithCallback(context: Context?, title: String?, url: String?, bundle: Bundle?, webViewCallback: WebViewCallback?)

    fun getBridgePlatformHandler(): JsMethodHandler

    fun getInternalService(): WebViewInternalService
}
