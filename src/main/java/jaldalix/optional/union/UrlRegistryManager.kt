/*
 * Removes URLs from UrlRegistry.urls and holds a replaceable, nullable UrlRegistryConfig.
 */
package jaldalix.optional.union

object UrlRegistryManager {
    fun removeUrl(url: String) {
        UrlRegistry.urls.remove(url)
    }

    var config: UrlRegistryConfig? = UrlRegistryConfig()
}
