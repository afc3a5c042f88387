/*
 * Hosts an embedded web page in a fragment: it builds an AgentWeb-backed web view for the URL in
 * its arguments, adds a title bar with back, forward, refresh and close controls and a bottom bar,
 * and lets page script drive the host through the WebPageBridgeHost callbacks. onViewCreated runs
 * setup in a fixed order: the chrome and page clients get their listeners, the web view is created
 * and registered with JsBridgeManager, initAgentWeb loads the page, initBridges starts orientation
 * observation, and onUrlLoaded applies options read from the URL's query. The three bridge modules
 * are created lazily and registered on every onResume, then unregistered in onDestroyView before
 * the AgentWeb lifecycle is destroyed. The titleBarVisible and bottomBarVisible flags, set from
 * query parameters or bridge calls, decide whether orientation and layout changes may bring the
 * bars back. View lookups go through a per-fragment id cache that is cleared when the view is
 * destroyed.
 */
package com.bytedance.ttgame.tob.optional.union.webview.impl.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.bytedance.sdk.bridge.js.spec.af
import com.bytedance.ttgame.tob.common.host.base.api.utils.DebugUtils
import com.bytedance.ttgame.tob.optional.union.webview.api.WebViewSettingsFactory
import com.bytedance.ttgame.tob.optional.union.webview.api.client.ChromeListener
import com.bytedance.ttgame.tob.optional.union.webview.api.client.FileChooserWebChromeClient
import com.bytedance.ttgame.tob.optional.union.webview.api.client.GChromeClient
import com.bytedance.ttgame.tob.optional.union.webview.api.client.PageEventWebViewClient
import com.bytedance.ttgame.tob.optional.union.webview.api.client.WebViewCallback
import com.bytedance.ttgame.tob.optional.union.webview.impl.webview.custom.LinkageLayout
import com.just.agentweb.AgentWeb
import com.just.agentweb.NestedScrollAgentWebView
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import com.volcengine.zeus.fragment.ZeusFragmentV4
import com.volcengine.zeus.transform.HostPartUtils
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.optional.union.BaseViewBridgeModule
import jaldalix.optional.union.ChromeClientConfig
import jaldalix.optional.union.CommonBridgeModule
import jaldalix.optional.union.JsBridgeManager
import jaldalix.optional.union.ResourceIds
import jaldalix.optional.union.StatusBarUtils
import jaldalix.optional.union.UnionCoreData
import jaldalix.optional.union.UrlBuilder
import jaldalix.optional.union.ViewBridgeModule
import jaldalix.optional.union.WebPageBridgeHost
import jaldalix.optional.union.WebPageBridgeModule
import jaldalix.optional.union.WebPageManager
import jaldalix.optional.union.WebRequest
import org.json.JSONObject
import java.util.HashMap
import java.util.Objects

/**
 * Acts as the click handler for the bar buttons, as the ChromeListener and WebViewCallback for its
 * own clients, and as the WebPageBridgeHost for WebPageBridgeModule; wherever the fragment hands
 * itself to another object it first passes itself through ZeusTransformUtils.preCheckCast.
 */
