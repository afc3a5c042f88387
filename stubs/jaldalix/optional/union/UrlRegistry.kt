/*
 * Stand-in for the web container's url registry and page-listener type (carried under the
 * plug-in's package): the urls waiting for their page to load, and the listener the web client
 * calls as pages load.
 */
package jaldalix.optional.union

import android.graphics.Bitmap
import android.webkit.WebView

/** The urls registered to load; a url leaves once its page starts. */
object UrlRegistry {
    val urls: MutableSet<String> = java.util.Collections.synchronizedSet(LinkedHashSet())
}

/** The registry's settings; the stand-in has none to set. */
class UrlRegistryConfig

/** Hears the web client's page events; by default it leaves loading to the web view. */
interface WebClientListener {
    fun shouldOverride(view: WebView, url: String): Boolean = false

    fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {}
}
