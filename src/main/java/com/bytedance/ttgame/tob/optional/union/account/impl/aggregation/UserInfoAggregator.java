/*
 * Sends a login request to the game SDK server and turns the reply into a UserInfoResult for the
 * caller's callback. There are two variants. login stores a stand-alone phone-login token in
 * CachedDataUtils, while loginWithTiming fills the shared AccountSession and CommonParams and
 * reports how long the login took. Both build the same request map and enqueue it through
 * Retrofit. On a zero code they refresh the profile, start login-status observation, post an
 * AccountId on EventBus and update health info; on any other code they report the failure and call
 * onFailed. logout works without a network request: it clears the session state and reports
 * success.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.aggregation;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofit;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.AccountId;
import com.bytedance.ttgame.tob.optional.union.account.api.UserInfo2;
import com.bytedance.ttgame.tob.optional.union.account.impl.AccountLoginManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.edit.UserProfileCache;
import com.bytedance.ttgame.tob.optional.union.account.impl.health.HealthInfoManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.LoginFlowUtils;
import com.bytedance.ttgame.tob.optional.union.api.account.ExtraData;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfo;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.base.db.DatabaseManager;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.bytedance.ttgame.tob.optional.union.secure.api.ISecureService;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.CjPayEventDispatcher;
import jaldalix.optional.union.LoginReporter;
import jaldalix.optional.union.AccountLoginHelper;
import jaldalix.optional.union.AccountSession;
import jaldalix.optional.union.ApiResult;
import jaldalix.optional.union.CommonParams;
import jaldalix.optional.union.AccountPolicyConfig;
import jaldalix.optional.union.LoginApi;
import jaldalix.optional.union.LoginParams;
import jaldalix.optional.union.UserInfoRepository;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聚合登录
 */
public class UserInfoAggregator {

    /**
     * Tag used for every ALogger call in this class.
     */
    private static final String LOG_TAG = "gsdk_login";
    /**
     * Message for results built when the request itself fails and no body exists;
     * buildResultFromInfo pairs it with code -3000.
     */
    private static final String NETWORK_ERROR_MESSAGE = "network error";
    // 缓存额外参数
    HashMap<String, Object> extraParams = null;


    /**
     * Retrofit bound to the gsdk domain, built once in either constructor; each login call creates
     * its LoginApi proxy from it.
     */
    private IRetrofit retrofit ;

