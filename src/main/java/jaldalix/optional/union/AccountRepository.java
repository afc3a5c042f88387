/*
 * Implements UserInfoSource, returning each result as LiveData of Resource. The account lookup
 * goes to the server through NetworkOnlyBoundResource, while reads, saves and deletes act on the
 * local user info table. Writes run on AsyncTask's shared thread pool and post one success when
 * they finish. The read-all stream is the DAO's own LiveData, mapped to success.
 */
package jaldalix.optional.union;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.os.AsyncTask;

import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.network.livedata.NetworkOnlyBoundResource;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.base.db.DatabaseManager;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The stored accounts of the switch page: read, removed and saved in the local database, and an
 * account's info asked of the account server.
 */
public class AccountRepository implements UserInfoSource {
    @Override
    public LiveData<Resource<CaptchaResponse>> getUserById(long userId) {
        // Network only: nothing is read from or written to the database, so the result is whatever
        // the server call yields.
        return new NetworkOnlyBoundResource<CaptchaResponse>() {
            @Override
            public LiveData<ApiResponse<CaptchaResponse>> createCall() {
                // The bsdk domain serves as the Retrofit base and also as the prefix of the full
                // url passed in, so the path only joins correctly if the domain ends with a slash.
                String bsdk = NetworkSettingsConfig.getInstance().bsdkDomain;
                // The user id is sent as a single string param, e.g. 42 becomes user_id "42".
                return ServiceManager.getService(IRetrofitService.class).getRetrofit(bsdk).create(AccountInfoApi.class)
                        .fetchAccountInfo(true, bsdk + "sdk/usdk/account/account_info",
                                Collections.singletonMap("user_id", String.valueOf(userId)), new ArrayList<>(), null);
            }
        }.asLiveData();
    }

    @Override
    public LiveData<Resource<UserInfoResponse2>> deleteUserInfo(UserInfoData infoData) {
        MutableLiveData<Resource<UserInfoResponse2>> result = new MutableLiveData<>();
        // The delete runs on the pool thread. postValue hands the result to observers on the main
        // thread, and the returned LiveData holds no value until then.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            DatabaseManager.getInstance().getDatabase().loadUserInfoDao().deleteByUserId(infoData.userId);
            UserInfoResponse2 response = new UserInfoResponse2();
            // The response carries the removed record back, so the caller can tell which account
            // went.
            response.data = infoData;
            result.postValue(Resource.success(response));
        });
        return result;
    }

    @Override
    public LiveData<Resource<List<UserInfoData>>> getAllUsers() {
        // Every change the DAO's LiveData emits is re-emitted here, with each list wrapped as a
        // success.
        return Transformations.map(DatabaseManager.getInstance().getDatabase().loadUserInfoDao().loadAll(), Resource::success);
    }

    @Override
    public LiveData<Resource<UserInfoData>> saveUserInfo(UserInfoData infoData) {
        MutableLiveData<Resource<UserInfoData>> result = new MutableLiveData<>();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            DatabaseManager.getInstance().getDatabase().loadUserInfoDao().insert(infoData);
            // Posts the same record it was given once the insert has returned.
            result.postValue(Resource.success(infoData));
        });
        return result;
    }
}
