package jaldalix.optional.union

/** The popup cache's settings; zero means unset, so the cache's defaults apply. */
class PopupConfig private constructor() {
    var cacheTimeoutMs: Long = 0L
    var maxPoolSize: Int = 0

    companion object {
        private val INSTANCE = PopupConfig()

        fun instance(): PopupConfig = INSTANCE
    }
}
