/*
 * Shows a phone-number entry screen in the login flow during a device upgrade step, then passes
 * the entered number to VerificationCodeLoginFragment. onCreate reads flags from the arguments,
 * and onViewCreated uses them to set back and close visibility, back-press blocking and the tip
 * text, and to wire clicks and a text watcher. Every view lookup goes through findViewCached,
 * whose map is cleared in onDestroyView so a recreated view hierarchy is searched again.
 * Destroying the fragment sets the device-upgrade flag through DeviceUpgradeUtils.
 */
package jaldalix.optional.union

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.view.CustomEditText
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.DeviceUpgradeUtils
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.LoginFlowUtils

class DeviceUpgradeFragment : BaseLoginFragment(), View.OnClickListener {
    private var needShowBack: Boolean = false
    private var upgradeScene: Int = 0
    private var hideClose: Boolean = false
    private var viewCache: HashMap<Int, View?>? = null
    private var enterFrom: String = ""
    private var hintText: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.union_sdk_account_fragment_device_upgrade_new, container, false)
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // The back arrow needs both the captcha check and the argument, and a missing argument
            // counts as false.
            needShowBack = LoginFlowUtils.isCaptchaEnabled() && it.getBoolean("is_need_shou_back", false)
            upgradeScene = it.getInt("device_upgrade_scene", -1)
            enterFrom = it.getString("enter_from", "")
            // Close is hidden if protocol auto-check is off or force_not_close is true. For
            // example, auto-check on with no force_not_close gives hideClose false.
            hideClose = !LoginFlowUtils.isProtocolAutoCheck() || it.getBoolean("force_not_close", false)
            hintText = it.getString("hint", "")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val titleText = findViewCached<TextView>(R.id.tv_title_text)
        titleText?.visibility = View.GONE
        val titleImage = findViewCached<ImageView>(R.id.iv_title_img)
        titleImage?.visibility = View.VISIBLE
        LogoLoader.load(
                activity, findViewCached<ImageView>(R.id.iv_title_img),
                AccountPolicyConfig.getInstance().logo, R.drawable.union_sdk_account_logo_union_new)
        findViewCached<ImageView>(R.id.iv_back)?.visibility = if (needShowBack) View.VISIBLE else View.GONE
        findViewCached<ImageView>(R.id.iv_close)?.setOnClickListener(this)
        findViewCached<ImageView>(R.id.iv_back)?.setOnClickListener(this)
        findViewCached<TextView>(R.id.tv_get_code)?.setOnClickListener(this)

        LoginFlowUtils.setUserAgreementText(activity, findViewCached<TextView>(R.id.tv_user_agreement))

        findViewCached<CustomEditText>(R.id.et_phone_number)?.addTextWatcher(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                // The length is taken before trimming, so spaces count toward the 11 characters.
                // Until the first edit, the button keeps whatever enabled state the layout gives
                // it.
                findViewCached<TextView>(R.id.tv_get_code)?.isEnabled = (editable.toString().length == 11)
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
        });


        // Hiding close also blocks back press, so neither control leaves the screen. The nullable
        // cast means a null activity skips the call.
        if (hideClose) {
            findViewCached<ImageView>(R.id.iv_close)?.visibility = View.GONE;
            (LoginFlowUtils.getLoginActivity(this) as LoginActivity?)?.blockBackPress()
        } else {
            findViewCached<ImageView>(R.id.iv_close)?.visibility = View.VISIBLE;
            (LoginFlowUtils.getLoginActivity(this) as LoginActivity?)?.unblockBackPress()
        }

        // An empty or missing hint falls back to the stand-alone pay tip string.
        if (!TextUtils.isEmpty(hintText)) {
            findViewCached<TextView?>(R.id.tv_tips)?.text = hintText
        } else {
            findViewCached<TextView?>(R.id.tv_tips)?.setText(R.string.union_sdk_device_upgrade_tips_scene_pay_stand_alone)
        }

        findViewCached<TextView?>(R.id.tv_tips)?.setTextColor(resources.getColor(R.color.gsdk_account_color_999))

    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so nothing happens.
        val id = v?.id
        if (id == R.id.iv_back) {
            loginHost().goBack()
        } else if (id == R.id.iv_close) {
            activity?.finish()
        } else if (id == R.id.tv_get_code) {
            openVerifyFragment()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs on every destroy, whether the user left through back, close or get-code.
        DeviceUpgradeUtils.setDeviceUpgrade(true)
    }

    private fun openVerifyFragment() {
        LoginReporter.reportLoginRequest(true, 2)
        // The number is read only while the activity is alive and the phone field exists.
        if (activity != null && !activity!!.isFinishing && findViewCached<CustomEditText>(R.id.et_phone_number) != null) {
            // Read the entered phone number and pass it to the verify fragment
            val phoneNumberInputView = findViewCached<CustomEditText>(R.id.et_phone_number)!!.etInput
            val phoneNumber = phoneNumberInputView.text.toString()
            // Whitespace around the number is stripped before it goes into the "phone" argument.
            val inputPhoneNumber = phoneNumber.trim()
            val bundle = Bundle()
            bundle.putString("phone", inputPhoneNumber)
            val fragment = VerificationCodeLoginFragment()
            fragment.arguments = bundle
            loginHost().showFragment(fragment, "StandAlonePhoneLoginVerifyFragment")
        }
    }

    // Looks a view up once and keeps it until the view hierarchy is destroyed
    fun <T : View?> findViewCached(id: Int): T? {
        // The map is created on first use.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cached = viewCache!![id]
        // A null entry triggers a fresh search, so an id that was not found is looked up again on
        // each call. Before the view exists, getView is null and nothing is stored.
        if (cached == null) {
            val rootView = getView() ?: return null
            cached = rootView.findViewById(id)
            viewCache!![id] = cached
        }
        // The caller must ask for a type that matches the real view. A mismatch fails where the
        // result is used, not here.
        @Suppress("UNCHECKED_CAST")
        return cached as T?
    }

    fun clearFindViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the old view references means the next onViewCreated finds the new views
        // instead of stale ones.
        clearFindViewCache()
    }
}
