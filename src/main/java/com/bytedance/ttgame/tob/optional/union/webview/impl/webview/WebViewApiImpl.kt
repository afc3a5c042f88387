/*
 * Singleton WebViewInternalService that hands each call to the jaldalix helpers and keeps no state
 * of its own. URL interception and event dispatch go through UrlSchemeDispatcher. Requests and
 * responses are wrapped into BridgeHandler instances. Bridge modules are built around a message
 * listener or a page host. URL parameters are appended by UrlBuilder.
 */
package com.bytedance.ttgame.tob.optional.union.webview.impl.webview

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.webkit.WebView
import com.bytedance.ttgame.tob.optional.union.webview.api.WebViewInternalService
import com.bytedance.ttgame.tob.optional.union.webview.api.client.ChooseFilePresenter
import jaldalix.optional.union.ActivityWrapper
import jaldalix.optional.union.BridgeHandler
import jaldalix.optional.union.BridgeMessageListener
import jaldalix.optional.union.BridgeModule
import jaldalix.optional.union.MessageBridgeModule
import jaldalix.optional.union.ResponseBridgeHandler
import jaldalix.optional.union.UrlBuilder
import jaldalix.optional.union.UrlSchemeDispatcher
import jaldalix.optional.union.WebPageBridgeHost
import jaldalix.optional.union.WebPageBridgeModule
import jaldalix.optional.union.WebRequest
import jaldalix.optional.union.WebResponse

object WebViewApiImpl : WebViewInternalService {
    /**
     * Returns true only after the dispatcher has both accepted and handled the URL; false leaves
     * loading to the WebView.
     */
    override fun shouldInterceptUrl(webView: WebView, url: String): Boolean {
        if (UrlSchemeDispatcher.canHandle(url)) {
            UrlSchemeDispatcher.handle(webView, url)
            return true
        }
        return false
    }

    override fun createWebClient(activity: Activity): ChooseFilePresenter {
        return ActivityWrapper(activity)
    }

    override fun wrapRequest(request: WebRequest?): BridgeHandler {
        // Each call builds a fresh adapter, so a bound request is never shared between handlers.
        return BaseWebViewAdapter().also {
            it.bindRequest(request)
        }
    }

    override fun wrapResponse(response: WebResponse?): BridgeHandler {
        return ResponseBridgeHandler(response)
    }

    override fun dispatchEvent(event: String?, bundle: Bundle?, context: Context?): String {
        return UrlSchemeDispatcher.dispatch(event, bundle, context)
    }

    override fun createMessageBridgeModule(listener: BridgeMessageListener): BridgeModule = MessageBridgeModule(listener)

    override fun createPageBridgeModule(host: WebPageBridgeHost): BridgeModule = WebPageBridgeModule(host)

    override fun appendUrlParams(url: String?, bundle: Bundle?, context: Context?): String? = UrlBuilder.build(url, bundle, context)
}
