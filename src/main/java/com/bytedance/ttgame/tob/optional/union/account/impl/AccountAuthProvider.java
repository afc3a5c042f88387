package com.bytedance.ttgame.tob.optional.union.account.impl;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.optional.union.account.impl.switchaccount.viewmodel.SwitchAccountViewModel;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;

import jaldalix.optional.union.CaptchaResponse;
import jaldalix.optional.union.LoginPlatform;
import jaldalix.optional.union.LoginType;
import jaldalix.optional.union.ThirdPartyListener;
import jaldalix.optional.union.UserInfoResponse2;

import java.util.List;

/**
 * What the login screens ask of the account login: a listener that turns a third-party sign-in into
 * a login, and the handling of a stored account's switch and silent login.
 */
public interface AccountAuthProvider {
    ThirdPartyListener createThirdPartyListener(Context context, LoginType loginType, LoginPlatform.LoginCallback callback);

    void handleSwitchAccountResult(Activity activity, Resource<CaptchaResponse> resource, SwitchAccountViewModel viewModel, UserInfoData user);

    void handleLoginResult(Fragment fragment, Resource<UserInfoResponse2> result, List<UserInfoData> accounts, int loginType);
}
