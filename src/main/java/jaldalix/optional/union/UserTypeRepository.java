/*
 * Sends a numeric user type to the visitor-bind endpoint and returns the reply as LiveData from a
 * network-only bound resource. The Retrofit client for the configured domain is created as a field
 * when the repository is constructed. Each request obtains its VisitorBindApi from that client
 * inside createCall.
 */
package jaldalix.optional.union;

import android.arch.lifecycle.LiveData;

import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofit;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.network.livedata.NetworkOnlyBoundResource;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.HashMap;

public class UserTypeRepository implements UserTypeSource {

    public static ChangeQuickRedirect redirect;

    /**
     * Initialized with the instance, so the domain in effect at construction is the one every
     * later request uses.
     */
    private IRetrofit retrofit = ((IRetrofitService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IRetrofitService.class), IRetrofitService.class, "jaldalix.plugin.union")).getRetrofit(NetworkSettingsConfig.getInstance().bsdkDomain);

    @Override
    public LiveData<Resource<UserInfoResponse2>> getByUserType(int userType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(userType)}, this, redirect, false, "205215070f2d1a766e3741509440e94d");
        if (proxyResult != null) {
            return (LiveData) proxyResult.result;
        }
        // Each call returns a new resource, and the anonymous class captures userType, so the
        // value sent is the one passed to this call.
        return new NetworkOnlyBoundResource<UserInfoResponse2>() {

            public static ChangeQuickRedirect redirect;

            @Override
            public LiveData<ApiResponse<UserInfoResponse2>> createCall() {
                PatchProxyResult callProxyResult = PatchProxy.proxy(new Object[0], this, redirect, false, "3270fc95250f45807d415b173b8dd6fb");
                if (callProxyResult != null) {
                    return (LiveData) callProxyResult.result;
                }
                VisitorBindApi visitorBindApi = (VisitorBindApi) ZeusTransformUtils.preCheckCast(UserTypeRepository.this.retrofit.create(VisitorBindApi.class), VisitorBindApi.class, "jaldalix.plugin.union");
                // The request body is a single-entry map keyed user_type, and the true flag is
                // passed to bindVisitor unchanged.
                HashMap<String, Integer> map = new HashMap<>();
                map.put("user_type", userType);
                return visitorBindApi.bindVisitor(true, map);
            }
        }.asLiveData();
    }
}
