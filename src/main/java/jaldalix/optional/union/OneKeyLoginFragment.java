/*
 * Shows a one-key phone login screen within a login flow. It reads a masked phone number and a
 * network type from its arguments, fills the layout with the number and a carrier-specific
 * agreement text, and routes the close, login and other-way controls to one click handler.
 * Starting login shows the host LoginActivity's progress dialog, reports the request and hands off
 * to OneKeyLoginManager, whose error callback switches to LoginMainFragment. Cancelling, by the
 * close icon or by a back press on the last fragment, posts a cancel result to the activity-scoped
 * LoginViewModel. The fragment registers itself as a back-press handler on resume and removes
 * itself on pause and destroy.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.LoginFlowUtils;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.LoginUtils;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * Acts as its own click listener and as a LoginActivity back-press handler, so one instance
 * receives both kinds of events.
 */
public class OneKeyLoginFragment extends BaseLoginFragment implements View.OnClickListener, LoginActivity.BackPressHandler {
    private static final String TAG = "OneKeyLoginFragment";

    private ImageView closeImage;
    private TextView phoneMaskText;
    private Button oneKeyLoginButton;
    private TextView loginProtocolText;
    private TextView otherLoginWayText;
    /**
     * Filled from the "phone" and "net_type" arguments in onCreate; both stay null when the
     * fragment has no arguments.
     */
    private String phone;
    private String netType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onCreateView runs, because the view needs netType for
        // the carrier name and the agreement text.
        Bundle arguments = getArguments();
        if (arguments != null) {
            phone = arguments.getString("phone");
            netType = arguments.getString("net_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every resource id is mapped through ZeusTransformUtils.mapRes with its type and name,
        // and views are cast through preCheckCast with the plugin name; onClick compares ids
        // mapped the same way, so the two sides must stay in step.
        View rootView = ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.fragment_one_key_login, "layout", "fragment_one_key_login"), container, false, "jaldalix.plugin.union");
        closeImage = (ImageView) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.img_close, "id", "img_close")), ImageView.class, "jaldalix.plugin.union");
        phoneMaskText = (TextView) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.tv_phone_mask_number, "id", "tv_phone_mask_number")), TextView.class, "jaldalix.plugin.union");
        loginProtocolText = (TextView) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.tv_login_protocol, "id", "tv_login_protocol")), TextView.class, "jaldalix.plugin.union");
        // The carrier name depends on netType; it fills the protocol string's format, and the same
        // view is then passed to setOneKeyAgreementText.
        String operator = LoginUtils.getCarrierProtocolName((Context) HostPartUtils.getFragmentActivity(OneKeyLoginFragment.this, "jaldalix.plugin.union"), netType);
        String formatText = String.format(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.union_sdk_account_one_key_login_protocol, "string", "union_sdk_account_one_key_login_protocol")), operator);
        loginProtocolText.setText(formatText);
        LoginFlowUtils.setOneKeyAgreementText(HostPartUtils.getFragmentActivity(OneKeyLoginFragment.this, "jaldalix.plugin.union"), loginProtocolText, netType);
        // Without a phone argument the masked-number view keeps the text from its layout.
        if (!TextUtils.isEmpty(phone)) {
            phoneMaskText.setText(phone);
        }
        oneKeyLoginButton = (Button) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.btn_one_key_login, "id", "btn_one_key_login")), Button.class, "jaldalix.plugin.union");
        otherLoginWayText = (TextView) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.tv_other_login_way, "id", "tv_other_login_way")), TextView.class, "jaldalix.plugin.union");
        closeImage.setOnClickListener(this);
        oneKeyLoginButton.setOnClickListener(this);
        otherLoginWayText.setOnClickListener(this);
        // Reports the login window each time a view is created, so a recreated view reports again.
        LoginReporter.reportLoginWindow(2);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        // Close cancels and reports exit reason 0, and other-way navigates and reports 1. The
        // login button reports no exit here, because a failed login reports 2 from its callback.
        int id = view.getId();
        if (id == ZeusTransformUtils.mapRes(R.id.img_close, "id", "img_close")) {
            notifyLoginCancelled();
            LoginReporter.reportPhoneAutoLoginWindowExit(0);
        } else if (id == ZeusTransformUtils.mapRes(R.id.btn_one_key_login, "id", "btn_one_key_login")) {
            startOneKeyLogin();
        } else if (id == ZeusTransformUtils.mapRes(R.id.tv_other_login_way, "id", "tv_other_login_way")) {
            showOtherLoginWay();
            LoginReporter.reportPhoneAutoLoginWindowExit(1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Added on every resume and removed on pause, so the handler is registered once while
        // the screen is resumed.
        registerActivityListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterActivityListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the handler again on destroy, alongside the removal in onPause.
        unregisterActivityListener();
    }

    @Override
    public boolean handleBackPress() {
        // Cancellation is posted only when this is the navigator's last fragment, and the method
        // returns false in both cases.
        if (getNavigator().isLastFragment()) {
            notifyLoginCancelled();
        }
        return false;
    }

    private void notifyLoginCancelled() {
        // Builds a failure result with code -100030 and a cancel message, then sets it on the
        // LoginViewModel scoped to the host activity so that observers of getLoginResult receive
        // it. If no host activity is found, nothing is posted.
        UserInfoResponse2 userInfo = new UserInfoResponse2();
        userInfo.code = -100030;
        userInfo.message = "the user cancel login";
        FragmentActivity hostActivity = HostPartUtils.getFragmentActivity(OneKeyLoginFragment.this, "jaldalix.plugin.union");
        if (hostActivity != null) {
            ((LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of(hostActivity)
                    .get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union")).getLoginResult().setValue(userInfo);
        }
    }

    private void startOneKeyLogin() {
        // 调用onekeyLoginManager 方法进行一键登录
        Activity activity = HostPartUtils.getFragmentActivity(OneKeyLoginFragment.this, "jaldalix.plugin.union");
        // The dialog is shown only while the activity exists and is not finishing, but the login
        // request starts either way.
        if (activity != null && !activity.isFinishing()) {
            ((LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union")).showProgressDialog();
        }
        LoginReporter.reportLoginRequest(false, 1);
        // The success path only logs and hides the dialog. Each callback looks up the activity
        // again, because the fragment may have been detached while login was running.
        OneKeyLoginManager.getInstance().oneKeyLogin(new OneKeyLoginManager.LoginListener() {
            @Override
            public void onLoginSuccess() {
                ALogger.i(TAG, "oneKeyLogin success");
                Activity activity = HostPartUtils.getFragmentActivity(OneKeyLoginFragment.this, "jaldalix.plugin.union");
                if (activity != null && !activity.isFinishing()) {
                    ((LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union")).hideProgressDialog();
                }
            }

            @Override
            public void onLoginError(int logInType, String errorCode, String errorMsg) {
                // On error the dialog is hidden, the user is moved to the other-ways screen, and
                // the failure is reported with the error code parsed as an int and exit reason 2.
                ALogger.i(TAG, "oneKeyLogin fail errorCode:" + errorCode + " errorMsg:" + errorMsg);
                Activity activity = HostPartUtils.getFragmentActivity(OneKeyLoginFragment.this, "jaldalix.plugin.union");
                if (activity != null && !activity.isFinishing()) {
                    ((LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union")).hideProgressDialog();
                }
                showOtherLoginWay();
                LoginReporter.reportLoginResultFailed(false, 1, Integer.parseInt(errorCode), errorMsg);
                LoginReporter.reportPhoneAutoLoginWindowExit(2);
            }
        }, HostPartUtils.getFragmentActivity(OneKeyLoginFragment.this, "jaldalix.plugin.union"));
    }


    private void showOtherLoginWay() {
        // Each call creates a new LoginMainFragment, with "is_need_shou_back" set to true, and
        // shows it under the tag "LoginMainFragment". When no host activity is found nothing
        // happens, and any exception from showing it is printed and then dropped.
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_need_shou_back", true);
        if (HostPartUtils.getFragmentActivity(OneKeyLoginFragment.this, "jaldalix.plugin.union") != null) {
            try {
                Fragment fragment = new LoginMainFragment();
                fragment.setArguments(bundle);
                getNavigator().show(fragment, "LoginMainFragment");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void registerActivityListener() {
        // The null check skips registration when no LoginActivity is found after wrapping, so the
        // back-press handler only works inside that activity.
        LoginActivity loginActivity = (LoginActivity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getLoginActivity(), "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union");
        if (loginActivity != null) {
            loginActivity.addBackPressHandler(this);
        }
    }

    private void unregisterActivityListener() {
        LoginActivity loginActivity = (LoginActivity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getLoginActivity(), "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union");
        if (loginActivity != null) {
            loginActivity.removeBackPressHandler(this);
        }
    }

    /**
     * Returns the host activity only when ZeusTransformUtils.instanceOf accepts it as a
     * LoginActivity, and null otherwise.
     */
    private LoginActivity getLoginActivity() {
        FragmentActivity activity = HostPartUtils.getFragmentActivity(OneKeyLoginFragment.this, "jaldalix.plugin.union");
        if (ZeusTransformUtils.instanceOf(activity, LoginActivity.class)) {
            return (LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union");
        } else {
            return null;
        }
    }
}
