/*
 * Forwards each game-facing call to the account, pay or floating service, fetching that service
 * from ServiceManager on every call. onPrepare sets up core data, the tracker, network common
 * parameters and an init interceptor, then reports a prepare_success event built from those
 * parameters. onInit later loads cloud config, fills the common parameters again and starts the
 * plugins. Most calls log their arguments through ALogger under the UnionService tag.
 */
package com.bytedance.ttgame.tob.optional.union.impl

import android.app.Activity
import android.content.Context
import com.bytedance.ttgame.tob.common.host.base.api.core.IPluginContext
import com.bytedance.ttgame.tob.common.host.base.api.service.AbsOptionalService
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService
import com.bytedance.ttgame.tob.optional.union.api.IUnionService
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback
import com.bytedance.ttgame.tob.optional.union.api.account.ILogoutCallback
import com.bytedance.ttgame.tob.optional.union.api.account.ISwitchCallback
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult
import com.bytedance.ttgame.tob.optional.union.api.pay.PaySuccessListener
import com.bytedance.ttgame.tob.optional.union.floating.api.IFloatingService
import com.bytedance.ttgame.tob.optional.union.pay.api.IPayService
import jaldalix.optional.union.CloudConfig
import jaldalix.optional.union.CommonParams
import jaldalix.optional.union.SdkInitializer
import jaldalix.optional.union.Tracker
import jaldalix.optional.union.UnionCoreData
import org.json.JSONObject

abstract class AbsUnionService public constructor() : AbsOptionalService(), IUnionService {

