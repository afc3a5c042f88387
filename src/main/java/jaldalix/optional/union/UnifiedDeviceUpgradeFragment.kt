/*
 * Shows a phone-number entry screen for a device upgrade and passes the number on to a
 * verification-code screen. Arguments read in onCreate set the back-button, close-button and tip
 * state, and onViewCreated applies that state to the inflated layout. Views are looked up through
 * findCachedViewById, whose cache is filled after the view exists and cleared in onDestroyView.
 * The get-code button is enabled only when the phone field holds exactly 11 characters; clicking
 * it builds a Bundle from the input and the stored flags, then navigates forward. Login and verify
 * results from an activity-scoped LoginViewModel go to two nested observers that hand each
 * resource to LoginUtils and VerifyResultHandler.
 */
package jaldalix.optional.union

import android.app.Activity
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.ttgame.tob.common.host.framework.network.Resource
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.view.CustomEditText
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.DeviceUpgradeUtils
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.LoginFlowUtils
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.LoginUtils
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModelFactory
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.HostPartUtils
import com.volcengine.zeus.transform.ZeusTransformUtils

/**
 * The fragment is itself the single click listener for the close, back and get-code views, and
 * onClick tells them apart by view id.
 */
class UnifiedDeviceUpgradeFragment : BaseLoginFragment(), View.OnClickListener {

