/*
 * Collects a guardian's name and ID number, sends them as the guardian step of a real-name login,
 * and moves to a follow-up guardian screen when the reply asks for confirmation. onCreate copies
 * the arguments into fields. onViewCreated wires the buttons, the two text watchers and the
 * customer-service link, and onClick picks an action by view id. Both watchers share the two empty
 * flags, so the verify button is on only while both fields hold non-blank text. The values read
 * from the arguments go to the next screen unchanged, together with the mask taken from the reply.
 */
package jaldalix.optional.union

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.text.Editable
import android.text.Spannable
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback
import com.bytedance.ttgame.tob.optional.union.account.api.RealNameInfo
import com.bytedance.ttgame.tob.optional.union.account.api.RealNameStep
import com.volcengine.zeus.transform.HostPartUtils
import com.volcengine.zeus.transform.ZeusTransformUtils

import java.io.Serializable

/**
 * 法定代理人认证
 */
class VerifyGuardianInfoFragment : BaseLoginFragment(), View.OnClickListener {
    /**
     * Only kept so it can be forwarded by openGuardianEnsure; nothing here reads its contents.
     */
    private var loginStatus: LoginAccountInfo? = null
    private var enterFrom: String = ""
    private var ticket: String = ""
    /**
     * Read from the arguments and passed on as-is. The realNameMask used inside the success
     * callback is the reply's property, not this field.
     */
    private var realNameMask: String = ""
    private var idNumberMask: String = ""
    /**
     * Stays empty until a successful reply with the confirm step fills it, just before navigation.
     */
    private var guardianNameMask: String = ""
    /**
     * Both flags start true, so the verify button stays off until each field has had non-blank
     * text. For example, typing only a name leaves it disabled, and typing an ID afterwards
     * enables it.
     */
    private var realNameEmpty : Boolean = true
    private var idNumberEmpty : Boolean = true

