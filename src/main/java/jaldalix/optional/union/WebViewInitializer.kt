package jaldalix.optional.union

/**
 * Sets up the JS bridge when the web module starts: the global auth bridge, the cache of granted
 * pages, and the auth rules request.
 */
object WebViewInitializer {
    fun init() {
        if (BridgeAuthConfig.cache == null) {
            BridgeAuthConfig.cache = DefaultAuthCache()
        }
        JsBridgeManager.registerGlobalModule(AuthBridge())
        AuthManager.getInstance().requestAuth()
    }
}