    /**
     * Leaves extraParams null, so results carry only server and LoginParams data and failures go
     * to reportFailure without a user id.
     */
    public UserInfoAggregator () {
      retrofit = ((IRetrofitService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IRetrofitService.class), IRetrofitService.class, "jaldalix.plugin.union")).
                getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain);
    }

    /**
     * Keys read from extraParams are "userId", "nickName", "avatarUrl", "token", "isBound",
     * "loginTime", "hasPwd" and "mobile"; "userId" must hold a non-null Long, because the failure
     * reports unbox it with longValue.
     */
    public UserInfoAggregator (HashMap<String, Object> extraParams) {
        retrofit = ((IRetrofitService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IRetrofitService.class), IRetrofitService.class, "jaldalix.plugin.union")).
                getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain);
        // The map is kept by reference, so later changes the caller makes to it are seen by the
        // next login.
        this.extraParams = extraParams;
    }

    /**
     * Stand-alone login: the result carries no UserInfo, the token and open id go to
     * CachedDataUtils instead of AccountSession, and a failure does not clear the session.
     */
    public void login(final LoginParams loginParams,
                      final IAccountCallback<UserInfoResult> outerCallback) {
        // The wrapped callback may be null; onResponse then returns at once, and onFailure only
        // skips the callback but still reports.
        final IAccountCallback<UserInfoResult> callback = (IAccountCallback) ZeusTransformUtils.wrapperContextForParams(outerCallback, IAccountCallback.class, "jaldalix.plugin.union");
        try {
            long loginStart = System.currentTimeMillis();
            // A fresh LoginApi proxy is made from the shared Retrofit on each call.
            final LoginApi loginInterface = ((LoginApi) ZeusTransformUtils.preCheckCast(retrofit.create(LoginApi.class), LoginApi.class, "jaldalix.plugin.union"));

            // Request fields: "iid" and "bd_did" come from AccountSession, so the session must
            // already hold the install and device ids; "adjust_id" is always sent empty.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("iid", AccountSession.getInstance().getInstallId());
            map.put("adjust_id", "");
            map.put("channel_id", loginParams.getChannelId());
            map.put("user_id", loginParams.getUserId());
            map.put("token", loginParams.getToken());
            map.put("bd_did", AccountSession.getInstance().getDeviceId());
            map.put("login_way",loginParams.getLoginWay());			// 登录方式

            // enqueue is asynchronous, so login returns before either callback runs; the
            // surrounding try only covers building and enqueuing the request, not the callbacks.
            loginInterface.login(true, map, ((ICoreDataService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(ICoreDataService.class), ICoreDataService.class, "jaldalix.plugin.union")).getApkAttribution()).enqueue(new Callback<SdkUserInfo>() {
                @Override
                public void onResponse(Call<SdkUserInfo> call, SsResponse<SdkUserInfo> response) {
                    Call<SdkUserInfo> wrappedCall = (Call) ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.union");
                    // With no callback, nothing else in onResponse happens, not even caching the
                    // token or reporting.
                    if (callback == null) {
                        return;
                    }
                    // saveStandAloneLogin gives code -1 for a missing body and the body's code
                    // otherwise, and it caches the token only when both body and data are present.
                    UserInfoResult result = saveStandAloneLogin(response.body(), loginParams);
                    // A body with code 0 but null data still lands here with nothing cached, which
                    // is why the uses of getData below check for null.
                    if (result.code == 0) {
                        callback.onSuccess(result);
                        // The profile refresh runs after the caller's onSuccess, so the caller
                        // sees the result before the profile update starts.
                        UserProfileCache.INSTANCE.refreshForUser(loginParams.getUserId()); //登录成功，更新一次个人信息

                        AccountLoginHelper.INSTANCE.observeLoginStatus();
                        EventBus.getDefault().post(new AccountId(loginParams.getUserId()));

                        // The open id is taken from the response body, not AccountSession, because
                        // this path never writes it to the session; it is empty when the body or
                        // data is missing.
                        LoginReporter.reportLoginSuccess(loginParams.getLoginWay(), loginParams.getUserType(), loginParams.getLoginTimestamp(), response.body() != null && response.body().getData() != null ? response.body().getData().getSdkOpenId() : "", 0, "success");

                        if (response.body() != null && response.body().getData() != null) {
                            HealthInfoManager
                                    .update(response.body().getData().getHealthInfo());
                        }
                    } else {
                        // For code -4201 the server message is also shown as a toast, but only if
                        // the session context is available.
                        if (result.code == -4201) {
                            Context mainContext = ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(AccountSession.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"));
                            if (mainContext != null) {
                                CustomToast.showToast(mainContext, result.message);
                            }
                        }
                        // The open id is reported empty here, since this path keeps none.
                        LoginReporter.reportLoginFailure(loginParams.getLoginWay(), loginParams.getLoginTimestamp(), "", result.code, result.message);


                        callback.onFailed(result);
                        // With a "userId" in extraParams the failure is reported against that
                        // user; otherwise the generic report is used.
                        if (extraParams != null && extraParams.containsKey("userId")) {
                            LoginReporter.reportFailureForUser(result.code, result.message, ((Long) ZeusTransformUtils.preCheckCast(extraParams.get("userId"), Long.class, "jaldalix.plugin.union")).longValue());       //错误上报
                        } else {
                            LoginReporter.reportFailure(result.code, result.message);       //错误上报
                        }
                    }
                }

                @Override
                public void onFailure(Call<SdkUserInfo> call, Throwable e) {
                    Call<SdkUserInfo> wrappedCall = (Call) ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.union");
                    if (callback != null) {
                        // A null body yields code -3000 with "network error".
                        UserInfoResult result = buildResultFromInfo(null);
                        callback.onFailed(result);
                    }
                    // Reported with code -3000 whether or not a callback exists.
                    LoginReporter.reportLoginFailure(loginParams.getLoginWay(), loginParams.getLoginTimestamp(), "", -3000, e.getMessage());

                }

            });

        } catch (Exception e) {
            e.printStackTrace();
            ALogger.e(LOG_TAG, "", e);
        }
    }

    /**
     * Session login. It also measures the time from building the request to the response arriving;
     * for example, loginStart 1000 ms and tokenData 1350 ms report a duration of 350 ms.
     */
    public void loginWithTiming(final LoginParams loginParams, final IAccountCallback<UserInfoResult> outerCallback) {
        final IAccountCallback<UserInfoResult> callback = (IAccountCallback) ZeusTransformUtils.wrapperContextForParams(outerCallback, IAccountCallback.class, "jaldalix.plugin.union");
        try {
            final long loginStart = System.currentTimeMillis();
            final LoginApi loginInterface = ((LoginApi) ZeusTransformUtils.preCheckCast(retrofit.create(LoginApi.class), LoginApi.class, "jaldalix.plugin.union"));

            Map<String, Object> map = new HashMap<String, Object>();
            map.put("iid", AccountSession.getInstance().getInstallId());
            map.put("adjust_id", "");
            map.put("channel_id", loginParams.getChannelId());
            map.put("user_id", loginParams.getUserId());
            map.put("token", loginParams.getToken());
            map.put("bd_did", AccountSession.getInstance().getDeviceId());
            map.put("login_way",loginParams.getLoginWay());			// 登录方式

            loginInterface.login(true, map, ((ICoreDataService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(ICoreDataService.class), ICoreDataService.class, "jaldalix.plugin.union")).getApkAttribution()).enqueue(new Callback<SdkUserInfo>() {
                @Override
                public void onResponse(Call<SdkUserInfo> call, SsResponse<SdkUserInfo> response) {
                    Call<SdkUserInfo> wrappedCall = (Call) ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.union");
                    if (callback == null) {
                        return;
                    }
                    // buildLoginResult writes the open id, access token, create time and verified
                    // flag into AccountSession and CommonParams whenever body and data exist,
                    // before the code is checked; the failure branch below undoes this.
                    UserInfoResult result = buildLoginResult(response.body(), loginParams);
                    if (result.code == 0) {
                        // Runs only on success. The open id is read from AccountSession only when
                        // the database query delivers, not now.
                        updateOpenIdForUser(loginParams.getUserId());
                        // Taken before onSuccess, so the time the caller's callback spends is not
                        // counted in the reported duration.
                        long tokenData = System.currentTimeMillis();
                        // Follows updateOpenIdForUser, whose database write happens later when the
                        // LiveData delivers.
                        callback.onSuccess(result);
                        UserProfileCache.INSTANCE.refreshForUser(loginParams.getUserId()); //登录成功，更新一次个人信息
                        AccountLoginHelper.INSTANCE.observeLoginStatus();
                        EventBus.getDefault().post(new AccountId(loginParams.getUserId()));

                        // 存储登录后的SDKOpenId
                        ((ISecureService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(ISecureService.class), ISecureService.class, "jaldalix.plugin.union")).setUserInfo(loginParams.getUserType(), AccountSession.getInstance().getSdkOpenId());

                        // The session open id read here was set by buildLoginResult for this
                        // response.
                        LoginReporter.reportLoginSuccess(loginParams.getLoginWay(), loginParams.getUserType(), loginParams.getLoginTimestamp(), AccountSession.getInstance().getSdkOpenId(), 0, "success");
                        // Guards the timing report, so a wrong type under "userId" is logged
                        // instead of escaping the network callback.
                        try {
                            if (extraParams != null && extraParams.containsKey("userId")) {
                                LoginReporter.reportSuccess(((Long) ZeusTransformUtils.preCheckCast(extraParams.get("userId"), Long.class, "jaldalix.plugin.union")).longValue(), AccountSession.getInstance().getSdkOpenId(), tokenData - loginStart);

                            } else {
                                // Without extraParams, the user id already held in AccountSession
                                // is reported.
                                LoginReporter.reportSuccess(AccountSession.getInstance().getUserId(), AccountSession.getInstance().getSdkOpenId(), tokenData - loginStart);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ALogger.e(LOG_TAG, "", e);
                        }

                        // Health info is updated only when the response carries data.
                        if (response.body() != null && response.body().getData() != null) {
                            HealthInfoManager
                                    .update(response.body().getData().getHealthInfo());
                        }
                    } else {

                        // Code -4201 gets a toast here, and showLoginError below is still called
                        // for it as well.
                        if (result.code == -4201) {
                            Context mainContext = ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(AccountSession.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"));
                            if (mainContext != null) {
                                CustomToast.showToast(mainContext, result.message);
                            }
                        }
                        // Read before the clear below, so the report carries any open id that
                        // buildLoginResult stored from this reply.
                        LoginReporter.reportLoginFailure(loginParams.getLoginWay(), loginParams.getLoginTimestamp(), AccountSession.getInstance().getSdkOpenId(), result.code, result.message);

                        // Clearing the session and resetting CommonParams to user 0 with an empty
                        // login way undoes what buildLoginResult stored, so a rejected login
                        // leaves no partial session behind.
                        AccountSession.getInstance().clear();
                        CommonParams.setUser(0L, "");

                        // The caller is told of the failure only after the session has been reset.
                        callback.onFailed(result);
                        LoginFlowUtils.showLoginError(((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(AccountSession.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")), result);

                        // Same user-specific or generic failure report as in the stand-alone path.
                        if (extraParams != null && extraParams.containsKey("userId")) {
                            LoginReporter.reportFailureForUser(result.code, result.message, ((Long) ZeusTransformUtils.preCheckCast(extraParams.get("userId"), Long.class, "jaldalix.plugin.union")).longValue());       //错误上报
                        } else {
                            LoginReporter.reportFailure(result.code, result.message);       //错误上报
                        }
                    }
                }

                @Override
                public void onFailure(Call<SdkUserInfo> call, Throwable e) {
                    Call<SdkUserInfo> wrappedCall = (Call) ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.union");
                    // A transport failure also resets the session; the open id passed to
                    // reportLoginFailure below is read after this clear.
                    AccountSession.getInstance().clear();
                    CommonParams.setUser(0L, "");
                    // Yields code -3000 with "network error", which is shown to the user and sent
                    // to the callback.
                    UserInfoResult result = buildResultFromInfo(null);

                    LoginFlowUtils.showLoginError(((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(AccountSession.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")), result);

                    if (callback != null) {
                        callback.onFailed(result);
                    }
                    LoginReporter.reportLoginFailure(loginParams.getLoginWay(), loginParams.getLoginTimestamp(), AccountSession.getInstance().getSdkOpenId(), -3000, e.getMessage());

                    if (e != null) {
                        if (extraParams != null && extraParams.containsKey("userId")) {
                            LoginReporter.reportFailureForUser(-3000, e.getMessage(), ((Long) ZeusTransformUtils.preCheckCast(extraParams.get("userId"), Long.class, "jaldalix.plugin.union")).longValue());       //错误上报
                        } else {
                            LoginReporter.reportFailure(-3000, e.getMessage());       //错误上报
                        }
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
            ALogger.e(LOG_TAG, "", e);
        }
    }

    /**
     * Logout runs synchronously with no server call and always ends in a success result and
     * report.
     */
    public void logout(final Context context,
                       final int logoutType,
                       final IAccountCallback<UserInfoResult> outerCallback) {
        // The wrapped context serves only as a null check that decides whether the auto-login flag
        // is cleared.
        final Context mainContext = ((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
        final IAccountCallback<UserInfoResult> callback = (IAccountCallback) ZeusTransformUtils.wrapperContextForParams(outerCallback, IAccountCallback.class, "jaldalix.plugin.union");

        // Read before the session is cleared, so the logout report can still use this user's type,
        // login way and id.
        final UserInfo2 user = AccountLoginManager.getInstance().getCachedUser();
        // type is 0 when the session login way is "5" or the cached user's type is 1, and 1
        // otherwise; for example, no cached user and login way "2" gives 1.
        int type = ("5".equals(AccountSession.getInstance().getLoginWay()) || (user != null && user.getUserType() == 1))
                ? 0 : 1;
        // Stays -1 when there is no cached user and the session login way is null or not a number,
        // because parseInt then throws and the exception is ignored.
        int loginWay = -1;
        if (user != null) {
            loginWay = user.getLoginWay();
        } else {
            try {
                loginWay = Integer.parseInt(AccountSession.getInstance().getLoginWay());
            } catch (Exception ex) {
            }
        }
        LoginReporter.reportLogout(type, loginWay, logoutType, true, 0, "success");

        // Auto-login is switched off only when a context was supplied.
        if (mainContext != null) {
            CachedDataUtils.putBoolean("is_auto_login", false);
        }
        // Resets the same session and common user state that a failed login resets, then notifies
        // CjPayEventDispatcher of the logout.
        AccountSession.getInstance().clear();
        CommonParams.setUser(0L, "");
        new CjPayEventDispatcher().onLogout();
        UserInfoResult result = new UserInfoResult();
        result.code = 0;
        result.message = "success";
        // Called without a null check, so logout needs a non-null callback, unlike the login
        // paths.
        callback.onSuccess(result);
        ALogger.d(LOG_TAG, "gsdk logout success");
        // Reports the cached user's id, or 0 when no user was cached.
        LoginReporter.onLogout(0L, user != null ? user.getUserId() : 0L);
    }


    /**
     * Outcomes: a null body gives code -1 with a null message; missing data or loginParams gives
     * the body's code and message; in both cases data is null and no session state is written.
     */
    private UserInfoResult buildLoginResult(SdkUserInfo body, LoginParams loginParams) {
        UserInfoResult result = new UserInfoResult();
        if (body == null || body.getData() == null || loginParams == null) {
            if (body != null) {
                result.code = body.getCode();
                result.message = body.getMessage();
            } else {
                result.code = -1;
            }
            return result;
        }

        result.message = body.getMessage();
        result.code = body.getCode();
        UserInfo info = new UserInfo();
        // CommonParams.setUser reads the user id and login way already held in AccountSession;
        // this method does not set them.
        AccountSession.getInstance().setSdkOpenId(body.getData().getSdkOpenId());    //保存sdkOpenId至缓存
        CommonParams.setUser(AccountSession.getInstance().getUserId(), AccountSession.getInstance().getLoginWay());

        AccountSession.getInstance().setAccessToken(body.getData().getAccessToken());  // 存储accessToken

        AccountSession.getInstance().setCreateTime(body.getData().getCreateTime());  // 存储create time
        AccountSession.getInstance().setVerified(body.getData().isVerified());  // 存储是否实名

        // The UserInfo token is the server access token; ExtraData's token is set only from
        // extraParams.
        info.setToken(body.getData().getAccessToken());
        ExtraData extra = new ExtraData();
        // The device flag is true only for user type 1.
        extra.setDevice(1 == loginParams.getUserType());
        extra.setUserType(loginParams.getUserType());
        extra.setAgeType(loginParams.getAgeType());
        extra.setVerified(body.getData().isVerified());
        extra.setIdentityType(AccountPolicyConfig.getInstance().getIdentifyType()); // 保存身份信息
        extra.setNewUser(body.getData().isNewUser());
        // The channel is always "bsdk".
        extra.setChannel("bsdk");
        extra.setAvatarUrl(body.getData().getAvatarUrl());
        extra.setNickname(body.getData().getNickName());
        // extraParams values overwrite the nickname and avatar taken from the body; if one cast
        // throws, the assignments before it stay, the rest are skipped and the error is only
        // logged.
        if (extraParams != null) {
            try {
                extra.setUserId((Long) ZeusTransformUtils.preCheckCast(extraParams.get("userId"), Long.class, "jaldalix.plugin.union"));
                extra.setNickname((String) ZeusTransformUtils.preCheckCast(extraParams.get("nickName"), String.class, "jaldalix.plugin.union"));
                extra.setAvatarUrl((String) ZeusTransformUtils.preCheckCast(extraParams.get("avatarUrl"), String.class, "jaldalix.plugin.union"));
                extra.setToken((String) ZeusTransformUtils.preCheckCast(extraParams.get("token"), String.class, "jaldalix.plugin.union"));
                extra.setBound((Boolean) ZeusTransformUtils.preCheckCast(extraParams.get("isBound"), Boolean.class, "jaldalix.plugin.union"));
                extra.setLoginTime((Long) ZeusTransformUtils.preCheckCast(extraParams.get("loginTime"), Long.class, "jaldalix.plugin.union"));
                extra.setHasPwd((Boolean) ZeusTransformUtils.preCheckCast(extraParams.get("hasPwd"), Boolean.class, "jaldalix.plugin.union"));
                extra.setMobile((String) ZeusTransformUtils.preCheckCast(extraParams.get("mobile"), String.class, "jaldalix.plugin.union"));

            } catch (Exception e) {
                ALogger.e(LOG_TAG, "", e);
            }
        }

        // Set last, so the LoginParams user id wins over any "userId" from extraParams.
        extra.setChannelId(loginParams.getChannelId());
        extra.setUserId(loginParams.getUserId());

        info.setExtraData(extra);
        result.data = info;
        return result;
    }


    /**
     * Same early returns as buildLoginResult, but data is always null; on success it caches the
     * token, marks it not expired and caches the open id, touching neither AccountSession nor
     * CommonParams.
     */
    private UserInfoResult saveStandAloneLogin(SdkUserInfo body, LoginParams loginParams) {
        UserInfoResult result = new UserInfoResult();
        if (body == null || body.getData() == null || loginParams == null) {
            if (body != null) {
                result.code = body.getCode();
                result.message = body.getMessage();
            } else {
                result.code = -1;
            }
            return result;
        }
        result.message = body.getMessage();
        result.code = body.getCode();

        result.data = null;
        CachedDataUtils.putString("stand_alone_phone_login_token", body.getData().getAccessToken());    //独立账号登录token
        CachedDataUtils.putBoolean("stand_alone_phone_login_token_expired", false);                   //独立账号登录token状态
        CachedDataUtils.putString("stand_alone_sdk_open_id", body.getData().getSdkOpenId());
        return result;
    }

    /**
     * Each call in this class passes null, giving code -3000 and "network error"; a non-null body
     * would copy its code and message instead.
     */
    private UserInfoResult buildResultFromInfo(SdkUserInfo body) {
        UserInfoResult result = new UserInfoResult();
        if (body != null) {
            result.message = body.getMessage();
            result.code = body.getCode();
        } else {
            result.message = NETWORK_ERROR_MESSAGE;
            result.code = -3000;
        }
        return result;
    }

    /**
     * Copies the given code and message into a new ApiResult.
     */
    private ApiResult createResult(int code, String message) {
        ApiResult result = new ApiResult();
        result.code = code;
        result.message = message;
        return result;
    }

    /**
     * Writes the current session open id into the stored user row with this id, using a one-shot
     * observer on the LiveData of all user rows; LiveData requires observeForever to be called on
     * the main thread.
     */
    private void updateOpenIdForUser(final long userId) {
        // 获取存在DB中的userInfo表数据
        LiveData<List<UserInfoData>> userInfoLiveData = DatabaseManager.getInstance().getDatabase().loadUserInfoDao().getAllUserInfo();
        // observeForever needs no lifecycle owner, so the observer must remove itself, as
        // updateUserInfoList does.
        userInfoLiveData.observeForever(new Observer<List<UserInfoData>>() {
            @Override
            public void onChanged(List<UserInfoData> userInfoData) {
                // The emitted list goes through the same cast and wrapping as other values in this
                // plugin before it is handled.
                updateUserInfoList((List) ZeusTransformUtils.preCheckCast(userInfoData, List.class, "jaldalix.plugin.union"));
            }

            public void updateUserInfoList(List<UserInfoData> data) {
                List<UserInfoData> wrappedData = (List) ZeusTransformUtils.wrapperContextForParams(data, List.class, "jaldalix.plugin.union");
                // Removing the observer first means only the first delivered list is handled;
                // later table changes, including the updates made here, do not trigger it again.
                userInfoLiveData.removeObserver(this);
                // 如果DB缓存不为空, 更新表中的SDKOpenId字段
                if (wrappedData != null && !wrappedData.isEmpty()) {
                    for (Object userInfo : wrappedData) {
                        UserInfoData updateData = (UserInfoData) ZeusTransformUtils.preCheckCast(userInfo, UserInfoData.class, "jaldalix.plugin.union");
                        // The open id is read from AccountSession when the data arrives, not when
                        // the login response was handled.
                        if (updateData.userId == userId) {
                            updateData.sdkOpenId = AccountSession.getInstance().getSdkOpenId();
                        }
                        // Runs for every row, so rows whose user id does not match are written
                        // back unchanged.
                        new UserInfoRepository().updateUserInfo(updateData);
                    }
                }
            }
        });
    }
}
