/*
 * The constructor builds both dependencies: the user DAO from the shared database, and a Retrofit
 * client for the configured domain. That client is reused for every verification. verifyAccount
 * returns the LiveData of a network-only bound resource whose createCall sends the user's id,
 * token and type as a map to the auto-login endpoint.
 */
package jaldalix.optional.union;

import android.arch.lifecycle.LiveData;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofit;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.network.livedata.NetworkOnlyBoundResource;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.base.db.DatabaseManager;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.HashMap;

/**
 * Checks a stored user against the server through the auto-login API on the configured bsdk
 * domain; as a LoginRepository it also stores the users.
 */
public class UserInfoRepository extends LoginRepository implements AccountVerifyRepository{

    public static ChangeQuickRedirect redirect;

    private final IRetrofit retrofit;
    /**
     * Stays null if opening the database throws; the constructor logs the error and carries on
     * instead of failing.
     */
    private UserInfoDao userInfoDao;

    public UserInfoRepository(){
        // The database failure is caught so the repository can still be created for network
        // verification, with the DAO left null.
        try {
            userInfoDao = DatabaseManager.getInstance().getDatabase().loadUserInfoDao();
        } catch (Exception e) {
            e.printStackTrace();
            ALogger.e("gsdk", "", e);
        }
        // The domain is read once, at construction, so later changes to the network settings do
        // not reach this instance's client.
        retrofit = ((IRetrofitService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IRetrofitService.class), IRetrofitService.class, "jaldalix.plugin.union")).getRetrofit(NetworkSettingsConfig.getInstance().bsdkDomain);
    }

    @Override
    public LiveData<Resource<UserInfoResponse2>> verifyAccount(UserInfoData userInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userInfo}, this, redirect, false, "ea0cd5797620a96a9042b1d70fb102e8");
        if (proxyResult != null) {
            return (LiveData) proxyResult.result;
        }
        // createCall reads userInfo's fields each time it runs, not when verifyAccount returns.
        return new NetworkOnlyBoundResource<UserInfoResponse2>() {
            
            public static ChangeQuickRedirect redirect;

            @Override
            public LiveData<ApiResponse<UserInfoResponse2>> createCall() {
                PatchProxyResult callProxyResult = PatchProxy.proxy(new Object[0], this, redirect, false, "145e026ea31f2fb3a7049b2a47e7eabc");
                if (callProxyResult != null) {
                    return (LiveData) callProxyResult.result;
                }
                HashMap<String, Object> params = new HashMap<>();
                // userInfo must not be null; its id, token and type become the request map, with
                // the values boxed.
                params.put("user_id", userInfo.userId);
                params.put("token", userInfo.token);
                params.put("user_type", userInfo.userType);
                // The LoginApi is obtained from the shared client on each call, and the true flag
                // is passed to autoLogin unchanged.
                return ((LoginApi) ZeusTransformUtils.preCheckCast(retrofit.create(LoginApi.class), LoginApi.class, "jaldalix.plugin.union")).autoLogin(true, params);
            }
        }.asLiveData();
    }
}
