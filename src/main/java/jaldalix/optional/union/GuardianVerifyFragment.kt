/*
 * Shows a guardian confirmation screen in a real-name verification flow, where the user must tick
 * a protocol checkbox before confirming. onCreate reads the masked identity values, ticket and
 * entry source from the arguments, and onViewCreated wires every control to this fragment as the
 * single click listener, builds the tappable protocol sentence and reports a page-show event.
 * Confirming calls UnionLoginRepository.startLogin at the CONFIRM step, and only its success
 * callback opens GuardianAgreeFragment with the stored masks. Back pops this screen, and the other
 * buttons push the disagree, customer-service or protocol screens through the fragment router.
 * Views are looked up once per view lifetime through a lazy cache that is emptied in
 * onDestroyView.
 */
package jaldalix.optional.union

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.text.Spannable
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.optional.union.account.api.RealNameStep
import com.volcengine.zeus.transform.HostPartUtils
import com.volcengine.zeus.transform.ZeusTransformUtils

import java.util.HashMap

class GuardianVerifyFragment : BaseLoginFragment(), View.OnClickListener,
    CompoundButton.OnCheckedChangeListener {

    /**
     * Source of this screen, read from "enter_from" with "other" as the default; passed to the
     * page-show report and to startLogin.
     */
    private var enterFrom: String = ""
    /**
     * The three mask fields are read in onCreate and only forwarded to GuardianAgreeFragment; this
     * screen never displays them.
     */
    private var realNameMask: String = ""
    private var idNumberMask: String = ""
    private var guardianNameMask: String = ""
    /**
     * Null when the "login_status" argument is absent or is not a LoginAccountInfo, because the
     * safe cast yields null instead of throwing.
     */
    private var loginStatus: LoginAccountInfo? = null
    /**
     * Token passed to startLogin at the CONFIRM step; empty when the argument is missing.
     */
    private var ticket: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = ZeusTransformUtils.inflate(
        inflater,
        ZeusTransformUtils.mapRes(
            ResourceIds.LayoutRes.fragment_guardian_ensure,
            "layout",
            "fragment_guardian_ensure"
        ),
        container,
        false,
        "jaldalix.plugin.union"
    )

    /**
     * Arguments are read here rather than in onViewCreated so the fields are filled before any
     * view or click handler uses them. With no arguments bundle, every field keeps its initial
     * value.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            enterFrom = it.getString("enter_from", "other")
            loginStatus = it.getSerializable("login_status") as? LoginAccountInfo
            ticket = it.getString("ticket", "")
            realNameMask = it.getString("real_name_mask", "")
            idNumberMask = it.getString("id_number_mask", "")
            guardianNameMask = it.getString("guardian_name_mask", "")
        }
    }

    /**
     * The fragment's root view already exists at this point, so getCachedView can resolve ids
     * here; called earlier it would return null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (getCachedView(
            ZeusTransformUtils.mapRes(
                ResourceIds.IdRes.img_back,
                "id",
                "img_back"
            )
        ) as ImageView).setOnClickListener(
            ZeusTransformUtils.preCheckCast(
                this,
                View.OnClickListener::class.java,
                "jaldalix.plugin.union"
            ) as View.OnClickListener
        )
        (getCachedView(
            ZeusTransformUtils.mapRes(
                ResourceIds.IdRes.btn_disagree,
                "id",
                "btn_disagree"
            )
        ) as Button).setOnClickListener(
            ZeusTransformUtils.preCheckCast(
                this,
                View.OnClickListener::class.java,
                "jaldalix.plugin.union"
            ) as View.OnClickListener
        )
        (getCachedView(
            ZeusTransformUtils.mapRes(
                ResourceIds.IdRes.btn_ok,
                "id",
                "btn_ok"
            )
        ) as Button).setOnClickListener(
            ZeusTransformUtils.preCheckCast(
                this,
                View.OnClickListener::class.java,
                "jaldalix.plugin.union"
            ) as View.OnClickListener
        )
        (getCachedView(
            ZeusTransformUtils.mapRes(
                ResourceIds.IdRes.real_name_service,
                "id",
                "real_name_service"
            )
        ) as TextView).setOnClickListener(
            ZeusTransformUtils.preCheckCast(
                this,
                View.OnClickListener::class.java,
                "jaldalix.plugin.union"
            ) as View.OnClickListener
        )
        (getCachedView(
            ZeusTransformUtils.mapRes(
                ResourceIds.IdRes.cb_agree_protocol,
                "id",
                "cb_agree_protocol"
            )
        ) as CheckBox).setOnCheckedChangeListener(
            ZeusTransformUtils.preCheckCast(
                this,
                CompoundButton.OnCheckedChangeListener::class.java,
                "jaldalix.plugin.union"
            ) as CompoundButton.OnCheckedChangeListener
        )

        // 设置协议文案
        setupProtocolText()

        // Reported after the listeners and protocol text are set, once per view creation, so it
        // fires again if the view is recreated.
        LoginReporter.reportNameGuardianVerifyPageShow(enterFrom)
    }

    /**
     * One handler serves every control, dispatching on the clicked view's id; a null view matches
     * no branch and does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            ZeusTransformUtils.mapRes(
                ResourceIds.IdRes.img_back,
                "id",
                "img_back"
            ) -> {
                // Back only pops this screen and starts no verification.
                getFragmentRouter().popBack()
            }
            ZeusTransformUtils.mapRes(
                ResourceIds.IdRes.btn_ok,
                "id",
                "btn_ok"
            ) -> {
                val checkbox = getCachedView(
                    ZeusTransformUtils.mapRes(
                        ResourceIds.IdRes.cb_agree_protocol,
                        "id",
                        "cb_agree_protocol"
                    )
                ) as CheckBox
                
                // The checkbox gates the request: an unticked box shows a toast and sends nothing
                // to the repository.
                if (checkbox.isChecked) {
                    // 已勾选，开始实名认证
                    UnionLoginRepository.getInstance().startLogin(
                        ZeusTransformUtils.preCheckCast(
                            HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"),
                            Activity::class.java,
                            "jaldalix.plugin.union"
                        ) as Activity?,
                        enterFrom,
                        "",
                        "",
                        RealNameStep.CONFIRM,
                        ticket,
                        ZeusTransformUtils.preCheckCast(
                            object : ICallback<Any> {
                            // Inside the anonymous callback, plain this is the callback object, so
                            // the fragment is named with this@GuardianVerifyFragment and reached
                            // through the companion helper.
                            override fun onSuccess(result: Any?) {
                                showAgreeFragment(this@GuardianVerifyFragment)
                            }

                            override fun onFailed(exception: Any?) {
                            }
                        }, ICallback::class.java,
                            "jaldalix.plugin.union") as ICallback<Any>?
                    )
                } else {
                    // CheckBox未勾选，阻止实名认证并显示toast
                    val appContext = ZeusTransformUtils.wrapperContext(
                        UnionCoreData.getInstance().getContext(),
                        "jaldalix.plugin.union"
                    )
                    // The toast uses the application context from UnionCoreData, so it does not
                    // depend on this fragment still being attached.
                    CustomToast.showToast(
                        appContext,
                        ZeusTransformUtils.getResources(
                            appContext,
                            "jaldalix.plugin.union"
                        ).getString(
                            ZeusTransformUtils.mapRes(
                                ResourceIds.StringRes.union_sdk_verify_guardian_child_protect_protocol_hits,
                                "string",
                                "union_sdk_verify_guardian_child_protect_protocol_hits"
                            )
                        )
                    )
                }
            }
            ZeusTransformUtils.mapRes(
                ResourceIds.IdRes.btn_disagree,
                "id",
                "btn_disagree"
            ) -> {
                // Opens the disagree screen on top of this one without calling the repository.
                showGuardianDisagreeFragment()
            }
            ZeusTransformUtils.mapRes(
                ResourceIds.IdRes.cb_agree_protocol,
                "id",
                "cb_agree_protocol"
            ) -> {
                // Toggling isChecked also fires the checkbox's OnCheckedChangeListener, which here
                // is this fragment's onCheckedChanged.
                val checkbox = getCachedView(
                    ZeusTransformUtils.mapRes(
                        ResourceIds.IdRes.cb_agree_protocol,
                        "id",
                        "cb_agree_protocol"
                    )
                ) as CheckBox
                checkbox.isChecked = !checkbox.isChecked
            }
            ZeusTransformUtils.mapRes(
                ResourceIds.IdRes.real_name_service,
                "id",
                "real_name_service"
            ) -> {
                showCustomerServiceFragment()
            }
        }
    }

    /**
     * Builds the protocol sentence and makes the protocol name inside it tappable. Of the two
     * strings, protocolText is the full sentence and protocolNameText is the part that becomes a
     * link.
     */
    private fun setupProtocolText() {
        val protocolText = getString(
            ZeusTransformUtils.mapRes(
                ResourceIds.StringRes.union_sdk_verify_guardian_child_protect_protocol,
                "string",
                "union_sdk_verify_guardian_child_protect_protocol"
            )
        )
        val protocolNameText = getString(
            ZeusTransformUtils.mapRes(
                ResourceIds.StringRes.union_sdk_child_protect_protocol,
                "string",
                "union_sdk_child_protect_protocol"
            )
        )

        // 创建Spannable来实现部分文字可点击
        val spannableString = Spannable.Factory.getInstance().newSpannable(protocolText)
        val startIndex = protocolText.indexOf(protocolNameText)
        val endIndex = startIndex + protocolNameText.length

        val clickableSpan = object : ClickableSpan() {
            // The return inside run leaves onClick itself, so no protocol page opens while the
            // host activity is missing or finishing.
            override fun onClick(widget: View) {
                run {
                    val fragmentActivity: FragmentActivity? =
                        HostPartUtils.getFragmentActivity(this@GuardianVerifyFragment, "jaldalix.plugin.union")
                    if (fragmentActivity == null || fragmentActivity.isFinishing) return
                }

                // The protocol page gets a StringPair whose key is the protocol name and whose
                // value comes from AccountPolicyConfig.
                val bundle = Bundle()
                bundle.putSerializable("protocol_info", StringPair().apply {
                    key = getString(ZeusTransformUtils.mapRes(
                        ResourceIds.StringRes.union_sdk_child_protect_protocol,
                        "string",
                        "union_sdk_child_protect_protocol"
                    ))
                    value = AccountPolicyConfig.getInstance().getChildProtectProtocol()
                })
                val protocolFragment = ZeusTransformUtils.preCheckCast(
                    ProtocolFragment(),
                    Fragment::class.java,
                    "jaldalix.plugin.union"
                ) as Fragment
                protocolFragment.arguments = bundle
                // The protocol page is added on top of this screen under the tag
                // "RealNameProtocolFragment", so back returns here.
                getFragmentRouter().addFragment(protocolFragment, "RealNameProtocolFragment")
            }

            // Not calling super replaces ClickableSpan's default link styling, which sets the link
            // color and an underline, with just the grey resource color.
            override fun updateDrawState(ds: TextPaint) {
                // 文字颜色设为灰色
                ds.color = ZeusTransformUtils.getResources(
                    this@GuardianVerifyFragment,
                    "jaldalix.plugin.union"
                ).getColor(
                    ZeusTransformUtils.mapRes(
                        ResourceIds.ColorRes.gsdk_account_color_666,
                        "color",
                        "gsdk_account_color_666"
                    )
                )
            }
        }

        // With SPAN_INCLUSIVE_INCLUSIVE, text inserted at either edge would join the span. This
        // text is not edited afterwards, so the span keeps the range computed above.
        spannableString.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        val realNameProtocol = ZeusTransformUtils.preCheckCast(
            getCachedView(
                ZeusTransformUtils.mapRes(
                    ResourceIds.IdRes.real_name_protocol,
                    "id",
                    "real_name_protocol"
                )
            ), TextView::class.java, "jaldalix.plugin.union") as? TextView
        // Both steps apply to the real_name_protocol view: the styled text is set first, then
        // LinkMovementMethod is installed, without which a TextView does not pass taps to the
        // ClickableSpan. If the view is missing or is not a TextView, the safe casts make both
        // steps no-ops.
        realNameProtocol?.text = spannableString
        (ZeusTransformUtils.preCheckCast(
                getCachedView(
                        ZeusTransformUtils.mapRes(
                                ResourceIds.IdRes.real_name_protocol,
                                "id",
                                "real_name_protocol"
                        )
                ), TextView::class.java, "jaldalix.plugin.union") as? TextView
                )?.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Opens customer service with an empty arguments bundle, added under its own tag above this
     * screen.
     */
    private fun showCustomerServiceFragment() {
        val bundle = Bundle()
        val fragment = ZeusTransformUtils.preCheckCast(
                CustomerServiceFragment(),
                Fragment::class.java,
                "jaldalix.plugin.union"
        ) as Fragment
        fragment.arguments = bundle
        this.getFragmentRouter().addFragment(
            fragment,
            "CustomerServiceFragment"
        )
    }

    /**
     * Pushes the disagree screen with an empty bundle, so it receives none of this screen's state.
     */
    private fun showGuardianDisagreeFragment() {
        val bundle = Bundle()
        val fragment = ZeusTransformUtils.preCheckCast(
                GuardianDisagreeFragment(),
                Fragment::class.java,
                "jaldalix.plugin.union"
        ) as Fragment
        fragment.arguments = bundle
        this.getFragmentRouter().addFragment(
            fragment,
            "GuardianDisagreeFragment"
        )
    }

    /**
     * Forwards the login status and the three masks under the same keys they were read from in
     * onCreate; the ticket and entry source are not passed on.
     */
    private fun showGuardianAgreeFragment() {
        val bundle = Bundle()
        bundle.putSerializable("login_status", loginStatus)
        bundle.putString("real_name_mask", realNameMask)
        bundle.putString("id_number_mask", idNumberMask)
        bundle.putString("guardian_name_mask", guardianNameMask)
        val fragment = ZeusTransformUtils.preCheckCast(
                GuardianAgreeFragment(),
                Fragment::class.java,
                "jaldalix.plugin.union"
        ) as Fragment
        fragment.arguments = bundle
        this.getFragmentRouter().addFragment(
            fragment,
            "GuardianAgreeFragment"
        )
    }

    companion object {
        @JvmStatic
        fun showAgreeFragment(fragment: GuardianVerifyFragment) {
            fragment.showGuardianAgreeFragment()
        }
    }

    /**
     * Required by the listener interface; tick changes are read from the checkbox directly when
     * confirm is pressed.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {

    }

    // 缓存View的HashMap
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Creates the map on first use, then returns the cached view for the id or falls back to
     * findViewById and stores the result. It returns null when the fragment has no view. A null
     * lookup is stored too, but it counts as a miss, so that id is searched again on every call.
     */
    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view =             ZeusTransformUtils.preCheckCast(
                viewCache!![id],
                View::class.java,
                "jaldalix.plugin.union"
        ) as? View
        if (view == null) {
            val rootView = this.view ?: return null
            view = rootView.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
    /**
     * Clearing the cache lets the next view hierarchy be resolved fresh instead of returning views
     * from the destroyed one.
     */
    fun clearViewCache() {
        viewCache?.clear()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super so the cache is emptied once the view is gone; onViewCreated then
        // refills it for the next view.
        clearViewCache() // 清理缓存
    }
}
