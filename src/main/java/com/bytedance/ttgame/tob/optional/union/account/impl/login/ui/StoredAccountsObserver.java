/*
 * Receives the stored accounts read by LoginActivity.loadUserThenLogin, saves them in the
 * activity's userInfoList, and chooses the next page from source. "is_login" shows the account
 * list or the mode-three page. "is_switch" does the same through replaceFragment, which also hides
 * loading. "is_auto_login" opens the automatic-login page for the first stored account and starts
 * its login. A null or empty list goes to navigateNextStep, and the activity receives
 * automatic-login results through handleAutoLoginResource.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.LoginFlowUtils;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.AwemeLoginFragment;
import jaldalix.optional.union.LoginReporter;
import jaldalix.optional.union.AccountSession;
import jaldalix.optional.union.SwitchAccountFragment;
import jaldalix.optional.union.UserInfoResponse2;

import java.util.List;

public class StoredAccountsObserver implements Observer<List<UserInfoData>> {
    public static ChangeQuickRedirect changeQuickRedirect;

    final LoginActivity loginActivity;

    final String source;

    /**
     * Raw LiveData kept so the observer can remove itself after the first value.
     */
    final LiveData liveData;

    StoredAccountsObserver(LoginActivity loginActivity, LiveData liveData, String source) {
        this.loginActivity = (LoginActivity) ZeusTransformUtils.wrapperContextForParams(loginActivity, LoginActivity.class, "jaldalix.plugin.union");
        this.liveData = liveData;
        this.source = source;
    }

    @Override
    public void onChanged(List<UserInfoData> userInfoList) {
        if (PatchProxy.proxy(new Object[]{userInfoList}, this, changeQuickRedirect, false, "3fb4de86fda545c25b39edb915096c15") != null) {
            return;
        }
        this.handleUserInfoList(userInfoList);
    }

    @SuppressWarnings("unchecked")
    public void handleUserInfoList(List<UserInfoData> userInfoList) {
        if (PatchProxy.proxy(new Object[]{userInfoList}, this, changeQuickRedirect, false, "47db47e1213b46261c8d8d38434dea57") != null) {
            return;
        }
        userInfoList = (List<UserInfoData>) ZeusTransformUtils.wrapperContextForParams(userInfoList, List.class, "jaldalix.plugin.union");
        loginActivity.userInfoList = userInfoList;
        // Removing the observer before acting means a later database change, including one caused
        // by the steps below, does not run the flow again.
        liveData.removeObserver(this);
        if ((loginActivity.userInfoList != null && ((loginActivity.userInfoList.size() > 0)))) {
            switch (source) {
                case "is_login":
                    if (userInfoList != null && !userInfoList.isEmpty()) {
                        if (LoginFlowUtils.isLoginModeThree()) {
                            loginActivity.navController.navigate(AwemeLoginFragment.newInstance(false));
                        } else {
                            loginActivity.navController.navigate(new SwitchAccountFragment());
                        }
                    } else {
                        loginActivity.navigateNextStep();
                    }
                    break;
                case "is_switch":
                    if (LoginFlowUtils.isLoginModeThree()) {
                        loginActivity.replaceFragment(AwemeLoginFragment.newInstance(false));
                    } else {
                        loginActivity.replaceFragment(new SwitchAccountFragment());
                    }
                    break;
                case "is_auto_login":
                    loginActivity.hideLoading();
                    // The first stored account is the one logged in automatically.
                    // handleAutoLoginResult later copies fields from the same index.
                    UserInfoData userInfo = (UserInfoData) ZeusTransformUtils.preCheckCast(loginActivity.userInfoList.get(0),
                            UserInfoData.class, "jaldalix.plugin.union");
                    LoginReporter.onAutoLoginStart(
                            userInfo.userType == 1,
                            0,
                            Long.valueOf(userInfo.ttUserId),
                            AccountSession.getInstance().getLoginSource()
                    );
                    // loginWithUserInfo sets userLoggedIn before the request is sent, so
                    // handleAutoLoginResult does not drop the answer.
                    loginActivity.loginWithUserInfo(userInfo);
                    // Relies on secondaryLoginViewModel, which only startSecondaryLogin creates
                    // before starting this source.
                    loginActivity.secondaryLoginViewModel.getLoginResult().observe(
                            loginActivity,
                            new AutoLoginResultObserver(this, userInfo)
                    );
                    loginActivity.secondaryLoginViewModel.login(userInfo);
                    break;
                default:
                    break;
            }
        } else {
            loginActivity.navigateNextStep();
        }
    }

    final void handleAutoLoginResource(UserInfoData userInfo, Resource<UserInfoResponse2> loginResource) {
        if (PatchProxy.proxy(new Object[]{userInfo, loginResource}, this, changeQuickRedirect, false, "a191a208df2159195118cef7cf48b827") != null) {
            return;
        }
        // The activity ignores the resource unless the automatic-login page is still marked as
        // logged in, and passes LOADING values through without action.
        loginActivity.handleAutoLoginResult(userInfo, loginResource);
    }
}
