/*
 * Shows a real-name verification form and submits the entered name and ID number through
 * UnionLoginRepository.startLogin. The two text watchers keep nameEmpty and idEmpty current, and
 * the verify button is enabled only while both fields hold non-blank text. The protocol checkbox
 * is checked only when verify is clicked. A result whose step is DONE finishes the host activity.
 * Any other RealNameInfo result stores its ticket and masks and opens VerifyGuardianInfoFragment.
 * Visibility of the close and back icons comes from the launch arguments combined with
 * LoginFlowUtils flags, and all view lookups go through a per-view cache that onDestroyView
 * empties.
 */
package jaldalix.optional.union

import android.content.Context
import android.os.Bundle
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
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.optional.union.account.api.RealNameInfo
import com.bytedance.ttgame.tob.optional.union.account.api.RealNameStep
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.LoginFlowUtils
import com.volcengine.zeus.transform.HostPartUtils
import com.volcengine.zeus.transform.ZeusTransformUtils

import java.util.HashMap

import org.greenrobot.eventbus.EventBus

/**
 * Handles its own clicks and checkbox changes, so every clickable view registered in onViewCreated
 * reports to the single onClick dispatcher below.
 */
class RealNameAuthFragment : BaseLoginFragment(), View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Read from the "identify_Id" argument; the value 3 hides the close icon and blocks back
     * presses no matter what allowClose says.
     */
    private var identifyId = 0
    /**
     * True only when LoginFlowUtils.isProtocolRequired() is true and the "allow_close" argument is
     * not false; it stays false when no arguments bundle exists.
     */
    private var allowClose = false
    /**
     * True only when password login is enabled and the caller passes "allow_back" as true, because
     * that argument defaults to false.
     */
    private var allowBack = false
    private var isFromHealth = false
    /**
     * Posted on EventBus when the user closes the form or verification completes, and forwarded to
     * the customer-service and guardian fragments; null when the argument is absent or of another
     * type.
     */
    private var loginStatus: LoginAccountInfo? = null
    private var enterFrom = ""
    /**
     * Starts as an empty string for the first startLogin call and is replaced by the ticket from a
     * RealNameInfo result that is not yet DONE.
     */
    private var ticket: String? = ""
    /**
     * Both flags start true, so the verify button stays disabled until each watcher has seen
     * non-blank text in its field.
     */
    private var nameEmpty = true
    private var idEmpty = true
    /**
     * Filled from the last non-DONE RealNameInfo result and passed on to the guardian fragment.
     */
    private var realNameMask: String? = ""
    private var idNumberMask: String? = ""
    
    /**
     * Created lazily by findChildView and emptied in onDestroyView, so it only ever holds views
     * from the current view hierarchy.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout id is resolved through mapRes before inflating; attachToRoot is false because
        // the fragment manager adds the returned view to the container.
        val R_layout_new_fragment_real_name_authentication = ZeusTransformUtils.mapRes(R.layout.new_fragment_real_name_authentication,"layout","new_fragment_real_name_authentication")
        return ZeusTransformUtils.inflate(inflater, R_layout_new_fragment_real_name_authentication, container, false,"jaldalix.plugin.union")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            // Without an arguments bundle every field keeps its initializer, for example
            // identifyId 0, allowClose false and enterFrom "".
            identifyId = args.getInt("identify_Id")
            // Example: protocol required and no "allow_close" key gives true; protocol not
            // required gives false even if the argument is true.
            allowClose = LoginFlowUtils.isProtocolRequired() && args.getBoolean("allow_close", true)
            allowBack = LoginFlowUtils.isPasswordEnabled() && args.getBoolean("allow_back", false)
            isFromHealth = args.getBoolean("is_from_health", false)
            // Defaults to "other" only when the bundle exists but lacks the key; the value is
            // passed to startLogin and to the guardian fragment.
            enterFrom = args.getString("enter_from", "other")
            // The safe cast yields null for a missing or wrongly typed value instead of throwing.
            loginStatus = args.getSerializable("login_status") as? LoginAccountInfo
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // This lookup uses a non-null cast, so the layout must contain this view; the same holds
        // for the other plain `as` casts below.
        val R_id_tv_real_name_tip = ZeusTransformUtils.mapRes(R.id.tv_real_name_tip,"id","tv_real_name_tip")
        (findChildView(R_id_tv_real_name_tip) as TextView).text = AccountPolicyConfig.getInstance().tipText()
        
        // The close and back icons are wired even when they end up hidden further down, so onClick
        // handles them whenever they are visible.
        val R_id_img_close = ZeusTransformUtils.mapRes(R.id.img_close,"id","img_close")
        (findChildView(R_id_img_close) as? ImageView)?.setOnClickListener(this)
        
        val R_id_img_back = ZeusTransformUtils.mapRes(R.id.img_back,"id","img_back")
        (findChildView(R_id_img_back) as? ImageView)?.setOnClickListener(this)
        
        // Tapping either clear icon empties its field, which runs that field's watcher and so
        // hides the icon and disables verify again.
        val R_id_img_clear_name = ZeusTransformUtils.mapRes(R.id.img_clear_name,"id","img_clear_name")
        (findChildView(R_id_img_clear_name) as ImageView).setOnClickListener(this)
        
        val R_id_img_clear_id = ZeusTransformUtils.mapRes(R.id.img_clear_id,"id","img_clear_id")
        (findChildView(R_id_img_clear_id) as ImageView).setOnClickListener(this)
        
        val R_id_et_real_name = ZeusTransformUtils.mapRes(R.id.et_real_name,"id","et_real_name")
        (findChildView(R_id_et_real_name) as? EditText)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                ZeusTransformUtils.wrapperContextForParams(s,CharSequence::class.java,"jaldalix.plugin.union")
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                ZeusTransformUtils.wrapperContextForParams(s,CharSequence::class.java,"jaldalix.plugin.union")
            }

            // Only afterTextChanged carries logic: it recomputes this field's emptiness and
            // combines it with idEmpty to set the verify button.
            override fun afterTextChanged(s: Editable) {
                val editable = ZeusTransformUtils.wrapperContextForParams(s,Editable::class.java,"jaldalix.plugin.union") as Editable
                // Trimming means whitespace-only input counts as empty. For example, "  " sets
                // nameEmpty true and disables verify, while " Li " sets it false and enables
                // verify only if idEmpty is already false.
                if (!TextUtils.isEmpty((ZeusTransformUtils.preCheckCast(editable.toString(),CharSequence::class.java,"jaldalix.plugin.union") as CharSequence).trim())) {
                    nameEmpty = false
                    val R_id_img_clear_name = ZeusTransformUtils.mapRes(R.id.img_clear_name,"id","img_clear_name")
                    (findChildView(R_id_img_clear_name) as ImageView).visibility = View.VISIBLE
                    // Button extends TextView, so this cast reaches the same btn_verify view that
                    // the ID watcher casts to Button.
                    val R_id_tv_verify = ZeusTransformUtils.mapRes(R.id.btn_verify,"id","btn_verify")
                    (findChildView(R_id_tv_verify) as? TextView)?.isEnabled = !idEmpty
                } else {
                    nameEmpty = true
                    val R_id_img_clear_name = ZeusTransformUtils.mapRes(R.id.img_clear_name,"id","img_clear_name")
                    (findChildView(R_id_img_clear_name) as ImageView).visibility = View.GONE
                    val R_id_tv_verify = ZeusTransformUtils.mapRes(R.id.btn_verify,"id","btn_verify")
                    (findChildView(R_id_tv_verify) as? TextView)?.isEnabled = false
                }
            }
        })
        
        // Mirrors the name watcher: each watcher updates its own flag and reads the other one, so
        // verify ends up enabled only when both fields are non-blank, whichever field is edited
        // last.
        val R_id_et_real_id = ZeusTransformUtils.mapRes(R.id.et_real_id,"id","et_real_id")
        (findChildView(R_id_et_real_id) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                ZeusTransformUtils.wrapperContextForParams(s,CharSequence::class.java,"jaldalix.plugin.union")
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                ZeusTransformUtils.wrapperContextForParams(s,CharSequence::class.java,"jaldalix.plugin.union")
            }

            override fun afterTextChanged(s: Editable) {
                val editable = ZeusTransformUtils.wrapperContextForParams(s,Editable::class.java,"jaldalix.plugin.union") as Editable
                if (!TextUtils.isEmpty((ZeusTransformUtils.preCheckCast(editable.toString(),CharSequence::class.java,"jaldalix.plugin.union") as CharSequence).trim())) {
                    idEmpty = false
                    val R_id_img_clear_id = ZeusTransformUtils.mapRes(R.id.img_clear_id,"id","img_clear_id")
                    (findChildView(R_id_img_clear_id) as ImageView).visibility = View.VISIBLE
                    val R_id_btn_verify = ZeusTransformUtils.mapRes(R.id.btn_verify,"id","btn_verify")
                    (findChildView(R_id_btn_verify) as? Button)?.isEnabled = !nameEmpty
                } else {
                    idEmpty = true
                    val R_id_img_clear_id = ZeusTransformUtils.mapRes(R.id.img_clear_id,"id","img_clear_id")
                    (findChildView(R_id_img_clear_id) as ImageView).visibility = View.GONE
                    val R_id_btn_verify = ZeusTransformUtils.mapRes(R.id.btn_verify,"id","btn_verify")
                    (findChildView(R_id_btn_verify) as? Button)?.isEnabled = false
                }
            }
        })
        
        val R_id_btn_verify = ZeusTransformUtils.mapRes(R.id.btn_verify,"id","btn_verify")
        (findChildView(R_id_btn_verify) as? Button)?.setOnClickListener(this)
        
        val R_id_real_name_service = ZeusTransformUtils.mapRes(R.id.real_name_service,"id","real_name_service")
        (findChildView(R_id_real_name_service) as? TextView)?.setOnClickListener(this)
        
        // The checkbox listener does nothing; agreement is read from isChecked only at the moment
        // verify is clicked.
        val R_id_cb_agree_protocol = ZeusTransformUtils.mapRes(R.id.cb_agree_protocol,"id","cb_agree_protocol")
        (findChildView(R_id_cb_agree_protocol) as CheckBox).setOnCheckedChangeListener(this)

        // Three cases decide the close icon. identifyId 3 hides it and blocks back presses;
        // otherwise allowClose shows it; otherwise it is hidden and back presses are blocked as
        // well.
        if (identifyId == 3) {
            val R_id_img_close4 = ZeusTransformUtils.mapRes(R.id.img_close,"id","img_close")
            (findChildView(R_id_img_close4) as? ImageView)?.visibility = View.GONE
            (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(LoginFlowUtils.getLoginActivity(
                this  ),"jaldalix.plugin.union"),LoginActivity::class.java,"jaldalix.plugin.union") as? LoginActivity)?.blockBackPress()
        } else if (allowClose) {
            val R_id_img_close = ZeusTransformUtils.mapRes(R.id.img_close,"id","img_close")
            (findChildView(R_id_img_close) as? ImageView)?.visibility = View.VISIBLE
        } else {
            // When the close icon is hidden, blocking back presses on the login activity keeps the
            // user on this form; the safe cast skips this if the activity is not a LoginActivity.
            val R_id_img_close2 = ZeusTransformUtils.mapRes(R.id.img_close,"id","img_close")
            (findChildView(R_id_img_close2) as? ImageView)?.visibility = View.GONE
            (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(LoginFlowUtils.getLoginActivity(
                    this  ),"jaldalix.plugin.union"),LoginActivity::class.java,"jaldalix.plugin.union") as? LoginActivity)?.blockBackPress()
        }
        
        // The back icon is shown only when allowBack is true and sends the user to the previous
        // login page through loginHost().goBack().
        if (allowBack) {
            val R_id_img_back = ZeusTransformUtils.mapRes(R.id.img_back,"id","img_back")
            (findChildView(R_id_img_back) as? ImageView)?.visibility = View.VISIBLE
        } else {
            val R_id_img_back2 = ZeusTransformUtils.mapRes(R.id.img_back,"id","img_back")
            (findChildView(R_id_img_back2) as? ImageView)?.visibility = View.GONE
        }
        
        // The progress image starts hidden and is shown only while a verify request is running.
        val R_id_process_tv = ZeusTransformUtils.mapRes(R.id.process_tv,"id","process_tv")
        (findChildView(R_id_process_tv) as ImageView).visibility = View.GONE
        // The protocol span is set up after the click listeners, and the show event is reported
        // once per view creation.
        setupProtocolText()
        LoginReporter.reportRealNameVerifyShow()
    }

    override fun onClick(v: View?) {
        // A null view maps to a null id, which matches no branch, so the click is ignored; each
        // branch compares against an id resolved through mapRes.
        when (if (v!=null) v.id else null) {
            ZeusTransformUtils.mapRes(R.id.img_back,"id","img_back") -> loginHost().goBack()
            ZeusTransformUtils.mapRes(R.id.img_close,"id","img_close") -> {
                // Posting loginStatus first lets listeners receive the account state before the
                // cancel event with code -1 is sent and the host activity finishes.
                if (loginStatus != null) EventBus.getDefault().post(loginStatus!!)
                LoginEventPoster.postLoginEvent(-1, getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_real_name_authentication_cancel,"string","gsdk_account_real_name_authentication_cancel")))
                HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")?.finish()
            }
            ZeusTransformUtils.mapRes(R.id.btn_verify,"id","btn_verify") -> {
                val R_id_cb_agree_protocol2 = ZeusTransformUtils.mapRes(R.id.cb_agree_protocol,"id","cb_agree_protocol")
                val isChecked = (findChildView(R_id_cb_agree_protocol2) as CheckBox).isChecked
                // Without agreement a hint toast is shown and the method returns before the button
                // is disabled, so the user can tick the box and tap again.
                if (!isChecked) {
                    val context = UnionCoreData.getInstance().getContext()!!
                    CustomToast.showToast(context, context.resources.getString(ZeusTransformUtils.mapRes(R.string.union_sdk_real_name_protocol_hint,"string","union_sdk_real_name_protocol_hint")))
                    return
                }
                
                // The button is disabled and relabelled and the progress image shown before the
                // request starts, so repeated taps cannot start a second request; both callbacks
                // undo these three changes.
                val R_id_btn_verify2 = ZeusTransformUtils.mapRes(R.id.btn_verify,"id","btn_verify")
                (findChildView(R_id_btn_verify2) as? Button)?.isEnabled = false
                
                val R_id_btn_verify3 = ZeusTransformUtils.mapRes(R.id.btn_verify,"id","btn_verify")
                (findChildView(R_id_btn_verify3) as? Button)?.setText(ZeusTransformUtils.mapRes(R.string.union_sdk_verify_runtime,"string","union_sdk_verify_runtime"))
                
                val R_id_process_tv = ZeusTransformUtils.mapRes(R.id.process_tv,"id","process_tv")
                (findChildView(R_id_process_tv) as? ImageView)?.visibility = View.VISIBLE
                // The trimmed check applies only to button state: the raw, untrimmed field texts
                // are sent, together with RealNameStep.SELF and the current ticket.
                UnionLoginRepository.getInstance().startLogin(
                    HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"),
                    enterFrom,
                    run {
                        val R_id_et_real_name = ZeusTransformUtils.mapRes(R.id.et_real_name,"id","et_real_name")
                        (findChildView(R_id_et_real_name) as? EditText)?.text.toString()
                    },
                    run {
                        val R_id_et_real_id = ZeusTransformUtils.mapRes(R.id.et_real_id,"id","et_real_id")
                        (findChildView(R_id_et_real_id) as? EditText)?.text.toString()
                    }, RealNameStep.SELF, ticket, object : ICallback<Any> {
                        // The button and progress state are restored before the result is
                        // inspected; a result that is not a RealNameInfo changes nothing else.
                        override fun onSuccess(result: Any?) {
                            
                            val R_id_btn_verify4 = ZeusTransformUtils.mapRes(R.id.btn_verify,"id","btn_verify")
                            (findChildView(R_id_btn_verify4) as? Button)?.isEnabled = true
                            val R_id_btn_verify5 = ZeusTransformUtils.mapRes(R.id.btn_verify,"id","btn_verify")
                            (findChildView(R_id_btn_verify5) as? Button)?.setText(ZeusTransformUtils.mapRes(R.string.union_sdk_verify_immediately,"string","union_sdk_verify_immediately"))
                            val R_id_process_tv2 = ZeusTransformUtils.mapRes(R.id.process_tv,"id","process_tv")
                            (findChildView(R_id_process_tv2) as? ImageView)?.visibility = View.GONE
                            if (ZeusTransformUtils.instanceOf(result,RealNameInfo::class.java)){
                                // The step value is mapped through RealNameStep.fromValue; only
                                // DONE ends the flow here, and every other step leads to guardian
                                // verification.
                                if (RealNameStep.fromValue((ZeusTransformUtils.preCheckCast(result,RealNameInfo::class.java,"jaldalix.plugin.union") as RealNameInfo).step) == RealNameStep.DONE) {
                                    // The success toast is shown only while the fragment is still
                                    // added, but loginStatus is posted and the activity finished
                                    // either way.
                                    if (isAdded) CustomToast.showToast( ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this@RealNameAuthFragment, "jaldalix.plugin.union"),Context::class.java,"jaldalix.plugin.union") as Context?, getString(ZeusTransformUtils.mapRes(R.string.union_sdk_real_name_success_hint,"string","union_sdk_real_name_success_hint")))
                                    if (loginStatus != null) {
                                        EventBus.getDefault().post(loginStatus!!)
                                    }
                                    HostPartUtils.getFragmentActivity(this@RealNameAuthFragment, "jaldalix.plugin.union")?.finish()
                                } else {
                                    // The ticket and the two masks are stored in fields first
                                    // because openVerifyGuardianFragment reads them from there to
                                    // build its arguments.
                                    ticket = (ZeusTransformUtils.preCheckCast(result,RealNameInfo::class.java,"jaldalix.plugin.union") as RealNameInfo).ticket
                                    realNameMask = (ZeusTransformUtils.preCheckCast(result,RealNameInfo::class.java,"jaldalix.plugin.union") as RealNameInfo).realNameMask
                                    idNumberMask = (ZeusTransformUtils.preCheckCast(result,RealNameInfo::class.java,"jaldalix.plugin.union") as RealNameInfo).identityCodeMask
                                    openVerifyGuardianFragment()
                                }
                            }
                        }

                        // No error message is shown here; the form is only reset so the user can
                        // try again.
                        override fun onFailed(exception: Any?) {
                            // The reset runs only while the fragment still has a host activity;
                            // with the view gone, findChildView returns null and the safe casts
                            // skip the updates.
                            if (HostPartUtils.getFragmentActivity(this@RealNameAuthFragment, "jaldalix.plugin.union") != null) {
                                
                                val R_id_btn_verify6 = ZeusTransformUtils.mapRes(R.id.btn_verify,"id","btn_verify")
                                (findChildView(R_id_btn_verify6) as? Button)?.isEnabled = true
                                val R_id_btn_verify7 = ZeusTransformUtils.mapRes(R.id.btn_verify,"id","btn_verify")
                                (findChildView(R_id_btn_verify7) as? Button)?.setText(ZeusTransformUtils.mapRes(R.string.union_sdk_verify_immediately,"string","union_sdk_verify_immediately"))
                                val R_id_process_tv3 = ZeusTransformUtils.mapRes(R.id.process_tv,"id","process_tv")
                                (findChildView(R_id_process_tv3) as? ImageView)?.visibility = View.GONE
                            }
                        }
                    })
            }
            ZeusTransformUtils.mapRes(R.id.real_name_service,"id","real_name_service") -> openCustomerService()
            ZeusTransformUtils.mapRes(R.id.cb_agree_protocol,"id","cb_agree_protocol") -> {
                
                val R_id_cb_agree_protocol4 = ZeusTransformUtils.mapRes(R.id.cb_agree_protocol,"id","cb_agree_protocol")
                (findChildView(R_id_cb_agree_protocol4) as CheckBox).isChecked = !(findChildView(ZeusTransformUtils.mapRes(R.id.cb_agree_protocol,"id","cb_agree_protocol")) as CheckBox).isChecked
            }
            // The clear icons become visible only when their field has text, so these branches run
            // only on non-empty fields.
            ZeusTransformUtils.mapRes(R.id.img_clear_name,"id","img_clear_name") -> {
                
                val R_id_et_real_name = ZeusTransformUtils.mapRes(R.id.et_real_name,"id","et_real_name")
                (findChildView(R_id_et_real_name) as? EditText)?.text?.clear()
            }
            ZeusTransformUtils.mapRes(R.id.img_clear_id,"id","img_clear_id") -> {
                
                val R_id_et_real_id = ZeusTransformUtils.mapRes(R.id.et_real_id,"id","et_real_id")
                (findChildView(R_id_et_real_id) as? EditText)?.text?.clear()
            }
        }
    }
    
    /**
     * Builds the agreement sentence and makes only the embedded protocol title clickable.
     */
    private fun setupProtocolText() {
        val protocolString = getString(ZeusTransformUtils.mapRes(R.string.union_sdk_real_name_protocol,"string","union_sdk_real_name_protocol"))
        val realNameProtocol = getString(ZeusTransformUtils.mapRes(R.string.union_sdk_real_name_verify_protocol,"string","union_sdk_real_name_verify_protocol"))
        val spannable = Spannable.Factory.getInstance().newSpannable(ZeusTransformUtils.preCheckCast(protocolString,CharSequence::class.java,"jaldalix.plugin.union") as CharSequence)
        // The protocol title must appear inside the full sentence. For example, "Agree to Terms"
        // with title "Terms" gives start 9 and end 14, while a missing title makes indexOf return
        // -1 and setSpan would reject that range.
        val startIndex = (ZeusTransformUtils.preCheckCast(protocolString,CharSequence::class.java,"jaldalix.plugin.union") as CharSequence).indexOf(realNameProtocol)
        val endIndex = startIndex + realNameProtocol.length
        spannable.setSpan(object : ClickableSpan() {
            // The early return skips opening the protocol page once the host activity is gone or
            // finishing.
            override fun onClick(widget: View) {
                run {
                    val fragmentActivity = HostPartUtils.getFragmentActivity(this@RealNameAuthFragment, "jaldalix.plugin.union")
                    if (fragmentActivity == null || fragmentActivity.isFinishing) {
                        return
                    }
                }
                val bundle = Bundle()
                // The title becomes the pair's key and the policy text its value, passed under
                // "protocol_info" to ProtocolFragment.
                bundle.putSerializable("protocol_info", StringPair().apply {
                    key = getString(ZeusTransformUtils.mapRes(R.string.union_sdk_real_name_verify_protocol,"string","union_sdk_real_name_verify_protocol"))
                    value = AccountPolicyConfig.getInstance().protocolContent()
                })
                val protocolFragment = ProtocolFragment()
                protocolFragment.arguments = bundle
                loginHost().addFragment(protocolFragment, "RealNameProtocolFragment")
            }

            
            // Super is not called, so the link keeps its own colour and gets no underline or
            // default link colour.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = this@RealNameAuthFragment.resources.getColor(ZeusTransformUtils.mapRes(R.color.gsdk_account_color_666,"color","gsdk_account_color_666"))
            }
        }, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        
        val R_id_real_name_protocol = ZeusTransformUtils.mapRes(R.id.real_name_protocol,"id","real_name_protocol")
        (findChildView(R_id_real_name_protocol) as? TextView)?.text = spannable
        
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan and
        // the title would not respond.
        val R_id_real_name_protocol2 = ZeusTransformUtils.mapRes(R.id.real_name_protocol,"id","real_name_protocol")
        (findChildView(R_id_real_name_protocol2) as? TextView)?.movementMethod = LinkMovementMethod.getInstance()
    }
    
    /**
     * Passes only loginStatus; the customer-service page is added on top through the login host
     * under its own tag.
     */
    private fun openCustomerService() {
        val bundle = Bundle()
        bundle.putSerializable("login_status", loginStatus)
        val fragment = CustomerServiceFragment()
        fragment.arguments = bundle
        loginHost().addFragment(fragment, "CustomerServiceFragment")
    }
    
    /**
     * Reads the fields stored by the non-DONE branch of onSuccess, so it must run after they are
     * assigned; a null loginStatus is stored as a null value.
     */
    private fun openVerifyGuardianFragment() {
        val bundle = Bundle().apply {
            putSerializable("login_status", loginStatus)
            putString("enter_from", enterFrom)
            putString("ticket", ticket)
            putString("real_name_mask", realNameMask)
            putString("id_number_mask", idNumberMask)
        }
        val fragment = VerifyGuardianInfoFragment()
        fragment.arguments = bundle
        loginHost().addFragment(fragment, "VerifyGuardianFragment")
    }

    
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
    }
    
    // Looks up a child view by id and caches it until the view is destroyed.
    fun findChildView(viewId: Int): View? {
        // The cache may be created before the view exists, but entries are filled only once a root
        // view is available.
        if (viewCache == null) viewCache = HashMap<Int, View?>()
        var childView = viewCache!![viewId]
        // A null entry, whether never looked up or not found before, triggers a fresh
        // findViewById, so a missing view is looked up again on every call.
        if (childView == null) {
            // Before onCreateView returns or after the view is destroyed there is no root view, so
            // callers get null and their safe casts skip the update.
            val rootView = view ?: return null
            childView = rootView.findViewById(viewId)
            viewCache!![viewId] = childView
        }
        return childView
    }
    
    fun clearViewCache() {
        viewCache?.clear()
    }
    
    /**
     * Clearing after the view is destroyed stops a later view hierarchy from being served stale
     * views from the old one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
