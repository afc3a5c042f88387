/*
 * Exposes three bridge methods to hybrid web pages: an asynchronous pay call, a synchronous call
 * that stores a mapped result code, and a synchronous check for whether an app is installed. pay
 * takes the host pay object and the shared pay state from GameLivePayManager and loads them into
 * the TTCJPayUtils singleton. It also registers an observer that forwards SDK events to the
 * state's dispatcher. The final result returns to the page through PayResultCallback on the same
 * bridge context. GameLivePayManager must hold a host pay object before pay is called.
 */
package com.bytedance.android.game.live.cjpay.hybrid

import android.util.Log
import android.webkit.WebView
import com.android.ttcjpaysdk.ttcjpayapi.IH5PayCallback
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils
import com.bytedance.android.game.live.cjpay.GameLivePayManager
import jaldalix.optional.union.BridgeContext
import jaldalix.optional.union.BridgeContextParam
import jaldalix.optional.union.BridgeMethod
import jaldalix.optional.union.BridgeParam
import jaldalix.optional.union.BridgeResult
import jaldalix.optional.union.PayCodeMapper
import java.lang.ref.WeakReference
import org.json.JSONObject

class CjPayBridge {

    @BridgeMethod(value = "pay", privilege = "protected", sync = "ASYNC")
    fun pay(@BridgeContextParam bridgeContext: BridgeContext, @BridgeParam("__all_params__") params: JSONObject) {
        Log.i("GameLivePay", "Pay method invoke")
        val mHostPay = GameLivePayManager.getHostPay()
        // Without a host pay object the page gets an error result, and the SDK is never
        // configured.
        if (mHostPay == null) {
            Log.e("GameLivePay", "must call init first!")
            bridgeContext.sendResult(BridgeResult.createErrorResult("mHostPay is null", JSONObject()))
            return
        }

        val activity = bridgeContext.activity

        val sdkInfo = params.optJSONObject("sdk_info")
        // Missing fields fall back to -1, empty strings or "{}"; a missing sdk_info stays null and
        // is passed on as null.
        val service = params.optInt("service", -1)
        val subWay = params.optString("sub_way", "")
        val ext = params.optString("ext", "{}")
        val referer = params.optString("referer", "")

        // Each setter reads the shared pay state at this moment, so that state must be filled
        // before the page calls pay. The observer reads callback on every event, so a null
        // callback silently drops the event.
        TTCJPayUtils.getInstance()
            .setContext(activity)
            .setAid(mHostPay?.pluginName ?: "")
            .setDid(mHostPay?.version ?: "")
            .setRiskInfoParams(GameLivePayManager.getPayState().params)
            .setLoginToken(GameLivePayManager.getPayState().extras)
            .setObserver(object : TTCJPayObserver {
                override fun onPayCallback(result: TTCJPayResult?) {
                    GameLivePayManager.getPayState().callback?.dispatchEvent(result?.code, result?.callBackInfo)
                }

                override fun onWebViewInit(weakView: WeakReference<WebView>?) {
                    GameLivePayManager.getPayState().callback?.setWebView(weakView)
                }

                override fun onMonitor(event: String?, code: Int, info: JSONObject?) {
                    GameLivePayManager.getPayState().callback?.onEvent(event, code, info)
                }

                override fun onEvent(eventName: String?, params: MutableMap<String, String>?) {
                    GameLivePayManager.getPayState().callback?.onReport(eventName, params)
                }

            })
            .pay(sdkInfo?.toString(), service, subWay, referer, ext, PayResultCallback(bridgeContext))
    }

    @BridgeMethod(value = "invokePayCallback", privilege = "protected", sync = "SYNC")
    fun invokePayCallback(@BridgeContextParam bridgeContext: BridgeContext, @BridgeParam("__all_params__") params: JSONObject) {
        // A missing code defaults to 4 before PayCodeMapper converts it, and the converted value
        // overwrites the state's timeout. Nothing is returned to the page.
        val code = params.optInt("code", 4)
        val msg = params.optString("msg", "")
        GameLivePayManager.getPayState().timeout = PayCodeMapper.toResultCode(code)
    }

    @BridgeMethod(value = "checkAppInstalled", privilege = "protected", sync = "SYNC")
    fun checkAppInstalled(@BridgeContextParam bridgeContext: BridgeContext, @BridgeParam("__all_params__") params: JSONObject): BridgeResult {
        val activity = bridgeContext.activity
        val pkgName = params.optString("pkg_name")
        val result = JSONObject()
        result.put("code", 0)
        // An empty or absent pkg_name skips the lookup and answers code 0.
        if (pkgName != "") {
            // A lookup failure is reported as "not installed" (code 0)
            val packageInfo = try {
                activity?.packageManager?.getPackageInfo(pkgName, 0)
            } catch (e: Exception) {
                return BridgeResult.createSuccessResult(result)
            }
            // A null activity also yields null here, leaving code 0.
            if (packageInfo != null) {
                result.put("code", 1)
            }
        }
        return BridgeResult.createSuccessResult(result)
    }

    /**
     * Replies with the SDK's code and msg, then releases the TTCJPayUtils singleton, so each later
     * pay call configures it again.
     */
    class PayResultCallback(
        private val bridgeContext: BridgeContext
    ) : IH5PayCallback {
        override fun onResult(code: Int, msg: String?) {
            val ret = JSONObject()
            ret.put("code", code)
            ret.put("msg", msg)
            bridgeContext.sendResult(BridgeResult.createSuccessResult(ret, msg))
            TTCJPayUtils.getInstance().releaseAll()
        }
    }

}