    /**
     * Inflates with attachToRoot false and leaves attaching to the fragment manager. mapRes
     * resolves the layout id against the plugin's own resources under the given package string.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = ZeusTransformUtils.inflate(inflater,
        ZeusTransformUtils.mapRes(AppResources.LayoutRes.fragment_verify_guardian_info,"layout", "fragment_verify_guardian_info"),
        container,
        false,
        "jaldalix.plugin.union"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If there are no arguments, every field keeps its default, so ticket and all masks stay
        // empty strings.
        arguments?.run {
            // A missing enter_from falls back to "other". A login_status that is not a LoginAccountInfo
            // leaves loginStatus null.
            enterFrom = getString("enter_from", "other")
            getSerializable("login_status")?.let {
                loginStatus = it as? LoginAccountInfo
            }
            ticket = getString("ticket", "")
            realNameMask = getString("real_name_mask", "")
            idNumberMask = getString("id_number_mask", "")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<Button>(ZeusTransformUtils.mapRes(AppResources.IdRes.btn_verify, "id", "btn_verify"))
            .setOnClickListener(this)
        view.findViewById<ImageView>(ZeusTransformUtils.mapRes(AppResources.IdRes.img_back, "id", "img_back"))
            .setOnClickListener(this)
        // Called here because it finds its TextView through the fragment's view, which is only
        // available once onCreateView has returned.
        initCustomerServiceLink()
        view.findViewById<ImageView>(ZeusTransformUtils.mapRes(AppResources.IdRes.img_clear_name, "id", "img_clear_name"))
            .setOnClickListener(this)
        view.findViewById<ImageView>(ZeusTransformUtils.mapRes(AppResources.IdRes.img_clear_id, "id", "img_clear_id"))
            .setOnClickListener(this)
        view.findViewById<EditText>(ZeusTransformUtils.mapRes(AppResources.IdRes.et_real_name, "id", "et_real_name"))
            ?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // trim makes whitespace-only input count as empty, which hides the clear icon and
                // disables the button. Non-blank input shows the icon and enables the button only
                // if the ID field is also filled.
                override fun afterTextChanged(s: Editable?) {
                    val name = s?.toString()
                    name?.also {
                        if (TextUtils.isEmpty(it.trim())) {
                            realNameEmpty = true
                            view.findViewById<ImageView>(ZeusTransformUtils.mapRes(AppResources.IdRes.img_clear_name, "id", "img_clear_name"))
                                .visibility = View.GONE
                            view.findViewById<Button>(ZeusTransformUtils.mapRes(AppResources.IdRes.btn_verify, "id", "btn_verify"))?.isEnabled = false
                        } else {
                            realNameEmpty = false
                            view.findViewById<ImageView>(ZeusTransformUtils.mapRes(AppResources.IdRes.img_clear_name, "id", "img_clear_name"))
                                .visibility = View.VISIBLE
                            view.findViewById<Button>(ZeusTransformUtils.mapRes(AppResources.IdRes.btn_verify, "id", "btn_verify"))?.isEnabled = !idNumberEmpty
                        }
                    }
                }

            })

        view.findViewById<EditText>(ZeusTransformUtils.mapRes(AppResources.IdRes.et_real_id, "id", "et_real_id"))
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // Same rule as the name watcher with the flags swapped: the button comes on only
                // if the name field is already non-blank.
                override fun afterTextChanged(s: Editable?) {
                    val id = s?.toString()
                    id?.also {
                        if (TextUtils.isEmpty(it.trim())) {
                            idNumberEmpty = true
                            view.findViewById<ImageView>(ZeusTransformUtils.mapRes(AppResources.IdRes.img_clear_id, "id", "img_clear_id"))
                                .visibility = View.GONE
                            view.findViewById<Button>(ZeusTransformUtils.mapRes(AppResources.IdRes.btn_verify, "id", "btn_verify"))?.isEnabled = false
                        } else {
                            idNumberEmpty = false
                            view.findViewById<ImageView>(ZeusTransformUtils.mapRes(AppResources.IdRes.img_clear_id, "id", "img_clear_id"))
                                .visibility = View.VISIBLE
                            view.findViewById<Button>(ZeusTransformUtils.mapRes(AppResources.IdRes.btn_verify, "id", "btn_verify"))?.isEnabled = !realNameEmpty
                        }
                    }
                }

            })
        // The progress indicator starts hidden and is shown only while a verify request is
        // running.
        view.findViewById<ImageView>(ZeusTransformUtils.mapRes(AppResources.IdRes.process_tv, "id", "process_tv")).visibility = View.GONE
    }

    override fun onClick(v: View?) {
        // Each id is compared with the result of mapRes, the same lookup used when the listeners
        // were registered, so every branch matches the plugin's resource ids.
        when (v?.id) {
            ZeusTransformUtils.mapRes(AppResources.IdRes.img_back, "id", "img_back") -> navigator().back()
            ZeusTransformUtils.mapRes(AppResources.IdRes.btn_verify, "id", "btn_verify") -> {
                // verifyGuardian
                view?.findViewById<Button>(ZeusTransformUtils.mapRes(AppResources.IdRes.btn_verify, "id", "btn_verify"))?.isEnabled = false
                view?.findViewById<Button>(ZeusTransformUtils.mapRes(AppResources.IdRes.btn_verify, "id", "btn_verify"))?.setText(ZeusTransformUtils.mapRes(AppResources.StringRes.union_sdk_verify_runtime, "string", "union_sdk_verify_runtime"))
                view?.findViewById<ImageView>(ZeusTransformUtils.mapRes(AppResources.IdRes.process_tv, "id", "process_tv"))?.visibility = View.VISIBLE
                // Sends the field texts as typed, without trimming, so leading or trailing spaces
                // reach the request. The step is always GUARDIAN, and the ticket from the
                // arguments goes along.
                UnionLoginRepository.getInstance().startLogin(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), enterFrom,
                    view?.findViewById<EditText>(ZeusTransformUtils.mapRes(AppResources.IdRes.et_real_name, "id", "et_real_name"))?.text.toString(),
                    view?.findViewById<EditText>(ZeusTransformUtils.mapRes(AppResources.IdRes.et_real_id, "id", "et_real_id"))?.text.toString(),
                    RealNameStep.GUARDIAN, ticket, object : ICallback<Any> {
                        // Resets the button and progress indicator first, so the screen is usable
                        // again whether or not it navigates away.
                        override fun onSuccess(result: Any?) {
                            view?.findViewById<Button>(ZeusTransformUtils.mapRes(AppResources.IdRes.btn_verify, "id", "btn_verify"))?.isEnabled = true
                            view?.findViewById<Button>(ZeusTransformUtils.mapRes(AppResources.IdRes.btn_verify, "id", "btn_verify"))?.setText(ZeusTransformUtils.mapRes(AppResources.StringRes.union_sdk_verify_immediately, "string", "union_sdk_verify_immediately"))
                            view?.findViewById<ImageView>(ZeusTransformUtils.mapRes(AppResources.IdRes.process_tv, "id", "process_tv"))?.visibility = View.GONE
                            (result as? RealNameInfo)?.run {
                                if (RealNameStep.fromValue(step) == RealNameStep.CONFIRM) {
                                    guardianNameMask = this.realNameMask
                                    openGuardianEnsure()
                                }
                            }
                        }

                        override fun onFailed(exception: Any?) {
                            // The views are reset only while the hosting activity can still be
                            // reached; otherwise the failure is dropped without touching any view.
                            if (HostPartUtils.getFragmentActivity(this@VerifyGuardianInfoFragment, "jaldalix.plugin.union") != null) {
                                view?.findViewById<Button>(ZeusTransformUtils.mapRes(AppResources.IdRes.btn_verify, "id", "btn_verify"))?.isEnabled = true
                                view?.findViewById<Button>(ZeusTransformUtils.mapRes(AppResources.IdRes.btn_verify, "id", "btn_verify"))?.setText(ZeusTransformUtils.mapRes(AppResources.StringRes.union_sdk_verify_immediately, "string", "union_sdk_verify_immediately"))
                                view?.findViewById<ImageView>(ZeusTransformUtils.mapRes(AppResources.IdRes.process_tv, "id", "process_tv"))?.visibility = View.GONE
                            }
                        }
                    })
            }
            // Clearing the text fires the field's watcher, which hides the clear icon and disables
            // the verify button.
            ZeusTransformUtils.mapRes(AppResources.IdRes.img_clear_name, "id", "img_clear_name") -> {
                // clearName
                view?.findViewById<EditText>(ZeusTransformUtils.mapRes(AppResources.IdRes.et_real_name, "id", "et_real_name"))?.text?.clear()
            }
            ZeusTransformUtils.mapRes(AppResources.IdRes.img_clear_id, "id", "img_clear_id") -> {
                // clearIDNum
                view?.findViewById<EditText>(ZeusTransformUtils.mapRes(AppResources.IdRes.et_real_id, "id", "et_real_id"))?.text?.clear()
            }
        }
    }

    /**
     * Turns the part of the full notice that matches the shorter customer-service text into a
     * tappable span.
     */
    private fun initCustomerServiceLink() {
        val customerServiceFullText: String = getString(ZeusTransformUtils.mapRes(AppResources.StringRes.union_sdk_verify_guardian_customer_service, "string", "union_sdk_verify_guardian_customer_service"))
        val customerService: String = getString(ZeusTransformUtils.mapRes(AppResources.StringRes.union_sdk_account_new_real_name_customer_service, "string", "union_sdk_account_new_real_name_customer_service"))
        val spannableString = Spannable.Factory.getInstance().newSpannable(customerServiceFullText)
        // Relies on the full text containing the link text. The span runs from its first
        // occurrence to its end; for example, link text of length 4 found at index 10 gives the
        // span 10 to 14.
        val start = customerServiceFullText.indexOf(customerService)
        val end = start + customerService.length
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The return inside this inline run exits onClick itself, so nothing opens when
                // the activity is gone or finishing.
                run {
                    val fragmentActivity: FragmentActivity? = HostPartUtils.getFragmentActivity(this@VerifyGuardianInfoFragment, "jaldalix.plugin.union")
                    if (fragmentActivity == null || fragmentActivity.isFinishing) {
                        return
                    }
                }
                openCustomerServiceCenter()
            }

