package jaldalix.optional.union

import android.webkit.WebView
import com.bytedance.sdk.bridge.js.spec.ae
import com.bytedance.sdk.bridge.js.spec.af
import com.bytedance.ttgame.tob.optional.union.webview.api.JsMethodHandler
import org.json.JSONObject

/** A bridge call that the host's own bridge received from a page of this web view. */
class JsBridgeCall(val webView: WebView, val callbackId: String?) {
    /** The result the plug-in's method gave, once it has given one. */
    var result: BridgeResult? = null
}

/** Runs the plug-in's bridge methods for calls that come through the host's bridge. */
object JsBridgeHolder : JsMethodHandler {
    /** True for calls from a web view joined to the plug-in's bridge. */
    override fun canHandle(req: JsBridgeCall): Boolean = af.b.hostOf(req.webView) != null

    override fun handleMethod(req: JsBridgeCall, methodName: String, jsonObject: JSONObject?): Boolean {
        return af.b.call(req.webView, methodName, jsonObject, object : ae(req.webView, req.callbackId) {
            override fun sendResult(result: BridgeResult) {
                req.result = result
            }
        })
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> getResult(req: JsBridgeCall): T = req.result as T
}
