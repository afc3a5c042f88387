/*
 * Covers two independent pieces. startCountdown runs a CountDownTimer on a TextView. verifyCode
 * chains two asynchronous calls: the presenter from LoginPresenterFactory first checks the phone
 * and code, passing 35 when an enterFrom is given and 27 otherwise. On success, the
 * AccountResponse authCode is handed to AccountLoginManager.loginWithCode, whose callback wraps
 * the outcome in a Resource for deliver. deliver writes into the activity-scoped LoginViewModel,
 * so any observer of that activity's LoginViewModel receives the result. The "is_auto_login" cache
 * flag is set true or false by the success and plain error callbacks.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.utils;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.impl.AccountLoginManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.view.VerificationCodeInput;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;

import jaldalix.optional.union.AccountCallback;
import jaldalix.optional.union.AccountData;
import jaldalix.optional.union.AccountResponse;
import jaldalix.optional.union.LoadingHost;
import jaldalix.optional.union.LoginPlatform;
import jaldalix.optional.union.LoginPresenterFactory;
import jaldalix.optional.union.LoginType;
import jaldalix.optional.union.UserInfoResponse2;

/**
 * The code step of a phone login: the wait before another code may be sent, and the check of the
 * code typed in. The sign-in SDK checks the code and gives an auth code, the account server logs
 * the phone's user in with it, and the outcome becomes the login screens' response (the guest
 * upgrade's verify result when an enterFrom is given). A wrong code stays on the page: its message
 * shows and the boxes empty.
 */
public class SmsCodeHelper {
    /**
     * Phone number sent with every code check made by this helper.
     */
    private final String phone;
    /**
     * Host for the presenter, toasts, loading and the ViewModel lookup; whether it is finishing
     * gates both deliver and showLoading.
     */
    private final Activity activity;

    public SmsCodeHelper(String phone, Activity activity) {
        this.phone = phone;
        this.activity = activity;
    }

    /** Counts down on the view (disabled meanwhile) until another code may be sent. */
    public void startCountdown(long totalMs, long tickMs, TextView view, Activity activity) {
        // Captured before counting starts, so onFinish can restore the original label.
        CharSequence label = view.getText();
        view.setEnabled(false);
        new CountDownTimer(totalMs, tickMs) {
            @Override
            public void onTick(long remainingMs) {
                // Integer division drops the fraction, so for example 4500 ms remaining shows
                // "4s".
                view.setText((remainingMs / 1000) + "s");
            }

            @Override
            public void onFinish() {
                view.setText(label);
                view.setEnabled(true);
            }
        }.start();
    }

    /**
     * Plain login path: with no enterFrom, the result goes to getLoginResult.
     */
    public void verifyCode(String code, VerificationCodeInput input) {
        verifyCode(code, input, null);
    }

    public void verifyCode(String code, VerificationCodeInput input, String enterFrom) {
        // Only null counts as no enterFrom; any other value selects the upgrade path, which means
        // 35 for the presenter and delivery to getVerifyResult.
        boolean upgrade = enterFrom != null;
        // Loading is hidden here only on the presenter failure path; deliver never hides it, so
        // the observers of the delivered result have to.
        showLoading(true);
        LoginPresenterFactory.create(activity).loginSimple(phone, upgrade ? 35 : 27, code, "user_info", null, new AccountCallback() {
            @Override
            public void onSuccess(AccountData data) {
                // The presenter's AccountData is cast to AccountResponse to read authCode, and on
                // failure to read errorMessage.
                AccountLoginManager.getInstance().loginWithCode(activity, LoginType.Mobile, new LoginPlatform.LoginCallback() {
                    @Override
                    public void onSuccess(UserInfoResponse2 response) {
                        // Success data may be null; when it is present, loginWay is set to 2
                        // before delivery.
                        if (response.data != null) {
                            response.data.loginWay = 2;
                        }
                        CachedDataUtils.putBoolean("is_auto_login", true);
                        deliver(upgrade, Resource.success(response));
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        // The error response carries only a code and message, with data left null.
                        UserInfoResponse2 response = new UserInfoResponse2();
                        response.code = errorCode;
                        response.message = message;
                        CachedDataUtils.putBoolean("is_auto_login", false);
                        deliver(upgrade, Resource.error(message, response));
                    }

                    /** A login the server asks to check first: the answer names the passport user. */
                    @Override
                    public void onErrorWithDuration(int errorCode, String message, long ttUserId) {
                        // Unlike onError, this path leaves the is_auto_login flag as it is and
                        // puts ttUserId into data, which LoginViewModelResponseObserver reads for
                        // showVerifyDialog when the code requires a captcha.
                        UserInfoResponse2 response = new UserInfoResponse2();
                        response.code = errorCode;
                        response.message = message;
                        response.data = new UserInfoData();
                        response.data.ttUserId = ttUserId;
                        deliver(upgrade, Resource.error(message, response));
                    }
                }, ((AccountResponse) data).authCode);
            }

            @Override
            public void onFailure(AccountData data, int errorCode) {
                showLoading(false);
                String message = ((AccountResponse) data).errorMessage;
                // An empty errorMessage falls back to the numeric code; for example, errorCode 5
                // shows the toast "5".
                CustomToast.showToast(activity, TextUtils.isEmpty(message) ? String.valueOf(errorCode) : message);
                input.clear();
            }
        });
    }

    private void deliver(boolean upgrade, Resource<UserInfoResponse2> result) {
        // A finishing activity drops the result, so neither LiveData is set.
        if (activity.isFinishing()) {
            return;
        }
        // ViewModelProviders.of returns the instance scoped to this activity, creating it if
        // needed, and the cast fails for any activity that is not a FragmentActivity. setValue is
        // allowed only on the main thread, so the login callbacks must arrive there.
        LoginViewModel viewModel = ViewModelProviders.of((FragmentActivity) activity).get(LoginViewModel.class);
        if (upgrade) {
            viewModel.getVerifyResult().setValue(result);
        } else {
            // Only the inner UserInfoResponse2 is posted on the plain path, so the Resource status
            // is not passed on.
            viewModel.getLoginResult().setValue(result.data);
        }
    }

    private void showLoading(boolean show) {
        // Hosts that do not implement LoadingHost get no loading indicator, and finishing
        // activities are skipped.
        if (activity instanceof LoadingHost && !activity.isFinishing()) {
            if (show) {
                ((LoadingHost) activity).showLoading();
            } else {
                ((LoadingHost) activity).hideLoading();
            }
        }
    }
}
