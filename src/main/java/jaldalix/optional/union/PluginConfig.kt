/*
 * Plugin contract: initialisation with a finish callback, plus name, version, reporter, handler
 * and event-code map.
 */
package jaldalix.optional.union

import android.content.Context

interface PluginConfig {
    fun init(context: Context?, extraInfo: String?, finishCallback: FinishCallback)
    fun getPluginName(): String
    fun getVersion(): String
    fun getReporter(): EventLogger
    fun getHandler(): ActionHandler
    fun getEventMap(): Map<String, Int>
}
