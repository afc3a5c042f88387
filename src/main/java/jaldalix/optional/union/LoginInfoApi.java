package jaldalix.optional.union;

import android.arch.lifecycle.LiveData;

import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.google.gson.Gson;

import java.util.List;

/**
 * The account server's list of where and when accounts last logged in.
 */
public class LoginInfoApi {
    public LiveData<ApiResponse<LoginListResponse>> fetchLoginList(List<String> tokens) {
        return ServiceManager.getService(IRetrofitService.class).getRetrofit(NetworkSettingsConfig.getInstance().bsdkDomain)
                .create(LoginApi.class).fetchLoginList(true, new Gson().toJson(tokens));
    }
}
