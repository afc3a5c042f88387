/*
 * Shows a web page inside a titled page fragment. On first view creation it builds a WebView
 * wrapped by AgentWeb and loads the argument URL with extra query parameters and optional
 * environment headers; on later view creations it moves the same WebView into the new layout.
 * Bridge modules are created lazily, registered with JsBridgeManager for the current WebView in
 * onResume and unregistered in onDestroyView, so a page resumed again re-registers the same module
 * objects. The class is the listener for the chrome client, the web view client and the page
 * bridge, and turns script requests into nested pages, external intents, back navigation or
 * closing the activity. Nested pages carry an index argument that grows by one per level and is
 * capped by maxWebViewCount.
 */
package jaldalix.optional.union

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.bytedance.common.utility.NetworkUtils
import com.bytedance.router.al
import com.bytedance.ttgame.tob.common.host.base.api.service.OptionalServiceManager
import com.bytedance.ttgame.tob.common.host.base.api.utils.DebugUtils
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.ad.api.IAdService
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.common.view.SwitchButton
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService
import com.bytedance.ttgame.tob.optional.union.webview.api.WebViewSettingsFactory
import com.bytedance.ttgame.tob.optional.union.webview.api.client.FileChooserWebChromeClient
import com.bytedance.ttgame.tob.optional.union.webview.api.client.PageEventWebViewClient
import com.bytedance.ttgame.tob.optional.union.webview.api.client.ChromeListener
import com.bytedance.ttgame.tob.optional.union.webview.api.client.WebViewCallback
import com.bytedance.ttgame.tob.optional.union.webview.api.client.GChromeClient
import com.just.agentweb.AgentWeb
import com.just.agentweb.NestedScrollAgentWebView

class WebViewPage : BaseTitlePage(), ChromeListener, WebViewCallback, WebPageBridgeHost {

    companion object {

        private const val TAG = "WebViewPage"
        /**
         * Argument key whose value, when present, replaces the page name derived from pageType.
         */
        const val KEY_PAGE_NAME = "pageName"

        // 传递一个数字，标记是第几个有效的 web view。 用于判断是否已经过去了比较深的页面
        const val KEY_INDEX_FOR_BRIDGE_MODULE = "indexForBridgeModule"

    }

    /**
     * Kept when the view is destroyed: onViewCreated reuses it instead of building a new one, so
     * it lives as long as this fragment instance.
     */
    private var webView: WebView? = null

    /**
     * Set only on the first-load path; a reattached WebView keeps the AgentWeb built earlier, and
     * lifecycle calls go through it only when it is non-null.
     */
    private var agentWeb: AgentWeb? = null

    /**
     * Parent container captured in onCreateView; its id hosts nested pages opened from script and
     * the page switch bridge, and both are skipped while it is null.
     */
    private var container: ViewGroup? = null

    private var webViewBridge: CommonBridgeModule? = null

    private var jsBridgeHandler: BridgeModule? = null

    private var webViewListenerBridge: BridgeModule? = null

    private var accountBridgeModule: BridgeModule? = null

    private var pageSwitcher: PageSwitchBridgeModule? = null

    private var fragmentOpener: FragmentOpenBridgeModule? = null

    private  var lifecycleBridge: LifecycleBridgeModule? = null

    /**
     * Lazily created id-to-view cache behind findViewById, cleared in onDestroyView so views of a
     * destroyed layout are not returned after recreation.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Exclusive bound on the nesting index: pages with index 0 to 4 may open one more page, so the
     * deepest page created has index 5.
     */
    private val maxWebViewCount = 5

