/*
 * Gson model of one logged-in device: display name, bd_did identifier, current-device flag and
 * login time. It also has a helper that asks the account service to log that device out.
 */
package com.bytedance.ttgame.tob.optional.union.account.api;

import android.arch.lifecycle.LiveData;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class LoginDevice {
    
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("name")
    public String deviceName;

    @SerializedName("bd_did")
    public String bdDid;

    @SerializedName("is_current")
    public boolean isCurrent;

    /**
     * The login_time value is read into an int, so the JSON number must fit in 32 bits.
     */
    @SerializedName("login_time")
    public int loginTime;

    /**
     * Looks up IAccountService on every call and passes this entry's bdDid. The returned LiveData
     * delivers the outcome later. It requires a registered service, because the looked-up service
     * is called directly.
     */
    public LiveData<ApiResponse<Response<Object>>> logoutDevice2() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "ddc38fed8d21ce4fc0e801a6bdcb648b");
        if (proxy != null) {
            return (LiveData) proxy.result;
        }
        IAccountService userService = (IAccountService) ZeusTransformUtils.preCheckCast((Object) ServiceManager.getService(IAccountService.class), IAccountService.class, "jaldalix.plugin.union");
        return userService.logoutDevice(bdDid);
    }
}
