/*
 * Shows a pre-built popup web view taken from PopupWebViewCache, chosen by the popup type and item
 * id in the launch intent. onCreate loads the layout and takes the view. If none is available it
 * finishes at once; otherwise it fills a transparent container with the view and becomes the
 * view's activity and page controller. onDestroy releases and unlinks the view, hands it back to
 * the cache, and reports the window id to PopupManager. As PageController it finishes on back,
 * opens URLs by scheme, maps orientation strings and ignores page events.
 */
package com.bytedance.ttgame.tob.optional.union.webview.impl.popup.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.router.al
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.popup.PopupManager
import com.volcengine.zeus.activity.GeneratePluginActivity
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.optional.union.PageController
import jaldalix.optional.union.PopupWebViewCache
import jaldalix.optional.union.ResourceIds

/**
 * H5 网页弹窗承载 Activity
 *
 * ▼ 职责：
 * - 从缓存取出 PopupWebView，挂载到页面
 * - 管理 popupView 生命周期（释放、回收）
 * - 通知 PopupManager 弹窗已关闭
 */
class WebPopupActivity : GeneratePluginActivity(), PageController {

    /**
     * Intent extra keys: POPUP_TYPE and POPUP_ITEM_ID choose the cached view, and POPUP_WINDOW_ID
     * is reported when the activity is destroyed.
     */
    companion object {
        const val POPUP_WINDOW_ID = "popup_window_id"
        const val POPUP_TYPE = "popup_type"
        const val POPUP_ITEM_ID = "popup_item_id"
        private const val TAG = "WebPopupActivity"

        // Orientation 常量
        private const val ORIENTATION_LANDSCAPE = "landscape"
        private const val ORIENTATION_PORTRAIT = "portrait"
    }

    // ═══════════════════════════════════════════════════════════════
    //  UI 容器
    // ═══════════════════════════════════════════════════════════════

    private lateinit var mWebViewContainer: FrameLayout

    // ═══════════════════════════════════════════════════════════════
    //  popupView 管理
    // ═══════════════════════════════════════════════════════════════

    /** 当前挂载的 popupView，Activity 销毁时需要释放 */
    private var popupView: PopupWebView? = null

    /** View 缓存，避免重复 findViewById 提升性能 (Lazy 初始化) */
    private var viewCache: HashMap<Int, View>? = null

