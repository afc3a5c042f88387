/*
 * The switchMap function behind BindDeviceViewModel's result. It maps each submitted user type to
 * a fresh repository LiveData of user info from getByUserType.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel;

import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.UserInfoResponse2;
import jaldalix.optional.union.UserTypeRepository;

public class BindDeviceResultFunction implements Function<Integer, LiveData<Resource<UserInfoResponse2>>> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The repository is stored in its wrapped form; the view model reference is kept alongside it.
     */
    BindDeviceResultFunction(BindDeviceViewModel viewModel, UserTypeRepository userTypeRepository) {
        userTypeRepository = (UserTypeRepository) ZeusTransformUtils.wrapperContextForParams(userTypeRepository,
                UserTypeRepository.class, "jaldalix.plugin.union");
        this.viewModel = viewModel;
        this.userTypeRepository = userTypeRepository;
    }

    final BindDeviceViewModel viewModel;
    final UserTypeRepository userTypeRepository;

    @Override
    @SuppressWarnings("unchecked")
    public LiveData<Resource<UserInfoResponse2>> apply(Integer input) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false,
                "e68f36967a68e9f8d53df7041cbda47e");
        if (result != null) {
            return (LiveData<Resource<UserInfoResponse2>>) result.result;
        }
        // Each new input starts a new repository query, and switchMap then drops the LiveData from
        // the previous query. The input is cast-checked as an Integer before the call.
        return userTypeRepository.getByUserType(
                (Integer) ZeusTransformUtils.preCheckCast(input, Integer.class, "jaldalix.plugin.union"));
    }
}
