/*
 * Provides shared helpers for the login screen. They read flags from AccountPolicyConfig, pick
 * which login fragment to navigate to, build agreement text with clickable links, and fill the row
 * of login-way buttons. Nearly every method first passes its arguments to PatchProxy.proxy with a
 * changeQuickRedirect field, and uses that result (or just returns) when it is non-null instead of
 * running its own body. The one-key path runs startOneKeyLogin, then
 * OneKeyLoginManager.requestPhoneMask, then OneKeyLoginCallback, which either opens
 * LoginMainNewFragment or falls back through dispatchLoginFragment to showLoginFragment. Agreement
 * text passes through buildAgreementSpannable and bindAgreementLink, which attach LinkSpan objects
 * carrying the listener classes declared below.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.utils

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.ContextWrapper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.optional.union.account.impl.health.HealthToastHelper
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.DouyinCompatibilityViewModel
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.HostPartUtils
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.optional.union.AccountPolicyConfig
import jaldalix.optional.union.AwemeLoginFragment
import jaldalix.optional.union.ColoredClickableSpan
import jaldalix.optional.union.UserInfoResponse2
import jaldalix.optional.union.LoginWayAdapter
import jaldalix.optional.union.LoginWayItem
import jaldalix.optional.union.NavHostHelper
import jaldalix.optional.union.OneKeyLoginManager
import jaldalix.optional.union.NavController
import jaldalix.optional.union.LoginMainNewFragment
import jaldalix.optional.union.PhoneLoginFragment2
import jaldalix.optional.union.ResourceIds
import jaldalix.optional.union.StringPair
import jaldalix.optional.union.UnionCoreData

import kotlin.jvm.JvmStatic

/**
 * 登录流程工具类
 */
object LoginFlowUtils {

    /**
     * Read by every PatchProxy.proxy call made directly in this object; each nested class reads
     * its own companion field of the same name instead.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Log tag shared by the ALogger calls in showLoginErrorByCode and in OneKeyLoginCallback.
     */
    private const val TAG = "NewLoginUtils"

    /**
     * 从 Context 中解析 Activity
     */
    @JvmStatic
    fun resolveActivity(context: Context?): Activity? {
        // Static helpers pass null as the proxy receiver and true as the flag, while the private
        // ones pass this and false.
        val patchProxy = PatchProxy.proxy(
            arrayOf<Any?>(this, context), null, changeQuickRedirect, true,
            "17f0d2e8506b777cf318461ce91b93b6"
        )
        if (patchProxy != null) {
            return patchProxy.result as Activity?
        }
        // When the proxy gives no result, the work goes to the recursive findActivity, so a null
        // context ends as null.
        return findActivity(context)
    }

    /**
     * 分发到登录 Fragment
     */
    fun dispatchLoginFragment(activity: Activity, controller: NavController) {
        // This public wrapper is how OneKeyLoginCallback reaches the private showLoginFragment;
        // any non-null proxy result skips the navigation entirely.
        if (PatchProxy.proxy(
                arrayOf<Any?>(this, activity, controller), null, changeQuickRedirect, true,
                "2d514dd6a5c714f8978a770e8bc70dfb"
            ) != null
        ) {
            return
        }
        showLoginFragment(activity, controller)
    }

    /**
     * 判断是否为登录模式一
     */
    @JvmStatic
    fun isLoginModeOne(): Boolean {
        val patchProxy = PatchProxy.proxy(
            arrayOfNulls<Any>(0), null, changeQuickRedirect, true,
            "d659523b9c849c74d2288b07fc8e5e31"
        )
        if (patchProxy != null) {
            return patchProxy.result as Boolean
        }
        // Reads AccountPolicyConfig.getInstance() on every call rather than caching, so a changed
        // loginMode is seen at the next call; the mode-two and mode-three checks do the same with
        // 2 and 3.
        return AccountPolicyConfig.getInstance().loginMode == 1
    }

    /**
     * 判断是否为登录模式二
     */
    @JvmStatic
    fun isLoginModeTwo(): Boolean {
        val patchProxy = PatchProxy.proxy(
            arrayOfNulls<Any>(0), null, changeQuickRedirect, true,
            "b724703a727ed032c4f862b84a2cd421"
        )
        if (patchProxy != null) {
            return patchProxy.result as Boolean
        }
        return AccountPolicyConfig.getInstance().loginMode == 2
    }

