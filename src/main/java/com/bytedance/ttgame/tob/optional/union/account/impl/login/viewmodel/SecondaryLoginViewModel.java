package com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;

import jaldalix.optional.union.UserInfoRepository;
import jaldalix.optional.union.UserInfoResponse2;

/**
 * The silent login of a stored account: each account given to login is checked again with the
 * account server, and the answer comes in getLoginResult.
 */
public class SecondaryLoginViewModel extends ViewModel {
    private final MutableLiveData<UserInfoData> account = new MutableLiveData<>();
    private final LiveData<Resource<UserInfoResponse2>> loginResult;

    public SecondaryLoginViewModel(UserInfoRepository repository) {
        loginResult = Transformations.switchMap(account, repository::verifyAccount);
    }

    public LiveData<Resource<UserInfoResponse2>> getLoginResult() {
        return loginResult;
    }

    public void login(UserInfoData user) {
        account.setValue(user);
    }
}