    /**
     * The steps run in order: UnionCoreData gets the context first, and Tracker.getInstance() is
     * called with its result unused before anything else here uses the tracker. The event is sent
     * last, after CommonParams.init, because getPrepareSuccessParams reads those parameters.
     */
    public override fun onPrepare(context: android.content.Context): Unit {
        ALogger.i(TAG, "UnionService.onPrepare")
        UnionCoreData.getInstance().init(context)

        Tracker.getInstance()

        // 初始化网络相关
        val pluginContext: IPluginContext = ServiceManager.getService(IPluginContext::class.java)
        // When netUtils is null, no handler is added and no error is raised.
        pluginContext.netUtils?.addCommonParamsHandler(CommonParamsHandler())

        // 注册初始化拦截器
        pluginContext.registerInitInterceptor(NoticeDialog())

        // 填充网络通用参数
        CommonParams.init()

        // 上报 prepare_success 事件
        Tracker.getInstance().sendEvent("prepare_success", getPrepareSuccessParams())
    }
    private fun getPrepareSuccessParams(): JSONObject {

        // Copies five keys into the event. A key missing from CommonParams yields null, and
        // JSONObject.put with a null value leaves that key out of the event.
        val commonParams: HashMap<String, Any> = CommonParams.getParams()
        val params: JSONObject = JSONObject()
        // Any Throwable from put is printed, and the partly filled object is still returned and
        // sent.
        try {
            params.put("game_type", commonParams.get("game_type"))
            params.put("osdk_version", commonParams.get("osdk_version"))
            params.put("usdk_plugin_version", commonParams.get("usdk_plugin_version"))
            params.put("app_id", commonParams.get("app_id"))
            params.put("unique_id", commonParams.get("unique_id"))
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        return params
    }

    /**
     * CommonParams.init runs a second time here, after CloudConfig.init, and the plugins are
     * started only after both.
     */
    public override fun onInit(context: android.content.Context): Unit {
        ALogger.i(TAG, "UnionService.onInit")

        // 云控初始化
        CloudConfig.getInstance().init()
        // 填充通用参数
        CommonParams.init()
        // SDK 初始化
        SdkInitializer.Companion.initPlugins(context)

    }
    public override fun <T> getCloudValueByName(name: String?, clazz: Class<T>?): T? {
        ALogger.i(TAG, "UnionService.getCloudValueByName ${name} ${clazz}")
        // Returns null without consulting CloudConfig when either name or clazz is null.
        return if (name != null && clazz != null) CloudConfig.getInstance().getValue(name, clazz) else null
    }
    public override fun login(context: Activity?, callback: IAccountCallback<UserInfoResult?>?): Unit {
        ALogger.i(TAG, "UnionService.login ${context} ${callback}")
        // A null activity or callback makes login do nothing, and no callback is ever invoked.
        if (context != null && callback != null) {
            val accountService: IAccountService = ServiceManager.getService(IAccountService::class.java)
            accountService.login(context, callback)
        }
    }
    public override fun isLogin(): Boolean {
        ALogger.i(TAG, "UnionService.isLogin")
        val accountService: IAccountService = ServiceManager.getService(IAccountService::class.java)
        return accountService.isLogin()
    }
    /**
     * Unlike login, null context and callback are passed straight through to the account service,
     * as in logout.
     */
    public override fun switchLogin(context: Activity?, callback: ISwitchCallback<UserInfoResult?>?): Unit {
        ALogger.i(TAG, "UnionService.switchLogin ${context} ${callback}")
        val accountService: IAccountService = ServiceManager.getService(IAccountService::class.java)
        accountService.switchLogin(context, callback)
    }
    public override fun logout(context: Activity?, callback: IAccountCallback<UserInfoResult?>?): Unit {
        ALogger.i(TAG, "UnionService.logout ${context} ${callback}")
        val accountService: IAccountService = ServiceManager.getService(IAccountService::class.java)
        accountService.logout(context, callback)
    }
    public override fun setLogoutCallback(callback: ILogoutCallback?): Unit {
        val floatingService: IFloatingService = ServiceManager.getService(IFloatingService::class.java)
        floatingService.setLogoutCallback(callback)
    }
    public override fun realNameVerify(context: Activity?, realNameType: Int, callback: IAccountCallback<UserInfoResult?>?): Unit {
        ALogger.i(TAG, "UnionService.realNameVerify ${context} ${realNameType} ${callback}")
        val accountService: IAccountService = ServiceManager.getService(IAccountService::class.java)
        // Forwards with a fixed 0 as the third argument, next to the caller's realNameType.
        accountService.realNameVerifyCheckLogin(context, realNameType, 0, callback)
    }
    public override fun isVerify(): Boolean {
        ALogger.i(TAG, "UnionService.isVerify")
        val accountService: IAccountService = ServiceManager.getService(IAccountService::class.java)
        return accountService.isRealNameVerify()
    }
    public override fun getAgeType(): Int {
        ALogger.i(TAG, "UnionService.getAgeType")
        val accountService: IAccountService = ServiceManager.getService(IAccountService::class.java)
        return accountService.getAgeType()
    }
    public override fun notifyAccountForbidden(): Unit {
        ALogger.i(TAG, "UnionService.notifyAccountForbidden")
        val accountService: IAccountService = ServiceManager.getService(IAccountService::class.java)
        accountService.notifyAccountForbidden()
    }
    public override fun pay(activity: Activity?, payInfo: PayInfo?, callback: IPayCallback<PayResult>?): Unit {
        ALogger.i(TAG, "UnionService.pay ${activity} ${payInfo} ${callback}")
        // A null activity or payInfo drops the request without notifying the callback. A null
        // callback is still forwarded.
        if (activity != null && payInfo != null) {
            val payService: IPayService = ServiceManager.getService(IPayService::class.java)
            payService.pay(activity, payInfo, callback)
        }
    }
    public override fun setPaySuccessListener(listener: PaySuccessListener?): Unit {
        val payService: IPayService = ServiceManager.getService(IPayService::class.java)
        payService.setPaySuccessListener(listener)
    }
    public override fun showFloatingSphere(activity: Activity?): Unit {
        // Before login the sphere is not shown, and only a log line records the attempt.
        if (!isLogin()) {
            ALogger.i(TAG, "showFloatingSphere before login")
        } else {
            val floatingService: IFloatingService = ServiceManager.getService(IFloatingService::class.java)
            floatingService.showFloatingSphere(activity)
        }
    }
    companion object {
        private const val TAG: String = "UnionService"
    }
}
