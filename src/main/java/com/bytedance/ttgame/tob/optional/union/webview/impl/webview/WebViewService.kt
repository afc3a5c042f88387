/*
 * Opens http and https pages in ByteWebActivity, hands out the JS bridge handler and internal
 * service objects, and starts popup web view preloading when an AccountId event arrives. onPrepare
 * registers the service on the default EventBus, which is what lets onLoginSuccessEvent receive
 * events, and onInit runs WebViewInitializer.init. The three show methods share one URL check, put
 * the URL and title into the intent under byte_url and byte_title, and show an invalid-URL toast
 * otherwise. Every method first offers its arguments to PatchProxy.proxy with changeQuickRedirect;
 * a non-null result skips the body, and methods that return a value return that result instead.
 */
package com.bytedance.ttgame.tob.optional.union.webview.impl.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import com.bytedance.ttgame.tob.common.host.base.api.service.AbsLifecycleService
import com.bytedance.ttgame.tob.optional.union.account.api.AccountId
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService
import com.bytedance.ttgame.tob.optional.union.webview.api.JsMethodHandler
import com.bytedance.ttgame.tob.optional.union.webview.api.WebViewInternalService
import com.bytedance.ttgame.tob.optional.union.webview.api.WebViewCallback
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.optional.union.ActivityStack
import jaldalix.optional.union.JsBridgeHolder
import jaldalix.optional.union.PopupWebViewCache
import jaldalix.optional.union.R
import jaldalix.optional.union.WebViewInitializer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class WebViewService : AbsLifecycleService(), IWebViewService {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Intent extra keys. Only byte_url and byte_title are written here; the other two are
         * reachable only through their getters.
         */
        private const val BYTE_URL = "byte_url"
        private const val BYTE_TITLE = "byte_title"
        private const val BYTE_FROM_SOURCE = "from_source"
        private const val BYTE_REFERER = "referer"
        /**
         * The constants are private, so callers read the keys through these getters. Each getter
         * returns its constant unless PatchProxy supplies a result.
         */
        fun getUrlKey(): String? {
            val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "1da882406d2256f467c363b7c3eec003")
            if (result != null) return result.result as String?
            return BYTE_URL
        }

        fun getTitleKey(): String? {
            val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "b92d0aec3a51767ff6dc220ecdc6a085")
            if (result != null) return result.result as String?
            return BYTE_TITLE
        }

        fun getFromSourceKey(): String? {
            val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "5219b3a30ca3451afa35ba67ab429520")
            if (result != null) return result.result as String?
            return BYTE_FROM_SOURCE
        }

        fun getRefererKey(): String? {
            val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "7da6ac851c64da855d440f3cb1c68882")
            if (result != null) return result.result as String?
            return BYTE_REFERER
        }
    }

    override fun onPrepare(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, "24f175155ee98cb3a75adb51b22f988b") == null) {
            ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union")
            // EventBus throws when the same subscriber registers twice, so a repeated onPrepare
            // skips registration.
            if (EventBus.getDefault().isRegistered(this).not()) {
                EventBus.getDefault().register(this)
            }
        }
    }

    override fun onInit(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, "ec1b788e410196db721722878a07ca1f") == null) {
            ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union")
            WebViewInitializer.init()
        }
    }

    override fun showWebView(context: Context?, title: String?, url: String?) {
        if (PatchProxy.proxy(arrayOf(context, title, url), this,
                changeQuickRedirect, false, "2440f8f0a9880cdfab006ad31125bb03") == null) {
            var context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context?
            if (url != null && url.startsWith("http:") || url != null && url.startsWith("https:")) {

                val intent = Intent(context, ByteWebActivity::class.java)

                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // context that is not an Activity, such as the application context.
                if (!ZeusTransformUtils.instanceOf(context, Activity::class.java)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }

                intent.putExtra(BYTE_URL, url)
                intent.putExtra(BYTE_TITLE, title)

                // With a null context the intent is built but no activity is started.
                if (context != null) {
                    ZeusTransformUtils.startActivity(context, intent, "jaldalix.plugin.union")
                }
            } else {
                Toast.makeText(context, ZeusTransformUtils.preCheckCast(context?.getString(ZeusTransformUtils.mapRes(R.string.gsdk_webview_invalid_url, "string", "gsdk_webview_invalid_url")), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Uses the same URL check and flag as the three-argument overload, and a null bundle gives
     * exactly that overload's intent.
     */
    override fun showWebView(context: Context?, title: String?, url: String?, bundle: Bundle?) {
        if (PatchProxy.proxy(arrayOf(context, title, url, bundle), this, changeQuickRedirect, false, "d1dacc36313f75095c6101b21fb96cc9") == null) {
            var context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context?
            if (url != null && url.startsWith("http:") || url != null && url.startsWith("https:")) {

                val intent = Intent(context, ByteWebActivity::class.java)

                if (!ZeusTransformUtils.instanceOf(context, Activity::class.java)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                bundle?.putString(BYTE_URL, url)

                bundle?.putString(BYTE_TITLE, title)

                if (bundle != null) {
                    intent.putExtras(bundle)
                } else {
                    intent.putExtra(BYTE_URL, url)
                    intent.putExtra(BYTE_TITLE, title)
                }

                if (context != null) {
                    ZeusTransformUtils.startActivity(context, intent, "jaldalix.plugin.union")
                }
            } else {
                Toast.makeText(context, ZeusTransformUtils.preCheckCast(context?.getString(ZeusTransformUtils.mapRes(R.string.gsdk_webview_invalid_url, "string", "gsdk_webview_invalid_url")), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Builds the same intent as the bundle overload but first gives the callback to ActivityStack.
     * A rejected URL shows the toast and leaves ActivityStack's callback unchanged.
     */
    override fun showWebViewWithCallback(context: Context?, title: String?, url: String?, bundle: Bundle?, webViewCallback: WebViewCallback?) {
        if (PatchProxy.proxy(arrayOf(context, title, url, bundle, webViewCallback), this,
                changeQuickRedirect, false, "5b9f7f5654cc448ea7a35a056e23ad7c") == null) {
            var context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context?
            var webViewCallback = ZeusTransformUtils.wrapperContextForParams(webViewCallback, WebViewCallback::class.java, "jaldalix.plugin.union") as WebViewCallback?
            if (url != null && url.startsWith("http:") || url != null && url.startsWith("https:")) {
                ActivityStack.setCallback(webViewCallback)
                val intent = Intent(context, ByteWebActivity::class.java)

                if (!ZeusTransformUtils.instanceOf(context, Activity::class.java)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                if (bundle == null) {
                    intent.putExtra(BYTE_URL, url)
                    intent.putExtra(BYTE_TITLE, title)

                } else {
                    bundle.putString(BYTE_URL, url)
                    bundle.putString(BYTE_TITLE, title)
                    intent.putExtras(bundle)
                }
                if (context != null) {
                    ZeusTransformUtils.startActivity(context, intent, "jaldalix.plugin.union")
                }

            } else {
                Toast.makeText(context, ZeusTransformUtils.preCheckCast(context?.getString(ZeusTransformUtils.mapRes(R.string.gsdk_webview_invalid_url, "string", "gsdk_webview_invalid_url")), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Returns the JsBridgeHolder object itself, cast to JsMethodHandler, so every caller gets the
     * same instance.
     */
    override fun getBridgePlatformHandler(): JsMethodHandler {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "d6fdba938c64758b50c053db1344ab73")
        if (result != null) return result.result as JsMethodHandler
        return ZeusTransformUtils.preCheckCast(JsBridgeHolder, JsMethodHandler::class.java, "jaldalix.plugin.union") as JsMethodHandler
    }

    /**
     * Returns the WebViewApiImpl object itself as the WebViewInternalService, in the same way.
     */
    override fun getInternalService(): WebViewInternalService {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "263637caa84366850e111e4b36c5be6c")
        if (result != null) return result.result as WebViewInternalService
        return ZeusTransformUtils.preCheckCast(WebViewApiImpl, WebViewInternalService::class.java, "jaldalix.plugin.union") as WebViewInternalService
    }

    /**
     * Receives every AccountId posted to the default EventBus once onPrepare has registered this
     * service. Under EventBus's default thread mode it runs on the thread that posted the event.
     */
    @Subscribe
    fun onLoginSuccessEvent(event: AccountId) {
        if (PatchProxy.proxy(arrayOf(event), this, changeQuickRedirect, false, "5f3ee52a34a78db68142b7c79ac06d64") == null) {
            PopupWebViewCache.startPreload()
        }
    }
}
