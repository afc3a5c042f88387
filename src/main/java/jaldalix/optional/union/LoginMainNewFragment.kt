/*
 * Shows the first screen of the login flow and picks one of two layouts once, based on the phone
 * number and carrier type passed in through the fragment arguments. Both values must be non-empty
 * for the one-key layout, which shows the number, the carrier name and the carrier agreement;
 * otherwise it shows the quick-start layout. The main button then either runs OneKeyLoginManager,
 * whose nested callback dismisses loading and on error moves to the phone login page, or logs in
 * directly through LoginUtils. While resumed, the fragment is registered as the activity's
 * back-press handler, and all view lookups go through a per-id cache that is emptied when the view
 * is destroyed. Most methods first offer the call to PatchProxy and return its result instead when
 * that result is non-null.
 */
package jaldalix.optional.union

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.LoginFlowUtils
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.LoginUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.HostPartUtils
import com.volcengine.zeus.transform.ZeusTransformUtils

/**
 * 新版登录主界面 Fragment
 * 包含一键登录/快速登录和其他登录方式列表
 */
class LoginMainNewFragment : BaseLoginFragment(), View.OnClickListener, LoginActivity.BackPressHandler {

    /**
     * Static state shared by every instance: the patch redirect checked by the fragment's methods,
     * and the arguments of the most recent two-argument newInstance call.
     */
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
        
        /**
         * The nested OneKeyLoginCallback also uses this tag for its log lines.
         */
        private const val TAG = "LoginMainNewFragment"
        
        // 最近一次创建时传入的参数
        private var phoneArg: String = ""
        /**
         * Both remembered arguments start empty and change only in the two-argument newInstance.
         * Before any such call, the no-argument overload therefore builds a fragment that shows
         * the quick-start layout.
         */
        private var netTypeArg: String = ""

