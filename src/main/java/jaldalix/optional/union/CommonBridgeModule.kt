/*
 * Answers the page's bridge calls that need only the application context or the host's services.
 * Each @BridgeMethod method checks its params, does its work and returns a BridgeResult. Where a
 * checked param or the activity is missing, it returns an error result. saveImage instead returns
 * nothing and answers later through the BridgeContext. keyboardChangeListener replies at once but
 * keeps pushing events to the page afterwards.
 */
package jaldalix.optional.union

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import com.bytedance.sdk.bridge.js.spec.ae
import com.bytedance.sdk.bridge.js.spec.af
import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.webview.api.KeyboardHeightHelper
import com.bytedance.ttgame.tob.optional.union.webview.api.WebBridgeNames.WebClipboardMethods
import com.bytedance.ttgame.tob.optional.union.webview.api.WebBridgeNames.WebMediaMethods
import com.bytedance.ttgame.tob.optional.union.webview.api.WebBridgeNames.WebNativeMethods
import org.json.JSONArray
import org.json.JSONObject

/**
 * The page's calls that need no page host: app info, common params, events, toast, clipboard,
 * status bar, keyboard, and the image gallery and saving.
 */
class CommonBridgeModule : BridgeModule {
    /**
     * Read on every access, so the module holds no context of its own.
     */
    private val appContext: Context
        get() = UnionCoreData.getInstance().appContext

    /** The app's name and version, its and the device's ids, and the SDK versions. */
    @BridgeMethod(WebNativeMethods.GET_APP_INFO)
    fun getAppInfo(): BridgeResult {
        val context = appContext
        val coreData = ServiceManager.getService(ICoreDataService::class.java)
        val appLog = ServiceManager.getService(IAppLogService::class.java)
        // With org.json, putting a null removes the key. So a missing core-data or app-log service
        // leaves aid, device_id or install_id out of the reply rather than sending nulls.
        val data = JSONObject()
            .put("appName", context.applicationInfo.loadLabel(context.packageManager).toString())
            .put("appVersion", context.packageManager.getPackageInfo(context.packageName, 0).versionName)
            .put("aid", coreData?.appId)
            .put("device_id", appLog?.did)
            .put("install_id", appLog?.iid)
            .put("sdk_version", SdkEnvironment.getInstance().sdkVersion.first)
            .put("usdk_version", SdkEnvironment.getInstance().usdkVersion.first)
            .put("os", "android")
        return BridgeResult.createSuccessResult(data)
    }

    @BridgeMethod(WebNativeMethods.GET_UNION_COMMON_PARAMS)
    fun getUnionCommonParams(): BridgeResult = BridgeResult.createSuccessResult(JSONObject(CommonParams.getParams() as Map<*, *>))

    /** Sends the page's event with its params to the host's app log. */
    @BridgeMethod(WebNativeMethods.SEND_LOG_V3)
    fun sendLogV3(@BridgeParam("event") event: String?, @BridgeParam("params") params: JSONObject?): BridgeResult {
        if (event.isNullOrEmpty()) {
            return BridgeResult.createErrorResult("no event", JSONObject())
        }
        // Null params become an empty object. Without an app-log service the event is dropped and
        // the call still succeeds.
        ServiceManager.getService(IAppLogService::class.java)?.onEvent(event, params ?: JSONObject())
        return BridgeResult.createSuccessResult(JSONObject())
    }

    @BridgeMethod(WebNativeMethods.SHOW_TOAST)
    fun showToast(@BridgeParam("message") message: String?): BridgeResult {
        if (message.isNullOrEmpty()) {
            return BridgeResult.createErrorResult("no message", JSONObject())
        }
        CustomToast.showToast(appContext, message)
        return BridgeResult.createSuccessResult(JSONObject())
    }

    @BridgeMethod(WebClipboardMethods.SET_CLIPBOARD_DATA)
    fun setClipboardData(@BridgeParam("data") data: String?): BridgeResult {
        val clipboard = appContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // A null string is copied as empty text, so the clip is replaced in every case.
        clipboard.setPrimaryClip(ClipData.newPlainText("union", data ?: ""))
        return BridgeResult.createSuccessResult(JSONObject())
    }

    /** The status bar's height in px. */
    @BridgeMethod(WebClipboardMethods.GET_STATUS_BAR_INFO)
    fun getStatusBarInfo(): BridgeResult =
        BridgeResult.createSuccessResult(JSONObject().put("height", StatusBarUtils.getStatusBarHeight(appContext).toInt()))

    /** From now on the page hears "keyboardChangeListener" events with {"visible"}. */
    @BridgeMethod(WebNativeMethods.KEYBOARD_CHANGE_LISTENER)
    fun keyboardChangeListener(@BridgeContextParam context: BridgeContext): BridgeResult {
        val activity = context.activity ?: return BridgeResult.createErrorResult("no activity", JSONObject())
        // The cast expects the context type the bridge passes for a web view; any other context
        // throws ClassCastException.
        val webView = (context as ae).webView
        // The reply below is sent now; the visible flag reaches the page later, each time the
        // helper reports a change.
        KeyboardHeightHelper.attach(activity).setKeyboardListener { visible ->
            af.b.a(WebNativeMethods.KEYBOARD_CHANGE_LISTENER, JSONObject().put("visible", visible), webView)
        }
        return BridgeResult.createSuccessResult(JSONObject())
    }

    /** Opens the images (urls) at the index in the gallery. */
    @BridgeMethod(WebNativeMethods.GALLERY)
    fun gallery(@BridgeContextParam context: BridgeContext, @BridgeParam("images") images: JSONArray?, @BridgeParam("index") index: Int): BridgeResult {
        val activity = context.activity ?: return BridgeResult.createErrorResult("no activity", JSONObject())
        if (images == null || images.length() == 0) {
            return BridgeResult.createErrorResult("no images", JSONObject())
        }
        // Each entry is read as text with optString before it is parsed into a Uri.
        val uris = (0 until images.length()).map { Uri.parse(images.optString(it)) }
        // The index is clamped into range: with 3 images, 5 opens index 2 and -1 opens index 0.
        GalleryLauncher().openGallery(activity, uris, index.coerceIn(0, uris.size - 1))
        return BridgeResult.createSuccessResult(JSONObject())
    }

    /** Saves the image at the url to the pictures; the page hears where, or the failure. */
    @BridgeMethod(WebMediaMethods.SAVE_IMAGE, sync = "ASYNC")
    fun saveImage(@BridgeContextParam context: BridgeContext, @BridgeParam("url") url: String?) {
        val activity = context.activity
        if (activity == null || url.isNullOrEmpty()) {
            context.sendResult(BridgeResult.createErrorResult("no activity or url", JSONObject()))
            return
        }
        // The callback gets the saved path, or null on failure, and only then is the page
        // answered.
        GalleryImageHelper.saveImage(activity, url, true) { path ->
            context.sendResult(
                if (path != null) BridgeResult.createSuccessResult(JSONObject().put("path", path))
                else BridgeResult.createErrorResult("save failed", JSONObject())
            )
        }
    }
}