    @JvmStatic
    fun isLoginModeThree(): Boolean {
        val patchProxy = PatchProxy.proxy(
            arrayOfNulls<Any>(0), null, changeQuickRedirect, true,
            "24a2a0c44ce280d88ac7034d8e7e551e"
        )
        if (patchProxy != null) {
            return patchProxy.result as Boolean
        }
        return AccountPolicyConfig.getInstance().loginMode == 3
    }

    @JvmStatic
    fun isAnyLoginMode(): Boolean {
        val patchProxy = PatchProxy.proxy(
            arrayOfNulls<Any>(0), null, changeQuickRedirect, true,
            "d5e192850144ed99fc5b2cddfbf1aca6"
        )
        if (patchProxy != null) {
            return patchProxy.result as Boolean
        }
        // loginMode is read once into a local so all three comparisons see the same value; any
        // value outside 1..3, such as 0 or -1, gives false.
        val loginMode = AccountPolicyConfig.getInstance().loginMode
        return loginMode == 1 || loginMode == 2 || loginMode == 3
    }

    /**
     * This getter and the five after it pass a single AccountPolicyConfig flag through unchanged,
     * with no defaulting or combining.
     */
    @JvmStatic
    fun isProtocolAutoCheck(): Boolean {
        val patchProxy = PatchProxy.proxy(
            arrayOfNulls<Any>(0), null, changeQuickRedirect, true,
            "3b4a71c7d8755ada93962600fd36354b"
        )
        if (patchProxy != null) {
            return patchProxy.result as Boolean
        }
        return AccountPolicyConfig.getInstance().protocolAutoCheck
    }

    @JvmStatic
    fun isProtocolRequired(): Boolean {
        val patchProxy = PatchProxy.proxy(
            arrayOfNulls<Any>(0), null, changeQuickRedirect, true,
            "f64868750acec25487c2ba996e59ddfb"
        )
        if (patchProxy != null) {
            return patchProxy.result as Boolean
        }
        return AccountPolicyConfig.getInstance().protocolRequired
    }

    @JvmStatic
    fun isCaptchaEnabled(): Boolean {
        val patchProxy = PatchProxy.proxy(
            arrayOfNulls<Any>(0), null, changeQuickRedirect, true,
            "813318d7a51b89a2ba021377bb7c722e"
        )
        if (patchProxy != null) {
            return patchProxy.result as Boolean
        }
        return AccountPolicyConfig.getInstance().captchaEnabled
    }

    @JvmStatic
    fun isPasswordEnabled(): Boolean {
        val patchProxy = PatchProxy.proxy(
            arrayOfNulls<Any>(0), null, changeQuickRedirect, true,
            "0ffc335f9d76cf5e7b36f44bf2f5db4a"
        )
        if (patchProxy != null) {
            return patchProxy.result as Boolean
        }
        return AccountPolicyConfig.getInstance().passwordEnabled
    }

    @JvmStatic
    fun isThirdPartyEnabled(): Boolean {
        val patchProxy = PatchProxy.proxy(
            arrayOfNulls<Any>(0), null, changeQuickRedirect, true,
            "39025347ced6860e03d4ac895982eebc"
        )
        if (patchProxy != null) {
            return patchProxy.result as Boolean
        }
        return AccountPolicyConfig.getInstance().thirdPartyEnabled
    }

    @JvmStatic
    fun isDouyinEnabled(): Boolean {
        val patchProxy = PatchProxy.proxy(
            arrayOfNulls<Any>(0), null, changeQuickRedirect, true,
            "13e1ea7af2e85278d424ecba96d594ca"
        )
        if (patchProxy != null) {
            return patchProxy.result as Boolean
        }
        return AccountPolicyConfig.getInstance().douyinEnabled
    }

