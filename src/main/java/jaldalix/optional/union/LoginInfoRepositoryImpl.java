/*
 * Fetches login information for a list of strings from the network and exposes the result as
 * LiveData. fetchLoginInfos builds an anonymous NetworkOnlyBoundResource. Its createCall turns the
 * list into a JSON array string and calls LoginApi.fetchLoginList through the Retrofit instance
 * created once in the constructor.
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

import java.util.List;

import org.json.JSONArray;

public class LoginInfoRepositoryImpl implements LoginInfoRepository {
    public static ChangeQuickRedirect changeQuickRedirect;

    // Hot-patch redirect for the request resource's createCall.
    public static ChangeQuickRedirect resourceChangeQuickRedirect;

    private static final String TAG = "LoginInfoRepository";

    /**
     * Created once per repository for the configured bsdk domain, and shared by every request this
     * instance makes.
     */
    final IRetrofit retrofit;

    public LoginInfoRepositoryImpl() {
        retrofit = ((IRetrofitService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IRetrofitService.class), IRetrofitService.class, "jaldalix.plugin.union"))
                .getRetrofit(NetworkSettingsConfig.getInstance().bsdkDomain);
    }

    @Override
    public LiveData<Resource<LoginListResponse>> fetchLoginInfos(List<String> list) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, "72d7aa479e8ecb57c8f327afe5cbd9a0");
        if (result != null) {
            return (LiveData<Resource<LoginListResponse>>) result.result;
        }
        // Kept final so the anonymous resource can capture it. The list's contents are read only
        // when createCall runs, not at this point.
        final List<String> wrappedList = (List<String>) ZeusTransformUtils.wrapperContextForParams(list, List.class, "jaldalix.plugin.union");
        return new NetworkOnlyBoundResource<LoginListResponse>() {
            @Override
            public LiveData<ApiResponse<LoginListResponse>> createCall() {
                PatchProxyResult callResult = PatchProxy.proxy(new Object[0], this, resourceChangeQuickRedirect, false, "ca3fe0c7d0fcb8051a38251c6161ff91");
                if (callResult != null) {
                    return (LiveData<ApiResponse<LoginListResponse>>) callResult.result;
                }
                // The list is sent as one JSON array string, so a list holding id1 and id2 becomes
                // ["id1","id2"]; the boolean argument is always true.
                return ((LoginApi) ZeusTransformUtils.preCheckCast(retrofit.create(LoginApi.class), LoginApi.class, "jaldalix.plugin.union"))
                        .fetchLoginList(true, new JSONArray(wrappedList).toString());
            }
        }.asLiveData();
    }
}
