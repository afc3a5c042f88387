/*
 * Open no-op logEvent hook; subclasses supply the actual logging.
 */
package jaldalix.optional.union

import org.json.JSONObject

open class EventLogger {

    open fun logEvent(eventName: String?, params: JSONObject?, data: JSONObject?, extra:
    JSONObject?) {
    }
}
