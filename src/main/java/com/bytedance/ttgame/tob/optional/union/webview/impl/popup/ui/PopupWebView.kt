package com.bytedance.ttgame.tob.optional.union.webview.impl.popup.ui

import android.app.Activity
import android.content.MutableContextWrapper
import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bytedance.ttgame.tob.optional.union.webview.api.WebBridgeNames
import jaldalix.optional.union.BridgeMethod
import jaldalix.optional.union.BridgeModule
import jaldalix.optional.union.BridgeParam
import jaldalix.optional.union.BridgeResult
import jaldalix.optional.union.JsBridgeManager
import jaldalix.optional.union.PageController
import jaldalix.optional.union.UnionCoreData
import org.json.JSONObject

/**
 * A pooled web view for a popup page, made on the app context before any screen shows it: it tells
 * its LoadedCallback whether the page loaded, and the page's bridge calls act on the screen that
 * shows it.
 */
class PopupWebView : WebView(MutableContextWrapper(UnionCoreData.getInstance().appContext)) {
    /** Hears whether the page loaded. */
    interface LoadedCallback {
        fun onLoaded()

        fun onFailed()
    }

    private var loadedCallback: LoadedCallback? = null
    private var pageController: PageController? = null
    private var failed = false
    private val bridge = PopupBridgeModule()

    /** Sets up the client and the bridge for the next page. */
    fun prepare() {
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                failed = false
                pageController?.onPageStarted()
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                if (request?.isForMainFrame == true) {
                    failed = true
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                pageController?.onPageFinished()
                val callback = loadedCallback ?: return
                loadedCallback = null
                if (failed) callback.onFailed() else callback.onLoaded()
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
                pageController?.shouldInterceptUrl(request?.url?.toString(), null, null, null) == true
        }
        setDownloadListener { url, _, _, mimeType, _ -> pageController?.handleDownloadUrl(url, null, mimeType, null) }
        JsBridgeManager.registerWebView(this)
        JsBridgeManager.registerModule(bridge, this)
    }

    fun setLoadedCallback(callback: LoadedCallback?) {
        loadedCallback = callback
    }

    /** The screen the view now shows in. */
    fun setActivity(activity: Activity) {
        (context as MutableContextWrapper).baseContext = activity
    }

    fun setPageController(controller: PageController?) {
        pageController = controller
    }

    /** Leaves the page so the view can take another. */
    fun clearState() {
        stopLoading()
        loadUrl("about:blank")
        clearHistory()
    }

    /** Forgets the callback and the screen of the last use. */
    fun reset() {
        loadedCallback = null
        pageController = null
    }

    /** The pool drops the view. */
    fun recycle() {
        destroy()
    }

    /** The screen is gone: back to the app context. */
    fun release() {
        (context as MutableContextWrapper).baseContext = UnionCoreData.getInstance().appContext
    }

    /** The popup page's calls, acted on by the screen that shows it. */
    inner class PopupBridgeModule : BridgeModule {
        @BridgeMethod(WebBridgeNames.WebPageMethods.CLOSE_PAGE)
        fun close(): BridgeResult = done(pageController?.handleBackPress() == true)

        /** Opens an app link (or any link) the popup points to. */
        @BridgeMethod(WebBridgeNames.WebPageMethods.OPEN_PAGE)
        fun open(@BridgeParam("url") url: String?, @BridgeParam("extra") extra: String?): BridgeResult {
            val controller = pageController ?: return done(false)
            controller.openSchemeUrl(url, extra)
            return done(!url.isNullOrBlank())
        }

        @BridgeMethod(WebBridgeNames.WebPageMethods.VIEW_OPEN_BY_OUT_BROWSER)
        fun openByOutBrowser(@BridgeParam("url") url: String?): BridgeResult {
            val controller = pageController
            if (controller == null || url.isNullOrEmpty()) return done(false)
            controller.openExternalUrl(url)
            return done(true)
        }

        @BridgeMethod(WebBridgeNames.WebPageMethods.VIEW_SET_ORIENTATION)
        fun setOrientation(@BridgeParam("orientation") orientation: String?): BridgeResult {
            pageController?.setOrientation(orientation)
            return done(pageController != null)
        }

        @BridgeMethod(WebBridgeNames.WebPageMethods.SET_TITLE)
        fun setTitle(@BridgeParam("title") title: String?): BridgeResult {
            pageController?.onTitleChanged(title)
            return done(pageController != null)
        }

        private fun done(ok: Boolean): BridgeResult =
            if (ok) BridgeResult.createSuccessResult(JSONObject()) else BridgeResult.createErrorResult("no popup screen", JSONObject())
    }
}
