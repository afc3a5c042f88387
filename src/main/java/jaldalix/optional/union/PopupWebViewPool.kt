/*
 * Hands out PopupWebView instances up to maxCount and queues further requests until a view is
 * returned. acquire either creates a configured view, records it in pool and passes it to the
 * callback, or queues the callback once maxCount views exist. release either hands the returned
 * view to the oldest queued callback or recycles it and removes it from pool. So pool counts every
 * view that exists, in use or not, not only idle ones. When pool becomes empty, the listener from
 * setOnEmptyListener fires once and is then cleared.
 */
package jaldalix.optional.union

import android.os.Build
import android.webkit.WebView
import com.bytedance.ttgame.tob.common.host.base.api.utils.DebugUtils
import com.bytedance.ttgame.tob.optional.union.webview.impl.popup.ui.PopupWebView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.LinkedList
import java.util.Queue

// robust
class PopupWebViewPool constructor(private val maxCount: Int)
{
    companion object {
        /**
         * Passed to each PatchProxy.proxy call. When that call gives a non-null result, the method
         * returns early, or returns the proxied result, instead of running its own body.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    /** PopupWebView池 */
    private val pool = ArrayList<PopupWebView>()

    /** 因数量不足而挂起的请求 */
    private val requestQueue: Queue<(PopupWebView) -> Unit> = LinkedList()

    /** PopupWebView池为空时的回调方法 */
    private var onEmptyListener: (() -> Unit)? = null

    /**
     * 获取PopupWebView
     *
     * 如果没超出最大数量，则在回调中创建一个PopupWebView返回
     * 如果已经超出最大数量，则将请求挂起，待有PopupWebView空闲时返回给回调
     *
     */
    fun acquire(callback: (PopupWebView) -> Unit) {
        if (PatchProxy.proxy(arrayOf(callback), this, changeQuickRedirect, false, "00af55100223ca2851427c0ae2439f2e") != null) {
            return
        }
        // Example with maxCount 2: the first two calls each create a view and invoke the callback
        // at once. A third call only queues its callback until release is called.
        if (pool.size < maxCount) {
            val wv = PopupWebView()
            wv.settings.javaScriptEnabled = true
            // Appends " usdk/" and the plug-in's version name to the view's default user agent.
            wv.settings.userAgentString = wv.settings.userAgentString + " usdk/" + SdkEnvironment.getInstance().getUsdkVersion().first
            if (DebugUtils.isDebug(UnionCoreData.getInstance().appContext)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
            ) {
                WebView.setWebContentsDebuggingEnabled(true)
            }
            pool.add(wv)
            callback.invoke(wv)
        } else {
            requestQueue.offer(callback)
        }
    }

    /**
     * 归还PopupWebView
     *
     * 1. 如果requestQueue不为空，则取出并执行
     * 2. 如果requestQueue为空，则被回收该PopupWebView
     *
     */
    // robust
    fun release(popupView: PopupWebView) {
        if (PatchProxy.proxy(arrayOf(popupView), this, changeQuickRedirect, false, "c05eae98b021c81918e310917b1852cb") != null) {
            return
        }
        // Views not in pool, such as ones already recycled here, are ignored.
        if (!pool.contains(popupView))
            return

        popupView.reset()
        // A waiting request reuses the reset view, so the pool size stays the same. Only when no
        // request is waiting is the view recycled and its slot freed.
        if (requestQueue.size > 0) {
            requestQueue.poll()?.invoke(popupView)
        } else {
            popupView.recycle()
            pool.remove(popupView)
        }
        if (pool.isEmpty()) {
            onEmptyListener?.invoke()
            // Cleared after firing so the listener runs at most once per registration.
            onEmptyListener = null
        }
    }

    /**
     * 设置PopupWebView池为空时的回调方法
     */
    // robust
    fun setOnEmptyListener(listener: () -> Unit) {
        if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, "b706c9fa67fbc1f228e5f8bce49bbd89") != null) {
            return
        }
        onEmptyListener = listener
    }

    fun isEmpty(): Boolean {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "cf24a02dd3059885b2bc625bab0ed903")
        if (result != null) {
            return result.result as Boolean
        }
        return pool.size <= 0
    }

    fun clear() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "383e5063bd6e7f588b1e0b86e740e6e3") != null) {
            return
        }
        if (pool.size > 0) {
            pool.clear()
            onEmptyListener?.invoke()
            onEmptyListener = null
        }
        requestQueue.clear()
    }
}
