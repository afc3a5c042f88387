/*
 * The switchMap function behind LoginViewModel's login resource. It turns each parameter map set
 * by setLoginParams into a repository request via getUserInfoByParams and returns that request's
 * LiveData.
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

import java.util.HashMap;

public class LoginParamsFunction implements Function<HashMap<String, Object>, LiveData<Resource<UserInfoResponse2>>> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The repository is stored in its wrapped form; the view model reference is kept alongside it.
     */
    LoginParamsFunction(LoginViewModel viewModel, UserInfoApi userInfoRepository) {
        userInfoRepository = (UserInfoApi) ZeusTransformUtils.wrapperContextForParams(userInfoRepository,
                UserInfoApi.class, "jaldalix.plugin.union");
        this.viewModel = viewModel;
        this.userInfoRepository = userInfoRepository;
    }

    final LoginViewModel viewModel;
    final UserInfoApi userInfoRepository;

    /**
     * Called by switchMap for each new params value; the map is cast-checked to HashMap and passed
     * on unchanged.
     */
    @Override
    @SuppressWarnings("unchecked")
    public LiveData<Resource<UserInfoResponse2>> apply(HashMap<String, Object> params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false,
                "a49758830d2eb1945466a9ddf3eaa3ab");
        if (result != null) {
            return (LiveData<Resource<UserInfoResponse2>>) result.result;
        }
        // Each call yields a new LiveData, so switchMap drops the previous request's stream when
        // new params arrive.
        return fetchWithParams((HashMap<String, Object>) ZeusTransformUtils.preCheckCast(params, HashMap.class,
                "jaldalix.plugin.union"));
    }

    /**
     * The keys "is_check_bind" and "user_type", filled in by setLoginParams, reach the repository
     * as they are.
     */
    @SuppressWarnings("unchecked")
    public LiveData<Resource<UserInfoResponse2>> fetchWithParams(HashMap<String, Object> params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false,
                "aa6fec06126121e1e0a36b2ed300cf16");
        if (result != null) {
            return (LiveData<Resource<UserInfoResponse2>>) result.result;
        }
        // 根据参数请求登录结果
        return userInfoRepository.getUserInfoByParams(params);
    }
}
