/*
 * Shows a phone-number entry screen in the login flow and, once the user agrees to the protocol,
 * hands the trimmed number to a verification-code screen. onCreateView inflates the layout, loads
 * the logo and reads an optional hint argument. onViewCreated then wires the buttons, the text
 * watcher that gates Next, and the agreement checkbox. Both a Next tap and a true value from the
 * shared LoginViewModel's agreement state lead to openVerification, which swaps in the next screen
 * through the login host. The view fields are assigned only in onViewCreated, so the click and
 * observer callbacks depend on it having run first.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.LoginFlowUtils;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.LoginUtils;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class PhoneLoginFragment extends BaseLoginFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private EditText phoneInput;
    private ImageView clearButton;
    private Button nextButton;
    private CheckBox agreeCheckBox;
    private TextView tipsText;
    private TextView protocolText;
    private ImageView logoView;
    private ImageView backButton;
    private ImageView closeButton;
    /**
     * Tip text passed under the argument key "hint"; when it is null or empty, the tips view shows
     * a default string instead.
     */
    private String hint;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.fragment_device_upgrade, "layout", "fragment_device_upgrade"), container, false, "jaldalix.plugin.union");
        logoView = (ImageView) ZeusTransformUtils.preCheckCast(inflate.findViewById(ZeusTransformUtils.mapRes(R.id.img_logo, "id", "img_logo")), ImageView.class, "jaldalix.plugin.union");
        // The bundled logo is set right away, and LogoLoader then gets the configured logo URL
        // along with that same drawable id.
        logoView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.logo, "drawable", "logo"));
        LogoLoader.loadLogo(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), logoView, AccountPolicyConfig.getInstance().getLogoUrl(), ZeusTransformUtils.mapRes(R.drawable.logo, "drawable", "logo"));
        // Read here so it is ready when onViewCreated fills in the tips text.
        Bundle bundle = getArguments();
        if (bundle != null) {
            hint = bundle.getString("hint");
        }
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        closeButton = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.img_close, "id", "img_close")), ImageView.class, "jaldalix.plugin.union");
        closeButton.setOnClickListener(this);
        // The close button, which finishes the whole activity, is shown only when LoginFlowUtils
        // reports third-party login enabled.
        if (LoginFlowUtils.isThirdPartyEnabled()) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }

        backButton = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back")), ImageView.class, "jaldalix.plugin.union");
        backButton.setOnClickListener(this);
        if (LoginFlowUtils.isDouyinEnabled()) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            // With back hidden, the host LoginActivity is also told to block the system back
            // press; the cast result is checked for null before use.
            backButton.setVisibility(View.GONE);
            LoginActivity loginActivity = (LoginActivity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(LoginFlowUtils.getLoginActivity(this), "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union");
            if (loginActivity != null) {
                loginActivity.blockBackPress();
            }
        }

        nextButton = (Button) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.btn_next_step, "id", "btn_next_step")), Button.class, "jaldalix.plugin.union");
        clearButton = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.img_clear, "id", "img_clear")), ImageView.class, "jaldalix.plugin.union");
        clearButton.setOnClickListener(this);
        phoneInput = (EditText) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.et_phone_number, "id", "et_phone_number")), EditText.class, "jaldalix.plugin.union");
        tipsText = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_tips, "id", "tv_tips")), TextView.class, "jaldalix.plugin.union");

        // The watcher updates Next and the clear button on every edit, including programmatic ones
        // such as the clear button's setText("").
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                s = (CharSequence) ZeusTransformUtils.wrapperContextForParams(s, CharSequence.class, "jaldalix.plugin.union");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                s = (CharSequence) ZeusTransformUtils.wrapperContextForParams(s, CharSequence.class, "jaldalix.plugin.union");
            }

            @Override
            public void afterTextChanged(Editable s) {
                s = (Editable) ZeusTransformUtils.wrapperContextForParams(s, Editable.class, "jaldalix.plugin.union");
                // Next is enabled only at exactly 11 characters. The length is counted after
                // trimming, matching the trimmed text that openVerification sends.
                if (s.toString().trim().length() == 11) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
                // Emptiness is judged after trimming, so input made only of spaces also hides the
                // clear button.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        nextButton.setOnClickListener(this);
        agreeCheckBox = (CheckBox) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cb_agree_protocol, "id", "cb_agree_protocol")), CheckBox.class, "jaldalix.plugin.union");
        // Runs before the checked-change listener is attached two lines below, so the initial
        // setChecked from the stored agreement is not logged by onCheckedChanged.
        observeAgreement();
        LoginUtils.expandClickArea(agreeCheckBox);
        agreeCheckBox.setOnCheckedChangeListener(this);
        protocolText = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_content_protocol, "id", "tv_content_protocol")), TextView.class, "jaldalix.plugin.union");
        LoginUtils.setProtocolText(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), protocolText, agreeCheckBox);

        // The tips view is forced visible whatever the layout sets, then shows the hint argument
        // or the default tip.
        tipsText.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(hint)) {
            tipsText.setText(hint);
        } else {
            tipsText.setText(ZeusTransformUtils.mapRes(R.string.union_sdk_device_upgrade_tips_scene_pay_stand_alone, "string", "union_sdk_device_upgrade_tips_scene_pay_stand_alone"));
        }
        tipsText.setTextColor(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.gsdk_account_color_999, "color", "gsdk_account_color_999")));
    }

    @Override
    public void onClick(View v) {
        // Each branch compares against the resource id mapped through ZeusTransformUtils, the same
        // mapping used when the views were looked up.
        int id = v.getId();
        if (id == ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back")) {
            getLoginHost().goBack();
        } else if (id == ZeusTransformUtils.mapRes(R.id.btn_next_step, "id", "btn_next_step")) {
            // Without the box ticked, Next only shows a toast and stays on this screen; the toast
            // uses the shared UnionCoreData context.
            if (!agreeCheckBox.isChecked()) {
                Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
                CustomToast.showToast(context, ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.union_sdk_agree_agreement_tip, "string", "union_sdk_agree_agreement_tip")));
                return;
            }
            openVerification();
        } else if (id == ZeusTransformUtils.mapRes(R.id.img_close, "id", "img_close")) {
            // Finishes the host activity only when the fragment is attached and the activity is
            // not already finishing; the activity is fetched again for each check.
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
                HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").finish();
            }
        } else if (id == ZeusTransformUtils.mapRes(R.id.img_clear, "id", "img_clear")) {
            // Clearing goes through the watcher, which then disables Next and hides this button.
            phoneInput.setText("");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Logs every change, including those made by the agreement observer's setChecked, with the
        // new state as the string "true" or "false".
        EventLogger2.logEvent("Login", "key_cb_agree_protocol", String.valueOf(isChecked));
    }

    private void observeAgreement() {
        // Does nothing when the fragment is detached or the checkbox is unset, so it must run
        // after agreeCheckBox is assigned in onViewCreated.
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null && agreeCheckBox != null) {
            // Starts from the stored agreement state before observing later changes.
            agreeCheckBox.setChecked(LoginUtils.isProtocolAgreed());
            LoginViewModel viewModel = (LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union");
            // Earlier observers owned by this fragment are removed first, so a repeated
            // onViewCreated does not register a second observer that would open verification
            // twice.
            viewModel.agreementState().removeObservers(this);
            viewModel.agreementState()
                    .observe(this, new Observer<Boolean>() {
                        @Override
                        public void onChanged(@Nullable Boolean agree) {
                            applyAgreementState((Boolean) ZeusTransformUtils.preCheckCast(agree, Boolean.class, "jaldalix.plugin.union"));
                        }

                        private void applyAgreementState(@Nullable Boolean agree) {
                            // A null value counts as not agreed.
                            boolean checked = agree != null ? agree : false;
                            agreeCheckBox.setChecked(checked);
                            // Agreement reported through the view model both ticks the box and
                            // goes straight to verification, with no Next tap and no length check
                            // on the number.
                            if (checked) {
                                openVerification();
                            }
                        }
                    });
        }
    }

    private void openVerification() {
        // The request is reported before the activity check, so it is recorded even when no screen
        // opens.
        LoginReporter.reportLoginRequest(true, 2);
        Activity activity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union");
        // Stops when the fragment is detached or the activity is finishing, so nothing is shown
        // into a closing screen.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (phoneInput != null) {
            // Trimmed to match the length the text watcher checks, so input with a trailing space
            // is sent without it.
            String phoneNumber = phoneInput.getText().toString().trim();
            Bundle bundle = new Bundle();
            // Passed under the argument key "phone", and the new fragment is shown with the tag
            // given in the host call below.
            bundle.putString("phone", phoneNumber);
            Fragment fragment = new VerificationCodeLoginFragment();
            fragment.setArguments(bundle);
            getLoginHost().showFragment(fragment, "StandAlonePhoneLoginVerifyFragment");
        }
    }

}
