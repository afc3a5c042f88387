package jaldalix.optional.union

import android.webkit.WebView
import com.bytedance.sdk.bridge.js.spec.af

/**
 * Joins web views and bridge modules to the JS bridge: a registered web view's pages may call the
 * methods of the modules registered with it and of the global ones.
 */
object JsBridgeManager {
    fun registerWebView(webView: WebView) {
        af.b.register(webView, WebViewHostImpl(webView))
    }

    fun registerModule(module: Any, webView: WebView) {
        af.b.register(module, webView)
    }

    fun unregisterModule(module: Any, webView: WebView) {
        af.b.unregister(module, webView)
    }

    /** A module every page may call, such as the auth bridge. */
    fun registerGlobalModule(module: Any) {
        af.b.registerGlobal(module)
    }
}
