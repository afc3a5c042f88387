package jaldalix.optional.union

/**
 * The page a web view shows in, as its page bridge acts on it. The browser page (ByteWebFragment)
 * and the drawer page (WebViewPage) each do their part; the rest does nothing.
 */
interface WebPageBridgeHost {
    /** Closes the browser page; false if it did not. */
    fun closeWebPage(): Boolean = false

    fun openNewWebPage(url: String?, title: String?) {}

    fun setNavBarVisible(shouldShow: Boolean) {}

    fun setTitleBarVisible(visible: Boolean) {}

    fun setOrientation(orientate: String?) {}

    fun openBrowser(url: String?) {}

    fun updateTitle(title: String?) {}

    fun showNavBar() {}

    fun hideNavBar() {}

    fun handleBackPressed(): Boolean = false

    fun handleCallback(s: String?, s1: String?, s2: String?, s3: String?): Boolean = false

    fun handleAction(s: String?, s1: String?, s2: String?, s3: String?): Boolean = false

    fun setActionBarVisible(visible: Boolean) {}

    fun openExternalUrl(url: String) {}

    /** Stacks a new drawer page (url, title, page name, enter from); false past the depth limit. */
    fun openNewWebView(url: String?, title: String?, pageName: String?, enterFrom: String?): Boolean = false

    fun goBack(): Boolean = false

    fun openWebPageInContainer(url: String?, title: String?, pageName: String?, enterFrom: String?): Boolean = false

    fun closePage(): Boolean = false

    fun handleUrlScheme(url: String?, s1: String?) {}

    fun onReceivedTitleText(title: String?) {}

    fun onPageStarted() {}

    fun onPageError() {}

    fun onFullscreenChanged(isFullScreen: Boolean) {}
}