class ByteWebFragment : ZeusFragmentV4(), View.OnClickListener,
        ChromeListener, WebViewCallback, WebPageBridgeHost {
    /**
     * Set only by setTitleBarVisible. Orientation and layout callbacks read it before they restore
     * the title bar, so a bar hidden through hide_title_bar=1 stays hidden after rotation.
     */
    private var titleBarVisible = true
    /**
     * Set only by setNavBarVisible. It gates the bottom bar restore in the layout listener and the
     * LinkageLayout reset in onConfigurationChanged.
     */
    private var bottomBarVisible = true
    /**
     * Orientation seen by the previous onConfigurationChanged. -1 matches none of the
     * Configuration orientation constants, so the first change that carries a configuration always
     * counts as new and resets the bottom layout.
     */
    private var lastOrientation = -1
    /**
     * Despite its name, this holds the measured height of the web_title bar taken in
     * onViewCreated. Showing the title bar sets its layout height back to this value, and hiding
     * it sets the height to 0.
     */
    private var statusBarHeight = 0
    /**
     * Read from the arguments before initAgentWeb runs, because initAgentWeb adds it as a Referer
     * header for the initial URL.
     */
    private var referer: String? = null
    /**
     * Taken from the enter_from query parameter in onUrlLoaded. When it equals live_pay, the close
     * button finishes only this activity instead of every page tracked by WebPageManager.
     */
    private var enterFrom: String? = null
    /**
     * Stays null until initAgentWeb creates it, which is why every use goes through safe calls.
     */
    private var agentWeb: AgentWeb? = null
    /**
     * Assigned at the start of onViewCreated. onActivityResult reads it without a check, so it
     * must not run before the view has been created, or the lateinit access throws.
     */
    private lateinit var chromeClient: GChromeClient
    /**
     * Created in onViewCreated with the host activity as context and handed to AgentWeb through
     * setWebView. All bridge modules are registered and unregistered against this same instance.
     */
    private var webView: WebView? = null
    private var backButton: ImageView? = null
    private var secondBackButton: ImageView? = null
    private var forwardButton: ImageView? = null
    /**
     * This module and the two below are created on the first onResume and then reused. They are
     * registered again on every resume and unregistered in onDestroyView, so a rebuilt view gets
     * the same module objects.
     */
    private var cookieHelper: CommonBridgeModule? = null
    private var jsBridge: ViewBridgeModule? = null
    private var bridgeHolder: WebPageBridgeModule? = null
    /**
     * Attached in initBridges, told about new orientations in onConfigurationChanged, and detached
     * in onDetach.
     */
    private var orientationHelper: LayoutObserverHolder? = null
    /**
     * Maps a view id to the view found under the fragment root. findViewCached creates it lazily,
     * and onDestroyView clears it so views from a destroyed hierarchy are never returned.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Inflates the plugin layout through ZeusTransformUtils, which maps the resource id by type
     * and name. Passing false inflates it without attaching it to the container, so the fragment
     * manager attaches the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(ResourceIds.LayoutRes.gsdk_webview_byte_fragment, "layout", "gsdk_webview_byte_fragment"), container, false, "jaldalix.plugin.union")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ChromeClientConfig decides between the plain GChromeClient and the file-chooser variant.
        // Either way the result is held as a GChromeClient, so later code only uses that type.
        chromeClient = if (ChromeClientConfig.useBaseClient()) {
            GChromeClient()
        } else {
            ZeusTransformUtils.preCheckCast(FileChooserWebChromeClient(), GChromeClient::class.java, "jaldalix.plugin.union") as GChromeClient
        }
        // The choose-file presenter is given the host activity. onActivityResult later forwards
        // picker results to this presenter.
        chromeClient.setupChooseFilePresenter(ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), Activity::class.java, "jaldalix.plugin.union") as Activity?)
        chromeClient.setChromeListener(ZeusTransformUtils.preCheckCast(this, ChromeListener::class.java, "jaldalix.plugin.union") as ChromeListener)
        // webViewClient is a property initializer further down, but property initializers run at
        // construction, so it already exists here. Its page listener is this fragment.
        webViewClient.setPageListener(ZeusTransformUtils.preCheckCast(this, WebViewCallback::class.java, "jaldalix.plugin.union") as WebViewCallback)
        // The back and forward buttons are wired to onClick below and start disabled.
        // webViewClient's onPageFinished enables them again from the web view history.
        backButton = ZeusTransformUtils.preCheckCast(findViewCached(ZeusTransformUtils.mapRes(ResourceIds.IdRes.btn_back, "id", "btn_back")), ImageView::class.java, "jaldalix.plugin.union") as ImageView?
        secondBackButton = ZeusTransformUtils.preCheckCast(findViewCached(ZeusTransformUtils.mapRes(ResourceIds.IdRes.btn_second_back, "id", "btn_second_back")), ImageView::class.java, "jaldalix.plugin.union") as ImageView?
        if (arguments?.getBoolean("byte_open_bridge_internal") != null
                && arguments?.getBoolean("byte_open_bridge_internal")!!) {
            // openNewWebPage puts byte_open_bridge_internal=true on the intent it starts. When
            // this flag is set, the second back button is shown, and it finishes only the hosting
            // activity.
            secondBackButton?.visibility = View.VISIBLE
        }
        referer = arguments?.getString(WebViewService.Companion.getRefererKey())
        forwardButton = ZeusTransformUtils.preCheckCast(findViewCached(ZeusTransformUtils.mapRes(ResourceIds.IdRes.btn_forward, "id", "btn_forward")), ImageView::class.java, "jaldalix.plugin.union") as ImageView?
        val title: String? = arguments?.getString(WebViewService.Companion.getTitleKey())
        val titleView: TextView? = ZeusTransformUtils.preCheckCast(findViewCached(ZeusTransformUtils.mapRes(ResourceIds.IdRes.tv_title, "id", "tv_title")), TextView::class.java, "jaldalix.plugin.union") as TextView?
        titleView?.text = title

        (ZeusTransformUtils.preCheckCast(findViewCached(ZeusTransformUtils.mapRes(ResourceIds.IdRes.btn_back, "id", "btn_back")), ImageView::class.java, "jaldalix.plugin.union") as ImageView?)
                ?.setOnClickListener(ZeusTransformUtils.preCheckCast(this, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener?)

        (ZeusTransformUtils.preCheckCast(findViewCached(ZeusTransformUtils.mapRes(ResourceIds.IdRes.btn_second_back, "id", "btn_second_back")), ImageView::class.java, "jaldalix.plugin.union") as ImageView?)
                ?.setOnClickListener(ZeusTransformUtils.preCheckCast(this, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener?)

        (ZeusTransformUtils.preCheckCast(findViewCached(ZeusTransformUtils.mapRes(ResourceIds.IdRes.btn_back, "id", "btn_back")), ImageView::class.java, "jaldalix.plugin.union") as ImageView?)
                ?.isEnabled = false

        (ZeusTransformUtils.preCheckCast(findViewCached(ZeusTransformUtils.mapRes(ResourceIds.IdRes.btn_forward, "id", "btn_forward")), ImageView::class.java, "jaldalix.plugin.union") as ImageView?)
                ?.setOnClickListener(ZeusTransformUtils.preCheckCast(this, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener?)

        (ZeusTransformUtils.preCheckCast(findViewCached(ZeusTransformUtils.mapRes(ResourceIds.IdRes.btn_forward, "id", "btn_forward")), ImageView::class.java, "jaldalix.plugin.union") as ImageView?)
                ?.isEnabled = false

        // The refresh and close listeners look up their views directly under the root, while the
        // other buttons go through findViewCached.
        view.findViewById<View>(ZeusTransformUtils.mapRes(ResourceIds.IdRes.btn_refresh, "id", "btn_refresh"))?.setOnClickListener(ZeusTransformUtils.preCheckCast(this, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener?)

        view.findViewById<View>(ZeusTransformUtils.mapRes(ResourceIds.IdRes.btn_close, "id", "btn_close"))?.setOnClickListener(ZeusTransformUtils.preCheckCast(this, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener?)
        // StatusBarUtils is set up with the host activity before initStatusBar sizes the status
        // bar stub, and before any fullscreen call made further down.
        StatusBarUtils.setup(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") as Context?)
        initStatusBar()
        // The close icon and its padding come from plugin resources, which are mapped by type and
        // name in the same way as the layout.
        val closeDrawable = ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getDrawable(ZeusTransformUtils.mapRes(ResourceIds.DrawableRes.gsdk_icon_web_rollback, "drawable", "gsdk_icon_web_rollback"))
        val drawablePadding = ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getDimensionPixelSize(ZeusTransformUtils.mapRes(ResourceIds.DimenRes.gsdk_webview_icon_padding, "dimen", "gsdk_webview_icon_padding"))
        val closeIconSize = ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getDimensionPixelSize(ZeusTransformUtils.mapRes(ResourceIds.DimenRes.gsdk_webview_icon_size, "dimen", "gsdk_webview_icon_size"))
        // setCompoundDrawables draws a drawable using its current bounds, so the bounds must be
        // set first. Here the icon becomes a square with sides of gsdk_webview_icon_size, drawn
        // before the close text with gsdk_webview_icon_padding between them.
        closeDrawable.setBounds(0, 0, closeIconSize, closeIconSize)
        var closeButton = ZeusTransformUtils.preCheckCast(findViewCached(ZeusTransformUtils.mapRes(ResourceIds.IdRes.btn_close, "id", "btn_close")), TextView::class.java, "jaldalix.plugin.union") as TextView?
        closeButton?.setCompoundDrawables(closeDrawable, null, null, null)
        closeButton = ZeusTransformUtils.preCheckCast(findViewCached(ZeusTransformUtils.mapRes(ResourceIds.IdRes.btn_close, "id", "btn_close")), TextView::class.java, "jaldalix.plugin.union") as TextView?
        closeButton?.compoundDrawablePadding = drawablePadding
        // The web view has to exist and be registered with JsBridgeManager before initAgentWeb
        // hands it to AgentWeb. The non-null assertion throws if the cast produced null.
        webView = ZeusTransformUtils.preCheckCast(NestedScrollAgentWebView(ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?), WebView::class.java, "jaldalix.plugin.union") as WebView?
        JsBridgeManager.registerWebView(webView!!)
        // initAgentWeb depends on chromeClient, webViewClient, referer and webView, all set above.
        // initBridges runs afterwards, once the activity window is available.
        initAgentWeb(view)
        initBridges()
        // 测量标题栏高度，横屏时收起标题栏
        val rlTitleBar = ZeusTransformUtils.preCheckCast(findViewCached(ZeusTransformUtils.mapRes(ResourceIds.IdRes.web_title, "id", "web_title")), RelativeLayout::class.java, "jaldalix.plugin.union") as RelativeLayout?
        rlTitleBar?.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        // The measure call just above used UNSPECIFIED specs, so measuredHeight is the bar's
        // natural wrapped height even before the first layout pass. That height is stored as the
        // value used to restore the bar later.
        val rlTitleBar2 = ZeusTransformUtils.preCheckCast(findViewCached(ZeusTransformUtils.mapRes(ResourceIds.IdRes.web_title, "id", "web_title")), RelativeLayout::class.java, "jaldalix.plugin.union") as RelativeLayout?
        if (rlTitleBar2 != null) {
            statusBarHeight = rlTitleBar2.measuredHeight
        }
        val configuration = ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").configuration
        // If the fragment starts in landscape, the title bar is collapsed to height 0 and the
        // window goes fullscreen, the same handling onConfigurationChanged applies when rotating
        // into landscape.
        if (configuration != null && Configuration.ORIENTATION_LANDSCAPE == configuration.orientation) {
            val rlTitleBar3 = ZeusTransformUtils.preCheckCast(findViewCached(ZeusTransformUtils.mapRes(ResourceIds.IdRes.web_title, "id", "web_title")), RelativeLayout::class.java, "jaldalix.plugin.union") as RelativeLayout?
            if (rlTitleBar3 != null) {
                val rlTitleBar4 = ZeusTransformUtils.preCheckCast(findViewCached(ZeusTransformUtils.mapRes(ResourceIds.IdRes.web_title, "id", "web_title")), RelativeLayout::class.java, "jaldalix.plugin.union") as RelativeLayout?
                val rlTitleBarLayoutParams = if (rlTitleBar4 != null && rlTitleBar4.layoutParams != null) {
                    rlTitleBar4.layoutParams.apply { height = 0 }
                } else {
                    null
                }
                rlTitleBar3.layoutParams = rlTitleBarLayoutParams
            }
            enableFullscreen()
        }
        // LinkageLayout reports changes in bottom visibility. Each change is sent to the page as
        // view.onNavBarVisible through sendNavBarVisible, provided a web view exists.
        val linkageLayout = ZeusTransformUtils.preCheckCast(findViewCached(ZeusTransformUtils.mapRes(ResourceIds.IdRes.linkage_layout, "id", "linkage_layout")), LinkageLayout::class.java, "jaldalix.plugin.union") as LinkageLayout?
        linkageLayout?.setBottomListener(ZeusTransformUtils.preCheckCast(object : LinkageLayout.BottomListener {
            override fun onBottomVisibilityChanged(isVisible: Boolean) {
                val webView = this@ByteWebFragment.webView
                webView?.let {
                    sendNavBarVisible(
                            isVisible,
                            it
                    )
                }
            }
        }, LinkageLayout.BottomListener::class.java, "jaldalix.plugin.union") as LinkageLayout.BottomListener?)
        onWebReady()
        // Query options are read from the raw argument URL, not the one rewritten by UrlBuilder.
        // The non-null assertion relies on webView having been set above.
        onUrlLoaded(webView!!, arguments?.getString(WebViewService.Companion.getUrlKey()))
    }

    /**
     * Gives status_bar_stub the status bar height. The stub must exist and must already have
     * layout params; otherwise the non-null assertion or requireNonNull throws a
     * NullPointerException.
     */
    private fun initStatusBar() {
        val space = findViewCached(ZeusTransformUtils.mapRes(ResourceIds.IdRes.status_bar_stub, "id", "status_bar_stub"))!!
        var params = space.layoutParams
        Objects.requireNonNull(
                params,
                "null cannot be cast to non-null type android.widget.RelativeLayout.LayoutParams"
        )
        params = ZeusTransformUtils.preCheckCast(params, RelativeLayout.LayoutParams::class.java, "jaldalix.plugin.union") as RelativeLayout.LayoutParams
        // StatusBarUtils measures the height with the host activity as context. The value is
        // converted with toInt before it is used as a pixel height.
        params.height =
            StatusBarUtils.getStatusBarHeight(
                ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context
            )
                .toInt()
        // Assigning layoutParams again, rather than only changing the field, calls
        // setLayoutParams, which requests a new layout so the new height takes effect.
        findViewCached(ZeusTransformUtils.mapRes(ResourceIds.IdRes.status_bar_stub, "id", "status_bar_stub"))!!.layoutParams = ZeusTransformUtils.preCheckCast(params, ViewGroup.LayoutParams::class.java, "jaldalix.plugin.union") as ViewGroup.LayoutParams
    }

    companion object {
        private const val TAG = "ByteWebFragment"
        private const val ORIENTATION_LANDSCAPE = "landscape"
        private const val ORIENTATION_PORTRAIT = "portrait"
        private const val VALUE_TRUE = "1"
        private const val VALUE_FALSE = "0"
        private const val REFERER_HEADER = "Referer"
        private const val VALUE_ZERO = "0"
        /**
         * Stores the given bundle as the fragment arguments. onViewCreated and initAgentWeb read
         * the url, title and referer keys from WebViewService, plus the byte_open_bridge_internal
         * flag.
         */
        fun newInstance(bundle: Bundle?): ByteWebFragment {
            val byteWebFragment = ByteWebFragment()
            byteWebFragment.arguments = bundle
            return byteWebFragment
        }
    }

    /**
     * Builds {"visible": isVisible} and passes it, with the event name view.onNavBarVisible and
     * the target web view, to af.b.a. Any exception is printed and not rethrown.
     */
    private fun sendNavBarVisible(isVisible: Boolean, webView: WebView) {
        try {
            val json = JSONObject()
            json.put("visible", isVisible)
            af.b.a("view.onNavBarVisible", json, webView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * After every finished page load, the back and forward buttons are enabled only if the web
     * view has history in that direction. A null web view disables both.
     */
    private val webViewClient: PageEventWebViewClient = object : PageEventWebViewClient() {
        override fun onPageFinished(webView: WebView?, url: String?) {
            super.onPageFinished(webView, url)
            backButton?.isEnabled = webView != null && webView.canGoBack()
            forwardButton?.isEnabled = webView != null && webView.canGoForward()
        }
    }

    /**
     * Attaches a LayoutObserverHolder to the activity decor view along with the current
     * orientation. The orientation is null when the activity, its resources or its configuration
     * is missing.
     */
    private fun initBridges() {
        orientationHelper = LayoutObserverHolder()
        orientationHelper?.attach(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")?.window?.decorView,
                HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")?.let { context ->
                    val resources = ZeusTransformUtils.getResources(context, "jaldalix.plugin.union")
                    if (resources != null) {
                        val configuration = resources.configuration
                        if (configuration != null) {
                            configuration.orientation
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                },
                ZeusTransformUtils.preCheckCast(object : ViewLayoutListener {
                    override fun onLayoutDetached() {
                        // On detach, a bar whose visibility flag is true is set to GONE in
                        // landscape and to VISIBLE otherwise. Bars whose flag is false are left
                        // alone.
                        if (titleBarVisible) {
                            val rlTitleBar = ZeusTransformUtils.preCheckCast(findViewCached(ZeusTransformUtils.mapRes(ResourceIds.IdRes.web_title, "id", "web_title")), RelativeLayout::class.java, "jaldalix.plugin.union") as RelativeLayout?
                            rlTitleBar?.visibility =
                                if (
                                        HostPartUtils.getFragmentActivity(this@ByteWebFragment, "jaldalix.plugin.union")?.let { context -> ZeusTransformUtils.getResources(context, "jaldalix.plugin.union") }?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE
                                ) View.GONE else View.VISIBLE
                        }
                        if (bottomBarVisible) {
                            val rlBottom = ZeusTransformUtils.preCheckCast(findViewCached(ZeusTransformUtils.mapRes(ResourceIds.IdRes.web_bottom, "id", "web_bottom")), RelativeLayout::class.java, "jaldalix.plugin.union") as RelativeLayout?
                            rlBottom?.visibility =
                                    if (HostPartUtils.getFragmentActivity(this@ByteWebFragment, "jaldalix.plugin.union")?.let { context -> ZeusTransformUtils.getResources(context, "jaldalix.plugin.union") }?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE)
                                        View.GONE else View.VISIBLE
                        }
                    }

                    // On a layout change, each bar whose flag is true is made VISIBLE again,
                    // whatever the orientation.
                    override fun onLayoutChanged() {
                        if (titleBarVisible) {
                            val rlTitleBar = ZeusTransformUtils.preCheckCast(findViewCached(ZeusTransformUtils.mapRes(ResourceIds.IdRes.web_title, "id", "web_title")), RelativeLayout::class.java, "jaldalix.plugin.union") as RelativeLayout?
                            rlTitleBar?.visibility = View.VISIBLE
                        }
                        if (bottomBarVisible) {
                            val rlBottom = ZeusTransformUtils.preCheckCast(findViewCached(ZeusTransformUtils.mapRes(ResourceIds.IdRes.web_bottom, "id", "web_bottom")), RelativeLayout::class.java, "jaldalix.plugin.union") as RelativeLayout?
                            rlBottom?.visibility = View.VISIBLE
                        }
                    }
                }, ViewLayoutListener::class.java, "jaldalix.plugin.union") as ViewLayoutListener)
    }

    /**
     * Detaching the observer here pairs with the attach in initBridges, which onViewCreated calls.
     */
    override fun onDetach() {
        super.onDetach()
        orientationHelper?.detach()
    }

    /**
     * Updates the observer first, then adjusts the title bar and fullscreen state for the new
     * orientation, and finally resets the bottom layout when the orientation really changed.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        orientationHelper?.updateObservedState(newConfig?.orientation)
        // adapt status bar
        if (newConfig != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the title bar height is forced to 0 regardless of titleBarVisible, and
            // the window goes fullscreen.
            val rlTitleBar = ZeusTransformUtils.preCheckCast(findViewCached(ZeusTransformUtils.mapRes(ResourceIds.IdRes.web_title, "id", "web_title")), RelativeLayout::class.java, "jaldalix.plugin.union") as RelativeLayout?
            rlTitleBar?.layoutParams = (ZeusTransformUtils.preCheckCast(findViewCached(ZeusTransformUtils.mapRes(ResourceIds.IdRes.web_title, "id", "web_title")), RelativeLayout::class.java, "jaldalix.plugin.union") as RelativeLayout?)
                    ?.layoutParams?.apply { height = 0 }
            enableFullscreen()
        } else {
            // Outside landscape, fullscreen is always cleared, but the title bar height is
            // restored to statusBarHeight only if titleBarVisible is still true.
            clearFullscreenFlag()
            if (titleBarVisible) {
                val rlTitleBar = ZeusTransformUtils.preCheckCast(findViewCached(ZeusTransformUtils.mapRes(ResourceIds.IdRes.web_title, "id", "web_title")), RelativeLayout::class.java, "jaldalix.plugin.union") as RelativeLayout?
                rlTitleBar?.layoutParams = (ZeusTransformUtils.preCheckCast(findViewCached(ZeusTransformUtils.mapRes(ResourceIds.IdRes.web_title, "id", "web_title")), RelativeLayout::class.java, "jaldalix.plugin.union") as RelativeLayout?)
                        ?.layoutParams?.apply { height = statusBarHeight }
            }
        }
        // Example: going from portrait (1) to landscape (2) differs from lastOrientation and
        // resets the bottom layout, while a second landscape event does not. A null configuration
        // always resets it.
        if (bottomBarVisible && (newConfig == null || newConfig.orientation != lastOrientation)) {
            val linkageLayout = ZeusTransformUtils.preCheckCast(findViewCached(ZeusTransformUtils.mapRes(ResourceIds.IdRes.linkage_layout, "id", "linkage_layout")), LinkageLayout::class.java, "jaldalix.plugin.union") as LinkageLayout?
            linkageLayout?.resetBottom()
        }
        // A null configuration leaves lastOrientation unchanged, so the next real change is still
        // compared with the last known orientation.
        if (newConfig != null) {
            lastOrientation = newConfig.orientation
        }
    }

    /**
     * Does nothing without a host activity. Otherwise it adds FLAG_FULLSCREEN to the existing
     * window flags and reassigns the attributes so the window applies them.
     */
    private fun enableFullscreen() {
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) {
            return
        }
        val window = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")!!.window
        val attrs = window.attributes
        attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
        HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")!!.window.attributes = attrs
        StatusBarUtils.applyFullscreen(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")!!.window)
        // From API 28 on, content is also allowed to extend into a display cutout on the short
        // edges, so the fullscreen page is not letterboxed around a notch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")!!.window.attributes = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")!!.window.attributes.apply {
                layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }
    }

    /**
     * Clears only FLAG_FULLSCREEN. The cutout mode and whatever StatusBarUtils.applyFullscreen
     * changed are left as they are.
     */
    private fun clearFullscreenFlag() {
        val activity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")
        if (activity != null) {
            activity.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * Resumes the AgentWeb lifecycle, then registers the bridge modules, and only after that sends
     * view.onPageVisible, so the page event goes out with the modules already registered.
     */
    override fun onResume() {
        agentWeb?.webLifeCycle?.onResume()
        super.onResume()
        initBridgesIfNeeded()
        sendPageVisible(true)
    }

    /**
     * Pauses the web view directly, tells the page it is now invisible, and hides the soft
     * keyboard if a view in the activity has focus.
     */
    override fun onPause() {
        webView?.onPause()
        super.onPause()
        sendPageVisible(false)
        hideKeyboard(ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), Activity::class.java, "jaldalix.plugin.union") as Activity?)
    }

    /**
     * Removes the title listener from the view bridge so that page title events no longer reach
     * this fragment's title view.
     */
    override fun onDestroy() {
        super.onDestroy()
        jsBridge?.setTitleListener(null)
    }

    /**
     * Forwards activity results to the file-chooser presenter when one exists, so a file picked
     * for a page upload field gets back to the page.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (chromeClient.chooseFilePresenter != null) {
            chromeClient.chooseFilePresenter.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The argument URL is rewritten by UrlBuilder using the arguments and a wrapped context. If
     * the rewrite throws, the raw URL is kept and the page still loads.
     */
    private fun initAgentWeb(view: View) {
        var url: String? = arguments?.getString(WebViewService.Companion.getUrlKey())
        try {
            url = UrlBuilder.build(
                    url,
                    arguments,
                    ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(this.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // AgentWeb inserts its view into the web_root frame at index 0, filling it in both
        // directions.
        val appWebLayout = ZeusTransformUtils.preCheckCast(view.findViewById<View>(ZeusTransformUtils.mapRes(ResourceIds.IdRes.web_root, "id", "web_root")), FrameLayout::class.java, "jaldalix.plugin.union") as FrameLayout?
        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        val webCreator = AgentWeb.with(ZeusTransformUtils.preCheckCast(this, Fragment::class.java, "jaldalix.plugin.union") as Fragment)
                .setAgentWebParent(ZeusTransformUtils.preCheckCast(appWebLayout, ViewGroup::class.java, "jaldalix.plugin.union") as ViewGroup?, 0, ZeusTransformUtils.preCheckCast(lp, ViewGroup.LayoutParams::class.java, "jaldalix.plugin.union") as ViewGroup.LayoutParams)
                .useDefaultIndicator()
                .setWebView(webView)
                .setWebViewClient(ZeusTransformUtils.preCheckCast(webViewClient, WebViewClient::class.java, "jaldalix.plugin.union") as WebViewClient)
                .setAgentWebWebSettings(WebViewSettingsFactory.createSettings())
                .setWebChromeClient(ZeusTransformUtils.preCheckCast(chromeClient, WebChromeClient::class.java, "jaldalix.plugin.union") as WebChromeClient)
                .closeWebViewClientHelper()

        // The Referer header is attached for the rewritten URL, which is the one passed as the key
        // to additionalHttpHeader.
        if (referer != null) {
            webCreator.additionalHttpHeader(url, REFERER_HEADER, referer)
        }
        val rawUrl: String? = arguments?.getString(WebViewService.Companion.getUrlKey())
        val urlToLoad = if (isInvalidUrl(rawUrl) || isInvalidUrl(url)) "about:blank" else url
        agentWeb = webCreator.createAgentWeb().ready().go(urlToLoad)

        // Both settings act on the web view that AgentWeb has just created, so they must run after
        // createAgentWeb.
        enableWebDebugging()
        enableMixedContent()
    }

    /**
     * Remote debugging of web contents is switched on only when DebugUtils reports the app context
     * as a debug build, and only on API 19 and later.
     */
    private fun enableWebDebugging() {
        val context = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().appContext, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context
        if (DebugUtils.isDebug(context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true)
            }
        }
    }

    /**
     * From API 21 on, the compatibility mode lets an https page load some http subresources
     * instead of blocking all of them.
     */
    private fun enableMixedContent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            agentWeb?.webCreator?.webView?.settings?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
    }

    /**
     * Finds the clicked button by comparing identity against the cached views for each id, so it
     * depends on findViewCached returning the same instances that received the listener.
     */
    override fun onClick(v: View) {
        if (v === ZeusTransformUtils.preCheckCast(findViewCached(ZeusTransformUtils.mapRes(ResourceIds.IdRes.btn_back, "id", "btn_back")), ImageView::class.java, "jaldalix.plugin.union") as ImageView?) {
            // Back goes through AgentWeb, and only when the web view has history; forward and
            // refresh call the web view directly.
            if (agentWeb?.webCreator?.webView != null && agentWeb?.webCreator?.webView!!.canGoBack()) {
                agentWeb?.back()
            }
        } else if (v === ZeusTransformUtils.preCheckCast(findViewCached(ZeusTransformUtils.mapRes(ResourceIds.IdRes.btn_forward, "id", "btn_forward")), ImageView::class.java, "jaldalix.plugin.union") as ImageView?) {
            if (agentWeb?.webCreator?.webView != null && agentWeb!!.webCreator?.webView!!.canGoForward()) {
                agentWeb?.webCreator?.webView?.goForward()
            }
        } else if (v === ZeusTransformUtils.preCheckCast(findViewCached(ZeusTransformUtils.mapRes(ResourceIds.IdRes.btn_refresh, "id", "btn_refresh")), ImageView::class.java, "jaldalix.plugin.union") as ImageView?) {
            agentWeb?.webCreator?.webView?.reload()
        } else if (v === ZeusTransformUtils.preCheckCast(findViewCached(ZeusTransformUtils.mapRes(ResourceIds.IdRes.btn_close, "id", "btn_close")), TextView::class.java, "jaldalix.plugin.union") as TextView?) {
            val activity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")
            // Close finishes only this activity when the page came from live_pay and an activity
            // exists. In every other case it finishes every page tracked by WebPageManager.
            if (activity != null && "live_pay" == enterFrom) {
                WebPageManager.getInstance().finish(ZeusTransformUtils.preCheckCast(activity, Activity::class.java, "jaldalix.plugin.union") as Activity)
            } else {
                WebPageManager.getInstance().finishAll()
            }
        } else if (v === ZeusTransformUtils.preCheckCast(findViewCached(ZeusTransformUtils.mapRes(ResourceIds.IdRes.btn_second_back, "id", "btn_second_back")), ImageView::class.java, "jaldalix.plugin.union") as ImageView?) {
            // The second back button ends the hosting activity directly, without going through
            // WebPageManager.
            HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")?.finish()
        }
    }

    /**
     * Unregisters the three bridge modules from the web view first, then destroys the AgentWeb
     * lifecycle, then clears the view cache after super. The modules themselves are kept for a
     * later resume.
     */
    override fun onDestroyView() {
        if (webView != null) {
            if (cookieHelper != null) {
                JsBridgeManager.unregisterModule(cookieHelper!!, webView!!)
            }
            if (jsBridge != null) {
                JsBridgeManager.unregisterModule(jsBridge!!, webView!!)
            }
            if (bridgeHolder != null) {
                JsBridgeManager.unregisterModule(bridgeHolder!!, webView!!)
            }
        }
        agentWeb?.webLifeCycle?.onDestroy()
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Creates each module once, but registers all three with the current web view on every call.
     * When webView is null, the modules are created and nothing is registered.
     */
    private fun initBridgesIfNeeded() {
        if (cookieHelper == null) {
            cookieHelper = CommonBridgeModule()
        }
        if (webView != null) {
            JsBridgeManager.registerModule(cookieHelper!!, webView!!)
        }
        if (jsBridge == null) {
            // BridgeHandler is used as the view bridge. Its title listener writes every title
            // pushed by page script into tv_title.
            jsBridge = ZeusTransformUtils.preCheckCast(BridgeHandler(), ViewBridgeModule::class.java, "jaldalix.plugin.union") as ViewBridgeModule?
            jsBridge?.setTitleListener(ZeusTransformUtils.preCheckCast(object : WebRequest {
                override fun onTitleChanged(title: String?) {
                    (ZeusTransformUtils.preCheckCast(findViewCached(ZeusTransformUtils.mapRes(ResourceIds.IdRes.tv_title, "id", "tv_title")), TextView::class.java, "jaldalix.plugin.union") as TextView?)?.text = title
                }
            }, WebRequest::class.java, "jaldalix.plugin.union") as WebRequest?)
        }
        if (webView != null) {
            JsBridgeManager.registerModule(jsBridge!!, webView!!)
        }
        // The page bridge module receives this fragment as its host, so script calls to close,
        // open, orient or toggle bars arrive at the overrides below.
        if (bridgeHolder == null) {
            bridgeHolder = WebPageBridgeModule(ZeusTransformUtils.preCheckCast(this, WebPageBridgeHost::class.java, "jaldalix.plugin.union") as WebPageBridgeHost)
        }
        if (webView != null) {
            JsBridgeManager.registerModule(bridgeHolder!!, webView!!)
        }
    }

    /**
     * Returns false when there is no host activity. Otherwise it asks WebPageManager to finish the
     * activity and returns true only if that activity was not already finishing.
     */
    override fun closeWebPage(): Boolean {
        val activity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") ?: return false
        // isFinishing is read before finish is requested, so the return value reflects the state
        // before this call.
        val isFinishing = activity.isFinishing
        WebPageManager.getInstance().finish(ZeusTransformUtils.preCheckCast(activity, Activity::class.java, "jaldalix.plugin.union") as Activity)
        return !isFinishing
    }

    /**
     * Starts ByteWebActivity with the URL, the title and byte_open_bridge_internal=true, which
     * makes the new page show its second back button. Nothing starts when there is no host
     * activity.
     */
    override fun openNewWebPage(url: String?, title: String?) {
        val intent = Intent(ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?, ByteWebActivity::class.java)
        intent.putExtra(WebViewService.Companion.getUrlKey(), url)
        intent.putExtra(WebViewService.Companion.getTitleKey(), title)
        intent.putExtra("byte_open_bridge_internal", true)
        val activity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")
        if (activity != null) {
            ZeusTransformUtils.startActivity(activity, intent, "jaldalix.plugin.union")
        }
    }

    /**
     * Updates bottomBarVisible and sets the bottom bar to VISIBLE or GONE. The cast is non-null,
     * so web_bottom must be present in the current view.
     */
    override fun setNavBarVisible(shouldShow: Boolean) {
        bottomBarVisible = shouldShow
        val rlBottom = ZeusTransformUtils.preCheckCast(findViewCached(ZeusTransformUtils.mapRes(ResourceIds.IdRes.web_bottom, "id", "web_bottom")), RelativeLayout::class.java, "jaldalix.plugin.union") as RelativeLayout
        rlBottom.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    /**
     * Rejects opaque URIs and local file paths. Otherwise it applies the query options for the
     * title bar, nav bar, background colour, status bar text, enter_from and orientation.
     */
    override fun onUrlLoaded(
            view: WebView,
            url: String?
    ) {
        var myUri: Uri = Uri.EMPTY
        // If parsing throws, for example for a null URL, myUri stays Uri.EMPTY. That value is
        // neither opaque nor has a query, so every option below is skipped and enterFrom becomes
        // null.
        try {
            myUri = Uri.parse(url)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // 非层级 URI 或本地文件路径视为无效地址
        if (myUri.isOpaque
                || url != null && url.startsWith("/data/data")
                || url != null && url.startsWith("file:")
        ) {
            // For an invalid URL, for example an opaque one such as tel:123, the page goes back if
            // there is history and otherwise closes every web page. Either way a toast follows and
            // no option is applied.
            if (agentWeb?.webCreator?.webView != null && agentWeb!!.webCreator.webView!!.canGoBack()) {
                agentWeb?.back()
            } else {
                WebPageManager.getInstance().finishAll()
            }
            Toast.makeText(ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?, ZeusTransformUtils.preCheckCast(getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.gsdk_webview_invalid_url, "string", "gsdk_webview_invalid_url")), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence, Toast.LENGTH_SHORT).show()
            return
        }
        // For hide_title_bar, 1 hides the bar and 0 shows it. A missing parameter or any other
        // value leaves the current state unchanged, and hide_nav_bar below works the same way.
        val hasTitleBar = myUri.getQueryParameter("hide_title_bar")
        if ("1" == hasTitleBar) {
            setTitleBarVisible(false)
        } else if ("0" == hasTitleBar) {
            setTitleBarVisible(true)
        }
        val hasBottomBar = myUri.getQueryParameter("hide_nav_bar")
        if ("1" == hasBottomBar) {
            setNavBarVisible(false)
        } else if ("0" == hasBottomBar) {
            setNavBarVisible(true)
        }
        // Every 0x is stripped and the remainder is parsed as hexadecimal. Example: 0xFF000000
        // gives 4278190080, which toInt turns into -16777216, opaque black. A six-digit value such
        // as FFFFFF has alpha 0. Malformed input is printed and ignored.
        val bgColor = myUri.getQueryParameter("loading_bgcolor")
        if (bgColor != null) {
            try {
                webView?.setBackgroundColor(bgColor.replace("0x", "").toLong(16).toInt())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // On API 23 and later, status_font_color=0 clears SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, so the
        // status bar icons are drawn light. Any other value changes nothing.
        val statusBarTextColor = myUri.getQueryParameter("status_font_color")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (VALUE_ZERO == statusBarTextColor) {
                HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")?.window?.decorView?.apply {
                    systemUiVisibility = systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }
            }
        }
        // enterFrom is overwritten on every call, and becomes null when the parameter is missing.
        enterFrom = myUri.getQueryParameter("enter_from")
        setOrientation(myUri.getQueryParameter("orientation"))
    }

    /**
     * Titles reported by the chrome client are written to the same tv_title view used by the
     * bridge title listener.
     */
    override fun onTitleReceived(webView: WebView?, title: String?) {
        (ZeusTransformUtils.preCheckCast(findViewCached(ZeusTransformUtils.mapRes(ResourceIds.IdRes.tv_title, "id", "tv_title")), TextView::class.java, "jaldalix.plugin.union") as TextView?)?.text = title
    }

    /**
     * Hides the title bar by setting its height to 0 instead of changing its visibility, and shows
     * it again by restoring the measured statusBarHeight. This only takes effect once the layout
     * params are assigned again.
     */
    override fun setTitleBarVisible(visible: Boolean) {
        titleBarVisible = visible
        val rlTitleBar = ZeusTransformUtils.preCheckCast(findViewCached(ZeusTransformUtils.mapRes(ResourceIds.IdRes.web_title, "id", "web_title")), RelativeLayout::class.java, "jaldalix.plugin.union") as RelativeLayout?
        rlTitleBar?.layoutParams = (ZeusTransformUtils.preCheckCast(findViewCached(ZeusTransformUtils.mapRes(ResourceIds.IdRes.web_title, "id", "web_title")), RelativeLayout::class.java, "jaldalix.plugin.union") as RelativeLayout?)
                ?.layoutParams?.apply { height = if (visible) statusBarHeight else 0 }
    }

    /**
     * A null or empty value keeps the current orientation. landscape and portrait lock to
     * sensor-driven landscape or portrait, and any other value, such as auto, allows free sensor
     * rotation.
     */
    override fun setOrientation(orientate: String?) {
        if (orientate.isNullOrEmpty()) {
            return
        }
        val activity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")
        if (activity != null) {
            activity.requestedOrientation = when (orientate) {
                ORIENTATION_LANDSCAPE -> {
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                }
                ORIENTATION_PORTRAIT -> {
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                }
                else -> ActivityInfo.SCREEN_ORIENTATION_SENSOR
            }
        }
    }

    /**
     * Opens the URL with ACTION_VIEW. A failure to start the activity, such as no app being able
     * to handle the URI, is printed instead of thrown.
     */
    override fun openBrowser(url: String?) {
        val uri = Uri.parse(url)
        try {
            ZeusTransformUtils.startActivity(this, Intent(Intent.ACTION_VIEW, uri), "jaldalix.plugin.union")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun updateTitle(title: String?) {
    }

    /**
     * Moving translationY back to 0 returns the bottom bar to its laid-out position. Its
     * visibility is never touched.
     */
    override fun showNavBar() {
        val rlBottom = ZeusTransformUtils.preCheckCast(findViewCached(ZeusTransformUtils.mapRes(ResourceIds.IdRes.web_bottom, "id", "web_bottom")), RelativeLayout::class.java, "jaldalix.plugin.union") as RelativeLayout?
        rlBottom?.translationY = 0f
    }

    /**
     * Shifts the bottom bar down by its measured height without changing layout or visibility. A
     * bar that has not been measured yet has height 0 and does not move.
     */
    override fun hideNavBar() {
        val bottom = ZeusTransformUtils.preCheckCast(findViewCached(ZeusTransformUtils.mapRes(ResourceIds.IdRes.web_bottom, "id", "web_bottom")), RelativeLayout::class.java, "jaldalix.plugin.union") as RelativeLayout?
        if (bottom != null) {
            val height = bottom.measuredHeight
            val rlBottom = ZeusTransformUtils.preCheckCast(findViewCached(ZeusTransformUtils.mapRes(ResourceIds.IdRes.web_bottom, "id", "web_bottom")), RelativeLayout::class.java, "jaldalix.plugin.union") as RelativeLayout?
            rlBottom?.translationY = height.toFloat()
        }
    }

    override fun handleBackPressed(): Boolean {
        return false
    }

    override fun onProgressChanged2(progress: Int) {
    }

    override fun handleCallback(s: String?, s1: String?, s2: String?, s3: String?): Boolean {
        return false
    }

    override fun handleAction(s: String?, s1: String?, s2: String?, s3: String?): Boolean {
        return false
    }

    /**
     * Sends view.onPageVisible or view.onPageInvisible with {"code": "1"} to af.b.a. Nothing is
     * sent without a web view, and any exception is dropped silently.
     */
    fun sendPageVisible(isPageVisible: Boolean) {
        if (webView != null) {
            try {
                val data = JSONObject()
                data.put("code", "1")
                val eventName = if (isPageVisible) "view.onPageVisible" else "view.onPageInvisible"
                af.b.a(eventName, data, webView!!)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Does nothing unless the wrapped activity has a focused view. It then asks the input method
     * manager to hide the keyboard using the window token of this fragment's root view.
     */
    private fun hideKeyboard(activity: Activity?) {
        val wrappedActivity = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "jaldalix.plugin.union") as Activity?
        if (wrappedActivity?.currentFocus != null) {
            val imm = wrappedActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val rootView = view
            imm.hideSoftInputFromWindow(rootView?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Adds nothing to BaseViewBridgeModule. initBridgesIfNeeded creates one of these as the view
     * bridge module.
     */
    class BridgeHandler internal constructor() : BaseViewBridgeModule()

    private fun onWebReady() {
    }

    private fun isInvalidUrl(url: String?): Boolean {
        val uri: Uri = try {
            Uri.parse(url)
        } catch (e: Throwable) {
            Uri.EMPTY
        }
        return uri.isOpaque || url != null && (url.startsWith("/data/data") || url.startsWith("file:"))
    }

    /**
     * Returns the view for an id, searching under the fragment root only when the cache has no
     * non-null entry. A miss stores null, so that id is searched again on the next call.
     */
    private fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = ZeusTransformUtils.preCheckCast(viewCache!![id], View::class.java, "jaldalix.plugin.union") as View?
        if (view == null) {
            // Before onCreateView or after onDestroyView the root view is null, so this returns
            // null without caching anything.
            val rootView = (this as Fragment).view ?: return null
            view = rootView.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    private fun clearViewCache() {
        viewCache?.clear()
    }
}
