/*
 * Runs the phone step of an account bind inside the login screen. It sends an SMS code to the
 * phone passed in its arguments, waits for the full code in the code input, binds the account with
 * that code, and then logs in with the auth code the bind returns. The outcome of that login
 * reaches the hosting LoginActivity as a UserInfoResponse2 set on the LoginViewModel's login
 * result, and the cached "is_auto_login" flag is set to match. Two flags guide it: sendRequested
 * decides whether sendSmsCode really sends, and countingDown decides whether the back button first
 * asks through a wait dialog. Each view and resource lookup goes through ZeusTransformUtils with
 * the plugin's name, and the code checks that the activity exists and is not finishing before it
 * shows or hides loading, posts a login result or navigates.
 */
package jaldalix.optional.union;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.api.UserTypeConverter;
import com.bytedance.ttgame.tob.optional.union.account.impl.AccountLoginManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.impl.PhoneCodeSender;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.dialog.SMSWaitDialog;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.view.VerificationCodeInput;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.LoginFlowUtils;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.SmsCodeHelper;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * Expects "phone", "profile_key" and "login_way" in its arguments and must be hosted by a
 * LoginActivity, since showing and hiding loading casts the activity to that class.
 */
public class AuthBindPhoneVerifyFragment extends BaseLoginFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Passed both as the code type of the SMS request and as the fourth argument of bindAccount,
     * so changing it changes both calls.
     */
    public static final int VERIFICATION_CODE_LENGTH = 36;
    TextView titleView;
    TextView sentHintView;
    ImageView backView;
    TextView getCodeView;
    String phone;
    private ImageView closeView;
    private VerificationCodeInput codeInput;

    /**
     * True when the next sendSmsCode call should really send. It is set by a non-empty phone
     * argument, a tap on the get-code text or an incomplete code, and cleared when the view is
     * destroyed.
     */
    private boolean sendRequested = false;
    /**
     * Set to true after a code was sent and to false after a send error; only a send error sets it
     * back to false. While true, the back button asks through SMSWaitDialog before leaving.
     */
    private boolean countingDown = false;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    /**
     * The bind request's profile key from the arguments, passed unchanged to bindAccount.
     */
    private String profileKey;
    /**
     * The login way from the arguments: mapped to a login platform for the follow-up login,
     * stamped on the user data of a successful login, and passed to each login failure report.
     */
    private int loginWay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the phone stays null and no code is sent on creation; the get-code
        // text can still ask for one.
        if (getArguments() != null) {
            phone = getArguments().getString("phone");
            profileKey = getArguments().getString("profile_key");
            loginWay = getArguments().getInt("login_way");
            // An empty phone leaves sendRequested false, so onViewCreated builds the view without
            // sending a code.
            if (!TextUtils.isEmpty(phone)) {
                sendRequested = true;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.fragment_mobile_verification_code_login, "layout", "fragment_mobile_verification_code_login"), container, false, "jaldalix.plugin.union");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_title, "id", "tv_title")), TextView.class, "jaldalix.plugin.union");
        sentHintView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_code_has_been_sent_to, "id", "tv_code_has_been_sent_to")), TextView.class, "jaldalix.plugin.union");
        sentHintView.setText(getString(ZeusTransformUtils.mapRes(R.string.union_sdk_has_send_code, "string", "union_sdk_has_send_code"), phone));
        getCodeView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_get_code, "id", "tv_get_code")), TextView.class, "jaldalix.plugin.union");
        getCodeView.setOnClickListener(this);
        backView = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back")), ImageView.class, "jaldalix.plugin.union");
        backView.setOnClickListener(this);
        closeView = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.img_close, "id", "img_close")), ImageView.class, "jaldalix.plugin.union");
        closeView.setOnClickListener(this);

        codeInput = (VerificationCodeInput) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.msg_code_view, "id", "msg_code_view")), VerificationCodeInput.class, "jaldalix.plugin.union");
        // The input reports both ways: an incomplete code makes a new send possible and hides
        // loading, while a complete one starts the bind.
        codeInput.setOnCompleteListener(new VerificationCodeInput.CodeListener() {

            @Override
            public void onIncomplete() {
                // Marks a send as wanted again for the next sendSmsCode call.
                sendRequested = true;
                if (HostPartUtils.getFragmentActivity(AuthBindPhoneVerifyFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(AuthBindPhoneVerifyFragment.this, "jaldalix.plugin.union").isFinishing()) {
                    ((LoginActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(AuthBindPhoneVerifyFragment.this, "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                }
            }

            @Override
            public void onComplete(String code) {
                // A fresh AccountApi is made for each complete code, from the plugin-wrapped app
                // context.
                AccountApi service = LoginPresenterFactory.create((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"));
                if (HostPartUtils.getFragmentActivity(AuthBindPhoneVerifyFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(AuthBindPhoneVerifyFragment.this, "jaldalix.plugin.union").isFinishing()) {
                    ((LoginActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(AuthBindPhoneVerifyFragment.this, "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).showLoading();
                }
                // bindAccount gets the phone, the typed code, the profile key, the code type and
                // the "user_info" string. Its result arrives as AccountData and is cast to
                // AccountResponse in both callbacks.
                service.bindAccount(phone, code, profileKey, VERIFICATION_CODE_LENGTH, "user_info", null, new AccountCallback() {

                    @Override
                    public void onSuccess(AccountData data) {
                        handleSuccess((AccountResponse) ZeusTransformUtils.preCheckCast(data, AccountResponse.class, "jaldalix.plugin.union"));
                    }

                    @Override
                    public void onFailure(AccountData data, int errorCode) {
                        handleFailure((AccountResponse) ZeusTransformUtils.preCheckCast(data, AccountResponse.class, "jaldalix.plugin.union"), errorCode);
                    }

                    public void handleSuccess(AccountResponse response) {
                        // Only a successful bind goes on to the login; a null or unsuccessful
                        // response does nothing further here.
                        if (response != null && response.success) {
                            // The stored login way is turned into a user type and then into the
                            // LoginType that loginWithCode needs.
                            LoginType byCode = PlatformHelper.getPlatformByCode(UserTypeConverter.toUserType(loginWay));
                            // Logs in with the bind's authCode, passed as the last argument, on
                            // the current activity; the callback below turns the outcome into a
                            // login result.
                            AccountLoginManager.getInstance().loginWithCode(HostPartUtils.getFragmentActivity(AuthBindPhoneVerifyFragment.this, "jaldalix.plugin.union"),
                                    byCode,
                                    new LoginPlatform.LoginCallback() {
                                        @Override
                                        public void onSuccess(UserInfoResponse2 data) {
                                            // The result is posted only while the activity is
                                            // alive; otherwise a successful login changes neither
                                            // the view model nor the auto-login flag.
                                            if (HostPartUtils.getFragmentActivity(AuthBindPhoneVerifyFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(AuthBindPhoneVerifyFragment.this, "jaldalix.plugin.union").isFinishing()) {
                                                ((LoginActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(AuthBindPhoneVerifyFragment.this, "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                                                // The login way is stamped on the user data so the
                                                // posted result carries how this login was made.
                                                if (data != null && data.data != null) {
                                                    data.data.loginWay = loginWay;
                                                }
                                                ((LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of(HostPartUtils.getFragmentActivity(AuthBindPhoneVerifyFragment.this, "jaldalix.plugin.union")).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union")).getLoginResult().setValue(data);
                                                // The auto-login flag is written only when the
                                                // wrapped context is non-null.
                                                Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
                                                if (context != null) {
                                                    CachedDataUtils.putBoolean("is_auto_login", true);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(int errorCode, String message) {
                                            if (HostPartUtils.getFragmentActivity(AuthBindPhoneVerifyFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(AuthBindPhoneVerifyFragment.this, "jaldalix.plugin.union").isFinishing()) {
                                                ((LoginActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(AuthBindPhoneVerifyFragment.this, "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                                            }
                                            // A failure is posted as a UserInfoResponse2 holding
                                            // only the code and message, with no user data.
                                            UserInfoResponse2 response = new UserInfoResponse2();
                                            response.code = errorCode;
                                            response.message = message;
                                            if (HostPartUtils.getFragmentActivity(AuthBindPhoneVerifyFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(AuthBindPhoneVerifyFragment.this, "jaldalix.plugin.union").isFinishing()) {
                                                ((LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of(HostPartUtils.getFragmentActivity(AuthBindPhoneVerifyFragment.this, "jaldalix.plugin.union")).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union")).getLoginResult().setValue(response);
                                            }
                                            Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
                                            if (context != null) {
                                                CachedDataUtils.putBoolean("is_auto_login", false);
                                            }
                                            // Unlike the posted result, this report is sent even
                                            // when the activity is gone.
                                            reportLoginError(loginWay, errorCode, message);
                                        }

                                        @Override
                                        public void onErrorWithDuration(int errorCode, String message, long duration) {
                                            // A failure with a duration is posted only while the
                                            // activity is alive; it neither touches the auto-login
                                            // flag nor sends a report.
                                            if (HostPartUtils.getFragmentActivity(AuthBindPhoneVerifyFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(AuthBindPhoneVerifyFragment.this, "jaldalix.plugin.union").isFinishing()) {
                                                ((LoginActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(AuthBindPhoneVerifyFragment.this, "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                                                UserInfoResponse2 response = new UserInfoResponse2();
                                                response.code = errorCode;
                                                response.message = message;
                                                response.data = new UserInfoData();
                                                // The duration travels in ttUserId of an otherwise
                                                // empty UserInfoData, so a duration of 300 is posted
                                                // as data.ttUserId 300.
                                                response.data.ttUserId = duration;
                                                ((LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of(HostPartUtils.getFragmentActivity(AuthBindPhoneVerifyFragment.this, "jaldalix.plugin.union")).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union")).getLoginResult().setValue(response);
                                            }
                                        }
                                    },
                                    response.authCode
                            );

                        }

                    }

                    // A bind failure hides loading, empties the code input so the user can type
                    // again, and clears the auto-login flag before it looks at the response.
                    public void handleFailure(AccountResponse response, int errorCode) {
                        if (HostPartUtils.getFragmentActivity(AuthBindPhoneVerifyFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(AuthBindPhoneVerifyFragment.this, "jaldalix.plugin.union").isFinishing()) {
                            ((LoginActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(AuthBindPhoneVerifyFragment.this, "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                        }
                        if (codeInput != null) {
                            codeInput.clear();
                        }
                        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
                        if (context != null) {
                            CachedDataUtils.putBoolean("is_auto_login", false);
                        }
                        // A null response stops here, so no toast, navigation or report follows.
                        if (response == null) return;
                        CustomToast.showToast(context, response.message);

                        // these two error codes send the user back to a login entry screen
                        final boolean needReSendCode = (errorCode == 1041
                                || errorCode == 1039);
                        // On error 1041 or 1039, with the activity alive, the flow leaves this
                        // screen for an entry screen; other codes keep the user here with an empty
                        // input.
                        if (needReSendCode
                                && HostPartUtils.getFragmentActivity(AuthBindPhoneVerifyFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(AuthBindPhoneVerifyFragment.this, "jaldalix.plugin.union").isFinishing()) {
                            BaseLoginFragment fragment;
                            // The entry screen follows the login mode: mode three opens
                            // AwemeLoginFragment.newInstance(false), any other login mode opens
                            // PhoneLoginFragment2.newInstance(1), and no login mode opens
                            // LoginMainFragment.
                            if (LoginFlowUtils.isLoginModeThree()) {
                                fragment = AwemeLoginFragment.newInstance(false);
                            } else if (LoginFlowUtils.isAnyLoginMode()) {
                                fragment = PhoneLoginFragment2.newInstance(1);
                            } else {
                                fragment = new LoginMainFragment();
                            }
                            getFragmentNavigator().navigateTo(fragment);
                        }

                        // The report carries the server's message and is sent whether or not the
                        // screen changed.
                        reportLoginError(loginWay, errorCode, response.message);

                    }
                });
            }

        });

        // Sends the first code right away when the arguments carried a phone; otherwise
        // sendRequested is false and this call does nothing.
        sendSmsCode();
    }

    /**
     * Sends a code only when one is wanted and the activity is alive; loading shows until
     * PhoneCodeSender answers through one of its callbacks.
     */
    private void sendSmsCode() {
        if (sendRequested && HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
                ((LoginActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).showLoading();
            }
            PhoneCodeSender.sendCode(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), phone, new PhoneCodeSender.SendCodeCallback() {
                @Override
                public int getCodeType() {
                    return VERIFICATION_CODE_LENGTH;
                }

                @Override
                public void onSuccess() {
                    if (HostPartUtils.getFragmentActivity(AuthBindPhoneVerifyFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(AuthBindPhoneVerifyFragment.this, "jaldalix.plugin.union").isFinishing()) {
                        ((LoginActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(AuthBindPhoneVerifyFragment.this, "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                    }
                    // The get-code text takes the hint color while SmsCodeHelper counts down on
                    // it.
                    getCodeView.setTextColor(ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.union_sdk_hint_color, "color", "union_sdk_hint_color")));
                    SmsCodeHelper helper = new SmsCodeHelper(phone, HostPartUtils.getFragmentActivity(AuthBindPhoneVerifyFragment.this, "jaldalix.plugin.union"));
                    // Counts down 60 000 ms in steps of 1 000 ms, that is 60 ticks, on the
                    // get-code text.
                    helper.startCountdown(60 * 1000L, 1000L, getCodeView, HostPartUtils.getFragmentActivity(AuthBindPhoneVerifyFragment.this, "jaldalix.plugin.union"));
                    countingDown = true;
                }

                @Override
                public void onError(int code, String msg) {
                    if (HostPartUtils.getFragmentActivity(AuthBindPhoneVerifyFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(AuthBindPhoneVerifyFragment.this, "jaldalix.plugin.union").isFinishing()) {
                        ((LoginActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(AuthBindPhoneVerifyFragment.this, "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                    }
                    // A send error is reported with the fixed code -100002, also given as its
                    // string, and the "phonecode_fail" tag; then the message is shown as a toast.
                    LoginReporter.reportError(-100002, String.valueOf(-100002), msg, "phonecode_fail");
                    CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), msg);
                    countingDown = false;
                }

                // A failure through this callback leaves loading and countingDown as they are.
                @Override
                public void onFailure(String msg, int errorCode) {
                }
            }, true);
        }
    }

    @Override
    public void onClick(View v) {
        // Each id is compared with the mapped resource id, so each branch matches the view set up
        // in onViewCreated.
        int id = v.getId();
        if (id == ZeusTransformUtils.mapRes(R.id.tv_get_code, "id", "tv_get_code")) {
            // A tap marks a send as wanted and sends at once, whatever countingDown holds.
            sendRequested = true;
            sendSmsCode();
        } else if (id == ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back")) {
            // Before a successful send the back button leaves at once; after one, SMSWaitDialog
            // lets the user choose, and only choosing not to wait goes back.
            if (!countingDown) {
                handleBack(v);
            } else {
                SMSWaitDialog.create(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), new SMSWaitDialog.WaitCallback() {
                    @Override
                    public void onChoice(boolean wait) {
                        if (!wait) {
                            handleBack(v);
                        }
                    }
                }).showDialog();
            }
        } else if (id == ZeusTransformUtils.mapRes(R.id.img_close, "id", "img_close")) {
            // Close ends the whole login activity and reports the bind as failed with code -100030
            // and the bind-cancel string.
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
                HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").finish();
                LoginReporter.reportLoginResultFailed(false, loginWay, -100030,
                        ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.union_sdk_auth_bind_cancel, "string", "union_sdk_auth_bind_cancel")));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag keeps a rebuilt view, such as one restored from the back stack, from
        // sending a new code in onViewCreated on its own.
        sendRequested = false;
    }

    private void handleBack(View v) {
        // A failing popBack is logged under "gsdk_login" and caught here, so the back tap then
        // leaves the screen as it is.
        try {
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
                getFragmentNavigator().popBack();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ALogger.e("gsdk_login", "", e);
        }
    }

    /**
     * The bind and login failures are reported here with false as the first argument of
     * reportLoginResultFailed.
     */
    private void reportLoginError(int loginWay, int errorCode, String message) {
        LoginReporter.reportLoginResultFailed(false, loginWay, errorCode, message);
    }
}
