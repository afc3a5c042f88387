/*
 * Turns payment events into one result for the game: onStart reports success and every other event
 * maps to a fixed error code. Each path sends a pay-result report and then hands a PayResult to
 * the callback. The callback is cleared after the first notification, so later events are still
 * reported but reach no callback. Report events are forwarded as JSON, and each dispatch is
 * logged.
 */
package jaldalix.optional.union

import android.util.Log
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult
import org.json.JSONObject

/**
 * 直播支付回调，实现[CjPayEventDispatcher]的各个事件接口.
 */

class LivePayCallback(private val payInfo: PayInfo, private var callback: IPayCallback<PayResult>?) : CjPayEventDispatcher() {

    companion object {
        private const val TAG = "LivePayCallback"
    }

    /**
     * Builds the success result from the order and product in payInfo; the report passes success
     * as true with code 0.
     */
    private fun notifySuccess() {
        PayEventReporter.reportPayResultByAmount(
            payInfo.productId, payInfo.productName,
            payInfo.amountInCent, "", "", true, 0, "", false)
        val result = PayResult.newSuccessPayResult().apply {
            gameOrderId = payInfo.cpOrderId
            gameProductId = payInfo.productId
        }
        callback?.onSuccess(result)
        callback = null
    }

    private fun notifyError(code: Int) {
        // A code with no known message is reported with an empty message instead of null.
        val errorMessage = ErrorMessages.getMessage(code) ?: ""
        PayEventReporter.reportPayResultByAmount(
            payInfo.productId, payInfo.productName,
            payInfo.amountInCent, "", "", false, code, errorMessage, false)
        callback?.onError(PayResult.newRocketErrorPayResult(code, errorMessage))
        callback = null
    }

    override fun onStart() {
        notifySuccess()
    }

    override fun onClose() = notifyError(105)

    override fun onError() = notifyError(106)

    override fun onTimeout() = notifyError(107)

    override fun onCancelled() = notifyError(108)

    override fun onDestroy() = notifyError(109)

    override fun onResult() = notifyError(104)

    override fun onRecharge() = notifyError(102)

    override fun onBindCard() = notifyError(103)

    override fun onExit() = notifyError(112)

    override fun onVerify() = notifyError(101)

    /**
     * 分发事件后
     * @param code 事件code
     * @param info 回调详细参数
     */
    override fun afterDispatch(code: Int?, info: Map<String, String>?) {
        Log.i(TAG, "Callback code = $code, info = $info")
    }

    /**
     * 埋点上报回调
     * @param event 事件名
     * @param params 事件参数
     */
    override fun onReport(event: String?, params: Map<String, String>?) {
        // Each params entry becomes a string field of the JSON object; null params give an empty
        // object.
        UnionCoreData.getInstance().report(false, event, JSONObject().apply {
            params?.forEach { (k, v) ->
                put(k, v)
            }
        })
    }
}
