/*
 * The contract the game codes against to reach the plug-in. Every parameter is nullable, so
 * implementations have to cope with a missing activity, callback or info. Account and pay results
 * come back through the callbacks. isLogin, isVerify, getAgeType and getCloudValueByName answer
 * directly. The logout and pay-success listeners are set once and called by the plug-in later.
 */
package com.bytedance.ttgame.tob.optional.union.api

import android.app.Activity
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback
import com.bytedance.ttgame.tob.optional.union.api.account.ILogoutCallback
import com.bytedance.ttgame.tob.optional.union.api.account.ISwitchCallback
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult
import com.bytedance.ttgame.tob.optional.union.api.pay.PaySuccessListener

/**
 * What the game calls on the plug-in: cloud settings, account, pay and the floating sphere.
 */
interface IUnionService {
    /**
     * The caller's class fixes the type the named setting is returned as. The result is nullable,
     * so callers must handle null.
     */
    fun <T> getCloudValueByName(name: String?, clazz: Class<T>?): T?

    fun login(context: Activity?, callback: IAccountCallback<UserInfoResult?>?)

    fun isLogin(): Boolean

    fun switchLogin(context: Activity?, callback: ISwitchCallback<UserInfoResult?>?)

    fun logout(context: Activity?, callback: IAccountCallback<UserInfoResult?>?)

    fun setLogoutCallback(callback: ILogoutCallback?)

    fun realNameVerify(context: Activity?, realNameType: Int, callback: IAccountCallback<UserInfoResult?>?)

    fun isVerify(): Boolean

    fun getAgeType(): Int

    fun notifyAccountForbidden()

    /**
     * Unlike the account callbacks, the pay callback's result type is non-null.
     */
    fun pay(activity: Activity?, payInfo: PayInfo?, callback: IPayCallback<PayResult>?)

    fun setPaySuccessListener(listener: PaySuccessListener?)

    fun showFloatingSphere(activity: Activity?)
}
