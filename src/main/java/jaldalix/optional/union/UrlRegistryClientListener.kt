/*
 * Singleton WebClientListener that removes each page's URL from UrlRegistry.urls as the page
 * starts loading.
 */
package jaldalix.optional.union

import android.graphics.Bitmap
import android.text.TextUtils
import android.webkit.WebView

object UrlRegistryClientListener : WebClientListener {

    override fun shouldOverride(view: WebView, url: String): Boolean {
        return super.shouldOverride(view, url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // Also rejects null, so url!! below cannot throw.
        if (!TextUtils.isEmpty(url)) {
            UrlRegistryManager.removeUrl(url!!)
        }
    }
}
