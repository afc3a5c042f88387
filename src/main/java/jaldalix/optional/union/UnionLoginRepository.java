/*
 * Holds the login flow's real-name operations behind a single shared instance. startLogin hands
 * the caller's activity and callback, wrapped for the plugin, to a new RealNameSubmitter that does
 * the submission. fetchAccountInfo asks the RealNameApi service for identity information about the
 * cached user, but only when that user is verified.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.arch.lifecycle.LiveData;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response;
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.RealNameInfo;
import com.bytedance.ttgame.tob.optional.union.account.api.RealNameStep;
import com.bytedance.ttgame.tob.optional.union.account.api.UserInfo2;
import com.bytedance.ttgame.tob.optional.union.account.impl.AccountLoginManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class UnionLoginRepository{
public static ChangeQuickRedirect patchRedirect;
    /**
     * Created once when the class loads. getInstance always returns this same object.
     */
    private static final UnionLoginRepository instance = new UnionLoginRepository();

    public static UnionLoginRepository getInstance() {
        return instance;
    }

    /**
     * Returns nothing. Any result reaches the caller only through the callback handed to
     * RealNameSubmitter.submit.
     */
    public void startLogin(Activity activity, String phoneNum, String password, String userName, RealNameStep realNameStep, String verifyAuth, ICallback<Object> callback) {
        Object[] objArr = {activity, phoneNum, password, userName, realNameStep, verifyAuth, callback};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // A non-null patch result skips the body entirely, so no submitter is created.
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect, false, "bc5ec316078040a144093fc5b7981bcc") != null) {
            return;
        }
        // The activity and callback are wrapped for "jaldalix.plugin.union" before use, and every
        // call gets a fresh RealNameSubmitter.
        Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        ICallback cback = (ICallback) ZeusTransformUtils.wrapperContextForParams(callback, ICallback.class, "jaldalix.plugin.union");
        new RealNameSubmitter().submit(wrappedActivity, phoneNum, password, userName, realNameStep, verifyAuth, cback);
    }

    /**
     * Returns a LiveData from the Retrofit call, or null when there is no user to query, so
     * callers must check for null before observing.
     */
    public LiveData<ApiResponse<Response<RealNameInfo>>> fetchAccountInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, "312f7732e449e93ec671671fb11480f3");
        if (proxy != null) {
            return (LiveData) proxy.result;
        }
        UserInfo2 user = AccountLoginManager.getInstance().getCachedUser();
        // Returns null rather than an empty LiveData when no user is cached or the cached user is
        // not verified.
        if (user == null || !user.isVerified()) {
            return null;
        }
        IRetrofitService retrofitService = (IRetrofitService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IRetrofitService.class), IRetrofitService.class, "jaldalix.plugin.union");
        // Builds the Retrofit client against bsdkDomain on each call and passes the user's token
        // and id. The id is sent as decimal text, so user id 123 becomes "123".
        return ((RealNameApi) ZeusTransformUtils.preCheckCast(retrofitService.getRetrofit(NetworkSettingsConfig.getInstance().bsdkDomain).create(RealNameApi.class), RealNameApi.class, "jaldalix.plugin.union")).queryIdentity(user.getToken(), String.valueOf(user.getUserId()));
    }
}
