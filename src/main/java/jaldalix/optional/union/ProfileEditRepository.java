/*
 * Gives static access to the account server's profile calls. Each call builds a ProfileApi from
 * the host's Retrofit service for the bsdk domain, then returns that call's LiveData to the caller
 * unchanged.
 */
package jaldalix.optional.union;

import android.arch.lifecycle.LiveData;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;

/**
 * The logged-in user's profile on the account server: fetched, and its nickname changed.
 */
public final class ProfileEditRepository {
    private ProfileEditRepository() {
    }

    /**
     * Builds a new ProfileApi on every call, from the Retrofit instance for the configured bsdk
     * domain.
     */
    static ProfileApi api() {
        return ServiceManager.getService(IRetrofitService.class).getRetrofit(NetworkSettingsConfig.getInstance().bsdkDomain)
                .create(ProfileApi.class);
    }

    public static LiveData<ApiResponse<UserInfoResponse>> fetchUserInfo() {
        // Passes true for the @AddCommonParam argument.
        return api().fetchUserInfo(true);
    }

    public static LiveData<ApiResponse<BaseResponse>> modifyNickname(String nickname) {
        return api().modifyNickname(true, nickname);
    }
}
