/*
 * Wraps the tab endpoint. The constructor looks up the host's Retrofit service, builds a client
 * for the SDK domain and creates the TabApi proxy once. getTabs turns the landscape flag into
 * Android's orientation constant and returns the request's LiveData without observing it, so
 * callers must subscribe themselves.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main;

import android.arch.lifecycle.LiveData;
import android.content.res.Configuration;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofit;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class TabRepository {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * retrofit and api are assigned only inside the null check on the service, so both stay null
     * if ServiceManager returns no IRetrofitService.
     */
    private IRetrofit retrofit = null;

    private TabApi api;

    public TabRepository() {

        IRetrofitService service= ((IRetrofitService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IRetrofitService.class),IRetrofitService.class,"jaldalix.plugin.union"));
        if(service!=null){
            retrofit =service
                .getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain);
            api =
                (TabApi) ZeusTransformUtils.preCheckCast(retrofit.create(TabApi.class),TabApi.class,"jaldalix.plugin.union");
        }

    }

    public LiveData<ApiResponse<Response<TabModel>>> getTabs(boolean isHorizontal){
        // A non-null patch result is returned in place of the request.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isHorizontal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "43d102e584f33f0945123b86594e519f");
        if (result != null) {
            return (LiveData<ApiResponse<Response<TabModel>>>) result.result;
        }
        // true sends ORIENTATION_LANDSCAPE (2) and false sends ORIENTATION_PORTRAIT (1) as
        // screen_orientation.
        return api.getTabInfo(isHorizontal ? Configuration.ORIENTATION_LANDSCAPE: Configuration.ORIENTATION_PORTRAIT);
    }

}
