/*
 * Loads the single type 0 popup page into a pooled view and ends the preloading phase once it
 * settles. On load in time it caches the view and adds a type 0 window, then adds windows for the
 * type 1 ids queued meanwhile. A stale load or a failure still clears preloading, and a failure
 * also flushes the queued ids.
 */
package jaldalix.optional.union

import com.bytedance.ttgame.tob.optional.union.webview.impl.popup.pojo.PopupItem
import com.bytedance.ttgame.tob.optional.union.webview.impl.popup.ui.PopupWebView

class TypeZeroPopupLoader(private val item: PopupItem) : (PopupWebView) -> Unit {
    override fun invoke(webView: PopupWebView) {
        loadTypeZeroWebView(webView)
    }

    fun loadTypeZeroWebView(webView: PopupWebView) {
        // Tracked here so a reset during the load destroys the view.
        PopupWebViewCache.webViewList.add(webView)
        webView.prepare()
        webView.setLoadedCallback(object : PopupWebView.LoadedCallback {
            override fun onLoaded() {
                PopupWebViewCache.webViewList.remove(webView)
                // A view that loads after cacheTimeoutMs is returned to the pool, and preloading
                // is cleared so later type 1 loads add their windows directly.
                if (System.currentTimeMillis() - PopupWebViewCache.lastLoadTime > PopupWebViewCache.cacheTimeoutMs) {
                    PopupWebViewCache.webViewPool.release(webView)
                    PopupWebViewCache.preloading = false
                } else {
                    PopupWebViewCache.storeWebView(webView, 0, item)
                    // Window type 4 maps to a WebPopupWindow of type 0 in addPopupWindow.
                    PopupWebViewCache.addPopupWindow(4, item.id)
                    // Cleared before the flush so type 1 loads finishing from now on add their
                    // windows directly instead of queuing.
                    PopupWebViewCache.preloading = false
                    // Show the type 1 popups that were held back while this one loaded.
                    for (id in PopupWebViewCache.pendingPopupIds) {
                        PopupWebViewCache.addPopupWindow(3, id)
                    }
                    PopupWebViewCache.pendingPopupIds.clear()
                }
            }

            override fun onFailed() {
                PopupWebViewCache.webViewList.remove(webView)
                PopupWebViewCache.webViewPool.release(webView)
                // Clearing it on failure keeps type 1 popups from being held until the timeout
                // fires.
                PopupWebViewCache.preloading = false
                // Show the type 1 popups that were held back while this one loaded.
                for (id in PopupWebViewCache.pendingPopupIds) {
                    PopupWebViewCache.addPopupWindow(3, id)
                }
                PopupWebViewCache.pendingPopupIds.clear()
            }
        })
        webView.loadUrl(item.pageUrl)
    }
}