    /**
     * 显示登录错误（根据场景码展示）
     */
    @JvmStatic
    fun showLoginError(context: Context, result: UserInfoResult) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(context, result), null, changeQuickRedirect, true,
                "6a35d0f1d734fe6953a472c9ed84cbcf"
            ) != null
        ) {
            return
        }
        // A loginErrorScene of -1 defers to the global loginScene from UnionCoreData; any other
        // value overrides it. Example: loginErrorScene -1 and loginScene 1 lead to a plain toast
        // of result.message.
        if (AccountPolicyConfig.getInstance().loginErrorScene == -1) {
            showLoginErrorByCode(
                context,
                result,
                UnionCoreData.getInstance().getConfig().loginScene
            )
        } else {
            showLoginErrorByCode(
                context,
                result,
                AccountPolicyConfig.getInstance().loginErrorScene
            )
        }
    }

    /**
     * 根据场景码显示登录错误
     */
    @JvmStatic
    fun showLoginErrorByCode(context: Context, result: UserInfoResult, scene: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(context, result, scene), null, changeQuickRedirect, true,
                "65b88a33434f1efe283cce2a1e46d572"
            ) != null
        ) {
            return
        }
        // Scene routing: 1 always toasts the message, 0 goes on to check silentErrorCodes, and
        // every other value, such as 2 or -1, only logs and shows nothing.
        if (scene != 0) {
            if (scene == 1) {
                CustomToast.showToast(context, result.message as CharSequence?)
                return
            } else {
                ALogger.i(TAG, "don't deal login fail")
                return
            }
        }
        // Codes in silentErrorCodes are shown through HealthToastHelper rather than CustomToast;
        // the match is on the exact result.code value.
        if (AccountPolicyConfig.getInstance().silentErrorCodes.contains(result.code)) {
            HealthToastHelper.getInstance().showMessage(result.message)
        } else {
            CustomToast.showToast(context, result.message as CharSequence?)
        }
    }

    /**
     * 设置用户协议文本
     */
    @JvmStatic
    fun setUserAgreementText(activity: Activity?, view: TextView?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(activity, view), null, changeQuickRedirect, true,
                "7444f10e3f3a51c1b103c92f05d70a3c"
            ) != null
        ) {
            return
        }
        // Does nothing when the activity is null or finishing, or when view is null, so callers
        // may pass references that have gone stale.
        if (activity != null && !activity.isFinishing && view != null) {
            // The agreement string must contain both link titles that buildAgreementSpannable
            // looks up, because each title's position comes from indexOf and feeds straight into
            // setSpan.
            val agreementText = activity.getString(
                    ZeusTransformUtils.mapRes(
                        ResourceIds.StringRes.newLoginUserAgreement,
                        "string",
                        "union_sdk_account_new_login_user_agreement"
                    )
                )
            view.setText(
                ZeusTransformUtils.preCheckCast(buildAgreementSpannable(activity, agreementText), CharSequence::class.java, "jaldalix.plugin.union")  as CharSequence
            )
            // LinkMovementMethod is what routes taps on the ClickableSpans to their listeners;
            // without it the links are drawn but do not respond.
            view.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * 设置一键登录用户协议
     */
    @JvmStatic
    fun setOneKeyAgreementText(activity: Activity?, view: TextView?, netType: String?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(activity, view, netType), null, changeQuickRedirect, true,
                "5700839868454a5419ffa1f2c9ae73c6"
            ) != null
        ) {
            return
        }
        if (activity != null && !activity.isFinishing && view != null) {
            // The carrier name is looked up with the context held by UnionCoreData, not the
            // activity. It serves both as a format argument of the agreement string and as the
            // text that gets the carrier link.
            val carrierProtocolName = LoginUtils.getCarrierProtocolName(
                ZeusTransformUtils.preCheckCast(UnionCoreData.getInstance().getContext(), Context::class.java, "jaldalix.plugin.union") as Context?, netType
            )

            // The URL is fixed here from netType and stored in OneKeyProtocolClickListener, so a
            // later config change does not alter it.
            val protocolUrl = LoginUtils.getProtocolUrl(netType)
            val agreementText = activity.getString(
                    ZeusTransformUtils.mapRes(
                        ResourceIds.StringRes.newLoginUserAgreementOneKey,
                        "string",
                        "union_sdk_account_new_login_user_agreement_one_key"
                    ), carrierProtocolName
                )
            // The user-agreement and privacy links are added first by buildAgreementSpannable; the
            // carrier link is then added to the same spannable at the first occurrence of
            // carrierProtocolName.
            val agreementSpannable = buildAgreementSpannable(activity, agreementText)
            bindAgreementLink(
                agreementSpannable, agreementText, carrierProtocolName,
                OneKeyProtocolClickListener(activity, carrierProtocolName, protocolUrl) as View.OnClickListener
            )
            view.setText(agreementSpannable as CharSequence?)
            view.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Loads both titles from the plugin's resources, wraps agreementText in a fresh Spannable and
     * links the first occurrence of each title. It returns the spannable so the one-key path can
     * add a third link.
     */
    private fun buildAgreementSpannable(activity: Activity, agreementText: String): Spannable {
        val patchProxy = PatchProxy.proxy(
            arrayOf<Any?>(activity, agreementText), this, changeQuickRedirect, false,
            "039572f75051773daa169acef1617baa"
        )
        if (patchProxy != null) {
            return patchProxy.result as Spannable
        }
        val userAgreementTitle = ZeusTransformUtils.getResources(activity, "jaldalix.plugin.union").getString(
                ZeusTransformUtils.mapRes(
                    ResourceIds.StringRes.userCenterUserAgreement,
                    "string",
                    "gsdk_account_user_center_user_agreement"
                )
            )
        val privacyPolicyTitle = ZeusTransformUtils.getResources(activity, "jaldalix.plugin.union").getString(
                ZeusTransformUtils.mapRes(
                    ResourceIds.StringRes.userCenterPrivacyPolicy,
                    "string",
                    "gsdk_account_user_center_privacy_policy"
                )
            )

        // The spannable is built from agreementText, so span offsets computed from agreementText line up with it.
        val newSpannable = Spannable.Factory.getInstance().newSpannable(agreementText as CharSequence?)
        // Each title gets its own listener, which keeps the title to use as the protocol page key
        // when it is clicked.
        bindAgreementLink(newSpannable, agreementText, userAgreementTitle, ProtocolClickListener(activity, userAgreementTitle))
        bindAgreementLink(
            newSpannable, agreementText, privacyPolicyTitle,
            PrivacyClickListener(activity, privacyPolicyTitle as String)
        )
        return newSpannable
    }


    /**
     * Attaches one underlined, colored click span over the first match of linkText in text. The
     * span position comes from text, so spannable must hold the same characters.
     */
    private fun bindAgreementLink(
        spannable: Spannable,
        text: String,
        linkText: String,
        listener: View.OnClickListener
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(spannable, text, linkText, listener), this, changeQuickRedirect, false,
                "c9a579b88f47e6601336dfca44084bad"
            ) != null
        ) {
            return
        }
        // The link color is resolved through the UnionCoreData context on every call, not through
        // the activity that owns the text.
        val context = UnionCoreData.getInstance().getContext() as Context
        val color = ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getColor(
                ZeusTransformUtils.mapRes(
                    ResourceIds.ColorRes.newLoginAgreement,
                    "color",
                    "union_sdk_account_new_login_agreement"
                )
            )
        // The same listener and color fill both pairs of parameters; the second pair is the one
        // handed to the ColoredClickableSpan constructor.
        val linkSpan =
            LinkSpan(
                listener,
                color,
                listener,
                color
            )
        val indexOf: Int = text.indexOf(linkText)
        // Flag 18 is Spannable.SPAN_INCLUSIVE_INCLUSIVE. Only the first occurrence of linkText gets
        // the link. For example, with text "Read A and A" and linkText "A", the span covers 5..6. linkText
        // must appear in text, because a missing match gives -1 and setSpan rejects a negative
        // start.
        spannable.setSpan(
            linkSpan, indexOf, linkText.length + indexOf, 18
        )
    }

    /**
     * 获取运营商名称
     */
    @JvmStatic
    fun getOperatorName(netType: String?): String {
        val patchProxy = PatchProxy.proxy(
            arrayOf<Any?>(netType), null, changeQuickRedirect, true,
            "56c5e21d1ab97a2e505b787a5460c13d"
        )
        if (patchProxy != null) {
            return patchProxy.result as String
        }
        // The when tests hashCode first and then confirms with equals, so only the exact strings
        // "telecom_v2", "mobile" and "unicom" match. Null or any other value, for example
        // "telecom", falls through to the empty string.
        if (netType != null) {
            when (netType.hashCode()) {
                -1856351708 -> if (netType.equals("telecom_v2")) {
                    return "中国电信认证"
                }
                -1068855134 -> if (netType.equals("mobile")) {
                    return "中国移动认证"
                }
                -840542575 -> if (netType.equals("unicom")) {
                    return "中国联通认证"
                }
            }
        }
        return ""
    }

    /**
     * 取消登录
     */
    @JvmStatic
    fun cancelLogin(activity: FragmentActivity?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(activity), null, changeQuickRedirect, true,
                "ccea4d4152fdf96e742c9d83d3b5befa"
            ) != null
        ) {
            return
        }
        // The result object is built before the null check but is only published when an activity
        // is given; a null activity makes the call a no-op.
        val loginResult = UserInfoResponse2()
        loginResult.code = -100030
        loginResult.message = "the user cancel login"
        if (activity != null) {
            // The LoginViewModel is scoped to the activity, so any observer of loginLiveData in
            // that activity or its fragments receives this cancel result. setValue must run on the
            // main thread.
            val loginViewModel =
                ViewModelProviders.of(activity).get(LoginViewModel::class.java)
            loginViewModel.loginLiveData.setValue(loginResult)
        }
    }

    /**
     * 安全获取 LoginActivity
     */
    @JvmStatic
    fun getLoginActivity(fragment: Fragment): LoginActivity? {
        val patchProxy = PatchProxy.proxy(
            arrayOf<Any?>(fragment), null, changeQuickRedirect, true,
            "b3b2bee01dc31318cf3b29c47de65e63"
        )
        if (patchProxy != null) {
            return patchProxy.result as LoginActivity?
        }
        // The host activity comes from HostPartUtils; the result is null when the fragment is
        // hosted by any other Activity type or by none.
        val activity =
            ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(
                fragment, "jaldalix.plugin.union"),Activity::class.java,"jaldalix.plugin.union") as Activity?
        return if (activity is LoginActivity) activity else null
    }

    /**
     * 配置登录方式列表
     */
    @JvmStatic
    fun setupLoginList(
        fragment: Fragment, recyclerView: RecyclerView?,
        enableAuth: Boolean = false, noThird: Boolean = false
    ) {
        // The two booleans are boxed as bytes, 1 or 0, in the proxy arguments.
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    fragment,
                    recyclerView,
                    (if (enableAuth) 1 else 0).toByte(),
                    (if (noThird) 1 else 0).toByte()
                ), null, changeQuickRedirect, true,
                "a27aa95cc967fcc1b21676502cfb607a"
            ) != null
        ) {
            return
        }
        // With a null RecyclerView nothing is built and no listener is set.
        if (recyclerView == null) {
            return
        }

        val items = buildLoginItems(enableAuth, noThird)
        val context = recyclerView.context as Context
        // Anonymous subclass whose only change is to refuse horizontal scrolling.
        val layoutManager = object : LinearLayoutManager(
            context
        ) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        // Together with canScrollHorizontally returning false, the row is laid out horizontally
        // but cannot be scrolled.
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager =
            ZeusTransformUtils.preCheckCast(layoutManager, RecyclerView.LayoutManager::class.java, "jaldalix.plugin.union") as RecyclerView.LayoutManager?
        val loginWayAdapter = LoginWayAdapter(items)
        // The adapter and LoginItemClickListener share the same items list, so a click position
        // indexes the item the adapter shows, and changes made to an item in the listener show up
        // after notifyDataSetChanged.
        recyclerView.adapter = loginWayAdapter as RecyclerView.Adapter<*>?
        loginWayAdapter.setOnItemClickListener(
            LoginItemClickListener(
                items,
                recyclerView,
                fragment,
                loginWayAdapter
            )
        )

    }

    /**
     * With no configured types the order is fixed: 1 (visitor and not noThird), 4, 2 (when
     * enableAuth), then 99. Example: visitor, noThird false, enableAuth true gives [1, 4, 2, 99].
     * With configured types, 1 and 4 follow the config order, 2 and 99 are appended after them,
     * and a configured 3 only turns on the 99 item.
     */
    private fun buildLoginItems(enableAuth: Boolean, noThird: Boolean): List<LoginWayItem> {
        val patchProxy = PatchProxy.proxy(
            arrayOf<Any?>((if (enableAuth) 1 else 0).toByte(), (if (noThird) 1 else 0).toByte()),
            this, changeQuickRedirect, false,
            "68c094fe8e340412e6c549ab606a8b12"
        )
        if (patchProxy != null) {
            return patchProxy.result as List<LoginWayItem>
        }
        val items: ArrayList<LoginWayItem> = ArrayList()
        // Both null and an empty list take the default branch.
        val loginWayTypes: List<Int>? = AccountPolicyConfig.getInstance().getLoginTypes()
        if (loginWayTypes == null || loginWayTypes.isEmpty()) {
            if (UserInfoCache.isVisitor() && !noThird) {
                addUniqueItem(items, LoginWayItem(1, null))
            }

            addUniqueItem(items, LoginWayItem(4, null))
            if (enableAuth) {
                addUniqueItem(items, LoginWayItem(2, null))
            }
            addUniqueItem(items, LoginWayItem(99, null))
        } else {
            var showMoreLogin = false
            for (i in loginWayTypes.indices) {
                // Elements are nullable boxed Ints; nulls and any type other than 1, 3 or 4 are
                // skipped. Example: config [4, 3, 1] for a visitor with enableAuth false gives [4,
                // 1, 99].
                val loginWayType: Int? = loginWayTypes[i]
                if (loginWayType != null && loginWayType == 1) {
                    if (UserInfoCache.isVisitor() && !noThird) {
                        addUniqueItem(items, LoginWayItem(1, null))
                    }
                } else if (loginWayType != null && loginWayType == 3) {
                    showMoreLogin = true
                } else if (loginWayType != null && loginWayType == 4) {
                    addUniqueItem(items, LoginWayItem(4, null))
                }
            }
            if (enableAuth) {
                addUniqueItem(items, LoginWayItem(2, null))
            }
            if (showMoreLogin) {
                addUniqueItem(items, LoginWayItem(99, null))
            }
        }
        return items
    }

    /**
     * Unwraps ContextWrapper layers one base context at a time until an Activity is found. Any
     * other Context, or a null base context, ends the recursion with null.
     */
    private fun findActivity(context: Context?): Activity? {
        val patchProxy = PatchProxy.proxy(
            arrayOf<Any?>(context), this, changeQuickRedirect, false,
            "ee9712829a70d703efb6c312256673b7"
        )
        if (patchProxy != null) {
            return patchProxy.result as Activity?
        }
        return when (context) {
            is Activity -> context
            // 逐层解包 ContextWrapper，直到找到 Activity
            is ContextWrapper -> findActivity(context.baseContext)
            else -> null
        }
    }

    /**
     * 列表中不存在时才添加
     */
    private fun <T> addUniqueItem(list: MutableList<T>, item: T) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(list, item), this, changeQuickRedirect, false,
                "3ec9f7c3a4733385676b881639b329ce"
            ) != null
        ) {
            return
        }
        // Duplicates are judged by list.contains, so whether two LoginWayItem objects with the
        // same type count as equal depends on LoginWayItem's equals.
        if (!list.contains(item)) {
            list.add(item)
        }
    }

    /**
     * 显示登录 Fragment，内部分发逻辑
     */
    private fun showLoginFragment(activity: Activity, navController: NavController) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(activity, navController), this, changeQuickRedirect, false,
                "bd1a5d6d3284ba93c8eb9672d34cef90"
            ) != null
        ) {
            return
        }
        // A finishing activity gets no navigation at all.
        if (activity.isFinishing) {
            return
        }
        // Mode three wins no matter whether the user is a visitor, and goes straight to
        // AwemeLoginFragment.
        if (isLoginModeThree()) {
            navController.navigate(
                ZeusTransformUtils.preCheckCast(AwemeLoginFragment.newInstance(false), Fragment::class.java, "jaldalix.plugin.union") as Fragment
            )
            return
        }
        // Example: mode 1 with a visitor uses getDefaultInstance(). Mode 1 with a non-visitor, or
        // mode 2, falls to newInstance(1).
        if (isLoginModeOne() && UserInfoCache.isVisitor()) {
            navController.navigate(
                ZeusTransformUtils.preCheckCast(PhoneLoginFragment2.getDefaultInstance(), Fragment::class.java, "jaldalix.plugin.union") as Fragment
            )
        } else {
            navController.navigate(
                ZeusTransformUtils.preCheckCast(PhoneLoginFragment2.newInstance(1), Fragment::class.java, "jaldalix.plugin.union") as Fragment
            )
        }
    }

    /**
     * 一键登录流程
     */
    @JvmStatic
    fun startOneKeyLogin(activity: LoginActivity, controller: NavController) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(activity, controller), null, changeQuickRedirect, true,
                "d9880b866facb69a904289ff785f78dc"
            ) != null
        ) {
            return
        }
        val instance = OneKeyLoginManager.getInstance()
        // When one-key login is disabled, this takes the same route as dispatchLoginFragment and
        // never shows the loading indicator.
        if (!instance.isOneKeyEnabled()) {
            showLoginFragment(activity, controller)
            return
        }

        // Loading is shown before the request, and each PhoneMaskListener method in
        // OneKeyLoginCallback dismisses it first thing.
        activity.showLoading()
        // prefetchAuth is called before requestPhoneMask, and the result is delivered only through
        // the callback object.
        OneKeyLoginManager.getInstance().prefetchAuth()
        OneKeyLoginManager.getInstance()
            .requestPhoneMask(OneKeyLoginCallback(activity, controller))
    }

    /**
     * 一键登录 PhoneMask 回调
     */
    class OneKeyLoginCallback(
        activity: LoginActivity,
        controller: NavController
    ) : OneKeyLoginManager.PhoneMaskListener {
        /**
         * The callback holds strong references to the activity and the controller for as long as
         * OneKeyLoginManager keeps it.
         */
        private var navController: NavController = controller
        private var activity: LoginActivity =
            activity as LoginActivity

        override fun onPhoneMaskError() {
            if (PatchProxy.proxy(
                    arrayOfNulls<Any>(0), this, OneKeyLoginCallback.changeQuickRedirect, false,
                    "bcb042aefc4a7e10276a4ce06c1b11ab"
                ) != null
            ) {
                return
            }
            // On failure it logs, hides loading and falls back to the ordinary login fragment;
            // dispatchLoginFragment checks isFinishing itself.
            ALogger.e(TAG, "oneKeyLogin getPhoneMask fail")
            this.activity.dismissLoading()
            dispatchLoginFragment(this.activity as Activity, this.navController)
        }

        override fun onPhoneMaskResult(securityPhone: String, netType: String) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(securityPhone, netType), this, OneKeyLoginCallback.changeQuickRedirect, false,
                    "c675dcdb3348e9472c8d3b9886b42ca2"
                ) != null
            ) {
                return
            }
            ALogger.i(TAG, "oneKeyLogin getPhoneMask success")
            activity.dismissLoading()
            // Loading is dismissed even when the activity is finishing; only the navigation is
            // skipped.
            if (!activity.isFinishing) {
                navController.navigate(
                    ZeusTransformUtils.preCheckCast(LoginMainNewFragment.newInstance(
                        securityPhone,
                        netType
                    ), Fragment::class.java, "jaldalix.plugin.union") as Fragment
                )
            }
        }

        /**
         * Each nested class keeps its own redirect field, read by its own proxy calls.
         */
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * 登录方式项点击监听
     */
    class LoginItemClickListener(
        items: List<LoginWayItem?>,
        recyclerView: RecyclerView,
        fragment: Fragment,
        adapter: LoginWayAdapter
    ) : LoginWayAdapter.OnItemClickListener {
        /**
         * This is the same list the adapter received, so positions and item changes line up with
         * what is shown.
         */
        private val items: List<LoginWayItem?> = items
        private val recyclerView: RecyclerView = recyclerView
        private val fragment: Fragment = fragment
        private val adapter: LoginWayAdapter = adapter

        override fun onItemClick(view: View?, position: Int) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(view, position), this, LoginItemClickListener.changeQuickRedirect, false,
                    "b9d807d2a4162ed747cb54f18eb4d891"
                ) != null
            ) {
                return
            }
            // The cast assumes a non-null element at the clicked position; a null entry there
            // would throw.
            val item = items[position] as LoginWayItem
            // The activity is resolved from the RecyclerView's context by unwrapping it, not from
            // the fragment. A missing or finishing activity ignores the click.
            val activity: Activity? =
                resolveActivity(recyclerView.context as Context?)
            if (activity != null && !activity.isFinishing) {
                when (item.type) {
                    1 -> LoginUtils.loginWithUserInfo(
                        activity as Activity?,
                        ""
                    )
                    2 -> {
                        // The nav controller is looked up by the nav host id; when none is found
                        // the safe call skips navigation silently.
                        val findNavController = NavHostHelper.find(
                            ZeusTransformUtils.mapRes(
                                ResourceIds.IdRes.myNavHostFragment,
                                "id",
                                "my_nav_host_fragment"
                            )
                        )

                        findNavController?.navigate(
                            ZeusTransformUtils.preCheckCast(PhoneLoginFragment2.newInstance(3), Fragment::class.java, "jaldalix.plugin.union") as Fragment,
                            "PhoneLoginFragment"
                        )
                    }
                    3 -> LoginUtils.retryToutiaoLogin(activity)
                    4 -> {
                        // The cast to FragmentActivity throws if the resolved activity is a plain
                        // Activity. The compatibility flag and the fragment class are set on the
                        // activity-scoped view model before retryAwemeLogin is called.
                        val viewModel = ViewModelProviders.of(
                            activity as FragmentActivity
                        )
                            .get(DouyinCompatibilityViewModel::class.java)
                                as DouyinCompatibilityViewModel?
                        (viewModel)!!.setDouyinCompatible(true)
                        viewModel.setFragmentClass(fragment.javaClass)
                        LoginUtils.retryAwemeLogin(activity)
                    }
                    // The 99 item is turned into type 3 in place rather than a new item being
                    // added. Example: the first tap on it redraws the row, and a second tap on the
                    // same position now runs retryToutiaoLogin.
                    99 -> {
                        item.type = 3
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * 用户协议点击监听
     */
    class ProtocolClickListener(
        activity: Activity, title: String
    ) : View.OnClickListener {
        private val title: String = title
        private val activity: Activity =
            activity 

        override fun onClick(view: View?) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(view), this, ProtocolClickListener.changeQuickRedirect, false,
                    "6212090c7e97fa59f922d4766b454c1a"
                ) != null
            ) {
                return
            }
            // The URL is read from config at click time, not when the text was built. The protocol
            // page gets a one-item list together with LoginUtils.agreeState.
            val protocol = StringPair()
            protocol.key = title
            protocol.value = AccountPolicyConfig.getInstance().getUserAgreementUrl()
            LoginUtils.showProtocolFragment(
                activity, arrayListOf(protocol), LoginUtils.agreeState
            )
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * 隐私政策点击监听
     */
    class PrivacyClickListener(
        activity: Activity,
        title: String
    ) : View.OnClickListener {
        private val title: String = title
        private val activity: Activity = activity


        override fun onClick(view: View?) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(view), this, PrivacyClickListener.changeQuickRedirect, false,
                    "33e0e136b97eb74851a7e2e361a6a78b"
                ) != null
            ) {
                return
            }
            val protocol = StringPair()
            protocol.key = title
            // Same pattern as ProtocolClickListener, but it takes the privacy policy URL from
            // config at click time.
            protocol.value = AccountPolicyConfig.getInstance().getPrivacyPolicyUrl()
            LoginUtils.showProtocolFragment(
                activity, arrayListOf(protocol), LoginUtils.agreeState
            )
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * 一键登录运营商协议点击监听
     */
    class OneKeyProtocolClickListener(
        activity: Activity, title: String,
        url: String
    ) : View.OnClickListener {
        private val title: String = title
        private val url: String = url
        private val activity: Activity = activity 
        override fun onClick(view: View?) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(view), this, OneKeyProtocolClickListener.changeQuickRedirect, false,
                    "f261b97d625d73caee8a3f0fc8539454"
                ) != null
            ) {
                return
            }
            val protocol = StringPair()
            protocol.key = title
            // Unlike the two listeners above, the URL was fixed at construction from
            // LoginUtils.getProtocolUrl(netType).
            protocol.value = url
            LoginUtils.showProtocolFragment(
                activity, arrayListOf(protocol), LoginUtils.agreeState
            )
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * 带颜色和下划线的链接 Span
     */
    class LinkSpan(
        listener: View.OnClickListener?,
        linkColor: Int,
        listener2: View.OnClickListener?,
        linkColor2: Int
    ) : ColoredClickableSpan(listener2, linkColor2) {
        /**
         * Copies of the first listener and color pair passed to the constructor.
         */
        private var linkColor: Int = linkColor
        private var linkListener: View.OnClickListener? = listener

        override fun updateDrawState(textPaint: TextPaint) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(textPaint), this, LinkSpan.changeQuickRedirect, false,
                    "1b5aac5490d923c7bdec3834433813f6"
                ) != null
            ) {
                return
            }
            // Super draws first with ColoredClickableSpan's settings; setting the underline
            // afterwards keeps it on whatever super set.
            super.updateDrawState(textPaint)
            textPaint.isUnderlineText = true
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
}
