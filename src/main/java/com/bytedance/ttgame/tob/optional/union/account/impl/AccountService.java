/*
 * Account service that sets up the account stack when the service starts and forwards most account
 * calls to shared singletons. onInit registers the service for EventBus events and fills the
 * AccountConstants key slots from the SDK config. It then starts the account SDK, the health
 * manager and, in the main process only, the auth-token library, and in stand-alone mode it starts
 * a device login. Login, real-name, device and profile calls go straight to the aggregator, the
 * stand-alone manager, repositories and caches. Each AccountId event drives the post-login work:
 * payment notification, health warning, monitor flush, a settings fetch, a per-account first-login
 * flag and the floating sphere.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response;
import com.bytedance.ttgame.tob.common.host.base.api.service.AbsLifecycleService;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.common.host.framework.popup.PopupManager;
import com.bytedance.ttgame.tob.common.host.framework.util.ProcessUtils;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.AccountConstants;
import com.bytedance.ttgame.tob.optional.union.account.api.AccountId;
import com.bytedance.ttgame.tob.optional.union.account.api.DeviceList;
import com.bytedance.ttgame.tob.optional.union.account.api.FileChooser;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.account.api.RealNameInfo;
import com.bytedance.ttgame.tob.optional.union.account.api.RealNameStep;
import com.bytedance.ttgame.tob.optional.union.account.api.UserInfo2;
import com.bytedance.ttgame.tob.optional.union.account.impl.aggregation.AccountAggregator;
import com.bytedance.ttgame.tob.optional.union.account.impl.aggregation.StandAloneDeviceLoginManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.edit.AccountEditor;
import com.bytedance.ttgame.tob.optional.union.account.impl.edit.UserProfileCache;
import com.bytedance.ttgame.tob.optional.union.account.impl.health.HealthDialogLauncher;
import com.bytedance.ttgame.tob.optional.union.account.impl.health.HealthManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.dialog.AccountForbiddenActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.UserInfoCache;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ISwitchCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.floating.api.IFloatingService;
import com.ss.android.account.token.AuthToken;
import com.ss.android.account.token.AuthTokenConfig;
import com.ss.android.account.token.IMonitor;

import jaldalix.optional.union.CjPayEventDispatcher;
import jaldalix.optional.union.AccountBridgeModule;
import jaldalix.optional.union.AccountLoginHelper;
import jaldalix.optional.union.DeviceLoginRepository;
import jaldalix.optional.union.DeviceUpgradeLauncher;
import jaldalix.optional.union.SdkConfig;
import jaldalix.optional.union.UnionCoreData;
import jaldalix.optional.union.AccountPolicyConfig;
import jaldalix.optional.union.AccountSession;
import jaldalix.optional.union.UnionLoginRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class AccountService extends AbsLifecycleService implements IAccountService {
    /**
     * Prefix joined with the account id value to form a per-account cache key. A missing key reads
     * as true, meaning no login event has been handled yet for that id; onEvent writes false after
     * handling the first one.
     */
    public static final String IS_FIRST_LOGIN_CACHE_KEY = "is_first_login_";

    @Override
    public void onInit(Context context) {
        // The check keeps a repeated onInit from registering twice, because EventBus rejects a
        // second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The slots are filled only when a config exists; with a null config they keep whatever
        // values they already held. slotA to slotD get fixed literals, and slotF to slotK are
        // copied from config fields.
        SdkConfig config = UnionCoreData.getInstance().getConfig();
        if (config != null) {
            AccountConstants.ExtraKeys.slotA = "APP_ID_PLACEHOLDER";
            AccountConstants.ExtraKeys.slotB = "APP_ID_PLACEHOLDER_2";
            AccountConstants.ExtraKeys.slotC = "CLIENT_KEY_PLACEHOLDER";
            AccountConstants.ExtraKeys.slotD = "CLIENT_KEY_PLACEHOLDER_2";
            AccountConstants.ExtraKeys.slotF = config.clientKey;
            AccountConstants.ExtraKeys.slotG = config.clientSecret;
            AccountConstants.ExtraKeys.slotH = config.serverKey;
            AccountConstants.ExtraKeys.slotI = config.serverSecret;
            AccountConstants.ExtraKeys.slotJ = config.region;
            AccountConstants.ExtraKeys.slotK = config.channel;
        }

        // The SDK is initialized with the context from UnionCoreData, not with the context passed
        // to onInit.
        AccountSdk.getInstance().init(UnionCoreData.getInstance().getContext());

        // The flag is set before the config is applied, so a later onInit skips updateConfig once
        // the manager reports itself initialized.
        if (!HealthManager.getInstance().isInitialized()) {
            HealthManager.getInstance().setInitialized(true);
            HealthManager.getInstance().updateConfig(AccountPolicyConfig.getInstance().getHealthConfig());
        }

        // 初始化account_token库
        if (ProcessUtils.isInMainProcess(UnionCoreData.getInstance().getContext())) {
            // Only the main process builds this config. The update interval is 600 * 1000 = 600000
            // ms, which is ten minutes, and the heartbeat host comes from the network settings.
            // The monitor callback is empty, so duration reports are dropped.
            AuthTokenConfig tokenConfig = new AuthTokenConfig()
                    .setUpdateInterval(600 * 1000L)
                    .setTokenSign(true)
                    .setBeatHost(NetworkSettingsConfig.getInstance().bsdkDomain)
                    .setMonitor(new IMonitor() {
                        @Override
                        public void monitorDuration(String method, JSONObject extraGet, JSONObject extraPost) {
                        }
                    });

            AuthToken.initialize(UnionCoreData.getInstance().getContext(), tokenConfig);
        }

        HealthManager.getInstance();
        UserInfoCache.observeUserInfoList();
        AuthToken.onAppLaunch();
        // The device-upgrade check runs with a null callback, so no caller here receives its
        // result.
        UserInfoCache.checkDeviceUpgrade(null);

        // In stand-alone mode the manager is initialized first. The next block then starts a
        // device login with a null callback.
        if (AccountPolicyConfig.getInstance().isStandAlone()) {
            StandAloneDeviceLoginManager.getInstance().init(context);
        }

        if (AccountPolicyConfig.getInstance().isStandAlone()) {
            startStandAloneDeviceLogin(null);
        }
    }

    @Override
    public void login(Context context, IAccountCallback<UserInfoResult> callback) {
        AccountAggregator.getInstance().login(context, callback);
    }

    @Override
    public void logout(Context context, IAccountCallback<UserInfoResult> callback) {
        // Logout has no call of its own on the aggregator; it goes through loginWithType with the
        // type value 2.
        AccountAggregator.getInstance().loginWithType(context, 2, callback);
    }

    @Override
    public void switchLogin(Context context, ISwitchCallback<UserInfoResult> callback) {
        AccountAggregator.getInstance().switchAccount(context, callback);
    }

    @Override
    public void realNameVerify(Context context, int age, int flag, IAccountCallback<UserInfoResult> callback) {
        AccountAggregator.getInstance().verifyAndLogin(context, age, flag, callback);
    }

    @Override
    public void realNameVerifyCheckLogin(Context context, int age, int flag, IAccountCallback<UserInfoResult> callback) {
        // Unlike realNameVerify, which calls verifyAndLogin, this variant calls
        // loginIfTokenPresent with the same age and flag.
        AccountAggregator.getInstance().loginIfTokenPresent(context, age, flag, callback);
    }

    @Override
    public void healthRealNameVerify(Context context, String behavior, boolean realNameVerify,
                                     boolean checkLogin, String enterForm, IAccountCallback<UserInfoResult> callback) {
        AccountAggregator.getInstance().loginWithParams(context, behavior, realNameVerify, checkLogin, enterForm, callback);
    }

    @Override
    public void healthWarning(Context context, String hint) {
        Bundle args = new Bundle();
        args.putBoolean("warning", true);
        args.putString("hint", hint);
        // The dialog gets the flag "warning" set to true and the caller's hint text.
        HealthDialogLauncher.show(context, args);
    }

    @Override
    public void openDeviceUpgradePanel(Context activity, int realNameScene, String enterFrom, boolean forceNotClose) {
        Bundle args = new Bundle();
        args.putInt("device_upgrade_scene", realNameScene);
        args.putBoolean("force_not_close", forceNotClose);
        args.putBoolean("is_device_upgrade", true);
        args.putString("enter_from", enterFrom);
        // The Bundle marks the panel as a device upgrade, carries the scene, entry point and close
        // rule, and is launched with request code 0.
        DeviceUpgradeLauncher.launch(activity, args, 0);
    }

    @Override
    public void startStandAloneDeviceLogin(IAccountCallback<UserInfoResult> callback) {
        StandAloneDeviceLoginManager.getInstance().startDeviceLogin(callback);
    }

    @Override
    public void startStandAlonePhoneLogin(Context context, String mobile, IAccountCallback<UserInfoResult> callback) {
        StandAloneDeviceLoginManager.getInstance().startPhoneLogin(context, mobile, callback);
    }

    @Override
    public boolean isRealNameVerify() {
        return AccountAggregator.getInstance().isRealNameVerified();
    }

    @Override
    public boolean isLogin() {
        UserInfo2 user = getUserInfo();
        // A user id of 0 counts as logged out. In stand-alone mode the game server's login must
        // also have completed.
        return user != null && user.getUserId() != 0 &&
                (!AccountPolicyConfig.getInstance().isStandAlone() || AccountSession.getInstance().isLoggedIn());
    }

    @Override
    public UserInfo2 getUserInfo() {
        return AccountLoginManager.getInstance().getCachedUser();
    }

    @Override
    public int getAgeType() {
        UserInfo2 user = AccountLoginManager.getInstance().getCachedUser();
        // Returns -1 when no user is cached. The range check in onEvent relies on this value to
        // skip the health warning.
        return user == null ? -1 : user.getAgeType();
    }

    @Override
    public String getStandAlonePhoneSdkOpenId() {
        // Returns an empty string when no stand-alone open id has been cached.
        return CachedDataUtils.getString("stand_alone_sdk_open_id", "");
    }

    @Override
    public String getStandAlonePhoneLoginToken() {
        return StandAloneDeviceLoginManager.getInstance().getLoginToken();
    }

    @Override
    public void startRealName(Activity activity, String name, String idNumber, String ticket, RealNameStep step, String riskAuthWay, ICallback<Object> callback) {
        // The repository takes its arguments in a different order: riskAuthWay comes second and
        // ticket comes last before the callback. Keep that mapping when editing.
        UnionLoginRepository.getInstance().startLogin(activity, riskAuthWay, name, idNumber, step, ticket, callback);
    }

    @Override
    public void notifyAccountForbidden() {
        // The popup is queued on the main thread. PopupManager calls onShow with a token, which is
        // passed on as the "popup_window_id" extra so the forbidden screen can refer to its popup
        // slot.
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                PopupManager.INSTANCE.addPopupWindow(7, new PopupManager.IPopupWindow() {
                    public void onShow(int token) {
                        Context context = UnionCoreData.getInstance().getContext();
                        Intent activityIntent = new Intent(context, AccountForbiddenActivity.class);
                        // The context comes from UnionCoreData rather than from an Activity.
                        // Starting an activity from a non-Activity context requires
                        // FLAG_ACTIVITY_NEW_TASK.
                        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activityIntent.putExtra("popup_window_id", token);
                        context.startActivity(activityIntent);
                    }
                });
            }
        });
    }

    @Override
    public FileChooser getUserInfoEditor() {
        return AccountEditor.INSTANCE;
    }

    @Override
    public boolean isUserInfoUpdateFromApi() {
        return UserProfileCache.INSTANCE.isRefreshAllowed();
    }

    @Override
    public void refreshVipInfo() {
        AccountLoginHelper.INSTANCE.observeLoginStatus();
    }

    @Override
    public LiveData<ApiResponse<Response<DeviceList>>> getLoginDevices() {
        return DeviceLoginRepository.instance.getLoginDevices();
    }

    @Override
    public LiveData<ApiResponse<Response<Object>>> logoutDevice(String deviceId) {
        return DeviceLoginRepository.instance.logoutDevice(deviceId);
    }

    @Override
    public LiveData<ApiResponse<Response<RealNameInfo>>> requestRealNameInfo() {
        return UnionLoginRepository.getInstance().fetchAccountInfo();
    }

    @Override
    public AccountBridgeModule getAccountBridgeModule(Context context) {
        // Each call builds a new bridge bound to the given context; no instance is cached.
        return new AccountBridge(context);
    }

    @Subscribe
    public void onEvent(AccountId accountId) {
        // Null events are ignored, so none of the post-login steps below run.
        if (accountId == null) {
            return;
        }
        // The payment SDK hears of each login.
        new CjPayEventDispatcher().onLogin();

        AccountPolicyConfig policyConfig = AccountPolicyConfig.getInstance();

        // The warning shows only when the status is 1 and the age type lies in 0..99. An age type
        // of -1 (no cached user) or 100 skips it.
        if (policyConfig.healthWarningStatus == 1 && getAgeType() >= 0 && getAgeType() < 100) {
            healthWarning(UnionCoreData.getInstance().getContext(), policyConfig.healthWarningHint);
        }

        SdkMonitor.instance.flush();

        // firstLoginDelay is in milliseconds, as given to postDelayed. For example, a delay of
        // 3000 on an id with no cached flag fetches settings after 3000 ms, while a later login
        // with the same id fetches at once.
        int delayTime = policyConfig.firstLoginDelay;
        boolean isFirstLogin = CachedDataUtils.getBoolean(IS_FIRST_LOGIN_CACHE_KEY + accountId.getValue(), true);
        if (delayTime > 0 && isFirstLogin) {
            // 首次登录，且 delayTime>0 时，延迟一段时间拉取配置
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AccountPolicyConfig.getInstance().fetchSettings();
                }
            }, delayTime);
        } else {
            // 非首次登录 或 delayTime<=0 时，直接拉取配置
            AccountPolicyConfig.getInstance().fetchSettings();
        }

        // The flag is written after the fetch is scheduled and whether or not a delay was used.
        // Only the first event for each account id can take the delayed path.
        CachedDataUtils.putBoolean(IS_FIRST_LOGIN_CACHE_KEY + accountId.getValue(), false);

        Activity activity = UnionCoreData.getInstance().getActivity();
        // The floating sphere is shown only when UnionCoreData has a current activity; otherwise
        // this step is skipped for this login.
        if (activity != null) {
            IFloatingService floatingService = ServiceManager.getService(IFloatingService.class);
            floatingService.showFloatingSphere(activity);
        }
    }
}
