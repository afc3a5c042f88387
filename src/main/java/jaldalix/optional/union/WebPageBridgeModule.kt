/*
 * Turns the page's bridge calls into calls on the host page that was passed in, and wraps each
 * outcome through done into an empty success result or a "refused" error. The interface's own
 * defaults do nothing or return false. So the calls that pair two host methods (open, close, the
 * title bar and the outside browser) still work whether the host acts on the first method or the
 * second. Of the calls shown, only open and openByOutBrowser check their input; the rest pass
 * their arguments straight through.
 */
package jaldalix.optional.union

import com.bytedance.ttgame.tob.optional.union.webview.api.WebBridgeNames.WebPageMethods
import org.json.JSONObject

/**
 * The page's calls on the page that shows it: open, close, back, the title and bottom bars, the
 * orientation and the outside browser.
 */
class WebPageBridgeModule(private val host: WebPageBridgeHost) : BridgeModule {

    /** Opens the url in the drawer container, else in a new browser page. */
    @BridgeMethod(WebPageMethods.OPEN_PAGE)
    fun open(
        @BridgeParam("url") url: String?,
        @BridgeParam("title") title: String?,
        @BridgeParam("page_name") pageName: String?,
        @BridgeParam("enter_from") enterFrom: String?
    ): BridgeResult {
        // A null or empty url stops here with a "no url" error, before the host is touched, so
        // this path never reports "refused".
        if (url.isNullOrEmpty()) {
            return BridgeResult.createErrorResult("no url", JSONObject())
        }
        // The container is tried first. A new browser page opens only when it returns false, which
        // is also the interface default, so a host that handles both never opens the url twice.
        if (!host.openWebPageInContainer(url, title, pageName, enterFrom)) {
            host.openNewWebPage(url, title)
        }
        return done(true)
    }

    /**
     * With ||, closePage runs only when closeWebPage returned false. The call reports "refused"
     * only if both return false.
     */
    @BridgeMethod(WebPageMethods.CLOSE_PAGE)
    fun close(): BridgeResult = done(host.closeWebPage() || host.closePage())

    /** Stacks a new drawer page; refused past the depth limit. */
    @BridgeMethod(WebPageMethods.OPEN_BY_NEW)
    fun openByNew(
        @BridgeParam("url") url: String?,
        @BridgeParam("title") title: String?,
        @BridgeParam("page_name") pageName: String?,
        @BridgeParam("enter_from") enterFrom: String?
    ): BridgeResult = done(host.openNewWebView(url, title, pageName, enterFrom))

    /**
     * The host's goBack result decides between success and "refused", as it does for openByNew.
     */
    @BridgeMethod(WebPageMethods.GO_UP_PAGE)
    fun goUpPage(): BridgeResult = done(host.goBack())

    /**
     * This and the hide call below report success whatever the host did, since their host methods
     * return nothing.
     */
    @BridgeMethod(WebPageMethods.VIEW_SET_NAV_BAR_VISIBLE)
    fun showNavBar(): BridgeResult {
        host.showNavBar()
        return done(true)
    }

    @BridgeMethod(WebPageMethods.VIEW_SET_NAV_BAR_INVISIBLE)
    fun hideNavBar(): BridgeResult {
        host.hideNavBar()
        return done(true)
    }

    /**
     * The one enable flag drives both the title bar and the action bar, so the two end up with the
     * same visibility.
     */
    @BridgeMethod(WebPageMethods.VIEW_ENABLE_TITLE_BAR)
    fun enableTitleBar(@BridgeParam("enable") enable: Boolean): BridgeResult {
        host.setTitleBarVisible(enable)
        host.setActionBarVisible(enable)
        return done(true)
    }

    @BridgeMethod(WebPageMethods.VIEW_ENABLE_NAV_BAR)
    fun enableNavBar(@BridgeParam("enable") enable: Boolean): BridgeResult {
        host.setNavBarVisible(enable)
        return done(true)
    }

    /** "landscape", "portrait", or any other value for the sensor's. */
    @BridgeMethod(WebPageMethods.VIEW_SET_ORIENTATION)
    fun setOrientation(@BridgeParam("orientation") orientation: String?): BridgeResult {
        host.setOrientation(orientation)
        return done(true)
    }

    /**
     * The same non-empty url goes to both openBrowser and openExternalUrl, and success is returned
     * whichever of them acted.
     */
    @BridgeMethod(WebPageMethods.VIEW_OPEN_BY_OUT_BROWSER)
    fun openByOutBrowser(@BridgeParam("url") url: String?): BridgeResult {
        if (url.isNullOrEmpty()) {
            return BridgeResult.createErrorResult("no url", JSONObject())
        }
        host.openBrowser(url)
        host.openExternalUrl(url)
        return done(true)
    }

    /**
     * Both outcomes carry an empty JSONObject, so the page can tell them apart only by success
     * versus the "refused" error.
     */
    private fun done(ok: Boolean): BridgeResult =
        if (ok) BridgeResult.createSuccessResult(JSONObject()) else BridgeResult.createErrorResult("refused", JSONObject())
}
