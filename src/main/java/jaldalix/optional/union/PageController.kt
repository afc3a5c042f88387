package jaldalix.optional.union

/** The screen a popup page shows in, as the page's web view and bridge act on it. */
interface PageController {
    fun isFullScreen(): Boolean

    /** Back or the page's close; true when handled. */
    fun handleBackPress(): Boolean

    fun openSchemeUrl(url: String?, extra: String?)

    fun openExternalUrl(url: String)

    fun onPageStarted()

    fun onPageFinished()

    fun onFocusChanged(hasFocus: Boolean)

    fun onStateChanged(isActive: Boolean)

    fun onTitleChanged(title: String?)

    /** True when the screen takes the url the page navigates to. */
    fun shouldInterceptUrl(url: String?, title: String?, mime: String?, isLandingPage: String?): Boolean

    fun handleDownloadUrl(url: String?, title: String?, mime: String?, isLandingPage: String?): Boolean

    fun setOrientation(orientation: String?)
}
