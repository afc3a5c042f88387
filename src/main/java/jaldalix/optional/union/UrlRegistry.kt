package jaldalix.optional.union

import android.graphics.Bitmap
import android.webkit.WebView

/** Hears a web view client's events. */
interface WebClientListener {
    /** True when the listener takes the url. */
    fun shouldOverride(view: WebView, url: String): Boolean = false

    fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {}
}

/** The urls registered as waiting to load; one leaves when its page starts. */
object UrlRegistry {
    val urls: MutableSet<String> = java.util.concurrent.CopyOnWriteArraySet()
}

/** The url registry's settings. */
class UrlRegistryConfig
