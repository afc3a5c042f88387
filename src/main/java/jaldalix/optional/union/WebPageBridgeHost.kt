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

    fun setActionBarVisible(z: Boolean) {}

    fun openExternalUrl(s: String) {}

    /** Stacks a new drawer page (url, title, page name, enter from); false past the depth limit. */
    fun openNewWebView(s: String?, s1: String?, s2: String?, s3: String?): Boolean = false

    fun goBack(): Boolean = false

    fun openWebPageInContainer(s: String?, s1: String?, s2: String?, s3: String?): Boolean = false

    fun closePage(): Boolean = false

    fun handleUrlScheme(s: String?, s1: String?) {}

    fun onReceivedTitleText(s: String?) {}

    fun onPageStarted() {}

    fun onPageError() {}

    fun onFullscreenChanged(isFullScreen: Boolean) {}
}