            // Only the color is set and super isn't called, so the span gets neither the default
            // underline nor the default link color.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ZeusTransformUtils.getResources(this@VerifyGuardianInfoFragment, "jaldalix.plugin.union")
                    .getColor(ZeusTransformUtils.mapRes(AppResources.ColorRes.gsdk_account_color_666, "color", "gsdk_account_color_666"))
            }
        }, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        view?.findViewById<TextView>(ZeusTransformUtils.mapRes(AppResources.IdRes.real_name_service, "id", "real_name_service"))?.text = spannableString
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        view?.findViewById<TextView>(ZeusTransformUtils.mapRes(AppResources.IdRes.real_name_service, "id", "real_name_service"))?.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun openCustomerServiceCenter() {
        val bundle = Bundle()
        // The customer-service screen gets an empty bundle and is pushed onto the navigator's
        // stack, so back returns to this screen.
        val fragment = ZeusTransformUtils.preCheckCast(CustomerServiceFragment(), Fragment::class.java, "jaldalix.plugin.union") as Fragment
        fragment.arguments = bundle
        navigator().push(fragment, "CustomerServiceFragment")
    }

    private fun openGuardianEnsure() {
        val bundle = Bundle()
        // Uses the same keys that onCreate reads, plus guardian_name_mask, so the next screen gets
        // this screen's state. A null loginStatus is stored as null.
        bundle.putSerializable("login_status", ZeusTransformUtils.preCheckCast(loginStatus, Serializable::class.java, "jaldalix.plugin.union") as Serializable?)
        bundle.putString("enter_from", enterFrom)
        bundle.putString("ticket", ticket)
        bundle.putString("real_name_mask", realNameMask)
        bundle.putString("id_number_mask", idNumberMask)
        bundle.putString("guardian_name_mask", guardianNameMask)
        val fragment = ZeusTransformUtils.preCheckCast(GuardianVerifyFragment(), Fragment::class.java, "jaldalix.plugin.union") as Fragment
        fragment.arguments = bundle
        // The back stack tag differs from the pushed class's name, so any lookup by tag must use
        // this string.
        navigator().push(fragment, "GuardianEnsureFragment")
    }
}
