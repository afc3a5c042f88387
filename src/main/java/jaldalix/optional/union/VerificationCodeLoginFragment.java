/*
 * Runs the phone login step where the user enters an SMS verification code sent to the number
 * passed in the "phone" argument. onCreate reads the number, and onViewCreated wires the views and
 * calls sendCode, which asks PhoneCodeSender to send a code with a progress dialog shown until a
 * callback arrives. A filled code input is checked through SmsCodeHelper, and the clickable views
 * resend the code, go back, or close the host activity. Two flags carry state between these paths:
 * codeRequested gates both sending and verifying, and captchaSent decides whether going back needs
 * the user's confirmation.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.os.Bundle;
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
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.SmsCodeHelper;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class VerificationCodeLoginFragment extends BaseLoginFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

  TextView titleText;
  TextView sentToText;
  TextView getCodeText;
  private VerificationCodeInput codeInput;
  String phone;
  private LoginPresenter presenter;
  ImageView backImage;
  private ImageView closeImage;
  /**
   * Gates sendCode and code verification; it is set by a non-empty phone argument, a tap on the
   * get-code text or an incomplete input, and cleared in onDestroyView.
   */
  private boolean codeRequested = false;
  /**
   * True only after the last send succeeded; error and failure callbacks reset it to false.
   */
  private boolean captchaSent = false;

  /**
   * Runs once per fragment instance, so the phone number and presenter survive view re-creation.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    if (bundle != null) {
      phone = bundle.getString("phone");
      // With a null or empty number, codeRequested stays false, so the automatic send in
      // onViewCreated does nothing and completed codes are not verified until the user taps
      // get-code or edits the input.
      if (!TextUtils.isEmpty(phone)) {
        codeRequested = true;
      }
    }
    // The presenter is built from the shared core-data context wrapped for the
    // "jaldalix.plugin.union" plugin, not from the fragment's own context.
    presenter = LoginPresenterFactory.create((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View contentView = ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.fragment_mobile_verification_code_login, "layout", "fragment_mobile_verification_code_login"),
        container, false, "jaldalix.plugin.union");
    return contentView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    titleText = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_title, "id", "tv_title")), TextView.class, "jaldalix.plugin.union");
    sentToText = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_code_has_been_sent_to, "id", "tv_code_has_been_sent_to")), TextView.class, "jaldalix.plugin.union");
    // getString formats the number into the sent-to message; a null phone is printed by the
    // formatter as "null".
    sentToText.setText(getString(ZeusTransformUtils.mapRes(R.string.union_sdk_has_send_code, "string", "union_sdk_has_send_code"), phone));
    getCodeText = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_get_code, "id", "tv_get_code")), TextView.class, "jaldalix.plugin.union");
    getCodeText.setOnClickListener(this);
    backImage = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back")), ImageView.class, "jaldalix.plugin.union");
    backImage.setOnClickListener(this);
    closeImage = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.img_close, "id", "img_close")), ImageView.class, "jaldalix.plugin.union");
    closeImage.setOnClickListener(this);
    codeInput = (VerificationCodeInput) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.msg_code_view, "id", "msg_code_view")), VerificationCodeInput.class, "jaldalix.plugin.union");
    codeInput.setOnCompleteListener(new VerificationCodeInput.CodeListener() {
      @Override
      public void onComplete(String code) {
        // Each complete code builds a new SmsCodeHelper for the current number and activity and
        // hands it the input view.
        if (codeRequested) {
          new SmsCodeHelper(phone, HostPartUtils.getFragmentActivity(VerificationCodeLoginFragment.this, "jaldalix.plugin.union")).verifyCode(code,
                  codeInput);
        }
      }

      @Override
      public void onIncomplete() {
        // Editing the input back to incomplete re-enables verification and dismisses any progress
        // dialog, for example one left open by a verification in progress.
        codeRequested = true;
        if (HostPartUtils.getFragmentActivity(VerificationCodeLoginFragment.this, "jaldalix.plugin.union") != null
                && !HostPartUtils.getFragmentActivity(VerificationCodeLoginFragment.this, "jaldalix.plugin.union").isFinishing()) {
          ((LoginActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(VerificationCodeLoginFragment.this, "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).hideProgressDialog();
        }
      }
    });
    closeImage.setVisibility(View.VISIBLE);
    // Sends the code as soon as the view exists; after onDestroyView has cleared codeRequested, a
    // re-created view does not resend automatically.
    sendCode();
  }

  private void sendCode() {
    // Nothing is sent unless a send was requested and the host activity is present and not
    // finishing.
    if (!codeRequested||HostPartUtils.getFragmentActivity(VerificationCodeLoginFragment.this, "jaldalix.plugin.union") == null
        || HostPartUtils.getFragmentActivity(VerificationCodeLoginFragment.this, "jaldalix.plugin.union").isFinishing()) {
      return;
    }
    if (HostPartUtils.getFragmentActivity(VerificationCodeLoginFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(VerificationCodeLoginFragment.this, "jaldalix.plugin.union").isFinishing()) {
      ((LoginActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(VerificationCodeLoginFragment.this, "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).showProgressDialog();
    }
    // The fragment's activity, the number, this callback and the flag true are passed to the
    // sender; results arrive through onSuccess, onError or onFailure.
    PhoneCodeSender.sendCode(HostPartUtils.getFragmentActivity(VerificationCodeLoginFragment.this, "jaldalix.plugin.union"), phone, new PhoneCodeSender.SendCodeCallback() {
      @Override
      public void onSuccess() {
        if (HostPartUtils.getFragmentActivity(VerificationCodeLoginFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(VerificationCodeLoginFragment.this, "jaldalix.plugin.union").isFinishing()) {
          ((LoginActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(VerificationCodeLoginFragment.this, "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).hideProgressDialog();
        }
        // Greys the get-code text with the hint colour while the countdown runs.
        getCodeText.setTextColor(ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(),"jaldalix.plugin.union"),Context.class,"jaldalix.plugin.union"),"jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.union_sdk_hint_color, "color", "union_sdk_hint_color")));
        // Starts the resend countdown on the get-code text with a span of 60 * 1000 = 60,000 ms
        // and a step of 1,000 ms.
        new SmsCodeHelper(phone, HostPartUtils.getFragmentActivity(VerificationCodeLoginFragment.this, "jaldalix.plugin.union")).startCountdown(60 * 1000L, 1000L, getCodeText, HostPartUtils.getFragmentActivity(VerificationCodeLoginFragment.this, "jaldalix.plugin.union"));
        CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.union_sdk_captcha_sent, "string", "union_sdk_captcha_sent")));
        captchaSent = true;
      }

      @Override
      public void onError(int code, String message) {
        if (HostPartUtils.getFragmentActivity(VerificationCodeLoginFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(VerificationCodeLoginFragment.this, "jaldalix.plugin.union").isFinishing()) {
          ((LoginActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(VerificationCodeLoginFragment.this, "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).hideProgressDialog();
        }
        // Only the onError path reports the failure, with the fixed value -100002, its string form
        // and the tag "phonecode_fail"; onFailure just shows a toast.
        LoginReporter.reportError(-100002, String.valueOf(-100002), message, "phonecode_fail");
        CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), message);
        captchaSent = false;
      }

      @Override
      public void onFailure(String message, int code) {
        if (HostPartUtils.getFragmentActivity(VerificationCodeLoginFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(VerificationCodeLoginFragment.this, "jaldalix.plugin.union").isFinishing()) {
          ((LoginActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(VerificationCodeLoginFragment.this, "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).hideProgressDialog();
        }
        CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), message);
        captchaSent = false;
      }

      @Override
      public int getCodeType() {
        // Fixed code type handed to the sender with every request from this screen.
        return 27;
      }

    }, true);
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    // Ids are compared after mapRes so they match the plugin-mapped ids the views were found with.
    if (id == ZeusTransformUtils.mapRes(R.id.tv_get_code, "id", "tv_get_code")) {
      // A tap forces codeRequested on, so a resend works even when the original argument was
      // empty.
      codeRequested = true;
      sendCode();
    } else if (id == ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back")) {
      // With no code successfully sent, there is nothing to wait for, so back navigates at once.
      if(!captchaSent){
        goBack();
      }else {
        // a code has been sent: ask the user before leaving
        SMSWaitDialog.create(HostPartUtils.getFragmentActivity(VerificationCodeLoginFragment.this, "jaldalix.plugin.union"),new SMSWaitDialog.WaitCallback(){
          @Override
          public void onChoice(boolean isWait) {
            // Choosing to wait leaves the user on this screen; only the other choice navigates
            // back.
            if(!isWait){
              goBack();
            }
          }
        }).showDialog();
      }
    }else if(id == ZeusTransformUtils.mapRes(R.id.img_close, "id", "img_close")){
        // Close finishes the whole host activity instead of popping this screen.
        if (HostPartUtils.getFragmentActivity(VerificationCodeLoginFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(VerificationCodeLoginFragment.this, "jaldalix.plugin.union").isFinishing()) {
          HostPartUtils.getFragmentActivity(VerificationCodeLoginFragment.this, "jaldalix.plugin.union").finish();
        }
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing the flag stops the next onViewCreated from resending and stops verification until
    // the user requests a code or edits the input.
    codeRequested = false;
  }

  /**
   * Navigates back only while the host activity is alive.
   */
  private void goBack() {
      try {
          if (HostPartUtils.getFragmentActivity(VerificationCodeLoginFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(VerificationCodeLoginFragment.this, "jaldalix.plugin.union").isFinishing()) {
              getNavigator().back();
          }
      } catch (Exception e) {
          // Any exception from the navigator is printed and swallowed, leaving the user on this
          // screen.
          e.printStackTrace();
      }
  }
}