    /**
     * The client variant is chosen once, at construction; both treat progress of 100 or more as a
     * finished load, so handlePageLoadFinished can run from here and again from onPageFinished for
     * the same page.
     */
    private val chromeClient: GChromeClient = if (ChromeClientConfig.useBaseClient()) {
        object : GChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if (newProgress >= 100) {
                    handlePageLoadFinished()
                }
            }
        }
    } else {
        object : FileChooserWebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if (newProgress >= 100) {
                    handlePageLoadFinished()
                }
            }
        }
    }

    /**
     * Forwards finished loads to the same handler as the chrome client; other page events reach
     * this page through setPageListener in onViewCreated.
     */
    private val webViewClient: PageEventWebViewClient = object : PageEventWebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            handlePageLoadFinished()
        }
    }

    /**
     * Stores the container before the base class builds the view, because bridge and navigation
     * code later needs its id.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.container = container
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * The webView null check is repeated after initWebView: if the field is still null a new
     * NestedScrollAgentWebView is created and loaded, otherwise the existing one is only moved
     * into this layout and its page is not reloaded.
     */
    override fun onViewCreated(view: View) {
        if (webView == null) {
            initWebView()
        }

        // 设置chromeClient的listener为page
        chromeClient.setupChooseFilePresenter(activity)
        // Listeners are set on every view creation, so a recreated view rebinds the clients to
        // this page and the current activity.
        chromeClient.setChromeListener(this)
        webViewClient.setPageListener(this)

        // 创建或重用WebView
        if (webView != null) {
            reattachWebView(view)
        } else {
            webView = NestedScrollAgentWebView(activity)
            // The WebView itself is registered once here, while the bridge modules wait for
            // onResume.
            JsBridgeManager.registerWebView(webView!!)
            loadUrlIntoWebView(view)
        }

        // Installs a default back handler only when attachWebPage did not supply one.
        setupBackHandler()
        initServices()
    }

    private fun initServices() {
        // The personal-recommend row is shown only when the page_title argument equals the
        // localized privacy policy string and ads are available; the switch then mirrors the
        // current setting and writes changes back to the service.
        OptionalServiceManager.getService(AdServiceTarget, object : OptionalServiceManager.ServiceCallback<IAdService> {
            override fun onSuccess(service: IAdService) {
                val pageTitle = arguments?.getString("page_title")
                if (pageTitle == resources.getString(R.string.union_drawer_privacy_policy)
                    && service.isAdAvailable) {
                    (findViewById(R.id.ll_personal_recommend) as LinearLayout?)?.visibility = View.VISIBLE
                    (findViewById(R.id.sb_personal_recommend) as SwitchButton).setChecked(service.isOpenPersonalRecommend)
                    (findViewById(R.id.sb_personal_recommend) as SwitchButton).setOnCheckedChangeListener(AdPersonalRecommendListener(service))
                } else {
                    (findViewById(R.id.ll_personal_recommend) as LinearLayout?)?.visibility = View.GONE
                }
            }

            // Any lookup failure hides the row.
            override fun onFailed(t: Throwable) {
                (findViewById(R.id.ll_personal_recommend) as LinearLayout?)?.visibility = View.GONE
            }

        })
    }

    /**
     * The WebView resumes before the base class does, and bridges are registered after it on every
     * resume, including the first.
     */
    override fun onResume() {
        agentWeb?.webLifeCycle?.onResume()
        super.onResume()
        initBridges()
    }

    /**
     * Pauses the WebView directly, so this also runs when agentWeb is null.
     */
    override fun onPause() {
        webView?.onPause()
        super.onPause()
    }

    /**
     * WebView teardown happens only through agentWeb; when it is null nothing is destroyed here.
     */
    override fun onDestroy() {
        super.onDestroy()
        agentWeb?.webLifeCycle?.onDestroy()
    }

    /**
     * File chooser results are forwarded to the chrome client's presenter; with no presenter the
     * result is dropped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        chromeClient.chooseFilePresenter?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Orientation requests are ignored.
     */
    override fun setOrientation(orientation: String?) {
    }

    override fun getTitle(): String? {
        // Returns null for page types 4, 5, 6, 7, 8 and 10, or whenever a URL argument is present;
        // for example pageType 3 with an empty urlArgument returns defaultTitle.
        if (pageType == 5 ||
            pageType == 6 ||
            pageType == 4 ||
            pageType == 7 ||
            pageType == 8 ||
            pageType == 10 ||
            !TextUtils.isEmpty(urlArgument)) {
            return null
        }
        return defaultTitle
    }

    override fun getTitleIcon(): Int {
        // Only page type 5 has its own icon; every other type uses the base class icon.
        return when (pageType) {
            5 -> {
                R.drawable.union_drawer_icon_notice_title
            }
            else -> {
                super.getTitleIcon()
            }
        }
    }

    override fun getPageName(): String {
        // An explicit argument wins; otherwise pageType 7 yields "order" and an unlisted type such
        // as 0 yields "h5".
        val argumentPageName = arguments?.getString(KEY_PAGE_NAME)
        if (argumentPageName != null) {
            return argumentPageName
        }
        return when(pageType) {
            5 -> "noticedetail"
            4 -> "activitydetail"
            6 -> "package"
            7 -> "order"
            8 -> "red_packet"
            10 -> "community"
            else -> {
                "h5"
            }
        }
    }

    override fun getUrl(): String? {
        return urlArgument
    }

    /**
     * Each module is created at most once per fragment and registered with the current WebView on
     * every resume; with no WebView nothing is registered.
     */
    private fun initBridges() {
        if (webViewBridge == null) {
            this.webViewBridge = CommonBridgeModule()
        }
        webView?.let {JsBridgeManager.registerModule(webViewBridge!!, it)}

        if (jsBridgeHandler == null) {
            // Messages arriving through this module are passed to onBridgeMessage on this page.
            this.jsBridgeHandler = ServiceManager.getService(IWebViewService::class.java).getInternalService().createMessageBridgeModule(object : BridgeMessageListener {
                override fun onMessage(message: String) {
                    this@WebViewPage.onBridgeMessage(message)
                }
            })
        }
        webView?.let {JsBridgeManager.registerModule(jsBridgeHandler!!, it)}

        if (webViewListenerBridge == null) {
            this.webViewListenerBridge = ServiceManager.getService(IWebViewService::class.java).getInternalService().createPageBridgeModule(this)
        }
        webView?.let {JsBridgeManager.registerModule(webViewListenerBridge!!, it)}

        if (accountBridgeModule == null) {
            this.accountBridgeModule = ServiceManager.getService(IAccountService::class.java).getAccountBridgeModule(activity)
        }
        webView?.let {JsBridgeManager.registerModule(accountBridgeModule!!, it)}

        if (this.pageSwitcher == null) {
            // The page switch module can only be built once the container, and so its id, is
            // known.
            container?.let {
                pageSwitcher = PageSwitchBridgeModule(activity, it.id, fragmentManager)
            }
        }
        webView?.let {JsBridgeManager.registerModule(pageSwitcher!!, it)}

        if (fragmentOpener == null) {
            // Opening a fragment from script only navigates while this page still has a view, and
            // then relies on navController being set.
            fragmentOpener = FragmentOpenBridgeModule { fragment, bundle ->
                if (view != null) {
                    fragment.arguments = bundle
                    navController!!.navigateTo(fragment, null)
                }
            }
        }
        webView?.let {JsBridgeManager.registerModule(fragmentOpener!!, it)}
        if (lifecycleBridge == null) {
            lifecycleBridge = LifecycleBridgeModule()
        }
        webView?.let { JsBridgeManager.registerModule(lifecycleBridge!!, it) }
    }

    /**
     * Unregisters each module that was created from the kept WebView before the base view
     * teardown; the WebView and module objects survive for reuse when the view is recreated.
     */
    override fun onDestroyView() {

        if (webView != null) {
            webViewBridge?.let {
                JsBridgeManager.unregisterModule(it, webView!!)
            }
            jsBridgeHandler?.let {
                JsBridgeManager.unregisterModule(it, webView!!)
            }

            webViewListenerBridge?.let {
                JsBridgeManager.unregisterModule(it, webView!!)
            }

            accountBridgeModule?.let {
                JsBridgeManager.unregisterModule(it, webView!!)
            }

            pageSwitcher?.let {
                JsBridgeManager.unregisterModule(it, webView!!)
            }

            fragmentOpener?.let {
                JsBridgeManager.unregisterModule(it, webView!!)
            }
            lifecycleBridge?.let {JsBridgeManager.unregisterModule(it, webView!!)}
        }

        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Without a url argument an error page is shown and no AgentWeb is built.
     */
    private fun loadUrlIntoWebView(view: View) {
        var url: String? = arguments?.getString("url")
        if (url.isNullOrEmpty()) {
            showErrorPage()
            return
        }

        try {
            // The internal service adds its parameters first, then screen_type=main is appended
            // with "?" when the URL has no query and "&" otherwise: a.html becomes
            // a.html?screen_type=main, while a.html?x=1 becomes a.html?x=1&screen_type=main. If
            // this throws, loading continues with whatever url held at that point.
            url = ServiceManager.getService(IWebViewService::class.java).getInternalService().appendUrlParams(url, arguments, context)
            if (url != null) {
                val urlBuilder = StringBuilder(url)
                if (url.indexOf('?') < 0) {
                    urlBuilder.append("?")
                } else {
                    urlBuilder.append("&")
                }
                url = urlBuilder.append(NetworkUtils.format(
                    listOf(Pair("screen_type", "main")), "UTF-8"))
                    .toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val container = view.findViewById<FrameLayout>(R.id.web_main_container)
        val layoutParam = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        val headerMap = HashMap<String, String>()
        // Environment header flags come from local preferences; when both flags are set the later
        // assignment wins, so X-TT-ENV ends as "ppe_usdk" rather than the stored boe_header value.
        val sharedPreferences: SharedPreferences = UnionCoreData.getInstance().appContext
            .getSharedPreferences("shared_prefs_doraemon", Context.MODE_PRIVATE)
        val ppeFlagOpen = sharedPreferences.getBoolean("ppe_flag_open", false)

        val boeFlagOpen = sharedPreferences.getBoolean("boe_flag_open", false)
        if (boeFlagOpen) {
            headerMap["X-TT-ENV"] = sharedPreferences.getString("boe_header", "prod") ?: "prod"
        }
        if (ppeFlagOpen) {
            headerMap["X-TT-ENV"] = "ppe_usdk"
            headerMap["X-USE-PPE"] = "1"
        }
        // AgentWeb is placed at index 0 of web_main_container, given the WebView created in
        // onViewCreated plus the clients, settings and headers for this URL, and then loads it.
        agentWeb = AgentWeb.with(this)
            .setAgentWebParent(container, 0, layoutParam)
            .useDefaultIndicator(0, 0)
            .setWebView(webView)
            .setWebViewClient(webViewClient)
            .setAgentWebWebSettings(WebViewSettingsFactory.createSettings())
            .setWebChromeClient(chromeClient)
            .additionalHttpHeader(url, headerMap)
            .closeWebViewClientHelper()
            .createAgentWeb()
            .ready()
            .go(url)

        // Runs after AgentWeb is built, since enableMixedContent reaches the WebView through
        // agentWeb.
        enableWebDebugging()
        enableMixedContent()

    }

    /**
     * The WebView is removed from the previous layout's container first, because a view can have
     * only one parent and addView throws for a view that still has one.
     */
    private fun reattachWebView(view: View) {
        // Detach from current parent if exists
        (webView?.parent as? ViewGroup)?.removeView(webView)

        // Attach to new container
        val container: FrameLayout = view.findViewById(R.id.web_main_container)
        val layoutParam = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        container.addView(webView, layoutParam)

        enableWebDebugging()
        enableMixedContent()
    }

    /**
     * Only debug builds on API 19 or later turn on remote content debugging, and the setting
     * applies to every WebView in the process.
     */
    private fun enableWebDebugging() {
        context?.let {
            val isDebugBuild = DebugUtils.isDebug(it)
            if (isDebugBuild && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true)
            }
        }
    }

    private fun enableMixedContent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            agentWeb?.webCreator?.webView?.let {
                // Compatibility mode lets secure pages load some insecure subresources as the
                // platform decides; it needs API 21.
                it.settings?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.union_drawer_webview_page

    override fun setActionBarVisible(visible: Boolean) {
        // Does nothing when the fragment has no view; showing re-attaches the title bar with the
        // current title before making the bar visible.
        val root = view ?: return
        if (visible) {
            attachTitleBar(root, title)
            root.findViewById<View?>(R.id.fL_action_bar)?.visibility = View.VISIBLE
        } else {
            root.findViewById<View?>(R.id.fL_action_bar)?.visibility = View.GONE
        }
    }

    override fun openExternalUrl(url: String) {
        // When no activity can handle the URI the failure is logged and nothing else happens.
        val uri = Uri.parse(url)
        try {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            ALogger.e(TAG, "no activity to open external url")
        }
    }

    override fun openNewWebView(
        url: String?,
        title: String?,
        pageName: String?,
        enterFrom: String?
    ): Boolean {
        // The index defaults to 0 on a root page and is null only when there are no arguments;
        // from index 4 the new page gets 5, while index 5 or a negative index is refused with
        // false.
        val indexForBridgeModule = arguments?.getInt(KEY_INDEX_FOR_BRIDGE_MODULE, 0)
        if (indexForBridgeModule == null) {
            ALogger.e(TAG, "indexForBridgeModule is null")
            return false
        }
        if (indexForBridgeModule < 0 || maxWebViewCount <= indexForBridgeModule) {
            ALogger.e(TAG, "the max count of web view is three")
            return false
        }
        val bundle = Bundle()
        url?.let {
            bundle.putString("url", url)
        }
        title?.let {
            bundle.putString("page_title", title)
        }
        pageName?.let {
            bundle.putString(KEY_PAGE_NAME, pageName)
        }
        enterFrom?.let {
            bundle.putString("page_enter_from", enterFrom)
        }

        // The result is true once the bundle is built, whether or not a container was available to
        // attach the new page.
        bundle.putInt(KEY_INDEX_FOR_BRIDGE_MODULE, indexForBridgeModule + 1)
        val page = WebViewPage()
        page.arguments = bundle
        container?.let {
            page.attachWebPage(it.id, fragmentManager, null, null)
        }
        return true
    }

    /**
     * Returns false when there is no nav controller to go back with.
     */
    override fun goBack(): Boolean {
        navController?.let {
            it.navigateBack()
            return true
        }
        return false
    }

    /**
     * Same bounds and arguments as openNewWebView, but navigates through the container's nav host
     * directly, so no back listener or tag is passed.
     */
    override fun openWebPageInContainer(
        url: String?,
        title: String?,
        pageName: String?,
        enterFrom: String?
    ): Boolean {
        val indexForBridgeModule = arguments?.getInt(KEY_INDEX_FOR_BRIDGE_MODULE, 0)
        if (indexForBridgeModule == null) {
            ALogger.e(TAG, "indexForBridgeModule is null")
            return false
        }
        if (indexForBridgeModule < 0 || maxWebViewCount <= indexForBridgeModule) {
            ALogger.e(TAG, "the max count of web view is three")
            return false
        }
        val bundle = Bundle()
        url?.let {
            bundle.putString("url", url)
        }
        title?.let {
            bundle.putString("page_title", title)
        }
        pageName?.let {
            bundle.putString(KEY_PAGE_NAME, pageName)
        }
        enterFrom?.let {
            bundle.putString("page_enter_from", enterFrom)
        }
        bundle.putInt(KEY_INDEX_FOR_BRIDGE_MODULE, indexForBridgeModule + 1)
        val page = WebViewPage()
        page.arguments = bundle
        container?.let {
            NavHostHelper.find(it.id)?.navigateTo(page)
        }
        return true
    }

    /**
     * Closes the whole host activity, not just this page.
     */
    override fun closePage(): Boolean {
        activity?.let {
            it.finish()
            return true
        }
        return false
    }

    /**
     * Blank URLs or a missing context do nothing; the sslocal scheme goes to al with this page's
     * name as page_enter_from, and any other scheme is launched as an external view intent whose
     * failures are swallowed.
     */
    override fun handleUrlScheme(url: String?, s1: String?) {
        val context = this.context
        if (!url.isNullOrBlank() && context != null) {
            val uri = Uri.parse(url)
            if (uri.scheme == "sslocal") {
                al.a(context, url)
                    .a("page_enter_from", pageName)
                    .a()
            } else {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, uri))

                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Navigates to this page in the container's nav host and sets the back listener only when one
     * is given, leaving setupBackHandler to install the default otherwise.
     */
    fun attachWebPage(
        containerId: Int,
        fragmentManager: FragmentManager?,
        listener: BasePage.OnBackListener?,
        tag: String?
    ) {
        attachToContainer(containerId, tag)

        if (listener != null) {
            backListener = listener
        }
    }

    private fun attachToContainer(containerId: Int, tag: String?) {
        // Nothing happens when no nav host is found for the id.
        NavHostHelper.find(containerId)?.navigateTo(this, tag)
    }

    /**
     * The default handler first lets the web page go back in its own history and pops the fragment
     * back stack only when that fails.
     */
    private fun setupBackHandler() {
        if (backListener == null) {
            backListener = object : BasePage.OnBackListener {
                override fun onBack() {
                    val web = agentWeb
                    if (web != null && web.back()) {
                        return
                    }
                    fragmentManager?.popBackStack()
                }
            }


        }
    }

    /**
     * Returns null without caching when the fragment has no view; a null lookup is stored but
     * queried again next time, since a missing entry and a null entry read the same.
     */
    override fun findViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var cached = viewCache!![id]
        if (cached == null) {
            val currentView = (this as Fragment).view ?: return null
            cached = currentView.findViewById(id)
            viewCache!![id] = cached
        }
        return cached

    }

    /**
     * Title and page event callbacks from the clients are accepted but not acted on.
     */
    override fun onTitleReceived(webView: WebView?, title: String?) {

    }

    override fun onReceivedTitleText(title: String?) {
    }

    override fun onPageStarted() {
    }


    override fun onPageError() {

    }

    override fun onProgressChanged2(progress: Int) {

    }

    override fun onFullscreenChanged(isFullScreen: Boolean) {

    }

    override fun onUrlLoaded(view: WebView, url: String?) {

    }

    /**
     * Called from onDestroyView after the base teardown.
     */
    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Tells OptionalServiceManager which service interface initServices asks for.
     */
    object AdServiceTarget : OptionalServiceManager.ServiceTarget<IAdService> {
        override fun get(): Class<IAdService> {
            return IAdService::class.java
        }
    }

    /**
     * Writes each switch change straight to the ad service and keeps no state of its own besides
     * that service.
     */
    class AdPersonalRecommendListener(service: IAdService) :
        SwitchButton.OnCheckedChangeListener {

        private val adService: IAdService = service

        override fun onCheckedChanged(isChecked: Boolean) {
            adService.setPersonalRecommend(isChecked)
        }

    }

}
