/*
 * Builds the phone-number login screen and sets its options from a type constant. newInstance
 * turns the type into two boolean arguments, onCreate reads them back into fields, and
 * onViewCreated uses those fields to show or hide the back button and the list of other login
 * ways. The view setup also wires the click handlers, enables the get-code button only for an
 * 11-character number, and sets up the agreement text and the login list. While the fragment is
 * resumed it is registered with the hosting LoginActivity as a back-press handler.
 */
package jaldalix.optional.union

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.view.CustomEditText
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.LoginFlowUtils
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.LoginUtils

class PhoneLoginFragment2 : BaseLoginFragment(), View.OnClickListener, LoginActivity.BackPressHandler {

    companion object {
        const val TYPE_NORMAL = 1
        const val TYPE_BACK = 2
        const val TYPE_SIMPLE = 3

        /**
         * Shared by every instance. newInstance overwrites it, so getDefaultInstance repeats the
         * type last passed to newInstance, or TYPE_NORMAL if newInstance was never called.
         */
        private var loginType: Int = TYPE_NORMAL

        /**
         * 默认界面
         */
        @JvmStatic
        fun getDefaultInstance(): PhoneLoginFragment2 {
            return newInstance(loginType)
        }

        @JvmStatic
        fun newInstance(loginType: Int): PhoneLoginFragment2 {
            // The parameter shadows the companion property, so `this.` is needed to store the
            // value in the companion.
            this.loginType = loginType
            return PhoneLoginFragment2().apply {
                arguments = Bundle().apply {
                    // A value outside the three constants leaves the bundle empty. onCreate's
                    // defaults then apply: no back button, and the other login ways are shown.
                    when (loginType) {
                        TYPE_NORMAL -> {
                            // These keys must match the ones read in onCreate, spelling included.
                            putBoolean("is_need_shou_back", false)
                            putBoolean("is_show_more_login_way", true)
                        }
                        TYPE_BACK -> {
                            putBoolean("is_need_shou_back", true)
                            putBoolean("is_show_more_login_way", true)
                        }
                        TYPE_SIMPLE -> {
                            putBoolean("is_need_shou_back", true)
                            putBoolean("is_show_more_login_way", false)
                        }
                    }
                }
            }
        }
    }

    private var needShowBack = false       // 是否需要左上角的返回按钮
    private var showMoreLoginWay = true    // 是否需要显示底部其他登录方式

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.union_sdk_account_fragment_phone_login, container, false)
        return root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, both fields keep their declared defaults.
        arguments?.let { bundle ->
            needShowBack = bundle.getBoolean("is_need_shou_back", false)
            showMoreLoginWay = bundle.getBoolean("is_show_more_login_way", true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The title text is hidden and the image slot is shown, so the logo stands in for the
        // title.
        requireView().findViewById<TextView>(R.id.tv_title_text)?.visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_title_img)?.visibility = View.VISIBLE

        // The configured logo goes into the image slot, with the bundled drawable passed as the
        // fallback resource.
        LogoLoader.loadLogo(
            activity,
            requireView().findViewById(R.id.iv_title_img),
            AccountPolicyConfig.getInstance().logo,
            R.drawable.union_sdk_account_logo_union_new
        )

        requireView().findViewById<ImageView>(R.id.iv_back)?.visibility =
                if (needShowBack) View.VISIBLE else View.GONE
        // Unlike the other lookups, this one has no `?.`, so the layout must contain rv_login_way.
        requireView().findViewById<RecyclerView>(R.id.rv_login_way).visibility =
                if (showMoreLoginWay) View.VISIBLE else View.GONE

        requireView().findViewById<ImageView>(R.id.iv_close)?.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_back)?.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_get_code)?.setOnClickListener(this)
        requireView().findViewById<CustomEditText>(R.id.et_phone_number)?.addTextWatcher(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val phone = s.toString()
                // The button is enabled only at exactly 11 characters. For example, 10 typed
                // digits disable it and the 11th enables it. Spaces count toward the length, but
                // they are trimmed when the code is requested.
                this@PhoneLoginFragment2.view?.findViewById<TextView>(R.id.tv_get_code)?.isEnabled = !(phone.length != 11)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        // 配置用户协议
        LoginFlowUtils.setUserAgreementText(
            activity,
            requireView().findViewById(R.id.tv_user_agreement)
        )

        LoginFlowUtils.setupLoginList(
            this,
            requireView().findViewById(R.id.rv_login_way)
        )

        LoginReporter.reportLoginWindow(7)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_close -> {
                // Cancel is skipped when the activity is already finishing.
                activity?.let { fragmentActivity ->
                    if (!fragmentActivity.isFinishing) {
                        LoginFlowUtils.cancelLogin(activity)
                    }
                }
            }

            R.id.iv_back -> {
                // Goes back one screen in the login navigation stack.
                getNavController().popBackStack()
            }

            R.id.tv_get_code -> {
                // Sends the trimmed number. It is null if the view or the input is gone.
                LoginUtils.showVerifyFragment(
                        activity,
                        view?.findViewById<CustomEditText>(R.id.et_phone_number)?.etInput?.text?.toString()?.trim()
                )
            }
            else -> {
            }
        }
    }

    /**
     * Registered on every resume and removed on pause, so the handler is attached once while the
     * fragment is resumed.
     */
    override fun onResume() {
        super.onResume()
        (LoginFlowUtils.getLoginActivity(this) as LoginActivity?)?.addBackPressHandler(this)
    }

    override fun onPause() {
        super.onPause()
        (LoginFlowUtils.getLoginActivity(this) as LoginActivity?)?.removeBackPressHandler(this)
    }

    /**
     * The handler is also removed here, as well as in onPause.
     */
    override fun onDestroy() {
        super.onDestroy()
        (LoginFlowUtils.getLoginActivity(this) as LoginActivity?)?.removeBackPressHandler(this)
    }

    /**
     * Always returns false, so the press is never reported as consumed here. Login is cancelled
     * only when the nav controller cannot pop.
     */
    override fun handleBackPress(): Boolean {
        getNavController().let {
            if (!it.canPop()) {
                LoginFlowUtils.cancelLogin(activity)
            }
            // The return inside the let block exits handleBackPress itself, whether or not the
            // stack could pop.
            return false
        }
    }
}
