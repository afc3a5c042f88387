/* Stand-in for the host framework's network-only resource. */
package com.bytedance.ttgame.tob.common.host.framework.network.livedata;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;

import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;

/** Turns one network call into loading, then success (the body) or error (the message). */
public abstract class NetworkOnlyBoundResource<T> {
    private final MediatorLiveData<Resource<T>> result = new MediatorLiveData<>();

    public NetworkOnlyBoundResource() {
        result.setValue(Resource.loading(null));
        LiveData<ApiResponse<T>> call = createCall();
        result.addSource(call, response -> {
            result.removeSource(call);
            if (response != null && response.isSuccessful() && response.body != null) {
                result.setValue(Resource.success(response.body));
            } else {
                result.setValue(Resource.error(response == null ? null : response.errorMessage,
                        response == null ? null : response.body));
            }
        });
    }

    public abstract LiveData<ApiResponse<T>> createCall();

    public LiveData<Resource<T>> asLiveData() {
        return result;
    }
}
