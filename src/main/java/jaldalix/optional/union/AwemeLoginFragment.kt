/*
 * Builds the login screen that starts the Aweme login, gated on an agreement checkbox. newInstance
 * stores whether a back arrow is shown, and onViewCreated wires the login, back, close and
 * checkbox views and turns the agreement sentence into a text with two clickable links. Each link
 * opens a protocol page and passes along whether the box is currently ticked. While resumed, the
 * fragment is registered with LoginActivity as a back-press handler and is removed again on pause
 * and destroy. A back press cancels the whole login once the nav controller has nowhere to go back
 * to.
 */
package jaldalix.optional.union

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.text.Spannable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.LoginFlowUtils
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.LoginUtils
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.DouyinCompatibilityViewModel
import com.volcengine.zeus.transform.HostPartUtils
import com.volcengine.zeus.transform.ZeusTransformUtils

/**
 * Implements the checkbox listener so agreement toggles can be logged, and the activity's
 * back-press interface so it can cancel login at the root of the navigation stack.
 */
class AwemeLoginFragment : BaseLoginFragment(), CompoundButton.OnCheckedChangeListener,
        LoginActivity.BackPressHandler {

    companion object {
        /**
         * Bundle key read in onViewCreated to decide whether iv_back is shown.
         */
        private const val SHOW_BACK_KEY = "show_back"
        @JvmStatic
        fun newInstance(showBack: Boolean): AwemeLoginFragment {
            val args = Bundle()
            args.putBoolean(SHOW_BACK_KEY, showBack)
            val fragment = AwemeLoginFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return ZeusTransformUtils.inflate(inflater, R.layout.union_sdk_account_fragment_aweme_login, container, false, "jaldalix.plugin.union")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The login button does nothing beyond a hint toast until the agreement box is ticked.
        requireView().findViewById<LinearLayout>(R.id.ll_login)?.setOnClickListener {
            val cbAgreeProtocol = requireView().findViewById<CheckBox>(R.id.cb_agree_protocol)
            if (cbAgreeProtocol?.isChecked == true) {
                // The ViewModel is scoped to the host activity, so the compatibility flag and
                // fragment class set here are shared with other parts of the login flow in that
                // activity. They are written before the retry starts so they are in place when
                // that flow reads them.
                val compatibilityViewModel = ViewModelProviders.of(activity as FragmentActivity).get(DouyinCompatibilityViewModel::class.java)
                compatibilityViewModel.setDouyinCompatible(true)
                compatibilityViewModel.setFragmentClass(this@AwemeLoginFragment.javaClass)
                LoginUtils.retryAwemeLogin(ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), android.app.Activity::class.java, "jaldalix.plugin.union") as android.app.Activity)
            } else {
                // Unticked box: shows the agree-to-protocol hint and starts no login.
                CustomToast.showToast(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(this@AwemeLoginFragment.context, "jaldalix.plugin.union"), android.content.Context::class.java, "jaldalix.plugin.union") as android.content.Context, R.string.union_sdk_account_aweme_login_agree_protocol_hint)
            }
        }
        // show back
        requireView().findViewById<ImageView>(R.id.iv_back)?.setOnClickListener {
            getNavController().popBackStack()
        }
        // Shown only when the argument is explicitly true; with no arguments or a false value the
        // arrow is GONE.
        requireView().findViewById<ImageView>(R.id.iv_back)?.visibility =
                if (arguments?.getBoolean(SHOW_BACK_KEY) == true) View.VISIBLE else View.GONE
        // close
        requireView().findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            // cancelLogin runs only when the activity exists and is not already finishing, so a
            // close tap during teardown is ignored.
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
                val activity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")
                if (activity != null && !activity.isFinishing) {
                    LoginFlowUtils.cancelLogin(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"))
                }
            }
        }
        val llAgreement = requireView().findViewById<LinearLayout>(R.id.ll_agreement)
        // Taps on the agreement row or its text go through performClick, so they toggle the box
        // and fire the same checked-change listener as a direct tap.
        llAgreement?.setOnClickListener {
            requireView().findViewById<CheckBox>(R.id.cb_agree_protocol)?.performClick()
        }
        requireView().findViewById<TextView>(R.id.tv_content_protocol).setOnClickListener {
            requireView().findViewById<CheckBox>(R.id.cb_agree_protocol)?.performClick()
        }
        // The listener is attached before the initial state is set below, so restoring a
        // previously agreed state (unchecked to checked) also fires onCheckedChanged and logs
        // "true".
        requireView().findViewById<CheckBox>(R.id.cb_agree_protocol)?.setOnCheckedChangeListener(ZeusTransformUtils.preCheckCast(this, android.widget.CompoundButton.OnCheckedChangeListener::class.java, "jaldalix.plugin.union") as android.widget.CompoundButton.OnCheckedChangeListener?)
        requireView().findViewById<CheckBox>(R.id.cb_agree_protocol)?.isChecked = LoginUtils.isProtocolAgreed()

        val tvContentProtocol = requireView().findViewById<TextView>(R.id.tv_content_protocol)
        if (tvContentProtocol != null) {
            // The sentence must contain both the user agreement and privacy policy titles, because
            // buildAgreementText locates them inside it.
            val content = getString(R.string.union_sdk_account_new_login_user_agreement)
            tvContentProtocol?.text = ZeusTransformUtils.preCheckCast(buildAgreementText(content), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence
        }
        // Without a LinkMovementMethod the ClickableSpans added by buildAgreementText would not
        // receive taps.
        requireView().findViewById<TextView>(R.id.tv_content_protocol)?.movementMethod = android.text.method.LinkMovementMethod.getInstance()
        // Reported once each time the view is created.
        LoginReporter.reportLoginWindow(4)
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Logs the new state as the string "true" or "false" under the key key_cb_agree_protocol.
        EventLogger2.logEvent("Login", "key_cb_agree_protocol", isChecked.toString())
    }

    /**
     * Returns the given text with the user agreement title and the privacy policy title each
     * turned into a colored link; text outside the two titles stays plain.
     */
    private fun buildAgreementText(text: String): Spannable {
        val userAgreement = getString(R.string.gsdk_account_user_center_user_agreement)
        val privacyPolicy = getString(R.string.gsdk_account_user_center_privacy_policy)
        val spannable = Spannable.Factory.getInstance().newSpannable(ZeusTransformUtils.preCheckCast(text, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence)
        val userAgreementListener = ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (HostPartUtils.getFragmentActivity(this@AwemeLoginFragment, "jaldalix.plugin.union") == null) return
                val activity = ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this@AwemeLoginFragment, "jaldalix.plugin.union"), android.app.Activity::class.java, "jaldalix.plugin.union") as android.app.Activity
                // A one-entry list pairing the link title with the user agreement URL from
                // AccountPolicyConfig.
                val pairs = arrayListOf(StringPair().apply {
                    key = userAgreement
                    value = AccountPolicyConfig.getInstance().getUserAgreementUrl()
                })
                val cbAgreeProtocol = requireView().findViewById<CheckBox>(R.id.cb_agree_protocol)
                // The current tick state is read at click time, so the protocol page is told
                // agreeState or disagreeState as the box stands when the link is tapped.
                LoginUtils.showProtocolFragment(activity, pairs, if (cbAgreeProtocol?.isChecked == true) LoginUtils.agreeState else LoginUtils.disagreeState)
            }
        }, android.view.View.OnClickListener::class.java, "jaldalix.plugin.union") as android.view.View.OnClickListener
        applyLinkSpan(spannable, text, userAgreement, userAgreementListener)

        val privacyListener = ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val activity = ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this@AwemeLoginFragment, "jaldalix.plugin.union"), android.app.Activity::class.java, "jaldalix.plugin.union") as android.app.Activity
                // Same shape as the user agreement link, but with the privacy policy title and
                // URL.
                val pairs = arrayListOf(StringPair().apply {
                    key = privacyPolicy
                    value = AccountPolicyConfig.getInstance().getPrivacyPolicyUrl()
                })
                val checkBox = requireView().findViewById<CheckBox>(R.id.cb_agree_protocol)
                LoginUtils.showProtocolFragment(activity, pairs, if (checkBox?.isChecked == true) LoginUtils.agreeState else LoginUtils.disagreeState)
            }
        }, android.view.View.OnClickListener::class.java, "jaldalix.plugin.union") as android.view.View.OnClickListener
        applyLinkSpan(spannable, text, privacyPolicy, privacyListener)

        return spannable
    }

    /**
     * Links only the first occurrence of textToLink. For text "Agree to A and B" and textToLink
     * "A", indexOf gives 9 and the span covers 9 to 10. textToLink must occur in text for the span
     * range to be valid.
     */
    private fun applyLinkSpan(spannable: Spannable, text: String, textToLink: String,
                              listener: View.OnClickListener) {
        val startIndex = (ZeusTransformUtils.preCheckCast(text, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence).indexOf(textToLink)

        // The link color comes from the resources of the core context, not from this fragment's
        // context.
        var linkColor = ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), android.content.Context::class.java, "jaldalix.plugin.union") as android.content.Context, "jaldalix.plugin.union").getColor(R.color.union_sdk_account_aweme_protocol_link)
        // ColoredClickableSpan is given the listener and the resolved color for this link.
        val linkSpan = ColoredClickableSpan(ZeusTransformUtils.wrapperContextForParams(listener, android.view.View.OnClickListener::class.java, "jaldalix.plugin.union") as android.view.View.OnClickListener, linkColor)
        (ZeusTransformUtils.wrapperContextForParams(spannable, Spannable::class.java, "jaldalix.plugin.union") as Spannable).setSpan(linkSpan, startIndex, startIndex + textToLink.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE)
    }

    /**
     * Registering in onResume and removing in onPause means back presses reach this fragment only
     * while it is in the foreground.
     */
    override fun onResume() {
        super.onResume()
        val activity = LoginFlowUtils.getLoginActivity(this)
        (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(activity, "jaldalix.plugin.union"), LoginActivity::class.java, "jaldalix.plugin.union") as LoginActivity?)?.addBackPressHandler(this)
    }

    override fun onPause() {
        super.onPause()
        val activity = LoginFlowUtils.getLoginActivity(this)
        (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(activity, "jaldalix.plugin.union"), LoginActivity::class.java, "jaldalix.plugin.union") as LoginActivity?)?.removeBackPressHandler(this)
    }

    /**
     * Removes the handler again in case the fragment is destroyed without a matching pause, so the
     * activity keeps no reference to it.
     */
    override fun onDestroy() {
        super.onDestroy()
        val activity = LoginFlowUtils.getLoginActivity(this)
        (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(activity, "jaldalix.plugin.union"), LoginActivity::class.java, "jaldalix.plugin.union") as LoginActivity?)?.removeBackPressHandler(this)
    }

    /**
     * At the root of the navigation stack a back press cancels the login flow for the host
     * activity.
     */
    override fun handleBackPress(): Boolean {
        val navController = getNavController()
        if (!navController.canGoBack()) {
            LoginFlowUtils.cancelLogin(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"))
        }
        // The press is never consumed here. Login is cancelled only when the nav controller
        // reports it cannot go back.
        return false
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
