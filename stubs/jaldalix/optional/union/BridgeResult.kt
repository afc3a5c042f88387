/* Stand-in for the JS-bridge SDK's call result. */
package jaldalix.optional.union

import org.json.JSONObject

/** A bridge call's result as the page receives it: code 1 success, 0 error, a message and data. */
class BridgeResult(val code: Int, val message: String?, val data: JSONObject?) {
    fun toJSONObject(): JSONObject = JSONObject()
        .put("code", code)
        .put("msg", message ?: "")
        .put("data", data ?: JSONObject())

    companion object {
        @JvmOverloads
        fun createSuccessResult(data: JSONObject?, message: String? = "success"): BridgeResult = BridgeResult(1, message, data)

        fun createErrorResult(message: String?, data: JSONObject?): BridgeResult = BridgeResult(0, message, data)
    }
}
