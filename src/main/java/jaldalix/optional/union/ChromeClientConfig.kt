package jaldalix.optional.union

/** Which chrome client the web pages use: the base one (no file chooser) or, by default, the one that picks files. */
object ChromeClientConfig {
    var baseClient = false

    fun useBaseClient(): Boolean = baseClient
}
