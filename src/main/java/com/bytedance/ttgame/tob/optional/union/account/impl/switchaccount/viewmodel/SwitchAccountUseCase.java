package com.bytedance.ttgame.tob.optional.union.account.impl.switchaccount.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.network.livedata.NetworkOnlyBoundResource;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;

import jaldalix.optional.union.LoginInfoApi;
import jaldalix.optional.union.LoginListResponse;

import java.util.List;

/**
 * Fetches where and when the stored accounts last logged in, by their tokens.
 */
public class SwitchAccountUseCase {
    private final LoginInfoApi api;
    private final MediatorLiveData<Resource<LoginListResponse>> loginInfos = new MediatorLiveData<>();

    public SwitchAccountUseCase(LoginInfoApi api) {
        this.api = api;
    }

    public LiveData<Resource<LoginListResponse>> observeLoginInfos() {
        return loginInfos;
    }

    public void requestLoginInfos(List<String> tokens) {
        LiveData<Resource<LoginListResponse>> request = new NetworkOnlyBoundResource<LoginListResponse>() {
            @Override
            public LiveData<ApiResponse<LoginListResponse>> createCall() {
                return api.fetchLoginList(tokens);
            }
        }.asLiveData();
        loginInfos.addSource(request, resource -> {
            loginInfos.setValue(resource);
            if (resource != null && resource.status != Resource.Status.LOADING) {
                loginInfos.removeSource(request);
            }
        });
    }
}
