/*
 * Runs the SMS-code step of phone login: it sends a code to the phone number passed in the
 * arguments and verifies the code the user types. onCreate reads the arguments, then onViewCreated
 * binds the views, hooks the code input and sends the first code. sendCode shows loading and calls
 * PhoneCodeSender, whose callbacks hide loading and then either start a countdown or report the
 * error and leave the screen. Two shared flags steer the callbacks: readyToSend decides whether a
 * code is sent or verified, and codeSent decides whether back asks the user to wait.
 * Device-upgrade mode changes the code type, the verify call and what close does.
 */
package jaldalix.optional.union;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.impl.PhoneCodeSender;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.dialog.SMSWaitDialog;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.view.VerificationCodeInput;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.DeviceUpgradeUtils;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.SmsCodeHelper;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class MobileVerificationCodeFragment extends BaseLoginFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Patch redirect checked at the start of each method. A non-null PatchProxy result makes the
     * method return early.
     */
    public static ChangeQuickRedirect patchRedirect;
    ImageView imgBack;
    private ImageView imgClose;
    private VerificationCodeInput mCodeInput;
    /**
     * Taken from the "phone" argument. It fills the sent-to text and is passed to PhoneCodeSender
     * and to each SmsCodeHelper.
     */
    String phone;
    TextView tvCodeSentTo;
    TextView tvGetCode;
    TextView tvTitle;
    /**
     * Gates both sendCode and code verification. It is set in onCreate when a phone is present, by
     * a tap on get-code and by onIncomplete, and cleared in onDestroyView.
     */
    private boolean readyToSend = false;
    /**
     * Becomes true only after a successful send. While true, back opens a wait dialog instead of
     * leaving, and a send error other than 1206 resets it.
     */
    private boolean codeSent = false;
    private boolean mIsDeviceUpgrade = false;
    private boolean forceNotClose;
    /**
     * Falls back to "other" when the argument is missing. It is passed on only in the
     * device-upgrade verify call.
     */
    private String enterFrom;
    /**
     * Defaults to -1 when the argument is absent. It is used only in failure reports.
     */
    private int loginWay;

    /**
     * Intentionally does nothing, and this class never registers itself as a RadioGroup listener.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, "f61c35e2c028620a7c5dbc9164ba198a") != null) {
            return;
        }
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        // With no arguments every field keeps its default, including a null phone and readyToSend
        // false. The automatic send in onViewCreated then does nothing.
        if (arguments != null) {
            this.phone = arguments.getString("phone");
            this.mIsDeviceUpgrade = arguments.getBoolean("is_device_upgrade", false);
            this.forceNotClose = arguments.getBoolean("force_not_close", false);
            this.enterFrom = arguments.getString("enter_from");
            this.loginWay = arguments.getInt("login_way", -1);
            if (this.enterFrom == null) {
                this.enterFrom = "other";
            }
            // An empty or null phone leaves readyToSend false, so no code goes out until the user
            // taps get-code.
            if (!TextUtils.isEmpty(this.phone)) {
                this.readyToSend = true;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, bundle}, this, patchRedirect, false, "14f5ce2189c5f670dd9579a3c9491959");
        // Inflates the layout through ZeusTransformUtils with attachToRoot false. mapRes resolves
        // the resource id by type and name for the plugin.
        return proxy != null ? (View) proxy.result : ZeusTransformUtils.inflate(layoutInflater, ZeusTransformUtils.mapRes(ResourceIds.LayoutRes.fragment_mobile_verification_code_login, "layout", "fragment_mobile_verification_code_login"), viewGroup, false, "jaldalix.plugin.union");
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{view, bundle}, this, patchRedirect, false, "c0338a6d541a7fe60b9d5cf04dbbb3b1") != null) {
            return;
        }
        super.onViewCreated(view, bundle);
        this.tvTitle = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.tv_title, "id", "tv_title")), TextView.class, "jaldalix.plugin.union");
        this.tvCodeSentTo = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.tv_code_has_been_sent_to, "id", "tv_code_has_been_sent_to")), TextView.class, "jaldalix.plugin.union");
        // Formats the sent-to message with the phone number as its argument.
        this.tvCodeSentTo.setText(getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_sdk_has_send_code, "string", "union_sdk_has_send_code"), this.phone));
        this.tvGetCode = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.tv_get_code, "id", "tv_get_code")), TextView.class, "jaldalix.plugin.union");
        this.tvGetCode.setOnClickListener(this);
        this.imgBack = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.img_back, "id", "img_back")), ImageView.class, "jaldalix.plugin.union");
        this.imgBack.setOnClickListener(this);
        this.imgClose = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.img_close, "id", "img_close")), ImageView.class, "jaldalix.plugin.union");
        this.imgClose.setOnClickListener(this);
        this.mCodeInput = (VerificationCodeInput) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.msg_code_view, "id", "msg_code_view")), VerificationCodeInput.class, "jaldalix.plugin.union");
        this.mCodeInput.setOnCompleteListener(new VerificationCodeInput.CodeListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onComplete(String code) {
                if (PatchProxy.proxy(new Object[]{code}, this, patchRedirect, false, "38d4d1ba187812adb63b22d3dcf88b7f") != null) {
                    return;
                }
                // A completed code is verified only while readyToSend holds. Once onDestroyView
                // clears it, completion is ignored. Each verify builds a fresh SmsCodeHelper, and
                // device-upgrade mode also passes enterFrom.
                if (MobileVerificationCodeFragment.this.readyToSend) {
                    if (MobileVerificationCodeFragment.this.mIsDeviceUpgrade) {
                        new SmsCodeHelper(MobileVerificationCodeFragment.this.phone, HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this, "jaldalix.plugin.union")).verifyCode(code, MobileVerificationCodeFragment.this.mCodeInput, MobileVerificationCodeFragment.this.enterFrom);
                    } else {
                        new SmsCodeHelper(MobileVerificationCodeFragment.this.phone, HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this, "jaldalix.plugin.union")).verifyCode(code, MobileVerificationCodeFragment.this.mCodeInput);
                    }
                }
            }

            @Override
            public void onIncomplete() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "a9de2a46bcab56919e237cb2d4ea69a6") != null) {
                    return;
                }
                // An incomplete code re-arms readyToSend and hides loading. The null and finishing
                // guard must run first because the cast assumes the host activity is a
                // LoginActivity.
                MobileVerificationCodeFragment.this.readyToSend = true;
                if (!(HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this, "jaldalix.plugin.union") == null || HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this, "jaldalix.plugin.union").isFinishing())) {
                    ((LoginActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this, "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                }
            }
        });
        // With forceNotClose the close button is GONE, leaving back as the only way out.
        // Otherwise it is VISIBLE.
        if (this.forceNotClose) {
            this.imgClose.setVisibility(View.GONE);
        } else {
            this.imgClose.setVisibility(View.VISIBLE);
        }
        // Runs last, after every view is bound, because the success callback writes to tvGetCode.
        sendCode();
    }

    private void sendCode() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "45a073a7d767b28efea89d54e16a070b") != null) {
            return;
        }
        // Sends only when armed and the host activity is alive. The inner check repeats the same
        // activity test before showing loading.
        if (this.readyToSend && HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
            if (!(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null || HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing())) {
                ((LoginActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).showLoading();
            }
            PhoneCodeSender.sendCode(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), this.phone, new PhoneCodeSender.SendCodeCallback() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public int getCodeType() {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "7276cce556dedfd49b0617e7d9e2c8f1");
                    // Returns code type 35 in device-upgrade mode and 27 otherwise.
                    return proxy != null ? ((Integer) proxy.result).intValue() : MobileVerificationCodeFragment.this.mIsDeviceUpgrade ? 35 : 27;
                }

                @Override
                public void onSuccess() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "79b97e0a524bce84a50539694c041cbd") != null) {
                        return;
                    }
                    if (!(HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this, "jaldalix.plugin.union") == null || HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this, "jaldalix.plugin.union").isFinishing())) {
                        ((LoginActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this, "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                    }
                    // Greys the get-code text with the hint color, then starts a countdown of
                    // 60000 ms in 1000 ms steps, which is 60 one-second ticks, shown on tvGetCode.
                    MobileVerificationCodeFragment.this.tvGetCode.setTextColor(ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(ResourceIds.ColorRes.union_sdk_hint_color, "color", "union_sdk_hint_color")));
                    new SmsCodeHelper(MobileVerificationCodeFragment.this.phone, HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this, "jaldalix.plugin.union")).startCountdown(60000L, 1000L, MobileVerificationCodeFragment.this.tvGetCode, HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this, "jaldalix.plugin.union"));
                    CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_sdk_captcha_sent, "string", "union_sdk_captcha_sent")));
                    // Set only after the countdown and toast. A back press while loading therefore
                    // goes straight to cancelLogin.
                    MobileVerificationCodeFragment.this.codeSent = true;
                }

                @Override
                public void onError(int code, String message) {
                    if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), message}, this, patchRedirect, false, "257fd2dbecf770d8797a886ec28d6c8b") != null) {
                        return;
                    }
                    if (!(HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this, "jaldalix.plugin.union") == null || HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this, "jaldalix.plugin.union").isFinishing())) {
                        ((LoginActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this, "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                    }
                    // Every send error is reported as -100002 with the tag "phonecode_fail",
                    // whatever code it carries.
                    LoginReporter.reportError(-100002, String.valueOf(-100002), message, "phonecode_fail");
                    // An empty or null server message falls back to the generic send-failed
                    // string.
                    if (TextUtils.isEmpty(message)) {
                        CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_sdk_captcha_sent_fail, "string", "union_sdk_captcha_sent_fail")));
                    } else {
                        CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), message);
                    }
                    // Error 1206 keeps the user on this screen with codeSent unchanged. Any other
                    // code clears codeSent and pops back through cancelLogin.
                    if (code != 1206) {
                        MobileVerificationCodeFragment.this.codeSent = false;
                        MobileVerificationCodeFragment.this.cancelLogin();
                    }
                }

                // Left empty, so a failure delivered through this callback neither hides loading
                // nor changes any state here.
                @Override
                public void onFailure(String message, int code) {
                }
            }, true);
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "6810e0855286280791ca35106cace2e5") != null) {
            return;
        }
        int id = view.getId();
        // View ids are compared through mapRes, the same resolution used when the views were
        // bound.
        if (id == ZeusTransformUtils.mapRes(ResourceIds.IdRes.tv_get_code, "id", "tv_get_code")) {
            this.readyToSend = true;
            sendCode();
        } else if (id == ZeusTransformUtils.mapRes(ResourceIds.IdRes.img_back, "id", "img_back")) {
            // Before any code has been sent, back cancels at once. After a send, a wait dialog
            // opens and only a choice not to wait cancels.
            if (!this.codeSent) {
                cancelLogin();
            } else {
                SMSWaitDialog.create(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), new SMSWaitDialog.WaitCallback() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onChoice(boolean isWaiting) {
                        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isWaiting ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "68e6a5ed0e7cc42f8507d657afb7c4ae") != null) {
                            return;
                        }
                        if (!isWaiting) {
                            MobileVerificationCodeFragment.this.cancelLogin();
                        }
                    }
                }).showDialog();
            }
        } else if (id == ZeusTransformUtils.mapRes(ResourceIds.IdRes.img_close, "id", "img_close")) {
            // Close finishes the activity in device-upgrade mode. Otherwise it posts a
            // UserInfoResponse2 with code -100030 into the LoginViewModel's login result and
            // reports the cancel with loginWay.
            FragmentActivity fragmentActivity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union");
            if (fragmentActivity != null && !fragmentActivity.isFinishing()) {
                if (this.mIsDeviceUpgrade) {
                    fragmentActivity.finish();
                } else {
                    UserInfoResponse2 loginResult = new UserInfoResponse2();
                    loginResult.code = -100030;
                    loginResult.message = "the user cancel login";
                    ((LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of(fragmentActivity).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union")).getLoginResult().setValue(loginResult);
                    LoginReporter.reportLoginResultFailed(false, this.loginWay, -100030, ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_sdk_phone_login_cancel, "string", "union_sdk_phone_login_cancel")));
                }
            }
            // Runs in device-upgrade mode even when the activity was null or finishing, so the
            // flag is set on every close tap.
            if (this.mIsDeviceUpgrade) {
                DeviceUpgradeUtils.setDeviceUpgrade(true);
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "677943a5304fb07ff98b161327b68134") != null) {
            return;
        }
        super.onDestroyView();
        // Clearing readyToSend here makes a later code completion skip verification.
        this.readyToSend = false;
    }

    /**
     * Pops back to the previous screen and, outside device-upgrade mode, reports a -100030 cancel.
     * Nothing happens when the activity is gone or finishing, and any exception from either step
     * is only printed.
     */
    private void cancelLogin() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "456461ed2584033de94845d316d51ca7") != null) {
            return;
        }
        try {
            if (!(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null || HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing())) {
                getFragmentNavigator().popBack();
                if (!this.mIsDeviceUpgrade) {
                    LoginReporter.reportLoginResultFailed(false, this.loginWay, -100030, ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_sdk_phone_login_cancel, "string", "union_sdk_phone_login_cancel")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
