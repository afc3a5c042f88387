package jaldalix.optional.union

import android.view.View
import com.bytedance.ttgame.tob.optional.union.webview.api.WebBridgeNames.WebPageMethods
import org.json.JSONObject

/** The page's calls on the view around it: the title, the status bar and the navigation bar. */
open class ViewBridgeModule : BridgeModule {
    private var titleListener: WebRequest? = null

    /** The title the page sets goes to this listener; null stops it. */
    fun setTitleListener(listener: WebRequest?) {
        titleListener = listener
    }

    @BridgeMethod(WebPageMethods.SET_TITLE)
    fun setTitle(@BridgeParam("title") title: String?): BridgeResult {
        titleListener?.onTitleChanged(title)
        return BridgeResult.createSuccessResult(JSONObject())
    }

    /** "dark" gives dark status bar text and icons, any other style light ones. */
    @BridgeMethod(WebPageMethods.SET_STATUS_BAR_STYLE)
    fun setStatusBarStyle(@BridgeContextParam context: BridgeContext, @BridgeParam("style") style: String?): BridgeResult {
        val decorView = context.activity?.window?.decorView ?: return noActivity()
        decorView.systemUiVisibility = if (style == "dark") {
            decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        return BridgeResult.createSuccessResult(JSONObject())
    }

    @BridgeMethod(WebPageMethods.HIDE_STATUS_BAR)
    fun hideStatusBar(@BridgeContextParam context: BridgeContext): BridgeResult {
        val window = context.activity?.window ?: return noActivity()
        StatusBarUtils.applyFullscreen(window)
        return BridgeResult.createSuccessResult(JSONObject())
    }

    @BridgeMethod(WebPageMethods.HIDE_NAVIGATION_BAR)
    fun hideNavigationBar(@BridgeContextParam context: BridgeContext): BridgeResult {
        val decorView = context.activity?.window?.decorView ?: return noActivity()
        decorView.systemUiVisibility = decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        return BridgeResult.createSuccessResult(JSONObject())
    }

    private fun noActivity() = BridgeResult.createErrorResult("no activity", JSONObject())
}

/** The view bridge as the browser page extends it. */
open class BaseViewBridgeModule : ViewBridgeModule()
