/*
 * The switchMap function behind LoginViewModel's loginResultSource. It turns each user-info value
 * into a fresh request for the user info list, which is returned as a resource LiveData.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel;

import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.UserInfoApi;
import jaldalix.optional.union.UserInfoResponse2;

public class LoginResultSourceFunction implements Function<UserInfoResponse2, LiveData<Resource<UserInfoResponse2>>> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The repository is stored in its wrapped form; the view model reference is kept alongside it.
     */
    LoginResultSourceFunction(LoginViewModel viewModel, UserInfoApi userInfoRepository) {
        userInfoRepository = (UserInfoApi) ZeusTransformUtils.wrapperContextForParams(userInfoRepository,
                UserInfoApi.class, "jaldalix.plugin.union");
        this.viewModel = viewModel;
        this.userInfoRepository = userInfoRepository;
    }

    final LoginViewModel viewModel;
    final UserInfoApi userInfoRepository;

    /**
     * Called once per new value in userInfoLiveData while the result is observed; the value is
     * cast-checked before delegation.
     */
    @Override
    @SuppressWarnings("unchecked")
    public LiveData<Resource<UserInfoResponse2>> apply(UserInfoResponse2 userInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false,
                "ee44e4c474d6078a21997bc8b45bd284");
        if (result != null) {
            return (LiveData<Resource<UserInfoResponse2>>) result.result;
        }
        return fetchLoginResult((UserInfoResponse2) ZeusTransformUtils.preCheckCast(userInfo,
                UserInfoResponse2.class, "jaldalix.plugin.union"));
    }

    /**
     * The request built here takes nothing from userInfo, so any new value, whatever its fields,
     * triggers the same getUserInfoList fetch.
     */
    @SuppressWarnings("unchecked")
    public LiveData<Resource<UserInfoResponse2>> fetchLoginResult(UserInfoResponse2 userInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false,
                "e5e117771030d35f55bcbf0c81bcdd6e");
        if (result != null) {
            return (LiveData<Resource<UserInfoResponse2>>) result.result;
        }
        // A new LiveData per call lets the switchMap move observers to the latest fetch.
        return userInfoRepository.getUserInfoList();
    }
}