    // ═══════════════════════════════════════════════════════════════
    //  生命周期
    // ═══════════════════════════════════════════════════════════════

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ZeusTransformUtils.mapRes(ResourceIds.layout.union_popup_activity_web_popup, "layout", "union_popup_activity_web_popup"))

        // 初始化容器，设置透明用于当前 Activity
        mWebViewContainer = findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.webview_container, "id", "webview_container"))
        mWebViewContainer.setBackgroundColor(Color.TRANSPARENT)

        // 从缓存中获取 popupView
        val popupType = intent.getIntExtra(POPUP_TYPE, -1)
        val popupItemId = intent.getLongExtra(POPUP_ITEM_ID, 0L)

        // The view taken here goes back to the cache through recycleWebView in detachPopup.
        val view = PopupWebViewCache.takeWebView(
            popupType,
            popupItemId
        )

        // Without a view, popupView stays null, so onDestroy skips the detach but still notifies
        // PopupManager.
        if (view == null) {
            finish()
            return
        }

        popupView = view
        attachPopup(view)
    }

    override fun finish() {
        super.finish()
        // Runs after every finish call, including the early one in onCreate and the one on back
        // press, so no transition animation is shown.
        overridePendingTransition(0, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches before the dismissal is reported, so the view is back in the cache before
        // PopupManager hears of it.
        popupView?.let { detachPopup(it) }
        // 通知 PopupManager 弹窗已关闭
        PopupManager.onPopupWindowDismiss(intent.getIntExtra(POPUP_WINDOW_ID, 0))
    }

    // ═══════════════════════════════════════════════════════════════
    //  私有方法：容器管理
    // ═══════════════════════════════════════════════════════════════

    private fun attachPopup(view: PopupWebView) {
        // The view is linked to this activity before it is added, so its callbacks land here.
        view.setActivity(this)
        view.setPageController(this)

        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // The view fills the whole container.
        mWebViewContainer.addView(view, params)

        // 添加后确保背景透明
        view.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Order matters: release first, then drop the controller so the cached view no longer calls
     * this activity. Then free it from its parent so another container can add it. A failed
     * removal is only logged, and the view is still recycled.
     */
    private fun detachPopup(view: PopupWebView) {
        view.release()
        view.setPageController(null)
        if (view.parent != null) {
            try {
                (view.parent as? ViewGroup)?.removeView(view)
            } catch (e: Exception) {
                ALogger.e(TAG, "WebView remove error", e)
            }
        }
        // 回收到缓存池
        PopupWebViewCache.recycleWebView(view)
    }

    // ═══════════════════════════════════════════════════════════════
    //  接口实现
    // ═══════════════════════════════════════════════════════════════

    override fun getPluginPkgName(): String = "jaldalix.plugin.union"

    /**
     * The popup does not run full screen.
     */
    override fun isFullScreen() = false

    /**
     * 处理返回键
     */
    override fun handleBackPress(): Boolean {
        // Every back press is consumed and closes the popup.
        finish()
        return true
    }

    override fun openSchemeUrl(url: String?, extra: String?) {
        // Null or blank URLs are ignored.
        if (url.isNullOrBlank()) return
        val uri = Uri.parse(url)
        // A URL with no scheme gives a null uri.scheme and takes the else branch.
        if ("sslocal" == uri.scheme) {
            al
                .a(this, url)
                .a("page_enter_from", "popwindow")
                .a()
        } else {
            // Any failure is swallowed without logging, unlike in openExternalUrl.
            try {
                ZeusTransformUtils.startActivity(this, Intent(Intent.ACTION_VIEW, uri), getPluginPkgName())
            } catch (e: Exception) {
            }
        }
    }

    /**
     * No blank check here; any string is parsed and sent as an ACTION_VIEW intent.
     */
    override fun openExternalUrl(url: String) {
        val uri = Uri.parse(url)
        try {
            ZeusTransformUtils.startActivity(this, Intent(Intent.ACTION_VIEW, uri), getPluginPkgName())
        } catch (e: Exception) {
            ALogger.e(TAG, "open external url error", e)
        }
    }

    override fun onPageStarted() = Unit

    override fun onPageFinished() = Unit

    override fun onFocusChanged(hasFocus: Boolean) = Unit

    override fun onStateChanged(isActive: Boolean) = Unit

    override fun onTitleChanged(title: String?) = Unit

    /**
     * Returns false for every URL.
     */
    override fun shouldInterceptUrl(url: String?, title: String?, mime: String?, isLandingPage: String?): Boolean {
        return false
    }

    /**
     * Returns false for every download.
     */
    override fun handleDownloadUrl(url: String?, title: String?, mime: String?, isLandingPage: String?): Boolean {
        return false
    }

    override fun setOrientation(orientation: String?) {
        // A null or empty value leaves the orientation unchanged; any other unknown string, such
        // as "auto", maps to SCREEN_ORIENTATION_SENSOR.
        if (orientation.isNullOrEmpty()) return

        requestedOrientation = when (orientation) {
            ORIENTATION_PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            ORIENTATION_LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            else -> ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
    }

    // ═══════════════════════════════════════════════════════════════
    //  View 缓存（减少 findViewById 开销）
    // ═══════════════════════════════════════════════════════════════

    /**
     * 查找 View 并缓存引用，避免重复 findViewById 提升性能
     *
     * @param id View 的资源 ID
     * @return View 实例或 null
     */
    fun findCachedView(id: Int): View? {
        // The map is created on the first call.
        val cache = viewCache ?: HashMap<Int, View>().also { viewCache = it }
        // A found view stays cached until clearViewCache. A lookup that returns null is tried
        // again on the next call, because getOrPut treats a null value as missing.
        return cache.getOrPut(id) {
            findViewById(id)
        }
    }

    /**
     * 清空 View 缓存
     */
    fun clearViewCache() {
        // Does nothing before the first findCachedView; otherwise it empties the map but keeps it
        // for reuse.
        viewCache?.clear()
    }
}
