/*
 * Preloads popup web pages into pooled PopupWebViews and keeps the loaded ones by popup type and
 * item until a caller takes them. startPreload clears earlier state, arms a timeout and fetches
 * the popup list; PopupListObserver then calls preloadFirstPopup and preloadAllPopups, which hand
 * the pool one loader per showable item. The loaders read and update the shared fields here:
 * webViewList, preloading, pendingPopupIds and lastLoadTime. TimeoutCallback and reset end a
 * preload round.
 */
package jaldalix.optional.union

import android.os.Handler
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.common.host.framework.popup.PopupManager
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.webview.impl.popup.pojo.PopupItem
import com.bytedance.ttgame.tob.optional.union.webview.impl.popup.ui.PopupWebView

object PopupWebViewCache {
    private val api: PopupListApi =
        (ServiceManager.getService(IRetrofitService::class.java) as IRetrofitService)
            .getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain)
            .create(PopupListApi::class.java)

    // True while a type 0 popup is loading; type 1 popups wait in pendingPopupIds meanwhile.
    @Volatile internal var preloading = false
    /**
     * Start of the current round; a loader whose page finishes more than cacheTimeoutMs after this
     * releases its view instead of caching it.
     */
    internal var lastLoadTime = 0L
    /**
     * Views whose page is still loading; reset destroys them, and the loaders remove a view from
     * here once it loads or fails.
     */
    internal var webViewList = ArrayList<PopupWebView>()
    /**
     * Loaded views keyed by popup type (0 or 1), then by item; takeWebView empties this and
     * storeWebView fills it.
     */
    internal var webViewsByType = HashMap<Int, HashMap<PopupItem, PopupWebView>>()
    internal val pendingPopupIds = ArrayList<Long>()
    internal val cacheTimeoutMs: Long
    internal val webViewPool: WebViewPool

    private const val MSG_TIMEOUT = 1
    private val timeoutHandler = Handler(TimeoutCallback)

    init {
        val config = PopupConfig.instance()
        // A configured value of 0 counts as unset: a config with cacheTimeoutMs 0 and maxPoolSize
        // 0 gives a 60000 ms timeout and a pool of 3.
        cacheTimeoutMs = if (config.cacheTimeoutMs != 0L) config.cacheTimeoutMs else 60_000L
        val maxPoolSize = if (config.maxPoolSize != 0) config.maxPoolSize else 3
        webViewPool = WebViewPool(maxPoolSize)
    }

    fun startPreload() {
        // Drops in-flight loads and pending ids and clears preloading before the cached views of
        // the previous round are destroyed.
        reset()
        val allViews = ArrayList<PopupWebView>().apply {
            for ((_, map) in webViewsByType) {
                addAll(map.values)
            }
        }
        for (wv in allViews) {
            wv.destroy()
        }
        webViewsByType.clear()
        // Loaders compare their finish time against this value, so it has to be set before the
        // list is fetched.
        lastLoadTime = System.currentTimeMillis()
        // Removing the old message first means only one timeout is pending, counted from this
        // call.
        timeoutHandler.removeMessages(MSG_TIMEOUT)
        timeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, cacheTimeoutMs)
        api.fetchPopupList().observeForever(PopupListObserver)
    }

    /**
     * Looks the item up by id within the given type; returns null when that type has no cached
     * views or no item matches, and in that case nothing is marked as shown.
     */
    fun takeWebView(popupType: Int, popupId: Long): PopupWebView? {
        val map = webViewsByType[popupType]
        val item = map?.keys?.firstOrNull { it.id == popupId }
        val wv = if (map != null && item != null) map[item] else null
        if (map != null && item != null && wv != null) {
            PopupRecordStore.markShown(item, popupType)
            map.remove(item)
            // An emptied type map is removed so webViewsByType holds only types that still have
            // views.
            if (map.size <= 0) {
                webViewsByType.remove(popupType)
            }
        }
        return wv
    }

    fun recycleWebView(webView: PopupWebView) {
        webView.clearState()
        webViewPool.release(webView)
    }

    /**
     * Leaves webViewsByType alone; only startPreload destroys views that have already loaded.
     */
    internal fun reset() {
        pendingPopupIds.clear()
        webViewPool.clear()
        for (wv in webViewList) {
            wv.destroy()
        }
        webViewList.clear()
        preloading = false
    }

    internal fun preloadFirstPopup(popupLists: List<com.bytedance.ttgame.tob.optional.union.webview.impl.popup.pojo.PopupList>) {
        // Only the first type 0 list and its first item that PopupRecordStore allows are
        // preloaded; if there is none, preloading stays false.
        val firstType0 = popupLists.firstOrNull { it.popupType == 0 } ?: return
        val items = firstType0.list ?: return
        val firstItem = items.firstOrNull {
            PopupRecordStore.canShow(it, firstType0.popupType)
        } ?: return
        preloading = true
        webViewPool.acquire(TypeZeroPopupLoader(firstItem))
    }

    internal fun preloadAllPopups(popupLists: List<com.bytedance.ttgame.tob.optional.union.webview.impl.popup.pojo.PopupList>) {
        // Unlike type 0, every allowed item of the first type 1 list gets its own loader.
        val type1 = popupLists.firstOrNull { it.popupType == 1 } ?: return
        val items = type1.list ?: return
        for (item in items) {
            if (PopupRecordStore.canShow(item, type1.popupType)) {
                webViewPool.acquire(TypeOnePopupLoader(item))
            }
        }
    }

    internal fun storeWebView(webView: PopupWebView, popupType: Int, popupItem: PopupItem) {
        val map = webViewsByType[popupType] ?: HashMap<PopupItem, PopupWebView>().also {
            webViewsByType[popupType] = it
        }
        map[popupItem] = webView
    }

    internal fun addPopupWindow(windowType: Int, id: Long) {
        // Loaders pass 3 for type 1 popups and 4 for type 0, so the first WebPopupWindow argument
        // matches the popup type: 3 gives 1 and anything else gives 0.
        val popupWindow = if (windowType == 3) {
            WebPopupWindow(1, id)
        } else {
            WebPopupWindow(0, id)
        }
        PopupManager.addPopupWindow(windowType, popupWindow)
    }
}
