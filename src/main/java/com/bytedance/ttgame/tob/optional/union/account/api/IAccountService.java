/*
 * Contract for account operations, fetched at runtime through ServiceManager.getService, as
 * LoginDevice does. Login, switch, logout and real-name flows report through IAccountCallback or
 * ISwitchCallback. Device and real-name queries return LiveData wrapping an ApiResponse around a
 * Response body, so their results reach observers later. Simple state queries such as isLogin or
 * getAgeType return their value directly.
 */
package com.bytedance.ttgame.tob.optional.union.account.api;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.content.Context;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response;
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ISwitchCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;

import jaldalix.optional.union.AccountBridgeModule;

public interface IAccountService extends ILifecycleService {
    void login(Context context, IAccountCallback<UserInfoResult> iAccountCallback);

    void startStandAloneDeviceLogin(IAccountCallback<UserInfoResult> iAccountCallback);

    void startStandAlonePhoneLogin(Context context, String unicomToken, IAccountCallback<UserInfoResult> iAccountCallback);

    String getStandAlonePhoneLoginToken();

    String getStandAlonePhoneSdkOpenId();

    void switchLogin(Context context, ISwitchCallback<UserInfoResult> iSwitchCallback);

    void logout(Context context, IAccountCallback<UserInfoResult> iAccountCallback);

    void realNameVerify(Context context, int gravity, int direction, IAccountCallback<UserInfoResult> iAccountCallback);

    void realNameVerifyCheckLogin(Context context, int gravity, int direction, IAccountCallback<UserInfoResult> iAccountCallback);

    boolean isLogin();

    boolean isRealNameVerify();

    UserInfo2 getUserInfo();

    AccountBridgeModule getAccountBridgeModule(Context context);

    void healthWarning(Context context, String ticket);

    void healthRealNameVerify(Context context, String hintText, boolean needShowClose, boolean needShowBack, String realNameVerifyStage, IAccountCallback<UserInfoResult> iAccountCallback);

    /**
     * The device list arrives asynchronously through the LiveData, with the entries inside
     * DeviceList.
     */
    LiveData<ApiResponse<Response<DeviceList>>> getLoginDevices();

    /**
     * Takes a device's bd_did string; LoginDevice.logoutDevice2 calls this with its own bdDid.
     */
    LiveData<ApiResponse<Response<Object>>> logoutDevice(String bdDid);

    LiveData<ApiResponse<Response<RealNameInfo>>> requestRealNameInfo();

    /**
     * The step is passed as the RealNameStep enum, whose toValue gives the same strings as the
     * step constants in AccountConstants.
     */
    void startRealName(Activity activity, String name, String idNumber, String ticket, RealNameStep step, String riskAuthWay, ICallback<Object> callback);

    FileChooser getUserInfoEditor();

    void openDeviceUpgradePanel(Context context, int openPanelScene, String enterFrom, boolean forceNotClose);

    void notifyAccountForbidden();

    int getAgeType();

    boolean isUserInfoUpdateFromApi();

    void refreshVipInfo();
}
