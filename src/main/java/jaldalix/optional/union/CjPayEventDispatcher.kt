/*
 * Routes payment status codes to overridable hook methods and pushes login status into
 * TTCJPayUtils. dispatchEvent maps each known code to one hook and then releases all TTCJPayUtils
 * resources for most codes. It calls afterDispatch for every code, including null and unknown
 * ones. Subclasses override the empty open hooks, while the three login methods are final and each
 * sends a fixed status value.
 */
package jaldalix.optional.union

import android.webkit.WebView
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils
import java.lang.ref.WeakReference
import org.json.JSONObject

open class CjPayEventDispatcher {

    open fun onStart() {}

    /**
     * 事件分发流转
     * @param eventName String
     * @param status Int
     * @param params JSONObject?
     */
    open fun onEvent(eventName: String?, status: Int, params: JSONObject?) {}

    /**
     * @param eventName String?
     * @param params Map<String, String>?
     */
    open fun onReport(eventName: String?, params: Map<String, String>?) {}

    open fun setWebView(webViewRef: WeakReference<WebView>?) {}

    /**
     * Sends status 0; onLogin sends 1 and onLoginFailed sends 2.
     */
    fun onLogout() {
        TTCJPayUtils.getInstance().updateLoginStatus(0)
    }

    fun onLogin() {
        TTCJPayUtils.getInstance().updateLoginStatus(1)
    }

    fun onLoginFailed() {
        TTCJPayUtils.getInstance().updateLoginStatus(2)
    }

    open fun onRecharge() {}

    open fun afterDispatch(code: Int?, params: Map<String, String>?) {}

    /**
     * 支付事件分发
     * @param code 支付事件状态码
     * @param params （可包含）响应参数
     */
    open fun dispatchEvent(code: Int?, params: Map<String, String>?) {
        // Unmatched codes, including null, run no hook and skip releaseAll, but still reach
        // afterDispatch. Example: code 104 calls onResult, then releaseAll, then
        // afterDispatch(104, params).
        when (code) {
            0 -> {
                onStart()
                TTCJPayUtils.getInstance().releaseAll()
            }

            101 -> {
                onVerify()
                TTCJPayUtils.getInstance().releaseAll()
            }

            102 -> {
                onRecharge()
                TTCJPayUtils.getInstance().releaseAll()
            }

            103 -> {
                onBindCard()
                TTCJPayUtils.getInstance().releaseAll()
            }

            104 -> {
                onResult()
                TTCJPayUtils.getInstance().releaseAll()
            }

            105 -> {
                onClose()
                TTCJPayUtils.getInstance().releaseAll()
            }

            // Codes 106, 107 and 108 only call their hook and do not call releaseAll, unlike every
            // other matched case.
            106 -> {
                onError()
            }

            107 -> {
                onTimeout()
            }

            108 -> {
                onCancelled()
            }

            109 -> {
                onDestroy()
                TTCJPayUtils.getInstance().releaseAll()
            }

            112 -> {
                onExit()
                TTCJPayUtils.getInstance().releaseAll()
            }
        }
        // Runs after the hook and any releaseAll, receiving the same code and params.
        afterDispatch(code, params)
    }

    open fun onVerify() {}
    open fun onBindCard() {}
    open fun onResult() {}
    open fun onClose() {}
    open fun onError() {}
    open fun onTimeout() {}
    open fun onCancelled() {}
    open fun onDestroy() {}
    open fun onExit() {}
}
