package jaldalix.optional.union

/** The web page stack under the names the pages use. */
typealias ActivityStack = WebActivityStack
typealias WebPageManager = WebActivityStack

/** The popup web view pool under the name the popup cache uses. */
typealias WebViewPool = PopupWebViewPool