        /**
         * 使用最近一次传入的参数创建 LoginMainNewFragment 实例
         */
        @JvmStatic
        fun newInstance(): LoginMainNewFragment {
            // A non-null proxy result means PatchProxy served the call, and its value is returned
            // in place of the normal construction.
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false,
                    "36b73cbdf20710419d628c0e607bb439")
            if (result != null) {
                return result.result as LoginMainNewFragment
            }
            // Example: after newInstance(p, t), a later newInstance() builds a new fragment whose
            // arguments are p and t again.
            return newInstance(phoneArg, netTypeArg)
        }

        /**
         * 创建 LoginMainNewFragment 实例（带手机号参数）
         * @param phone 手机号
         * @param netType 运营商类型标识
         */
        @JvmStatic
        fun newInstance(phone: String = "", netType: String = ""): LoginMainNewFragment {
            // A Kotlin call with no arguments resolves to the zero-parameter overload, not to this
            // one with defaults. Because @JvmStatic is used without @JvmOverloads, Java callers
            // see only the full two-argument form.
            val result = PatchProxy.proxy(arrayOf<Any?>(phone, netType), this, patchRedirect, false,
                    "f48530f6f5eabd6a74e935632a3edabf")
            if (result != null) {
                return result.result as LoginMainNewFragment
            }
            // These values are stored before the fragment is built, and that is what lets the
            // no-argument overload rebuild the same screen later.
            phoneArg = phone
            netTypeArg = netType
            val fragment = LoginMainNewFragment()
            val args = Bundle()
            // The keys "phone" and "net_type" must match the ones read back in onCreate. A
            // mismatch would give empty strings there and fall back to the quick-start layout.
            args.putString("phone", phone)
            args.putString("net_type", netType)
            fragment.setArguments(args)
            return fragment
        }
    }

    /** 手机号，为空表示未获取到手机号信息 */
    private var phone: String = ""
    
    /** 运营商类型标识，为空表示未获取到运营商信息 */
    private var netType: String = ""
    
    /** 是否有手机号信息（phone和netType都不为空） */
    private var hasPhoneInfo: Boolean = false

    /** 按 id 缓存已查找到的视图 */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Inflates through ZeusTransformUtils with the plugin package name, so the layout id is mapped
     * by name to the plugin's resource. attachToRoot is false, leaving the attaching to the
     * fragment machinery.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val result = PatchProxy.proxy(arrayOf<Any?>(inflater, container, savedInstanceState), this, patchRedirect,
                false, "e5e5b5186d13e6e263c45f886eb36912")
        if (result != null) {
            return result.result as View?
        }
        return ZeusTransformUtils.inflate(inflater,
                ZeusTransformUtils.mapRes(R.layout.union_sdk_account_fragment_login_main_new, "layout",
                        "union_sdk_account_fragment_login_main_new"), container, false, "jaldalix.plugin.union")

    }

    /**
     * Reads the arguments before any view exists, so hasPhoneInfo is settled before onViewCreated
     * and onClick read it. Example: a non-empty phone with an empty netType gives hasPhoneInfo
     * false, which selects the quick-start layout and the quick login.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, patchRedirect, false,
                        "e76189ce7ddb6909977417adfa331482") != null) {
            return
        }
        super.onCreate(savedInstanceState)
        // 获取传入的手机号和运营商信息
        getArguments()?.let {
            // With no arguments or missing keys, the fields keep their empty defaults.
            phone = it.getString("phone", "")
            netType = it.getString("net_type", "")
        }
        // 判断是否有手机号信息
        hasPhoneInfo = phone.isNotEmpty() && netType.isNotEmpty()
    }

    /**
     * Runs once the root view is available, which findCachedViewById needs. Every lookup can
     * return null and each use is guarded with ?., so a missing id only skips that step. The
     * hasPhoneInfo branch turns ll_one_key and iv_quick_start on and off in opposite directions.
     * It then sets the button text, the agreement text and the login list. Both branches pass true
     * as the third setupLoginList argument, but only the quick-start branch adds a fourth true.
     * Each branch reports a different window value.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(view, savedInstanceState), this, patchRedirect, false,
                        "d8f1f0f0f74c475aea9b1b978c4f7fa7") != null) {
            return
        }
        super.onViewCreated(view, savedInstanceState)

        // 隐藏标题文字，显示标题图片
        (findCachedViewById(ZeusTransformUtils.mapRes(R.id.tv_title_text, "id", "tv_title_text")) as TextView?)
                ?.visibility = (View.GONE)
        (findCachedViewById(ZeusTransformUtils.mapRes(R.id.iv_title_img, "id", "iv_title_img")) as ImageView?)
                ?.visibility = (View.VISIBLE)
        // Loads the logo from the URL in AccountPolicyConfig into the title image, which has just
        // been made visible. A bundled drawable resource id is passed along with it.
        LogoLoader.load(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"),
                findCachedViewById(ZeusTransformUtils.mapRes(R.id.iv_title_img, "id", "iv_title_img")) as ImageView?,
                AccountPolicyConfig.getInstance().getLogoUrl(),
                ZeusTransformUtils.mapRes(R.drawable.union_sdk_account_logo_union_new, "drawable",
                        "union_sdk_account_logo_union_new")
        )


        // 关闭按钮
        (findCachedViewById(ZeusTransformUtils.mapRes(R.id.iv_close, "id", "iv_close")) as ImageView?)
                ?.setOnClickListener(this)

        // 登录按钮
        (findCachedViewById(ZeusTransformUtils.mapRes(R.id.ll_login_action, "id", "ll_login_action")) as LinearLayout?)
                ?.setOnClickListener(this)

        // 根据是否有手机号信息决定显示内容
        if (hasPhoneInfo) {
            // 有手机号信息 - 显示一键登录UI
            (findCachedViewById(ZeusTransformUtils.mapRes(R.id.ll_one_key, "id", "ll_one_key")) as LinearLayout?)
                    ?.setVisibility(View.VISIBLE)

            // 显示手机号
            (findCachedViewById(ZeusTransformUtils.mapRes(R.id.tv_phone_number, "id", "tv_phone_number")) as TextView?)
                    ?.setText(phone)
            // 显示运营商名称
            (findCachedViewById(ZeusTransformUtils.mapRes(R.id.tv_net_type, "id", "tv_net_type")) as TextView?)
                    ?.setText(LoginFlowUtils.getOperatorName(netType))
            // 隐藏快速登录图标
            (findCachedViewById(ZeusTransformUtils.mapRes(R.id.iv_quick_start, "id", "iv_quick_start")) as ImageView?)
                    ?.visibility = (View.GONE)
            // 设置按钮文案为"一键登录"
            (findCachedViewById(ZeusTransformUtils.mapRes(R.id.tv_login_text, "id", "tv_login_text")) as TextView?)
                    ?.setText(getString(ZeusTransformUtils.mapRes(R.string.union_sdk_account_new_login_one_key,
                            "string", "union_sdk_account_new_login_one_key")))
            
            // 设置带运营商协议的用户协议文本
            LoginFlowUtils.setOneKeyAgreementText(
                HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"),
                findCachedViewById(ZeusTransformUtils.mapRes(R.id.tv_user_agreement, "id", "tv_user_agreement")) as TextView?,
                netType
            )
            
            // 设置三方登录列表
            LoginFlowUtils.setupLoginList(this,
                    findCachedViewById(ZeusTransformUtils.mapRes(R.id.rv_login_way, "id", "rv_login_way")) as RecyclerView?,
                    true)
            
            // 埋点：登录窗大类展现
            LoginReporter.reportLoginWindow(5)
        } else {
            // 没有手机号信息 - 显示快速登录UI
            (findCachedViewById(ZeusTransformUtils.mapRes(R.id.ll_one_key, "id", "ll_one_key")) as LinearLayout?)
                    ?.setVisibility(View.GONE)
            // 显示快速开始图标
            (findCachedViewById(ZeusTransformUtils.mapRes(R.id.iv_quick_start, "id", "iv_quick_start")) as ImageView?)
                    ?.visibility = (View.VISIBLE)
            // 设置按钮文案为"快速开始游戏"
            (findCachedViewById(ZeusTransformUtils.mapRes(R.id.tv_login_text, "id", "tv_login_text")) as TextView?)
                    ?.setText(getString(ZeusTransformUtils.mapRes(R.string.union_sdk_account_new_login_quick_game,
                            "string", "union_sdk_account_new_login_quick_game")))
            
            // 设置用户协议文本
            LoginFlowUtils.setUserAgreementText(
                HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"),
                findCachedViewById(ZeusTransformUtils.mapRes(R.id.tv_user_agreement, "id", "tv_user_agreement")) as TextView?
            )
            
            // 设置三方登录列表（使用列表样式）
            LoginFlowUtils.setupLoginList(this,
                    findCachedViewById(ZeusTransformUtils.mapRes(R.id.rv_login_way, "id", "rv_login_way")) as RecyclerView?,
                    true, true)
            
            // 埋点：登录窗大类展现
            LoginReporter.reportLoginWindow(6)
        }
    }

    /**
     * Dispatches by comparing the clicked id with the same mapped ids used when the listeners were
     * attached. A null view gives a null id, which matches neither branch. The login action reads
     * hasPhoneInfo: true starts the one-key flow, and false calls loginWithUserInfo with an empty
     * string.
     */
    override fun onClick(v: View?) {
        if (PatchProxy.proxy(arrayOf<Any?>(v), this, patchRedirect, false, "4a79cd318053c75b96fb04bde85f8b64") != null) {
            return
        }
        val viewId = v?.getId()
        if (viewId == ZeusTransformUtils.mapRes(R.id.iv_close, "id", "iv_close")) {
            // 关闭按钮 - 取消登录并退出
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
                // The activity is fetched again and checked for finishing, so cancelLogin is never
                // sent to an activity that is already closing.
                val activity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")
                if (activity != null && !activity.isFinishing()) {
                    LoginFlowUtils.cancelLogin(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"))
                }
            }
        } else if (viewId == ZeusTransformUtils.mapRes(R.id.ll_login_action, "id", "ll_login_action")) {
            // 登录按钮
            if (hasPhoneInfo) {
                // 有手机号信息 - 一键登录
                startOneKeyLogin()
            } else {
                // 没有手机号信息 - 快速登录
                LoginUtils.loginWithUserInfo(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "")
            }
        }
    }

    /**
     * The handler is registered only here and is removed in onPause. So handleBackPress receives
     * back presses only while this screen is in the foreground.
     */
    override fun onResume() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, "747f9b83705de019bf6ad9554e4ca360") != null) {
            return
        }
        super.onResume()
        val activity = ZeusTransformUtils.wrapperContext(
            LoginFlowUtils.getLoginActivity(this),
            "jaldalix.plugin.union"
        ) as LoginActivity?
        activity?.addBackPressHandler(this)
    }

    /**
     * Balances the registration made in onResume, so each resume/pause pair adds and removes this
     * handler once.
     */
    override fun onPause() {
        super.onPause()
        val activity = ZeusTransformUtils.wrapperContext(
            LoginFlowUtils.getLoginActivity(this),
            "jaldalix.plugin.union"
        ) as LoginActivity?
        activity?.removeBackPressHandler(this)
    }

    /**
     * Repeats the removal done in onPause before the fragment itself goes away, so no registration
     * outlives the fragment.
     */
    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, "c8486f734245341fbf98323c95e98484") != null) {
            return
        }
        super.onDestroy()
        val activity = ZeusTransformUtils.wrapperContext(
            LoginFlowUtils.getLoginActivity(this),
            "jaldalix.plugin.union"
        ) as LoginActivity?
        activity?.removeBackPressHandler(this)
    }

    /**
     * Past the patch check, this always returns false. On the root page of the navigation stack it
     * first cancels the login; on deeper pages it changes nothing.
     */
    override fun handleBackPress(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, "5629a6a2f8c456ad6182a44ee57f19c2")
        if (result != null) {
            return result.result as Boolean
        }
        val navController = navController()
        if (navController.isRootPage()) {
            LoginFlowUtils.cancelLogin(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"))
        }
        return false
    }

    /**
     * 按 id 查找视图并缓存，视图未创建时返回 null
     */
    fun findCachedViewById(id: Int): View? {
        // Lookups go through a map keyed by resource id, so repeated finds in onViewCreated search
        // the hierarchy once per id.
        val result = PatchProxy.proxy(arrayOf<Any?>(id), this, patchRedirect, false, "3615f783d64501e0e4b8bca4a465a046")
        if (result != null) {
            return result.result as View?
        }
        // The map is created lazily on the first lookup.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // An id that is absent from the layout is stored as null and reads back as null, so that
        // id is searched again on every call.
        var view = viewCache!![id]
        if (view == null) {
            // Before the view exists, nothing is cached. A later call after onCreateView then
            // still finds the real view.
            val root = getView() ?: return null
            view = root.findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * 清空视图缓存
     */
    fun clearFindViewByIdCache() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, "dcf7eea3cd33f2b092b1886ea24ce11d") != null) {
            return
        }
        // A no-op when no lookup has happened yet and the map was never created.
        viewCache?.clear()
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, "a5af70e731d3995173acd5b304058325") != null) {
            return
        }
        super.onDestroyView()
        // Clearing after super.onDestroyView drops references to the old hierarchy, so a recreated
        // view is never served views cached from the previous one.
        clearFindViewByIdCache()
    }

    /**
     * 开始一键登录
     */
    private fun startOneKeyLogin() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, "fc40a2b9aaeb2230cc5f07d894bb6336") != null) {
            return
        }
        // The activity may be null when getLoginActivity yields none. It is passed unchanged both
        // to the callback and to oneKeyLogin, after the login request is reported.
        val activity = ZeusTransformUtils.wrapperContext(
            LoginFlowUtils.getLoginActivity(this),
            "jaldalix.plugin.union"
        ) as LoginActivity?
        
        // 埋点：登录请求
        LoginReporter.reportLoginRequest(false, 1)
        
        // 使用OneKeyLoginManager登录
        OneKeyLoginManager.getInstance().oneKeyLogin(
            OneKeyLoginCallback(this, activity),
            activity
        )
    }

    /**
     * 一键登录回调
     */
    class OneKeyLoginCallback(
        owner: LoginMainNewFragment,
        loginActivity: LoginActivity?
    ) : OneKeyLoginManager.LoginListener {
        
        /**
         * Has its own patch redirect, separate from the fragment's, and both callback methods
         * consult it.
         */
        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }
        
        /**
         * Wrapped once at construction and may be null. Each callback checks for null and for
         * finishing before touching it.
         */
        private val loginActivity: LoginActivity? = ZeusTransformUtils.wrapperContextForParams(
            loginActivity,
            LoginActivity::class.java,
            "jaldalix.plugin.union"
        ) as LoginActivity?
        private val owner: LoginMainNewFragment = owner

        /**
         * Only logs and dismisses the loading indicator. The dismissal is skipped when the
         * activity is null or finishing.
         */
        override fun onLoginSuccess() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, OneKeyLoginCallback.patchRedirect, false,
                            "086b155aed5c6b2bfda3839d0bf2af7b") != null) {
                return
            }
            ALogger.i(TAG, "oneKeyLogin success")
            
            if (loginActivity != null && !loginActivity.isFinishing()) {
                loginActivity.dismissLoading()
            }
        }

        /**
         * On failure, falls back to the phone login page: loading is dismissed and
         * PhoneLoginFragment2 is pushed through the owner's nav controller under the tag
         * "PhoneLoginFragment". This happens only while the activity is alive. The two reports
         * that follow run in every case, even when no navigation took place, with the error string
         * converted to an integer for the failure report.
         */
        override fun onLoginError(code: Int, errorCodeStr: String, msg: String) {
            if (PatchProxy.proxy(arrayOf<Any?>(code, errorCodeStr, msg), this, OneKeyLoginCallback.patchRedirect, false,
                            "3c7a7e6cf9e9c9ca1bb04bbc82591c14") != null) {
                return
            }
            ALogger.i(TAG, "oneKeyLogin fail errorCode:" + errorCodeStr + " errorMsg:" + msg)
            
            // 登录失败，切换到手机号登录页
            if (loginActivity != null && !loginActivity.isFinishing()) {
                loginActivity.dismissLoading()
                val phoneLoginFragment = PhoneLoginFragment2.newInstance(2)
                owner.navController().navigate(
                    phoneLoginFragment,
                    "PhoneLoginFragment"
                )
            }
            
            // 埋点：登录请求失败
            LoginReporter.reportLoginResultFailed(
                false,
                1,
                errorCodeStr.toInt(),
                msg
            )
            // 埋点：自动登录窗关闭
            LoginReporter.reportPhoneAutoLoginWindowExit(
                2
            )
        }
        
    }
}
