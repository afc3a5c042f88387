/*
 * Runs account login for the union plugin from a single shared manager. It exchanges a third-party
 * authorization code for a server login, handles the replies to switch-account and auto-login
 * requests, and converts stored account records into UserInfo2. createThirdPartyListener hands out
 * a ThirdPartyLoginListener; that listener's success path calls loginWithCode, which sends the
 * code to the bsdk domain and lets a BsdkLoginObserver handle the reply. handleLoginResult stores
 * the data of each finished result in loginResponse only after its status switch, so its ERROR
 * branch reports with the value left by the previous call. Many methods first offer their
 * arguments to PatchProxy and return the patched result when one is given.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.bytedance.ttgame.tob.common.host.framework.SingleLiveEvent;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.network.livedata.NetworkOnlyBoundResource;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.UserTypeConverter;
import com.bytedance.ttgame.tob.optional.union.account.api.UserInfo2;
import com.bytedance.ttgame.tob.optional.union.account.impl.edit.UserProfileCache;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.ErrorMessageUtils;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.LoginNavigator;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.bytedance.ttgame.tob.optional.union.account.impl.switchaccount.viewmodel.SwitchAccountViewModel;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import jaldalix.optional.union.UserInfoRepository;
import jaldalix.optional.union.LoginApi;
import jaldalix.optional.union.LoginPlatform;
import jaldalix.optional.union.PlatformHelper;
import jaldalix.optional.union.LoginReporter;
import jaldalix.optional.union.LoadingHost;
import jaldalix.optional.union.LoginHostContext;
import jaldalix.optional.union.LoginType;
import jaldalix.optional.union.UnionCoreData;
import jaldalix.optional.union.ThirdPartyListener;
import jaldalix.optional.union.UserInfoResponse2;
import jaldalix.optional.union.CaptchaResponse;
import jaldalix.optional.union.ResourceIds;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountLoginManager implements AccountAuthProvider {
    /**
     * Patch redirect passed to every PatchProxy.proxy call in this class. When it routes a call,
     * the proxy returns a non-null result, and that result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String LOG_TAG = "gsdk_login";
    private static final String SUCCESS_MESSAGE = "success";

    /**
     * Declared volatile so that the double-checked locking in getInstance hands other threads a
     * fully constructed manager.
     */
    private static volatile AccountLoginManager instance;
    /**
     * Static user snapshot. BsdkLoginObserver sets it after a successful login of type id 1 while
     * a session is logged in; getCachedUser reads it back.
     */
    private static UserInfo2 cachedUser; // 用户信息缓存
    /**
     * Holds the data of the latest non-LOADING result seen by handleLoginResult, or whatever
     * setLoginResponse stored last. It may be null, because a finished result can carry null data.
     */
    private UserInfoResponse2 loginResponse;

    /**
     * Private constructor, so getInstance is the only way to obtain the manager.
     */
    private AccountLoginManager() {
    }

    public static AccountLoginManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "e94a2b3f9538a708fef5c7dd5e4e55d6");
        if (result != null) {
            return (AccountLoginManager) result.result;
        }
        // The first null check skips the lock once the instance exists. The second check, inside
        // the lock, stops two racing threads from each creating a manager.
        if (instance == null) {
            synchronized (AccountLoginManager.class) {
                if (instance == null) {
                    instance = new AccountLoginManager();
                }
            }
        }
        return instance;
    }

    @Override
    public ThirdPartyListener createThirdPartyListener(Context context, LoginType loginType,
                                                            LoginPlatform.LoginCallback callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, loginType, callback}, this, changeQuickRedirect, false, "a2641e27ac63ca968278d5cb08876628");
        if (result != null) {
            return (ThirdPartyListener) result.result;
        }
        // Both arguments are wrapped for the "jaldalix.plugin.union" plugin before use, so the null
        // check below tests the wrapped context.
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        callback = (LoginPlatform.LoginCallback) ZeusTransformUtils.wrapperContextForParams(callback, LoginPlatform.LoginCallback.class, "jaldalix.plugin.union");
        // A null context, checked after wrapping, produces no listener, so the caller gets null
        // instead of a listener.
        if (context == null) {
            return null;
        } else {
            // The host context is kept by the listener and later passed to loginWithCode as its
            // Activity.
            LoginHostContext hostContext = (LoginHostContext) ZeusTransformUtils.preCheckCast(context, LoginHostContext.class, "jaldalix.plugin.union");
            return new ThirdPartyLoginListener(this, callback, hostContext, loginType);
        }
    }

    /**
     * Handles the server's answer to switching into a stored account. On success it switches the
     * view model to user and reports the time taken. On failure it hides the loading view, may
     * send the user back to the login step, and reports the failure with the user's type and id,
     * or -1 and an empty platform when user is null. A null resource does nothing at all.
     */
    @Override
    public void handleSwitchAccountResult(Activity activity, Resource<CaptchaResponse> resource,
                                               SwitchAccountViewModel viewModel, UserInfoData user) {
        if (PatchProxy.proxy(new Object[]{activity, resource, viewModel, user}, this, changeQuickRedirect, false, "c1c3d1f08dedf0bf711055359ac2dec2") != null) {
            return;
        }
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        // The timer starts on entry, so the reported switch duration covers only the work in this
        // method up to switchToUser, not the network request.
        long switchStartTime = System.currentTimeMillis();

        // The loading view is shown before the status switch for every status, LOADING included.
        // Only the failure paths below hide it again.
        if (resource != null) {
            // 显示loading
            if (ZeusTransformUtils.instanceOf(activity, LoadingHost.class)) {
                ((LoadingHost) ZeusTransformUtils.preCheckCast(activity, LoadingHost.class, "jaldalix.plugin.union")).showLoading();
            }
            switch (resource.status) {
                case SUCCESS:
                    CaptchaResponse captchaResponse = (CaptchaResponse) ZeusTransformUtils.preCheckCast(resource.data, CaptchaResponse.class, "jaldalix.plugin.union");
                    if (captchaResponse != null) {
                        // Success is decided by the message text, compared ignoring case, so
                        // "SUCCESS" also counts. The error code and description are read from data
                        // only when the message differs.
                        if (captchaResponse.message.equalsIgnoreCase(SUCCESS_MESSAGE)) {
                            viewModel.switchToUser(user);
                            // 成功统计 - 使用专门的切换账号成功统计
                            LoginReporter.reportSwitchAccountSuccess(
                                    System.currentTimeMillis() - switchStartTime,
                                    user.userId);
                        } else {
                            int errorApiCode = captchaResponse.data.errorCode;
                            String errorMessage = captchaResponse.data.description;

                            // Codes 1 and 4 send the user back to the login step for the stored
                            // loginWay. This branch casts the activity to LoginActivity, while
                            // other codes only hide the loading view when the activity is a
                            // LoadingHost.
                            if (errorApiCode == 1 || errorApiCode == 4) {
                                ((LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                                LoginNavigator.navigateLoginStep(activity, user.loginWay);
                            } else {
                                // 隐藏loading
                                if (ZeusTransformUtils.instanceOf(activity, LoadingHost.class)) {
                                    ((LoadingHost) ZeusTransformUtils.preCheckCast(activity, LoadingHost.class, "jaldalix.plugin.union")).hideLoading();
                                }
                            }

                            if (user != null) {
                                // The failure is reported under the generic code -100000, and the
                                // server code goes into the detail JSON. For example, server code
                                // 4 with text T is reported as code -100000, message T, detail
                                // built from (4, T).
                                LoginReporter.reportLoginFailedByCode(user.userType, -100000, errorMessage, LoginReporter.buildErrorDetailJson(errorApiCode, errorMessage));
                                LoginReporter.reportAccountFailure(errorApiCode, errorMessage, user.userId, PlatformHelper.getPlatformName(user.userType), "switch_account_fail");
                            } else {
                                LoginReporter.reportLoginFailedByCode(-1, -100000, errorMessage, LoginReporter.buildErrorDetailJson(errorApiCode, errorMessage));
                                LoginReporter.reportAccountFailure(errorApiCode, errorMessage, -1L, "", "switch_account_fail");
                            }
                        }
                    } else {
                        // A SUCCESS with no response body takes this branch. The toast appears
                        // only when the activity is a LoadingHost, because it sits inside the same
                        // check as hideLoading.
                        String statusString = resource.message;
                        if (ZeusTransformUtils.instanceOf(activity, LoadingHost.class)) {
                            ((LoadingHost) ZeusTransformUtils.preCheckCast(activity, LoadingHost.class, "jaldalix.plugin.union")).hideLoading();
                            CustomToast.showToast(activity, ZeusTransformUtils.getResources(activity, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.gsdk_account_switch_error, "string", "gsdk_account_switch_error")));
                        }
                        if (user != null) {
                            LoginReporter.reportLoginFailedByCode(user.userType, -100000, "ttResponse is null", LoginReporter.buildErrorDetailJson(-100000, resource.message));
                            LoginReporter.reportAccountFailure(-100000, "ttResponse is null", user.userId, PlatformHelper.getPlatformName(user.userType), "switch_account_fail");
                        } else {
                            LoginReporter.reportLoginFailedByCode(-1, -100000, "ttResponse is null", LoginReporter.buildErrorDetailJson(-100000, resource.message));
                            LoginReporter.reportAccountFailure(-100000, "ttResponse is null", -1L, "", "switch_account_fail");
                        }
                    }
                    break;
                case ERROR:
                    // Network failures use the fixed code -3000. The message is read from the
                    // plugin's resources through the core context, not through the activity.
                    String message = ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.gsdk_account_network_reason_error, "string", "gsdk_account_network_reason_error"));
                    // 隐藏loading
                    if (ZeusTransformUtils.instanceOf(activity, LoadingHost.class)) {
                        ((LoadingHost) ZeusTransformUtils.preCheckCast(activity, LoadingHost.class, "jaldalix.plugin.union")).hideLoading();
                    }
                    ErrorMessageUtils.showNetworkErrorToast();
                    if (user != null) {
                        LoginReporter.reportLoginFailedByCode(user.userType, -3000, message, LoginReporter.buildErrorDetailJson(-3000, resource.message));
                        LoginReporter.reportAccountFailure(-3000, resource.message, user.userId, PlatformHelper.getPlatformName(user.userType), "switch_account_fail");
                    } else {
                        LoginReporter.reportLoginFailedByCode(-1, -3000, message, LoginReporter.buildErrorDetailJson(-3000, resource.message));
                        LoginReporter.reportAccountFailure(-3000, resource.message, -1L, "", "switch_account_fail");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles the reply to an auto-login. On code 0 it merges the stored account's fields into the
     * returned user, saves it and marks auto-login as done. On any other code it clears that mark
     * and reports, or sends the user back to the login step when the login has expired. After
     * every non-LOADING status, it publishes result.data to the activity's LoginViewModel.
     */
    @Override
    public void handleLoginResult(Fragment fragment, Resource<UserInfoResponse2> result, List<UserInfoData> accounts, int loginType) {
        if (PatchProxy.proxy(new Object[]{fragment, result, accounts, new Integer(loginType)}, this, changeQuickRedirect, false, "ce76048cdc096e7f6da5c4963963d82e") != null) {
            return;
        }
        accounts = (List<UserInfoData>) ZeusTransformUtils.wrapperContextForParams(accounts, List.class, "jaldalix.plugin.union");
        // Start time for the auto-login success report; it is subtracted from onChangeStartTime in
        // the SUCCESS branch.
        long switchStartTime = System.currentTimeMillis();
        // Returns without any effect when the fragment, its wrapped context or the result is null,
        // so loginResponse is left unchanged.
        if (fragment == null || (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(fragment.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") == null || result == null) {
            return;
        }
        switch (result.status) {
            case SUCCESS:
                long onChangeStartTime = System.currentTimeMillis();
                UserInfoResponse2 userInfoResponse2Web = (UserInfoResponse2) ZeusTransformUtils.preCheckCast(result.data, UserInfoResponse2.class, "jaldalix.plugin.union");
                if (userInfoResponse2Web != null) {
                    if (userInfoResponse2Web.code == 0) {
                        UserInfoData userInfoData = userInfoResponse2Web.data;
                        // Looks for the stored account with the same userId as the returned user.
                        // Entries that are not UserInfoData are skipped, and if several entries
                        // match, each of them is copied in turn.
                        for (Object entry : accounts) {
                            // check account有没有
                            UserInfoData account = ZeusTransformUtils.instanceOf(entry, UserInfoData.class) ? (UserInfoData) ZeusTransformUtils.preCheckCast(entry, UserInfoData.class, "jaldalix.plugin.union") : null;
                            if (account != null && account.userId == userInfoData.userId) {
                                // For the copied fields the stored values win. loginWay is then
                                // taken from the loginType argument, replacing the loginWay just
                                // copied.
                                copyAccountFields(account, userInfoData);
                                userInfoData.loginWay = UserTypeConverter.toLoginWay(loginType);
                                ((UserInfoResponse2) ZeusTransformUtils.preCheckCast(result.data, UserInfoResponse2.class, "jaldalix.plugin.union")).data = userInfoData;
                            }
                        }
                        // 更新UserInfoData
                        UserInfoRepository userInfoRepository = new UserInfoRepository();
                        // The merged user is persisted, and is_auto_login is set to true, only on
                        // code 0.
                        userInfoRepository.updateUserInfo(userInfoData);

                        // 保存静默登录标记
                        CachedDataUtils.putBoolean("is_auto_login", true);

                        // 静默登录成功上报
                        if (userInfoData != null) {
                            // The reported duration is onChangeStartTime minus switchStartTime,
                            // that is, the time from entering this method to reaching the SUCCESS
                            // branch.
                            LoginReporter.reportAutoLoginSuccess(
                                    userInfoData.userId,
                                    PlatformHelper.getPlatformName(userInfoData.userType),
                                    onChangeStartTime - switchStartTime);
                        }

                        // 保存登录结果
                        if (userInfoData != null && userInfoData.userType == 1) {
                            AccountLoginManager.getInstance().setLoginResponse(this.loginResponse);
                        }

                    } else {
                        // 保存静默登录失败标记到sp
                        CachedDataUtils.putBoolean("is_auto_login", false);

                        // 静默登录失败统计
                        LoginReporter.reportAccountFailure(
                                userInfoResponse2Web.code,
                                userInfoResponse2Web.message,
                                userInfoResponse2Web.data != null ? userInfoResponse2Web.data.userId : -1L,
                                PlatformHelper.getPlatformName(loginType),
                                "bsdk_fail");

                        // An expired-login code sends the user back to the login step for
                        // loginType. Other codes are reported with the userType from data, or -1
                        // when data is null.
                        if (fragment != null && ErrorMessageUtils.isLoginExpiredError(userInfoResponse2Web.code)) {
                            LoginNavigator.navigateLoginStep(HostPartUtils.getFragmentActivity(fragment, "jaldalix.plugin.union"), loginType);
                        } else {
                            if (userInfoResponse2Web != null && userInfoResponse2Web.data != null) {
                                LoginReporter.reportLoginFailedByCode(userInfoResponse2Web.data.userType, userInfoResponse2Web.code, userInfoResponse2Web.message, null);
                            } else if (userInfoResponse2Web != null) {
                                LoginReporter.reportLoginFailedByCode(-1, userInfoResponse2Web.code, userInfoResponse2Web.message, null);
                            }
                        }
                    }
                }
                break;
            case ERROR:
                // 隐藏loading
                if (ZeusTransformUtils.instanceOf(HostPartUtils.getFragmentActivity(fragment, "jaldalix.plugin.union"), LoadingHost.class)) {
                    ((LoadingHost) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(fragment, "jaldalix.plugin.union"), LoadingHost.class, "jaldalix.plugin.union")).hideLoading();
                }
                ErrorMessageUtils.showNetworkErrorToast();
                // this.loginResponse still holds the previous call's data at this point, because
                // it is replaced only after the switch.
                if (this.loginResponse != null && this.loginResponse.data != null) {
                    LoginReporter.reportLoginFailedByCode(this.loginResponse.data.userType, -3000, ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.gsdk_account_network_reason_error, "string", "gsdk_account_network_reason_error")), LoginReporter.buildErrorDetailJson(this.loginResponse.code, this.loginResponse.message));
                    LoginReporter.reportAccountFailure(
                            -3000,
                            result.message,
                            this.loginResponse.data.userId,
                            PlatformHelper.getPlatformName(loginType),
                            "bsdk_fail");
                } else {
                    LoginReporter.reportAccountFailure(
                            -3000,
                            result.message,
                            -1L,
                            PlatformHelper.getPlatformName(loginType),
                            "bsdk_fail");
                }
                break;
            default:
                break;
        }

        // 通知登录结果
        if (Resource.Status.LOADING != result.status) {
            // Every status other than LOADING reaches this point, ERROR and a SUCCESS with null
            // data included. result.data is posted to the activity-scoped LoginViewModel event,
            // and posting is skipped when the fragment has no activity.
            Activity fragmentActivity = HostPartUtils.getFragmentActivity(fragment, "jaldalix.plugin.union");
            if (fragmentActivity != null) {
                ((SingleLiveEvent) ((LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of(HostPartUtils.getFragmentActivity(fragment, "jaldalix.plugin.union")).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union")).getLoginResultEvent()).setValue(result.data);
            }
            // Overwritten last, so the reports above read the older value. It is set even when no
            // activity received the event.
            this.loginResponse = (UserInfoResponse2) ZeusTransformUtils.preCheckCast(result.data, UserInfoResponse2.class, "jaldalix.plugin.union");
        }
    }

    /**
     * Convert UserInfoData to UserInfo2
     */
    public UserInfo2 toAccountUser(UserInfoData userInfoData) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userInfoData}, this, changeQuickRedirect, false, "3baddb176bb1849eae57e6e57a865ed0");
        if (result != null) {
            return (UserInfo2) result.result;
        }
        // A null record maps to a null user rather than an empty one.
        if (userInfoData == null) {
            return null;
        }

        UserInfo2 account = new UserInfo2();
        account.setUserId(userInfoData.userId);
        account.setAvatarUrl(userInfoData.avatarUrl);
        account.setBound(userInfoData.isBound);
        account.setLoginTime(userInfoData.loginTime);
        account.setNickname(userInfoData.nickname);
        account.setPay(userInfoData.isPay);
        account.setSdkOpenId(userInfoData.sdkOpenId);
        account.setToken(userInfoData.token);
        account.setUserType(userInfoData.userType);
        account.setVerified(userInfoData.isVerified);
        account.setMobile(userInfoData.mobile);
        account.setHasPwd(userInfoData.hasPwd);
        account.setEmail(userInfoData.email);
        account.setAwemeName(userInfoData.awemeName);
        account.setToutiaoName(userInfoData.toutiaoName);
        account.setAwemeNew(userInfoData.isAwemeNew);
        account.setToutiaoNew(userInfoData.isToutiaoNew);
        account.setCanBindDevice(userInfoData.canBindDevice);
        account.setLoginWay(userInfoData.loginWay);
        account.setAgeType(userInfoData.ageType);
        // The record's ttUserId becomes the passport uid of the UserInfo2.
        account.setPassportUid(userInfoData.ttUserId);

        return account;
    }

    /**
     * Copy account fields from old UserInfoData to new UserInfoData
     */
    public void copyAccountFields(UserInfoData oldUser, UserInfoData newUser) {
        // Does nothing when either record is null, so newUser keeps its server values.
        if (oldUser == null || newUser == null) {
            return;
        }

        // 复制账号相关字段
        newUser.ttUserId = oldUser.ttUserId;
        // Only the fields assigned below are copied. userId, token, nickname, avatarUrl, loginTime
        // and every other field keep newUser's values.
        newUser.email = oldUser.email;
        newUser.mobile = oldUser.mobile;
        newUser.hasPwd = oldUser.hasPwd;
        newUser.userType = oldUser.userType;
        newUser.isBound = oldUser.isBound;
        newUser.awemeName = oldUser.awemeName;
        newUser.toutiaoName = oldUser.toutiaoName;
        newUser.isToutiaoNew = oldUser.isToutiaoNew;
        newUser.isAwemeNew = oldUser.isAwemeNew;
        newUser.canBindDevice = oldUser.canBindDevice;
        newUser.loginWay = oldUser.loginWay;
        newUser.loginType = oldUser.loginType;
        newUser.sdkOpenId = oldUser.sdkOpenId;
    }

    /**
     * Get cached user
     */
    public UserInfo2 getCachedUser() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "0a62013c46a6a91e47d3d74b8677737e");
        if (result != null) {
            return (UserInfo2) result.result;
        }
        // Passes the static cachedUser, which is null until setCachedUser runs, through
        // UserProfileCache.applyCachedProfile and returns that result.
        return UserProfileCache.INSTANCE.applyCachedProfile(cachedUser);
    }

    /**
     * Set cached user
     */
    public void setCachedUser(UserInfo2 user) {
        // Written to a static field, so the value is shared by every caller of the manager.
        cachedUser = user;
    }

    public UserInfoResponse2 getLoginResponse() {
        return loginResponse;
    }

    /**
     * Replaces the value that handleLoginResult otherwise sets after each finished result.
     * handleLoginResult's ERROR branch reads it.
     */
    public void setLoginResponse(UserInfoResponse2 loginResponse) {
        this.loginResponse = loginResponse;
    }

    /**
     * Exchanges a third-party authorization code for a server login. It hides the loading view,
     * posts the code and the type code of loginType to the bsdk login API, and lets
     * BsdkLoginObserver deliver the outcome to callback. observeForever needs no lifecycle owner,
     * so the observer receives every emission, and BsdkLoginObserver ignores LOADING.
     */
    public void loginWithCode(Activity activity, LoginType loginType, LoginPlatform.LoginCallback callback, String code) {
        if (PatchProxy.proxy(new Object[]{activity, loginType, callback, code}, this, changeQuickRedirect, false, "17171cec143724d3ff3682163b976582") != null) {
            return;
        }
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        callback = (LoginPlatform.LoginCallback) ZeusTransformUtils.wrapperContextForParams(callback, LoginPlatform.LoginCallback.class, "jaldalix.plugin.union");
        // Taken before the request is built, so the success duration reported by BsdkLoginObserver
        // includes the network round trip.
        long callbackStartTime = System.currentTimeMillis();

        // Hiding is skipped when the activity is null or finishing. Otherwise the activity is cast
        // to LoginActivity.
        if (activity != null && !activity.isFinishing()) {
            ((LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
        }

        // 创建一个临时的NetworkOnlyBoundResource来执行bsdk登录
        final NetworkOnlyBoundResource<UserInfoResponse2> bsdkResource = new NetworkOnlyBoundResource<UserInfoResponse2>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public LiveData<ApiResponse<UserInfoResponse2>> createCall() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "230d2d6f2d1c2426aa6ef87cf536d9d0");
                if (result != null) {
                    return (LiveData) result.result;
                }
                // The API is created from the Retrofit instance for the configured bsdk domain,
                // and this runs each time the resource asks for its call.
                LoginApi loginApi = (LoginApi) ZeusTransformUtils.preCheckCast(((IRetrofitService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IRetrofitService.class), IRetrofitService.class, "jaldalix.plugin.union")).getRetrofit(NetworkSettingsConfig.getInstance().bsdkDomain).create(LoginApi.class), LoginApi.class, "jaldalix.plugin.union");
                HashMap<String, Object> mediaParams = new HashMap<>();
                // user_type is the type code PlatformHelper gives for the LoginType captured from
                // the enclosing call. code is the raw authorization code, possibly empty.
                mediaParams.put("user_type", PlatformHelper.getTypeCode(loginType));
                mediaParams.put("code", code);
                return loginApi.login(true, mediaParams);
            }
        };

        // 监听bsdk登录结果
        bsdkResource.asLiveData().observeForever(new BsdkLoginObserver(this, loginType, callback, callbackStartTime));
    }

    // 将字符串类型转换为code类型
    public int toLoginWayCode(String loginWay) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{loginWay}, this, changeQuickRedirect, false, "1203c18d691812060745efad42512e2d");
        if (result != null) {
            return (Integer) result.result;
        }
        int userType;
        // A null loginWay throws NullPointerException, as any Java switch on a String does. For
        // example, "mobile" gives 2, "toutiao_v2" gives 3, and both "guest" and any unlisted value
        // give 1.
        switch (loginWay) {
            case "aweme_v2":
                userType = 4;
                break;
            case "mobile":
                userType = 2;
                break;
            case "toutiao_v2":
                userType = 3;
                break;
            case "guest":
                userType = 1;
                break;
            default:
                userType = 1;
        }
        return userType;
    }

    /**
     * 判断字符串是否为数字
     * @param str 要判断的字符串
     * @return 是否为数字
     */
    final boolean isNumeric(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, "7361ddb7cf24c08517074fbb07a6b9a1");
        if (result != null) {
            return (Boolean) result.result;
        }
        // matches() requires the whole string to fit the pattern: "-42" and "007" pass, while
        // "4.2", "+4" and "" fail.
        Pattern pattern = Pattern.compile("^-?[0-9]+"); // 匹配的模式
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }
}
