/*
 * Turns a submitted user type into a user-info resource stream. submitInput writes the type into
 * inputLiveData, and switchMap with BindDeviceResultFunction replaces the repository query each
 * time.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.UserInfoResponse2;
import jaldalix.optional.union.UserTypeRepository;

public class BindDeviceViewModel extends ViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Empty until the first submitInput, so resultLiveData emits nothing before then.
     */
    private MutableLiveData<Integer> inputLiveData = new MutableLiveData<>();

    private LiveData<Resource<UserInfoResponse2>> resultLiveData;

    public BindDeviceViewModel(UserTypeRepository userTypeRepository) {
        userTypeRepository = (UserTypeRepository) ZeusTransformUtils.wrapperContextForParams(userTypeRepository,
                UserTypeRepository.class, "jaldalix.plugin.union");
        // switchMap only runs the function while resultLiveData has an active observer.
        resultLiveData = Transformations.switchMap(inputLiveData,
                new BindDeviceResultFunction(this, userTypeRepository));
    }

    public LiveData<Resource<UserInfoResponse2>> getResultLiveData() {
        return resultLiveData;
    }

    public void submitInput(int userType) {
        if (PatchProxy.proxy(new Object[]{new Integer(userType)}, this, changeQuickRedirect, false,
                "104ca1c41b4db07c7df92d6a893708cd") != null) {
            return;
        }
        // setValue must be called on the main thread; the int is boxed into the LiveData.
        inputLiveData.setValue(userType);
    }
}
