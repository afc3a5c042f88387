/*
 * Loads one type 1 popup page into a view from the pool. A page that loads in time is cached and
 * its window is added. That window is held in pendingPopupIds while a type 0 popup is still
 * loading.
 */
package jaldalix.optional.union

import com.bytedance.ttgame.tob.optional.union.webview.impl.popup.pojo.PopupItem
import com.bytedance.ttgame.tob.optional.union.webview.impl.popup.ui.PopupWebView

class TypeOnePopupLoader(private val item: PopupItem) : (PopupWebView) -> Unit {
    override fun invoke(webView: PopupWebView) {
        loadTypeOneWebView(webView)
    }

    fun loadTypeOneWebView(webView: PopupWebView) {
        // Tracked here so a reset during the load destroys the view.
        PopupWebViewCache.webViewList.add(webView)
        webView.prepare()
        webView.setLoadedCallback(object : PopupWebView.LoadedCallback {
            override fun onLoaded() {
                PopupWebViewCache.webViewList.remove(webView)
                // With lastLoadTime at 0 ms and a 60000 ms timeout, a page finishing at 61000 ms
                // is stale and its view goes back to the pool.
                if (System.currentTimeMillis() - PopupWebViewCache.lastLoadTime > PopupWebViewCache.cacheTimeoutMs) {
                    PopupWebViewCache.webViewPool.release(webView)
                } else {
                    // The view is cached before its window is queued or added, so takeWebView can
                    // find it by item id.
                    PopupWebViewCache.storeWebView(webView, 1, item)
                    // Wait for the type 0 popup to finish loading before showing this one.
                    if (PopupWebViewCache.preloading) {
                        PopupWebViewCache.pendingPopupIds.add(item.id)
                    } else {
                        PopupWebViewCache.addPopupWindow(3, item.id)
                    }
                }
            }

            override fun onFailed() {
                PopupWebViewCache.webViewList.remove(webView)
                PopupWebViewCache.webViewPool.release(webView)
            }
        })
        webView.loadUrl(item.pageUrl)
    }
}
