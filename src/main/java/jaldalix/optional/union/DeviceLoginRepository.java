/*
 * Calls the account server to list the devices the user is logged in on and to log one out by its
 * bd_did. One shared instance serves every caller. Each call builds the Retrofit interface anew
 * and returns the response as LiveData for the caller to observe.
 */
package jaldalix.optional.union;

import android.arch.lifecycle.LiveData;

import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.DeviceList;

/**
 * The devices the user is logged in on, as the account server keeps them, and logging one out.
 */
public final class DeviceLoginRepository {
    /**
     * Created eagerly, and the private constructor keeps it the only instance.
     */
    public static final DeviceLoginRepository instance = new DeviceLoginRepository();

    private DeviceLoginRepository() {
    }

    /** The account server's device calls. */
    interface DeviceApi {
        @GET("sdk/usdk/account/login_devices")
        LiveData<ApiResponse<Response<DeviceList>>> getLoginDevices(@AddCommonParam boolean addCommonParams);

        /**
         * The device id goes in the form-encoded body as the field bd_did.
         */
        @FormUrlEncoded
        @POST("sdk/usdk/account/logout_device")
        LiveData<ApiResponse<Response<Object>>> logoutDevice(@AddCommonParam boolean addCommonParams, @Field("bd_did") String bdDid);
    }

    private DeviceApi api() {
        // The domain is read from the network settings on every call, so a changed bsdkDomain
        // applies to the next request.
        return ServiceManager.getService(IRetrofitService.class).getRetrofit(NetworkSettingsConfig.getInstance().bsdkDomain)
                .create(DeviceApi.class);
    }

    public LiveData<ApiResponse<Response<DeviceList>>> getLoginDevices() {
        return api().getLoginDevices(true);
    }

    public LiveData<ApiResponse<Response<Object>>> logoutDevice(String bdDid) {
        return api().logoutDevice(true, bdDid);
    }
}
