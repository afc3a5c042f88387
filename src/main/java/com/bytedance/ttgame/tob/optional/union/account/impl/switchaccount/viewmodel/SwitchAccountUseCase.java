/*
 * Funnels the repository's answers for a list of tokens into one MediatorLiveData that callers
 * observe. Each request adds the repository's LiveData as a source, copies every value through,
 * and detaches that source once its work is done. Several requests may be attached at once, and
 * all of them write to the same observed value.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.switchaccount.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;

import jaldalix.optional.union.LoginInfoRepository;
import jaldalix.optional.union.LoginListResponse;

import java.util.List;

/**
 * Fetches where and when the stored accounts last logged in, by their tokens.
 */
public class SwitchAccountUseCase {
    private final LoginInfoRepository repository;
    private final MediatorLiveData<Resource<LoginListResponse>> loginInfos = new MediatorLiveData<>();

    public SwitchAccountUseCase(LoginInfoRepository repository) {
        this.repository = repository;
    }

    public LiveData<Resource<LoginListResponse>> observeLoginInfos() {
        return loginInfos;
    }

    public void requestLoginInfos(List<String> tokens) {
        LiveData<Resource<LoginListResponse>> request = repository.fetchLoginInfos(tokens);
        loginInfos.addSource(request, resource -> {
            loginInfos.setValue(resource);
            // A LOADING value keeps the source attached so that the later success or error still
            // arrives. A null value is passed on but also keeps it attached.
            if (resource != null && resource.status != Resource.Status.LOADING) {
                loginInfos.removeSource(request);
            }
        });
    }
}
