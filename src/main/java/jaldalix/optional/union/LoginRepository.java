/*
 * Loads user information over the network and saves a user record to the local database. The two
 * read methods each wrap a single API call in a NetworkOnlyBoundResource and return its LiveData,
 * so callers observe a Resource holding a UserInfoResponse2. getUserInfoByParams uses the Retrofit
 * instance built once in the constructor for the configured bsdk domain, while getUserInfoList
 * builds a separate instance for a fixed base URL. updateUserInfo writes off the calling thread
 * and reports nothing back. As in the fragments, a non-null PatchProxy result replaces a method's
 * body.
 */
package jaldalix.optional.union;

import android.arch.lifecycle.LiveData;
import android.os.AsyncTask;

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

public class LoginRepository implements UserInfoApi {
    // Robust hot-patch redirect for this class
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built once per repository from the bsdkDomain that NetworkSettingsConfig holds when the
     * constructor runs; a later change to that setting does not reach this instance.
     */
    private final IRetrofit retrofit;

    public LoginRepository() {
        retrofit = ((IRetrofitService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IRetrofitService.class), IRetrofitService.class, "jaldalix.plugin.union")).getRetrofit(NetworkSettingsConfig.getInstance().bsdkDomain);
    }

    @Override
    public LiveData<Resource<UserInfoResponse2>> getUserInfoList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "b09181ea66c04241a350e14552622e1c");
        if (result != null) {
            return (LiveData) result.result;
        }
        return (new NetworkOnlyBoundResource<UserInfoResponse2>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public LiveData<ApiResponse<UserInfoResponse2>> createCall() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "2c8014404c67d7f8615957b18190586d");
                if (result != null) {
                    return (LiveData) result.result;
                }
                HashMap<String, Integer> parameter = new HashMap<>();
                // user_type is fixed at 1 for this query; no caller input reaches the request.
                parameter.put("user_type", 1);

                // Ignores the retrofit field and asks IRetrofitService for another instance with
                // its own fixed base URL.
                UserQueryApi api =
                        (UserQueryApi) ZeusTransformUtils.preCheckCast(((IRetrofitService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IRetrofitService.class), IRetrofitService.class, "jaldalix.plugin.union")).getRetrofit("https://api.example/").create(UserQueryApi.class), UserQueryApi.class, "jaldalix.plugin.union");
                // The returned LiveData of ApiResponse is the source the bound resource turns into
                // the Resource that callers observe.
                return api.getUserInfo(true, parameter);
            }
        }).asLiveData();
    }

    @Override
    public void updateUserInfo(final UserInfoData userInfo) {
        if (PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, "1d5f3690fd1cc98d8e1f4d7555b70fcf") != null) {
            return;
        }
        // Runs on AsyncTask's shared thread pool, so the caller returns at once with no signal of
        // completion or failure.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "9d44b8849cb6b839797815b0230e11e6") != null) {
                    return;
                }
                try {
                    // Deleting by userId first clears any stored rows for this user before the new
                    // record goes in. If insert then throws, the old row is already gone and the
                    // error is only logged. A null userInfo fails here too and is caught the same
                    // way.
                    DatabaseManager.getInstance().getDatabase().loadUserInfoDao().deleteByUserId(userInfo.userId);
                    DatabaseManager.getInstance().getDatabase().loadUserInfoDao().insert(userInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    ALogger.e("LoginRepository", "saveLoginAccount failed", e);
                }
            }
        });
    }

    @Override
    public LiveData<Resource<UserInfoResponse2>> getUserInfoByParams(final HashMap<String, Object> params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, "7a9eaf3bf4be7e665278cfb9c391ea67");
        if (result != null) {
            return (LiveData) result.result;
        }
        return (new NetworkOnlyBoundResource<UserInfoResponse2>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public LiveData<ApiResponse<UserInfoResponse2>> createCall() {
                PatchProxyResult result1 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f724e167a3262b17a964f967cfd4b63e");
                if (result1 != null) {
                    return (LiveData) result1.result;
                }
                UserQueryApi api =
                        (UserQueryApi) ZeusTransformUtils.preCheckCast(retrofit.create(UserQueryApi.class), UserQueryApi.class, "jaldalix.plugin.union");
                // params is handed over as the caller's own map, alongside the true flag, with no
                // copy taken in this class.
                return api.queryUserInfo(true, params);
            }
        }).asLiveData();
    }
}
