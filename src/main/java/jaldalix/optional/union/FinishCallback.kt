/*
 * Single-method callback passed to PluginConfig.init to signal completion.
 */
package jaldalix.optional.union

interface FinishCallback {
    fun onFinish()
}
