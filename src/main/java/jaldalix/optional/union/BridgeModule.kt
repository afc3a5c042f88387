package jaldalix.optional.union

import android.app.Activity
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import com.bytedance.ttgame.tob.optional.union.webview.api.WebBridgeNames
import org.json.JSONObject

/** A set of @BridgeMethod methods that the pages of a web view may call (see JsBridgeManager). */
interface BridgeModule

/** Hears the messages a page sends through the message bridge. */
interface BridgeMessageListener {
    fun onMessage(message: String)
}

/** The page's "onMessage" call: its params go to the listener as JSON text. */
class MessageBridgeModule(private val listener: BridgeMessageListener) : BridgeModule {
    @BridgeMethod("onMessage")
    fun onMessage(@BridgeParam(WebBridgeNames.ALL_PARAMS_KEY) params: JSONObject): BridgeResult {
        listener.onMessage(params.toString())
        return BridgeResult.createSuccessResult(JSONObject())
    }
}

/** Takes the drawer back to its home tab: every page stacked in the container leaves. */
class PageSwitchBridgeModule(
    private val activity: Activity?,
    containerId: Int,
    private val fragmentManager: FragmentManager?
) : BridgeModule {
    @BridgeMethod(WebBridgeNames.WebPageMethods.GO_TAB_HOME_PAGE)
    fun goTabHomePage(): BridgeResult {
        val manager = fragmentManager
        if (manager == null || activity == null || activity.isFinishing) {
            return BridgeResult.createErrorResult("no drawer", JSONObject())
        }
        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        return BridgeResult.createSuccessResult(JSONObject())
    }
}

/** Holds the drawer's way to open a native page with its arguments. */
class FragmentOpenBridgeModule(val opener: (Fragment, android.os.Bundle) -> Unit) : BridgeModule

/** The drawer page's life-cycle bridge. */
class LifecycleBridgeModule : BridgeModule
