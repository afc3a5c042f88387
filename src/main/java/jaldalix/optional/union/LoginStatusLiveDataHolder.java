package jaldalix.optional.union;

import android.arch.lifecycle.LiveData;

import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;

/**
 * The logged-in user's status on the account server (its VIP info): a new request on each read.
 */
public class LoginStatusLiveDataHolder {
    /** The account server's status call. */
    interface StatusApi {
        @GET("sdk/usdk/account/login_status")
        LiveData<ApiResponse<AccountResponse>> fetchLoginStatus(@AddCommonParam boolean addCommonParams);
    }

    public LiveData<ApiResponse<AccountResponse>> getLiveData() {
        return ServiceManager.getService(IRetrofitService.class).getRetrofit(NetworkSettingsConfig.getInstance().bsdkDomain)
                .create(StatusApi.class).fetchLoginStatus(true);
    }
}
