package jaldalix.optional.union

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import com.bytedance.router.al

/**
 * Opens the app links that pages navigate to (any scheme but the web's own): sslocal links through
 * the in-app router, others as a VIEW intent.
 */
object UrlSchemeDispatcher {
    private val WEB_SCHEMES = setOf("http", "https", "about", "javascript", "data", "blob", "file", "mailto")

    fun canHandle(url: String?): Boolean {
        val scheme = url?.let { Uri.parse(it).scheme } ?: return false
        return scheme.lowercase() !in WEB_SCHEMES
    }

    fun handle(webView: WebView, url: String) {
        open(webView.context, url, null)
    }

    /** Opens the event's link with the bundle's values as params; "success", or "" when nothing opened. */
    fun dispatch(event: String?, bundle: Bundle?, context: Context?): String {
        if (context == null || !canHandle(event)) {
            return ""
        }
        return if (open(context, event!!, bundle)) "success" else ""
    }

    private fun open(context: Context, url: String, bundle: Bundle?): Boolean {
        if (Uri.parse(url).scheme == "sslocal") {
            val route = al.a(context, url)
            bundle?.keySet()?.forEach { key -> route.a(key, bundle.get(key)?.toString()) }
            route.a()
            return true
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        bundle?.let { intent.putExtras(it) }
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}