    companion object {
        /**
         * Passed to the PatchProxy.proxy guard at the start of each of the fragment's own methods.
         */
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

        /**
         * Separate redirect used only by the guards in the anonymous TextWatcher's three
         * callbacks.
         */
        @JvmField
        var textWatcherPatchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * True only when captcha is enabled and the caller passed is_need_shou_back as true; it
     * decides whether iv_back is shown.
     */
    private var needShowBack = false

    /**
     * Stays 0 when the fragment has no arguments, but becomes -1 when arguments exist without
     * device_upgrade_scene. It selects the tip in updateTips and is forwarded to the verification
     * screen.
     */
    private var deviceUpgradeScene = 0

    /**
     * When true, the close icon is hidden and the hosting LoginActivity blocks back presses. The
     * value is forwarded to the next screen as force_not_close.
     */
    private var forceNotClose = false

    /**
     * Lazily created map from view id to view. A null entry counts as absent, so a view that was
     * not found is looked up again on the next call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Passed through unchanged to MobileVerificationCodeFragment; it is empty when the caller did
     * not supply it.
     */
    private var enterFrom: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Every method here starts with this guard. When PatchProxy.proxy returns a non-null
        // result, the method returns early (with that result where it has a return value) and
        // skips its own body.
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(inflater, container, savedInstanceState), this, patchRedirect, false, "f42c0cdf8974b90082ba6a64a47c055f")
        if (result != null) {
            return result.result as View?
        }
        // Inflates with attachToRoot false, so the returned view is not attached to container
        // here.
        return ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(AppResources.LayoutRes.union_sdk_account_fragment_device_upgrade_new,"layout","union_sdk_account_fragment_device_upgrade_new"), container, false, "jaldalix.plugin.union")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, patchRedirect, false, "a7c284c32653a054498eef148d5f07a9") != null) {
            return
        }
        super.onCreate(savedInstanceState)
        // With no arguments, every field keeps its initial value: no back icon, scene 0 (the
        // auto-login tip), forceNotClose false and an empty enterFrom.
        arguments?.let {
            needShowBack = LoginFlowUtils.isCaptchaEnabled()
                    && it.getBoolean("is_need_shou_back",  false)
            deviceUpgradeScene = it.getInt("device_upgrade_scene", -1)
            enterFrom = it.getString("enter_from", "")
            // When protocol auto-check is off, the caller's force_not_close is ignored. For
            // example, auto-check false with force_not_close false still yields forceNotClose
            // true.
            var isProtocolAutoCheck = LoginFlowUtils.isProtocolAutoCheck()
            if (isProtocolAutoCheck) {
                forceNotClose = it.getBoolean("force_not_close", false)
            } else {
                forceNotClose = true
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(view, savedInstanceState), this, patchRedirect, false, "1e8a4c92058b891f20531f6f45f516d5") != null) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered again each time the view is created, with this fragment as
        // their LifecycleOwner.
        initLoginViewModel()

        // The title area hides its text and shows the logo image instead.
        val tvTitleText = ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(AppResources.IdRes.tv_title_text, "id", "tv_title_text")), TextView::class.java, "jaldalix.plugin.union") as TextView?
        tvTitleText?.visibility = View.GONE
        val ivTitleImg = ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(AppResources.IdRes.iv_title_img, "id", "iv_title_img")), ImageView::class.java, "jaldalix.plugin.union") as ImageView?
        ivTitleImg?.visibility = View.VISIBLE
        // Passes the configured logo URL and the bundled logo drawable id to LogoLoader for
        // iv_title_img.
        LogoLoader.loadImage(ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?,
            ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(AppResources.IdRes.iv_title_img, "id", "iv_title_img")), ImageView::class.java, "jaldalix.plugin.union") as ImageView?,
            AccountPolicyConfig.getInstance().getLogoUrl(), ZeusTransformUtils.mapRes(AppResources.DrawableRes.union_sdk_account_logo_union_new, "drawable", "union_sdk_account_logo_union_new"))
        val ivBack = ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(AppResources.IdRes.iv_back, "id", "iv_back")), ImageView::class.java, "jaldalix.plugin.union") as ImageView?
        ivBack?.visibility = if (needShowBack) View.VISIBLE else View.GONE
        (ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(AppResources.IdRes.iv_close, "id", "iv_close")), ImageView::class.java, "jaldalix.plugin.union") as ImageView?)?.setOnClickListener(ZeusTransformUtils.preCheckCast(this, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
        (ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(AppResources.IdRes.iv_back, "id", "iv_back")), ImageView::class.java, "jaldalix.plugin.union") as ImageView?)?.setOnClickListener(ZeusTransformUtils.preCheckCast(this, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
        (ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(AppResources.IdRes.tv_get_code, "id", "tv_get_code")), TextView::class.java, "jaldalix.plugin.union") as TextView?)?.setOnClickListener(ZeusTransformUtils.preCheckCast(this, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
        // Fills tv_user_agreement through LoginFlowUtils, using the hosting activity.
        LoginFlowUtils.setUserAgreementText(ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), Activity::class.java, "jaldalix.plugin.union") as Activity?, ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(AppResources.IdRes.tv_user_agreement, "id", "tv_user_agreement")), TextView::class.java, "jaldalix.plugin.union") as TextView?)

        (ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(AppResources.IdRes.et_phone_number, "id", "et_phone_number")), CustomEditText::class.java, "jaldalix.plugin.union") as CustomEditText?)?.addTextWatcher(ZeusTransformUtils.preCheckCast(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                if (PatchProxy.proxy(arrayOf<Any?>(s, start, count, after), this, textWatcherPatchRedirect, false, "27ccf7ea66bbe9aef2b478dcf46e15ee") != null) {
                    return
                }
                // The wrapper call's result is discarded, and this callback does nothing else,
                // just like onTextChanged.
                ZeusTransformUtils.wrapperContextForParams(
                    s, CharSequence::class.java, "jaldalix.plugin.union")
            }

            override fun afterTextChanged(s: Editable?) {
                if (PatchProxy.proxy(arrayOf<Any?>(s), this, textWatcherPatchRedirect, false, "0c0627bedcac653543402136dde4a625") != null) {
                    return
                }
                val phoneNumber = ZeusTransformUtils.wrapperContextForParams(
                    s, Editable::class.java, "jaldalix.plugin.union") as Editable

                // 检查输入的手机号位数，决定获取验证码按钮是否允许点击
                val btnRequestCode = ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(AppResources.IdRes.tv_get_code, "id", "tv_get_code")), TextView::class.java, "jaldalix.plugin.union") as TextView?

                btnRequestCode?.isEnabled = (phoneNumber.toString().length == 11)
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (PatchProxy.proxy(arrayOf<Any?>(s, start, before, count), this, textWatcherPatchRedirect, false, "e84347d57f6b7cd8528c545c3d95abf2") != null) {
                    return
                }
                ZeusTransformUtils.wrapperContextForParams(
                    s, CharSequence::class.java, "jaldalix.plugin.union")
            }
        }, TextWatcher::class.java, "jaldalix.plugin.union")  as TextWatcher)

        // Hiding the close icon and blocking the system back press are always set together, as are
        // showing it and unblocking back, so changing one branch means keeping the pair in step.
        if (forceNotClose) {
            (ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(AppResources.IdRes.iv_close, "id", "iv_close")), ImageView::class.java, "jaldalix.plugin.union") as ImageView?)?.visibility = View.GONE
            (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(LoginFlowUtils.getLoginActivity(
                ZeusTransformUtils.preCheckCast(this, Fragment::class.java, "jaldalix.plugin.union") as Fragment), "jaldalix.plugin.union"), LoginActivity::class.java, "jaldalix.plugin.union") as LoginActivity?)?.blockBackPress()
        } else {
            (ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(AppResources.IdRes.iv_close, "id", "iv_close")), ImageView::class.java, "jaldalix.plugin.union") as ImageView?)?.visibility = View.VISIBLE
            (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(LoginFlowUtils.getLoginActivity(
                ZeusTransformUtils.preCheckCast(this, Fragment::class.java, "jaldalix.plugin.union") as Fragment), "jaldalix.plugin.union"), LoginActivity::class.java, "jaldalix.plugin.union") as LoginActivity?)?.unblockBackPress()
        }

        // Must run after the view exists, because updateTips finds tv_tips through
        // findCachedViewById.
        updateTips(deviceUpgradeScene)
    }

    override fun onClick(v: View?) {
        if (PatchProxy.proxy(arrayOf<Any?>(v), this, patchRedirect, false, "559e75e630aca44051e055f26bd5a77b") != null) {
            return
        }
        // A null view gives a null id, which matches no branch, so the click is ignored.
        when (v?.id) {
            ZeusTransformUtils.mapRes(AppResources.IdRes.iv_close,"id","iv_close") -> {
                // Finishes the whole hosting activity, not just this fragment.
                HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")?.finish()
            }
            ZeusTransformUtils.mapRes(AppResources.IdRes.iv_back,"id","iv_back") -> {
                getNavigator().navigateBack()
            }
            ZeusTransformUtils.mapRes(AppResources.IdRes.tv_get_code,"id","tv_get_code") -> {
                // Navigation only happens when the button is enabled, which the text watcher
                // allows only for 11-character input.
                openVerifyFragment()
            }
        }
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, "e44e660421556f02a20665aa959ad225") != null) {
            return
        }
        super.onDestroy()
        // Sets the DeviceUpgradeUtils flag to true whenever the fragment is destroyed, whichever
        // way the user left.
        DeviceUpgradeUtils.setDeviceUpgrade(true)
    }

    private fun initLoginViewModel() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, "546a892502167f450b25e3c49c621881") != null) {
            return
        }
        // Does nothing when no activity is attached. The view model is scoped to the activity, so
        // fragments in the same activity share one LoginViewModel. The factory is used only if the
        // activity has none yet, while the repository built here always goes to the new
        // LoginResultObserver.
        HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")?.let { activity ->
            val userInfoRepository = UserInfoRepository()
            ViewModelProviders.of(activity, ZeusTransformUtils.preCheckCast(
                LoginViewModelFactory(ZeusTransformUtils.preCheckCast(userInfoRepository, UserInfoApi::class.java, "jaldalix.plugin.union") as UserInfoApi),
                ViewModelProvider.Factory::class.java, "jaldalix.plugin.union") as ViewModelProvider.Factory)
                    .get(LoginViewModel::class.java).also { viewModel ->
                        viewModel.getLoginResource().removeObservers(ZeusTransformUtils.preCheckCast(this, LifecycleOwner::class.java, "jaldalix.plugin.union") as LifecycleOwner)
                        // Both removeObservers calls drop this fragment's earlier observers first.
                        // Without them, a second onViewCreated (for example, returning from the
                        // back stack) would add duplicate observers that handle each result twice.
                        viewModel.getVerifyResult().removeObservers(ZeusTransformUtils.preCheckCast(this, LifecycleOwner::class.java, "jaldalix.plugin.union") as LifecycleOwner)
                        // Both LiveData streams carry Resource<UserInfoResponse2>, but login
                        // results go to LoginResultObserver and verify results go to
                        // VerifyResultObserver.
                        viewModel.getLoginResource().observe(ZeusTransformUtils.preCheckCast(this, LifecycleOwner::class.java, "jaldalix.plugin.union") as LifecycleOwner,
                                ZeusTransformUtils.preCheckCast(LoginResultObserver(activity, userInfoRepository), Observer::class.java, "jaldalix.plugin.union") as Observer<Resource<UserInfoResponse2>>)
                        viewModel.getVerifyResult().observe(ZeusTransformUtils.preCheckCast(this, LifecycleOwner::class.java, "jaldalix.plugin.union") as LifecycleOwner,
                                ZeusTransformUtils.preCheckCast(
                                    VerifyResultObserver(activity), Observer::class.java, "jaldalix.plugin.union") as Observer<Resource<UserInfoResponse2>>)
                    }
        }
    }

    /**
     * Maps the scene code to a tip: 0 is auto-login, 1 is welfare, 2 is health, 3 is pay, and any
     * other value, including -1, hides the tip.
     */
    private fun updateTips(scene: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(scene), this, patchRedirect, false, "01206640f2bb3f42346d7d222f865b4e") != null) {
            return
        }
        // Returns without changing anything when tv_tips cannot be found or the view does not
        // exist yet.
        val tvTips = ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(AppResources.IdRes.tv_tips, "id", "tv_tips")), TextView::class.java, "jaldalix.plugin.union") as TextView? ?: return
        when(scene) {
            0 -> {
                tvTips.visibility = View.VISIBLE
                tvTips.setText(ZeusTransformUtils.mapRes(AppResources.StringRes.union_sdk_device_upgrade_tips_scene_auto_login,"string","union_sdk_device_upgrade_tips_scene_auto_login"))
                tvTips.setTextColor(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(AppResources.ColorRes.gsdk_account_color_999, "color", "gsdk_account_color_999")))
            }
            1 -> {
                tvTips.visibility = View.VISIBLE
                tvTips.setText(ZeusTransformUtils.mapRes(AppResources.StringRes.union_sdk_device_upgrade_tips_scene_get_welfare,"string","union_sdk_device_upgrade_tips_scene_get_welfare"))
                tvTips.setTextColor(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(AppResources.ColorRes.gsdk_account_color_999, "color", "gsdk_account_color_999")))
            }
            2 -> {
                tvTips.visibility = View.VISIBLE
                tvTips.setText(ZeusTransformUtils.mapRes(AppResources.StringRes.union_sdk_device_upgrade_tips_scene_health,"string","union_sdk_device_upgrade_tips_scene_health"))
                // Scene 2 is the only one shown in the coral color; the others use color_999.
                tvTips.setTextColor(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(AppResources.ColorRes.gsdk_account_color_coral, "color", "gsdk_account_color_coral")))
            }
            3 -> {
                tvTips.visibility = View.VISIBLE
                // For scene 3, the wording depends on whether the account policy is stand-alone.
                if (AccountPolicyConfig.getInstance().isStandAlone()) {
                    tvTips.setText(ZeusTransformUtils.mapRes(AppResources.StringRes.union_sdk_device_upgrade_tips_scene_pay_stand_alone,"string","union_sdk_device_upgrade_tips_scene_pay_stand_alone"))
                } else {
                    tvTips.setText(ZeusTransformUtils.mapRes(AppResources.StringRes.union_sdk_device_upgrade_tips_scene_pay,"string","union_sdk_device_upgrade_tips_scene_pay"))
                }
                tvTips.setTextColor(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(AppResources.ColorRes.gsdk_account_color_999, "color", "gsdk_account_color_999")))
            }
            else -> {
                tvTips.visibility = View.GONE
            }
        }
    }

    private fun openVerifyFragment() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, "807cb5b34ada5ea74f2227b65c321b47") != null) {
            return
        }
        HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")?.let { activity ->
            if (!activity.isFinishing) {
                MobileVerificationCodeFragment().let {
                    val bundle = Bundle()
                    // Trimmed input, or an empty string when the field or its text is missing; for
                    // example, " 13800138000 " becomes "13800138000".
                    val phone = (ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(AppResources.IdRes.et_phone_number, "id", "et_phone_number")), CustomEditText::class.java, "jaldalix.plugin.union") as CustomEditText?)
                        ?.etInput?.text?.toString()?.trim() ?: ""
                    bundle.putString("phone", phone)
                    // is_device_upgrade marks the verification screen as part of this flow. The
                    // scene, enter_from and force_not_close carry this screen's state forward, so
                    // the next screen can apply the same tip and close rules.
                    bundle.putBoolean("is_device_upgrade", true)
                    bundle.putInt("device_upgrade_scene", deviceUpgradeScene)
                    bundle.putString("enter_from", enterFrom)
                    bundle.putBoolean("force_not_close", forceNotClose)
                    it.arguments = bundle
                    // "MobileVerificationCodeFragment" is the tag the navigator records for this screen.
                    getNavigator().navigateTo(ZeusTransformUtils.preCheckCast(it, Fragment::class.java, "jaldalix.plugin.union") as Fragment, "MobileVerificationCodeFragment")
                }
            }
        }
    }

    // 缓存已查找过的视图，避免重复 findViewById
    fun findCachedViewById(id: Int): View? {
        // Callers cast the result and use safe calls, because it is null before the view exists or
        // when the id is absent from the layout.
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(id), this, patchRedirect, false, "f541c0a574a5aabe48bfd71c90ecc329")
        if (result != null) {
            return result.result as View?
        }
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cachedView = viewCache!![id]
        if (cachedView == null) {
            // Returns null without caching when the fragment currently has no view.
            val rootView = view ?: return null
            cachedView = rootView.findViewById<View>(id)
            // A null result is stored too, but the null check above treats it as absent, so it is
            // looked up again later.
            viewCache!![id] = cachedView
        }
        return cachedView
    }

    fun clearFindViewByIdCache() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, "b455fe1193eefbd195968b4a72a580fd") != null) {
            return
        }
        // Leaves the map allocated but empty; the next lookup refills it from the current view.
        viewCache?.clear()
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, "3d55bd31ed26cf3b43584599b15e8d4b") != null) {
            return
        }
        super.onDestroyView()
        // Clearing after the view is destroyed stops the cache from handing out views of the old
        // layout when onCreateView runs again.
        clearFindViewByIdCache()
    }

    /**
     * Forwards each login Resource, including a null one, to LoginUtils.handleLoginResult along
     * with the activity and repository given at construction.
     */
    class LoginResultObserver(activity: FragmentActivity, private val userInfoRepository: UserInfoRepository) : Observer<Resource<UserInfoResponse2>> {
        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }

        /**
         * Keeps the wrapped activity, not the raw argument, for every later handleLoginResult
         * call.
         */
        private val activity = ZeusTransformUtils.wrapperContextForParams(
            activity, FragmentActivity::class.java, "jaldalix.plugin.union") as FragmentActivity

        override fun onChanged(resource: Resource<UserInfoResponse2>?) {
            if (PatchProxy.proxy(arrayOf<Any?>(resource), this, patchRedirect, false, "343dc97428f5dfed565f4f17ddd235a3") != null) {
                return
            }
            handleLoginResult(resource)
        }

        fun handleLoginResult(resource: Resource<UserInfoResponse2>?) {
            if (PatchProxy.proxy(arrayOf<Any?>(resource), this, patchRedirect, false, "b2397eef4b1311fce633b92288bfa5c8") != null) {
                return
            }
            LoginUtils.handleLoginResult(activity, userInfoRepository, resource)
        }
    }

    /**
     * Forwards each verify Resource to VerifyResultHandler.handle with the stored activity and a
     * null third argument.
     */
    class VerifyResultObserver(activity: FragmentActivity) : Observer<Resource<UserInfoResponse2>> {
        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }

        /**
         * The activity is wrapped once at construction and reused for every result.
         */
        private val activity = ZeusTransformUtils.wrapperContextForParams(
            activity, FragmentActivity::class.java, "jaldalix.plugin.union") as FragmentActivity
        override fun onChanged(resource: Resource<UserInfoResponse2>?) {
            if (PatchProxy.proxy(arrayOf<Any?>(resource), this, patchRedirect, false, "7614e61ec27c8f6f1a76e948827726da") != null) {
                return
            }
            handleVerifyResult(resource)
        }

        fun handleVerifyResult(resource: Resource<UserInfoResponse2>?) {
            if (PatchProxy.proxy(arrayOf<Any?>(resource), this, patchRedirect, false, "e7cb49c7e776e469ad733f6bf8f62d1d") != null) {
                return
            }
            VerifyResultHandler.handle(ZeusTransformUtils.preCheckCast(activity, Activity::class.java, "jaldalix.plugin.union") as Activity, resource, null)
        }
    }
}
