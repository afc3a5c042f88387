/*
 * Turns each login response from LoginViewModel into LoginActivity's next step: a closing result,
 * a real-name or upgrade page, a delayed result, a captcha dialog or an error toast. A success
 * builds a LoginAccountInfo carrying the activity's entry type from getType. The activity's
 * resultDelivered flag, set when the response came from automatic login, sends that result through
 * delayLoginResult instead. Loading is hidden on every response, null included.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui;

import android.arch.lifecycle.Observer;

import com.bytedance.ttgame.tob.optional.union.account.api.ApiResponse2;
import com.bytedance.ttgame.tob.optional.union.account.api.UserInfo2;
import com.bytedance.ttgame.tob.optional.union.account.api.UserTypeConverter;
import com.bytedance.ttgame.tob.optional.union.account.impl.AccountLoginManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.ErrorMessageUtils;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.AccountPolicyConfig;
import jaldalix.optional.union.CommonParams;
import jaldalix.optional.union.LoginAccountInfo;
import jaldalix.optional.union.AccountSession;
import jaldalix.optional.union.UserInfoResponse2;

public class LoginViewModelResponseObserver implements Observer<UserInfoResponse2> {
    public static ChangeQuickRedirect changeQuickRedirect;

    final LoginActivity loginActivity;

    LoginViewModelResponseObserver(LoginActivity loginActivity) {
        this.loginActivity = (LoginActivity) ZeusTransformUtils.wrapperContextForParams(loginActivity, LoginActivity.class, "jaldalix.plugin.union");
    }

    @Override
    public void onChanged(UserInfoResponse2 loginResponse) {
        if (PatchProxy.proxy(new Object[]{loginResponse}, this, changeQuickRedirect, false, "96b845b2fbad1404bf2586693b8729fb") != null) {
            return;
        }
        this.handleLoginResponse(loginResponse);
    }

    public void handleLoginResponse(UserInfoResponse2 response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "0d4197c669afbdb9a74995fde9993330") != null) {
            return;
        }
        loginActivity.hideLoading();
        if ((response == null)) {
            return;
        }
        // Code -100030 gets no toast. It is posted as a result with the code and message but no
        // user data, and the activity closes.
        if ((response.code == -100030)) {
            ApiResponse2 apiResponse = new ApiResponse2();
            apiResponse.code = response.code;
            apiResponse.message = response.message;
            loginActivity.postLoginResult(new LoginAccountInfo(apiResponse, loginActivity.getType()));
            loginActivity.finish();
            return;
        }
        if ((response.code == 0 && response.data != null)) {
            if (loginActivity.tipsAuthDialog != null) {
                loginActivity.tipsAuthDialog.dismissLifecycleDialog();
            }
            UserInfoData userInfo = response.data;
            UserInfo2 user = AccountLoginManager.getInstance().toAccountUser(userInfo);
            // When the policy defers type-2 users, a type-2 login leaves the common params and the
            // cached user unchanged. Type-1 and type-3 logins are always applied.
            if (!AccountPolicyConfig.getInstance().isUserType2Deferred() || ((userInfo.userType != 2))) {
                CommonParams.setUser(userInfo.userId, String.valueOf(UserTypeConverter.convert(userInfo.userType)));
                AccountLoginManager.getInstance().setCachedUser(user);
            }
            ApiResponse2 apiResponse = new ApiResponse2();
            apiResponse.data = user;
            apiResponse.code = response.code;
            apiResponse.message = response.message;
            LoginAccountInfo result = new LoginAccountInfo(apiResponse, loginActivity.getType());
            // The first matching branch wins. Automatic-login results wait through
            // delayLoginResult; userType 1 goes to handleExitResult; verified or deferred type-2
            // users are posted and the activity closes; the rest must pass the real-name page with
            // type 1.
            if (loginActivity.resultDelivered) {
                loginActivity.delayLoginResult(userInfo.userType, result);
            } else if ((userInfo.userType == 1)) {
                loginActivity.handleExitResult(result);
            } else if (userInfo.isVerified || ((AccountPolicyConfig.getInstance().isUserType2Deferred() && ((userInfo.userType == 2))))) {
                loginActivity.postLoginResult(result);
                loginActivity.finish();
            } else {
                loginActivity.showRealNameAuth(1, result);
            }
        } else if (ErrorMessageUtils.isCaptchaRequired(response.code)) {
            UserInfoData userInfo = response.data;
            if ((userInfo != null)) {
                loginActivity.showVerifyDialog(userInfo.ttUserId);
            }
        } else {
            ErrorMessageUtils.showErrorToast(response.code, response.message);
            // On any other error, the login token is emptied and the common user is reset to id 0
            // with an empty type.
            AccountSession.getInstance().setLoginToken("");
            CommonParams.setUser(0L, "");
        }
        // The flag covers one response only, so the next response takes the normal route. A null
        // response returns earlier and leaves it set.
        if (loginActivity.resultDelivered) {
            loginActivity.resultDelivered = false;
        }
    }
}
