/*
 * Implements WebViewHost over a weakly held WebView, so the host never keeps the view alive. Once
 * the view is collected, each call does nothing or returns null.
 */
package jaldalix.optional.union

import android.app.Activity
import android.webkit.ValueCallback
import android.webkit.WebView
import java.lang.ref.WeakReference

class WebViewHostImpl(webview: WebView) : WebViewHost {
    override fun loadUrl(url: String) {
        webViewRef.get()?.loadUrl(url)
    }

    override fun evaluateJavascript(script: String, callback: Any?) {
        // Any callback that is not a ValueCallback is dropped, and the script runs with no result
        // callback.
        if (callback !is ValueCallback<*>) {
            webViewRef.get()?.evaluateJavascript(script, null)
        } else {
            webViewRef.get()?.evaluateJavascript(script, callback as? ValueCallback<String>)
        }
    }

    override fun addJavascriptInterface(obj: Any, name: String) {
        webViewRef.get()?.addJavascriptInterface(obj, name)
    }

    fun getWebView(): WebView? {
        return webViewRef.get()
    }

    override fun getActivity(): Activity? {
        // Null when the view's context is not an Activity.
        return webViewRef.get()?.context as? Activity
    }

    override fun getUrl(): String? {
        return webViewRef.get()?.url
    }

    private val webViewRef: WeakReference<WebView> = WeakReference(webview)
}
