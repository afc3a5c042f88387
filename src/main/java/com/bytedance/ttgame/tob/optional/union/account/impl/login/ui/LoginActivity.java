/*
 * Hosts the whole login flow in one activity. onCreate reads intent extras and stored flags to
 * pick the first page, and later pages are shown through navController. Stored accounts are read
 * from the database once and handed to StoredAccountsObserver, which picks the account list,
 * automatic login or the next login step; automatic-login answers return through
 * handleAutoLoginResult and are pushed into LoginViewModel's login response.
 * LoginViewModelResponseObserver turns a successful response into a LoginAccountInfo and sends it
 * on to handleExitResult, showRealNameAuth, delayLoginResult or postLoginResult, which posts it on
 * EventBus. The fields userLoggedIn, resultDelivered, userInfoList and pendingLoginResult carry
 * state between these steps.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.bytedance.ttgame.tob.common.host.framework.SingleLiveEvent;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.popup.PopupManager;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.impl.AccountLoginManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.LoginPlatformManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.dialog.TipsAuthBindDeviceDialog;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.DeviceUpgradeUtils;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.ErrorMessageUtils;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.LoginFlowUtils;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.SecureCheckUtils;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.BindDeviceViewModel;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.BindDeviceViewModelFactory;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.DouyinCompatibilityViewModel;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModelFactory;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.SecondaryLoginViewModel;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.SecondaryLoginViewModelFactory;
import com.bytedance.ttgame.tob.optional.union.base.db.DatabaseManager;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.AccountPolicyConfig;
import jaldalix.optional.union.AutoLoginFragment;
import jaldalix.optional.union.AwemeLoginFragment;
import jaldalix.optional.union.BaseLoginFragment;
import jaldalix.optional.union.UserTypeRepository;
import jaldalix.optional.union.DeviceUpgradeFragment;
import jaldalix.optional.union.DeviceUpgradeFragment2;
import jaldalix.optional.union.DouyinCompatibilityFragment;
import jaldalix.optional.union.DouyinCompatibilityTipsFragment;
import jaldalix.optional.union.LoginReporter;
import jaldalix.optional.union.LoginHostContext;
import jaldalix.optional.union.LoginMainFragment;
import jaldalix.optional.union.PlatformHelper;
import jaldalix.optional.union.LoginRepository;
import jaldalix.optional.union.LoginAccountInfo;
import jaldalix.optional.union.AccountSession;
import jaldalix.optional.union.NavController;
import jaldalix.optional.union.NavHostHelper;
import jaldalix.optional.union.OneKeyLoginManager;
import jaldalix.optional.union.PhoneLoginFragment;
import jaldalix.optional.union.RealNameAuthFragment;
import jaldalix.optional.union.LoginEventPoster;
import jaldalix.optional.union.ResourceIds;
import jaldalix.optional.union.SwitchAccountFragment;
import jaldalix.optional.union.KeyboardUtils;
import jaldalix.optional.union.UnifiedDeviceUpgradeFragment;
import jaldalix.optional.union.UserInfoRepository;
import jaldalix.optional.union.UserInfoResponse2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 针对登录页面的Activity
 */
public class LoginActivity extends LoginHostContext {
    /**
     * Handed to each PatchProxy.proxy call in this class. When a call returns non-null, the method
     * returns at once, using the result's value where the method returns one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "LoginActivity";

    // ViewModel
    LoginViewModel loginViewModel;
    /**
     * Null unless startSecondaryLogin has run.
     */
    SecondaryLoginViewModel secondaryLoginViewModel;
    // 二次登录
    private ViewModelProvider.Factory secondaryLoginFactory;
    /**
     * Attached in onCreate before any page is shown. Page changes here and in the observers go
     * through it.
     */
    NavController navController;

    private DouyinCompatibilityViewModel douyinCompatibilityViewModel;

    /**
     * Stored by showVerifyDialog from the user id of a captcha-required response.
     */
    long verifyUserId;

    // 用于保存本地登录的用户信息列表
    List<UserInfoData> userInfoList = new ArrayList<>();

    private ViewModelProvider.Factory bindDeviceFactory;
    BindDeviceViewModel bindDeviceViewModel;
    /**
     * Set by showVerifyDialog. LoginViewModelResponseObserver dismisses the latest one on a
     * successful response.
     */
    TipsAuthBindDeviceDialog tipsAuthDialog;

    /**
     * While true, onBackPressed returns before any event is posted or any handler runs. It is
     * toggled only by blockBackPress and unblockBackPress.
     */
    private boolean backBlocked = false;
    /**
     * Read from the popup_window_id extra. onDestroy reports a positive value to PopupManager and
     * skips the default 0.
     */
    private int popupWindowId = 0;
    /**
     * Result held while the real-name or the guest's upgrade page is shown, so leaving that page
     * can still deliver it once through dispatchPendingLogin.
     */
    private LoginAccountInfo pendingLoginResult = null;

    /**
     * Filled by addBackPressHandler and emptied by removeBackPressHandler. Null handlers are never
     * added.
     */
    private final List<BackPressHandler> backPressHandlers = new ArrayList<>(4);

    /**
     * Uses the main looper, so a message queued by delayLoginResult is handled on the main thread
     * by DelayedLoginResultCallback. onDestroy drops any message still waiting.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new DelayedLoginResultCallback(this));

    /**
     * Set when the automatic-login page is shown. It gates delayLoginResult, handleAutoLoginResult
     * and the delayed message. It is cleared by switchAccount, or once the delayed message is
     * handled.
     */
    boolean userLoggedIn = false;
    /**
     * Set by handleAutoLoginResult just before it pushes a response, so
     * LoginViewModelResponseObserver routes that response through delayLoginResult. The observer
     * clears it after handling a non-null response.
     */
    boolean resultDelivered = false;
    /**
     * Time the automatic-login page appeared. delayLoginResult measures its 3-second minimum from
     * here.
     */
    private long loginTimeMillis = 0;
    /**
     * Defaults to "other" when the extra is missing. It is passed to the upgrade page and to the
     * real-name report.
     */
    String enterFrom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                "3ef7073e08454880b0deccb169bf475d") != null) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(ZeusTransformUtils.mapRes(ResourceIds.LayoutRes.activity_login, "layout", "activity_login"));

        navController = NavHostHelper.attach(ZeusTransformUtils.mapRes(ResourceIds.IdRes.my_nav_host_fragment, "id",
                "my_nav_host_fragment"), getSupportFragmentManager());
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        douyinCompatibilityViewModel = ViewModelProviders.of(this).get(DouyinCompatibilityViewModel.class);
        popupWindowId = getIntent().getIntExtra("popup_window_id", 0);
        enterFrom = getIntent().getStringExtra("enter_from");
        if (enterFrom == null) {
            enterFrom = "other";
        }

        // The first matching check in this chain picks the first page, so the order is the
        // priority: compatibility mode, stand-alone phone login, device upgrade, switch account,
        // real-name check, automatic login, and finally the stored-account lookup.
        if (douyinCompatibilityViewModel.getDouyinCompatible()) {
            Class<?> targetFragment = douyinCompatibilityViewModel.getFragmentClass();
            BaseLoginFragment fragment;

            // Any class other than the three listed falls back to the main login page.
            if (targetFragment == DouyinCompatibilityFragment.class ) {
                fragment = DouyinCompatibilityFragment.newInstance();
            } else if (targetFragment == DouyinCompatibilityTipsFragment.class ) {
                fragment = DouyinCompatibilityTipsFragment.newInstance();
            } else if (targetFragment == AwemeLoginFragment.class ) {
                fragment = AwemeLoginFragment.newInstance(false);
            } else {
                fragment = new LoginMainFragment();
            }
            navController.navigate(fragment);
        } else if (isStandAlonePhoneLogin()) {
            showStandAloneLogin();
        } else if (isDeviceUpgrade()) {
            // The scene is -1 when the extra is missing.
            showUpgradeFragment(getIntent().getIntExtra("device_upgrade_scene", -1));
        } else if (isSwitchAccount()) {
            switchAccount();
        } else if (isVerifyName()) {
            showRealNameAuth(getIntent().getIntExtra("verify_type", 0), null);
        } else if (isAutoLoginSaved() && isAutoLoginEnabled()) {
            startSecondaryLogin();
        } else {
            loadUserThenLogin("is_login", this);
        }
        // These view models are set up after the first page is chosen. LiveData observers added in
        // onCreate are not called before the activity starts, so the stored-account observer
        // started above can still rely on them.
        bindDeviceViewModel = ViewModelProviders.of(this,
                bindDeviceFactory = BindDeviceViewModelFactory.create(
                        new UserTypeRepository()
                )
        ).get(BindDeviceViewModel.class);
        bindDeviceViewModel.getResultLiveData().observe(this, new BindDeviceResultObserver(this));
        loginViewModel = ViewModelProviders.of(
                this, new LoginViewModelFactory(new LoginRepository())
        ).get(LoginViewModel.class);
        // The response stream also receives the automatic-login data that handleAutoLoginResult
        // pushes into it.
        loginViewModel.getLoginResponse().observe(this, new LoginViewModelResponseObserver(this));
        loginViewModel.getLoginResource().observe(this, new LoginViewModelResourceObserver(this));

    }

    void postLoginResult(LoginAccountInfo result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,
                "b21c178c48eccaf8430fd91914561514") != null) {
            return;
        }
        // A null result posts nothing, so a caller that then finishes closes without sending an
        // event.
        if (result != null) {
            EventBus.getDefault().post(result);
        }
    }

    /**
     * With the device-upgrade flag stored, this clears the flag, posts the result and closes.
     * Without the flag, it stays open and shows the upgrade page with scene 0, holding the result
     * until the page is left.
     */
    void handleExitResult(LoginAccountInfo result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,
                "69d38054c0397eefd1000152b430a5e3") != null) {
            return;
        }
        if (isAccountStored()) {
            DeviceUpgradeUtils.clearVisitorNotFirstLogin((Context) ZeusTransformUtils.preCheckCast(
                    ZeusTransformUtils.wrapperContext(getApplicationContext(), "jaldalix.plugin.union"), Context.class,
                    "jaldalix.plugin.union"));
            postLoginResult(result);
            finish();
        } else {
            // The result is held rather than posted. dispatchPendingLogin posts it if the user
            // backs out of the upgrade page while it is the root page.
            pendingLoginResult = result;
            showUpgradeFragment(0);
        }
    }

    /**
     * 显示设备升级页面
     *
     * @param scene 设备升级场景值
     */
    private void showUpgradeFragment(int scene) {
        if (PatchProxy.proxy(new Object[]{new Integer(scene)}, this, changeQuickRedirect, false,
                "e108c7ba530075d32d99a9ef70015e4a") != null) {
            return;
        }
        // Starts a stored-account read whose values go to VisitorAccountsObserver. The page is
        // shown without waiting for it.
        loadUserInfoList();
        Bundle bundle = new Bundle();
        Intent intent = getIntent();
        // A missing intent counts as not forced. The flag is passed through to the page.
        boolean forceNotClose = intent != null && intent.getBooleanExtra("force_not_close", false);

        // Records the entry type from getType (4, 11, 2 or 1) before the page opens.
        DeviceUpgradeUtils.setLoginType(getType());
        bundle.putInt("device_upgrade_scene", scene);
        bundle.putString("enter_from", enterFrom);
        bundle.putBoolean("force_not_close", forceNotClose);
        Fragment deviceUpgradeFragment;
        // With any login mode the unified upgrade page is used, otherwise DeviceUpgradeFragment2.
        // isLoginFragmentShowing accepts both.
        if (LoginFlowUtils.isAnyLoginMode()){
            deviceUpgradeFragment = new UnifiedDeviceUpgradeFragment();
        } else {
            deviceUpgradeFragment = new DeviceUpgradeFragment2();
        }
        deviceUpgradeFragment.setArguments(bundle);
        navController.navigate(deviceUpgradeFragment);
        // Dims the window behind the page to 0.7. loginWithUserInfo resets it to 0.
        dimWindow();
    }

    //加载用户信息列表
    private void loadUserInfoList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "630fc89097684f4748ba126d0a321fc7") != null) {
            return;
        }
        LiveData<List<UserInfoData>> result;
        result = DatabaseManager.getInstance().getDatabase().loadUserInfoDao().loadAll();
        result.observe(this, new VisitorAccountsObserver(this, result));
    }

    /**
     * 单独手机快捷登录界面
     */
    private void showStandAloneLogin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "37270f99aea455da690a774a2d3be874") != null) {
            return;
        }
        Fragment fragment;
        // With any login mode, the stand-alone entry opens DeviceUpgradeFragment instead of the
        // phone login page.
        if (LoginFlowUtils.isAnyLoginMode()) {
            fragment = new DeviceUpgradeFragment();
        } else {
            fragment = new PhoneLoginFragment();
        }
        Bundle bundle = new Bundle();
        Intent intent = getIntent();

        if (intent != null) {
            // Without an intent, the page gets an empty bundle and no hint.
            bundle.putString("hint", intent.getStringExtra("stand_alone_phone_login_hint"));
        }
        fragment.setArguments(bundle);
        navController.navigate(fragment);
        dimWindow();
    }

    /**
     * 显示实名认证页面
     *
     * @param type 认证类型，为0时使用配置的类型
     */
    void showRealNameAuth(int type, LoginAccountInfo result) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), result}, this, changeQuickRedirect, false,
                "c3b7b20f735f6794807b9dd4540abd90") != null) {
            return;
        }
        // Type 0 with configured identify type 1 does not open the page. Instead it posts event -2
        // with the low-authentication message and closes, and any result passed in is not posted.
        if (type == 0 && AccountPolicyConfig.getInstance().getIdentifyType() == 1) {
            LoginEventPoster.postLoginEvent(-2,
                    getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.gsdk_account_real_name_authentication_low,
                            "string", "gsdk_account_real_name_authentication_low")));
            finish();
        } else {
            // A null result, as from the verify_name entry in onCreate, leaves nothing for
            // dispatchPendingLogin to post.
            pendingLoginResult = result;
            // 实名认证上报埋点
            LoginReporter.onRealNameShow(enterFrom, 0);
            Bundle bundle = new Bundle();
            // The page may not go back, and may close unless force_not_close is set.
            bundle.putBoolean("allow_back", false);
            bundle.putBoolean("allow_close", !getIntent().getBooleanExtra("force_not_close", false));
            // 实名认证类型
            bundle.putInt("identify_Id", type == 0 ? AccountPolicyConfig.getInstance().getIdentifyType() : type);
            bundle.putSerializable("login_status", result);
            Fragment fragment = new RealNameAuthFragment();
            fragment.setArguments(bundle);
            navController.navigate(fragment);
            dimWindow();
        }
    }

    //第三方登录回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this,
                changeQuickRedirect, false, "6454f750847bcbdbbc25cf677365fafb") != null) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        //分发到登录类型对应的实现平台
        LoginPlatformManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    private boolean isAutoLoginSaved() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "2a055307615ab987c3f0da6ec22850b8");
        if (patchResult != null) {
            return (Boolean) patchResult.result;
        }
        // Reads is_auto_login with a default of false. handleAutoLoginResult sets it to true on
        // success and to false on a failed answer, and switchAccount clears it.
        return CachedDataUtils.getBoolean("is_auto_login", false);
    }

    private boolean isAutoLoginEnabled() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "024c54973696d0daf0b558d706f7264e");
        if (patchResult != null) {
            return (Boolean) patchResult.result;
        }
        // Defaults to true when nothing is stored.
        return CachedDataUtils.getBoolean("is_auto_login_enable", true);
    }

    private boolean isSwitchAccount() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "cca279f84b62c214b157a94c1bf1c52f");
        if (patchResult != null) {
            return (Boolean) patchResult.result;
        }
        // Each of these entry checks reads a boolean intent extra that defaults to false.
        return getIntent().getBooleanExtra("is_switch", false);
    }

    private boolean isDeviceUpgrade() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "f44e128f77134625f5a8c1b5e4c29f96");
        if (patchResult != null) {
            return (Boolean) patchResult.result;
        }
        return getIntent().getBooleanExtra("is_device_upgrade", false);
    }

    private boolean isAccountStored() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "11c74325abf9e50b5f62e684c14c67ae");
        if (patchResult != null) {
            return (Boolean) patchResult.result;
        }
        // Reads the flag that handleExitResult checks and clears. The application context is
        // wrapped the same way there.
        return DeviceUpgradeUtils.isVisitorNotFirstLogin((Context) ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(getApplicationContext(), "jaldalix.plugin.union"), Context.class,
                "jaldalix.plugin.union"));
    }

    private boolean isVerifyName() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "795ee89f604f567dc40a21b4bf36a508");
        if (patchResult != null) {
            return (Boolean) patchResult.result;
        }
        return getIntent().getBooleanExtra("verify_name", false);
    }

    private boolean isStandAlonePhoneLogin() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "5712707d31d9b619371968c053ad21ac");
        if (patchResult != null) {
            return (Boolean) patchResult.result;
        }
        return getIntent().getBooleanExtra("is_stand_alone_phone_login", false);
    }

    private boolean isOpenUserCenter() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "587e79e2fdab585641851001d6141b9b");
        if (patchResult != null) {
            return (Boolean) patchResult.result;
        }
        return getIntent().getBooleanExtra("is_open_user_center", false);
    }

    private void startSecondaryLogin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "86230d686807a3711f46b6b06dd866bb") != null) {
            return;
        }
        // secondaryLoginViewModel must exist before loadUserThenLogin runs, because the
        // "is_auto_login" branch of StoredAccountsObserver uses it.
        secondaryLoginViewModel = ViewModelProviders.of(this,
                secondaryLoginFactory = new SecondaryLoginViewModelFactory(
                        new UserInfoRepository()
                )
        ).get(SecondaryLoginViewModel.class);
        // Loading stays up until the stored accounts arrive. The automatic-login branch hides it
        // before opening the automatic-login page, and showOneKeyOrFallback hides it when no
        // account is stored.
        showLoading();
        loadUserThenLogin("is_auto_login", this);
    }

    void loginWithUserInfo(UserInfoData userInfo) {
        if (PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false,
                "9730070703504fd914b14adf037cb476") != null) {
            return;
        }
        // A null account shows nothing and leaves userLoggedIn false, so handleAutoLoginResult
        // ignores any later answer.
        if (userInfo == null) {
            return;
        }

        // The first argument is whether the account's userType is 1.
        LoginReporter.onAutoLoginShow(
                userInfo.userType == 1,
                Long.valueOf(userInfo.ttUserId),
                AccountSession.getInstance().getLoginSource()
        );

        Bundle bundle = new Bundle();
        bundle.putSerializable("user_info", userInfo);
        Fragment fragment = new AutoLoginFragment();
        fragment.setArguments(bundle);
        navController.navigate(fragment);
        // userLoggedIn must be set before the login request is answered; otherwise
        // handleAutoLoginResult drops the answer. The time taken here starts the 3-second minimum
        // of delayLoginResult.
        userLoggedIn = true;
        loginTimeMillis = System.currentTimeMillis();
        clearWindowDim();
    }

    final boolean isUserLoggedIn() {
        return userLoggedIn;
    }

    //退出登录界面需要的3秒延迟
    final void delayLoginResult(int exitType, LoginAccountInfo result) {
        if (PatchProxy.proxy(new Object[]{new Integer(exitType), result}, this, changeQuickRedirect, false,
                "13a5c6dd6aec8d2400f54393a0d83992") != null) {
            return;
        }
        // Without the automatic-login page (userLoggedIn false) nothing is queued, and the result
        // passed in is not delivered.
        if (isUserLoggedIn()) {
            // Elapsed time is clamped to 0..3000 ms and the wait is 3000 minus it. Shown 1200 ms
            // ago gives 1800 ms. Shown 5000 ms ago gives 0. A clock that went backwards gives the
            // full 3000.
            long elapsedTime = System.currentTimeMillis() - loginTimeMillis;
            if (elapsedTime > 3000L) {
                elapsedTime = 3000L;
            } else if (elapsedTime < 0L) {
                elapsedTime = 0L;
            }
            long delayTime = 3000L - elapsedTime;
            // What 1 is the only message DelayedLoginResultCallback acts on, and the one
            // switchAccount removes.
            Message msg = Message.obtain(handler, 1);
            msg.arg1 = exitType;
            msg.obj = result;
            handler.sendMessageDelayed(msg, delayTime);
        }
    }

    public void switchAccount() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "2980cd96132c75e13b8a5f76a181d4b9") != null) {
            return;
        }
        // Clearing the saved flag stops the next launch from logging in automatically. Clearing
        // userLoggedIn and removing message 1 drops any answer or delayed result still pending for
        // the old account.
        CachedDataUtils.putBoolean("is_auto_login", false);
        userLoggedIn = false;
        handler.removeMessages(1);
        loadUserThenLogin("is_switch", this);
    }

    void replaceFragment(Fragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false,
                "13528064c56f7ceb4c6647e658286ece") != null) {
            return;
        }
        navController.navigate(fragment);
        // Hides loading after navigating, for callers that showed it while waiting.
        hideLoading();
    }

    private void loadUserThenLogin(String source, Activity activity) {
        if (PatchProxy.proxy(new Object[]{source, activity}, this, changeQuickRedirect, false,
                "70cf36b711b9ef0e22221d351c920fca") != null) {
            return;
        }
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class,
                "jaldalix.plugin.union");
        LiveData<List<UserInfoData>> result;
        result = DatabaseManager.getInstance().getDatabase().loadUserInfoDao().loadAll();
        // Reads the stored accounts once. StoredAccountsObserver then picks the next page by source:
        // "is_login", "is_switch" or "is_auto_login".
        result.observe(this, new StoredAccountsObserver(this, result, source));
    }

    @SuppressWarnings("unchecked")
    private boolean hasBindUser(List<UserInfoData> userInfoData) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{userInfoData}, this, changeQuickRedirect, false,
                "5e155fc65fb9feb28ea8792034319fdf");
        if (patchResult != null) {
            return (Boolean) patchResult.result;
        }
        userInfoData = (List<UserInfoData>) ZeusTransformUtils.wrapperContextForParams(userInfoData, List.class,
                "jaldalix.plugin.union");
        if (userInfoData == null) {
            return false;
        }

        for (int i = 0; i < userInfoData.size(); i++) {
            UserInfoData userInfo = (UserInfoData) ZeusTransformUtils.preCheckCast(userInfoData.get(i),
                    UserInfoData.class, "jaldalix.plugin.union");
            // Types 3 and 4 count as bound, and null entries are skipped. For example, types [1,
            // 2] give false and [1, 4] give true.
            if (userInfo != null && (userInfo.userType == 3 || userInfo.userType == 4)) {
                return true;
            }
        }

        return false;
    }

    @SuppressWarnings("unchecked")
    void handleAutoLoginResult(UserInfoData userInfo, Resource<UserInfoResponse2> autoLoginResponse) {
        if (PatchProxy.proxy(new Object[]{userInfo, autoLoginResponse}, this, changeQuickRedirect, false,
                "7b2fb51ac025fa165bf6139ac9541811") != null) {
            return;
        }
        // Both times are taken inside this call, so the reported duration covers only the span
        // from entering this method to the SUCCESS branch.
        long endLoginTime, startLoginTime = System.currentTimeMillis();
        // LOADING only passes through. SUCCESS and ERROR each end by pushing the response data
        // into the login response, so the normal response handling runs. An answer that comes
        // after switchAccount is dropped, so it cannot log the account in again.
        if (autoLoginResponse != null && isUserLoggedIn()) {
            switch (autoLoginResponse.status) {
                case SUCCESS:
                    endLoginTime = System.currentTimeMillis();
                    hideLoading();
                    UserInfoResponse2 response = autoLoginResponse.data;
                    // A SUCCESS resource can still carry a failed answer. Null data, isSuccess
                    // false or no user data all count as failure.
                    if (response == null || !response.isSuccess() || response.data == null) {
                        // With the flag off, the next launch goes through the stored-account
                        // lookup instead of retrying this account.
                        CachedDataUtils.putBoolean("is_auto_login", false);
                        // The reports and the toast need the response's code, so a null response
                        // skips them and only navigates.
                        if (response != null) {
                            int errorCode = response.code;
                            String errMessage = response.message;
                            LoginReporter.onAutoLoginFail(
                                    userInfo != null ? userInfo.userType : -1,
                                    response.code,
                                    response.message,
                                    null
                            );
                            LoginReporter.reportFailure(
                                    errorCode,
                                    errMessage,
                                    userInfo != null ? userInfo.userId : -1L,
                                    userInfo != null ? PlatformHelper.getPlatformName(userInfo.userType) : "",
                                    "bsdk_fail"
                            );
                            CustomToast.showToast(
                                    (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(
                                            getApplicationContext(), "jaldalix.plugin.union"), Context.class,
                                            "jaldalix.plugin.union"),
                                    getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_sdk_auto_login_fail,
                                            "string", "union_sdk_auto_login_fail"), String.valueOf(response.code))
                            );
                        }
                        // userInfoList holds the accounts read by StoredAccountsObserver. With any
                        // stored account, the account list or the mode-three page is shown; with
                        // none, the normal next step runs.
                        if (userInfoList.size() > 0) {
                            if (LoginFlowUtils.isLoginModeThree()){
                                replaceFragment(AwemeLoginFragment.newInstance(false));
                            } else {
                                replaceFragment(new SwitchAccountFragment());
                            }
                        } else {
                            navigateNextStep();
                        }
                    } else {
                        // Index 0 is the account whose automatic login StoredAccountsObserver
                        // started, so its stored fields are copied into the fresh user data before
                        // it is saved.
                        if (userInfoList.get(0) != null) {
                            AccountLoginManager.getInstance().copyAccountFields(userInfoList.get(0), response.data);
                        }
                        response.data.loginWay = 0;
                        new LoginRepository().updateUserInfo(response.data);
                        CachedDataUtils.putBoolean("is_auto_login", true);
                        if (response.data != null) {
                            LoginReporter.reportSuccess(
                                    Long.valueOf(response.data.userId),
                                    PlatformHelper.getPlatformName(response.data.userType),
                                    endLoginTime - startLoginTime
                            );
                        }
                        // For userType 1, the whole response is also stored on
                        // AccountLoginManager. onDestroy hands that stored response to
                        // DeviceUpgradeUtils when an upgrade is in progress.
                        if (userInfo.userType == 1) {
                            AccountLoginManager.getInstance().setLoginResponse(response);
                        }
                    }
                    break;
                // ERROR always falls back to the account list or the mode-three page, whether or
                // not the server sent data.
                case ERROR:
                    hideLoading();
                    if (LoginFlowUtils.isLoginModeThree()){
                        replaceFragment(AwemeLoginFragment.newInstance(false));
                    } else {
                        replaceFragment(new SwitchAccountFragment());
                    }
                    if (userInfo != null) {
                        if (autoLoginResponse.data != null) {
                            LoginReporter.onAutoLoginError(
                                    userInfo.userType == 1,
                                    0,
                                    autoLoginResponse.data.code,
                                    autoLoginResponse.data.message
                            );
                        } else {
                            // Without response data, the error is reported with code -3000 and the
                            // resource's own message.
                            LoginReporter.onAutoLoginError(
                                    userInfo.userType == 1,
                                    0,
                                    -3000,
                                    autoLoginResponse.message
                            );
                        }
                        LoginReporter.reportFailure(
                                -3000,
                                autoLoginResponse.message,
                                userInfo.userId,
                                PlatformHelper.getPlatformName(userInfo.userType),
                                "bsdk_fail"
                        );
                    }
                    ErrorMessageUtils.showNetworkErrorToast();
                    break;
                default:
                    break;
            }
            //上报更新状态
            if (Resource.Status.LOADING != autoLoginResponse.status) {
                // resultDelivered must be set before setValue. LiveData.setValue calls active
                // observers at once, and LoginViewModelResponseObserver reads the flag to choose
                // delayLoginResult. ViewModelProviders returns the LoginViewModel already created
                // in onCreate.
                resultDelivered = true;
                ((SingleLiveEvent) ViewModelProviders.of(this).get(LoginViewModel.class)
                        .getLoginResponse())
                        .setValue(autoLoginResponse.data);
            }
        }
    }

    public void blockBackPress() {
        backBlocked = true;
    }

    public void unblockBackPress() {
        backBlocked = false;
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "dfa38284bdcf1839fd364c36c65fe579") != null) {
            return;
        }
        // A blocked back press does nothing at all: no cancel event, no held result and no handler
        // call.
        if (backBlocked) {
            return;
        }
        // Type 4 (real-name check) reports a -1 cancel event; other types first deliver any result
        // held for the real-name or upgrade page. Both happen before the handlers run, so they
        // happen even when a handler then consumes the key.
        if (getType() == 4) {
            LoginEventPoster.postLoginEvent(-1,
                    getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.gsdk_account_real_name_authentication_cancel,
                            "string", "gsdk_account_real_name_authentication_cancel")));
        } else {
            dispatchPendingLogin();
        }
        // Handlers are asked from the last added to the first. The first that returns true
        // consumes the key; if none does, the default back handling runs.
        for (int i = backPressHandlers.size() - 1; i >= 0; i--) {
            if (backPressHandlers.get(i).handleBackPress()) {
                return;
            }
        }
        super.onBackPressed();
    }

    /** Posts the held result once, when the real-name or upgrade page is the root page. */
    public void dispatchPendingLogin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "5525478658705266c8889c5edc179486") != null) {
            return;
        }
        // The field is cleared so the result is posted once.
        if (pendingLoginResult != null && isLoginFragmentShowing()) {
            postLoginResult(pendingLoginResult);
            pendingLoginResult = null;
        }
    }

    private boolean isLoginFragmentShowing() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "0f6b292d8f7d61dec7b995fcefc1f093");
        if (patchResult != null) {
            return (Boolean) patchResult.result;
        }
        // Both must hold: the nav stack is at its root, and the host's current fragment is the
        // real-name or the upgrade page.
        Fragment page = getSupportFragmentManager().findFragmentById(ZeusTransformUtils.mapRes(
                ResourceIds.IdRes.my_nav_host_fragment, "id", "my_nav_host_fragment"));
        return navController.isAtRoot() && (page instanceof RealNameAuthFragment || page instanceof DeviceUpgradeFragment2
                || page instanceof UnifiedDeviceUpgradeFragment);
    }

    public void addBackPressHandler(BackPressHandler handler) {
        if (PatchProxy.proxy(new Object[]{handler}, this, changeQuickRedirect, false,
                "b6a204bef17acbe9533cecc2ca592737") != null) {
            return;
        }
        handler = (BackPressHandler) ZeusTransformUtils.wrapperContextForParams(handler, BackPressHandler.class,
                "jaldalix.plugin.union");
        if (handler != null) {
            // Duplicates are kept. removeBackPressHandler removes one occurrence per call.
            backPressHandlers.add(handler);
        }
    }

    public void removeBackPressHandler(BackPressHandler handler) {
        if (PatchProxy.proxy(new Object[]{handler}, this, changeQuickRedirect, false,
                "a3a5cd16e95317b45cd2cf7c9289111b") != null) {
            return;
        }
        handler = (BackPressHandler) ZeusTransformUtils.wrapperContextForParams(handler, BackPressHandler.class,
                "jaldalix.plugin.union");
        if (handler != null) {
            backPressHandlers.remove(handler);
        }
    }

    final int getType() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "7cc9bc931c21385232da01b68695f3f1");
        if (patchResult != null) {
            return (Integer) patchResult.result;
        }
        // The priority follows these checks. An intent with both is_switch and verify_name gives
        // 4, and one with only is_switch gives 2.
        if (isVerifyName()) {
            return 4;
        } else if (isStandAlonePhoneLogin()) {
            return 11;
        } else {
            return isSwitchAccount() ? 2 : 1;
        }
    }

    void showVerifyDialog(long verifyUserId) {
        if (PatchProxy.proxy(new Object[]{new Long(verifyUserId)}, this, changeQuickRedirect, false,
                "1b3d69343179a188ed47bc298a16ba4a") != null) {
            return;
        }
        this.verifyUserId = verifyUserId;
        // Replaces any earlier dialog reference. Only the latest dialog is dismissed on success.
        tipsAuthDialog = TipsAuthBindDeviceDialog.create(this, new BindDeviceTipCallback(this));
        tipsAuthDialog.showDialog();
        LoginReporter.onBindDeviceDialogShow();
    }

    final void navigateNextStep() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "ceb9e72681ee2adc16a3de665a3d9a6f") != null) {
            return;
        }
        // With any login mode, LoginFlowUtils picks the page. Otherwise the flow offers one-key
        // login or the main page.
        if (LoginFlowUtils.isAnyLoginMode()) {
            LoginFlowUtils.INSTANCE.dispatchLoginFragment(this, navController);
        } else {
            showOneKeyOrFallback();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false,
                "c319a601ca5fb599b5ee4bc4c749cde1");
        if (patchResult != null) {
            return (Boolean) patchResult.result;
        }
        // Every touch goes to KeyboardUtils first. The return value comes only from the
        // normal dispatch.
        KeyboardUtils.hideKeyboardOnOutsideTouch(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "e7cfb1d21a9b7dfaad4bd32fdae0adf7") != null) {
            return;
        }
        super.onDestroy();
        SecureCheckUtils.closeCheckCodeDialog();
        // Removing all messages means a delayed result still waiting out its 3 seconds is never
        // delivered once the activity is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (DeviceUpgradeUtils.isDeviceUpgrade()) {
            // The response passed on is whatever AccountLoginManager holds at this point, as set
            // by handleAutoLoginResult for userType 1.
            DeviceUpgradeUtils.onLoginSuccess(AccountLoginManager.getInstance().getLoginResponse());
        }
        if (popupWindowId > 0) {
            PopupManager.INSTANCE.onPopupWindowDismiss(popupWindowId);
        }
        // Detaches the nav host attached in onCreate, using the same container id.
        NavHostHelper.detach(ZeusTransformUtils.mapRes(ResourceIds.IdRes.my_nav_host_fragment, "id",
                "my_nav_host_fragment"), getSupportFragmentManager());
    }

    private void dimWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "c1ecf0af1f050b0f5aead9fe4cfdf23c") != null) {
            return;
        }
        Window window = getWindow();
        if (window != null) {
            window.setDimAmount(0.7f);
        }
    }

    private void clearWindowDim() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "d75674df2c2beecc524dbfc556938759") != null) {
            return;
        }
        Window window = getWindow();
        if (window != null) {
            window.setDimAmount(0.0f);
        }
    }

    /**
     * 显示一键登录或登录主页
     */
    private void showOneKeyOrFallback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "21eb64be936074ba0fbc4e03408f9ec2") != null) {
            return;
        }
        // One-key login shows loading and prefetches before asking for the masked number.
        // OneKeyPhoneMaskListener hides the loading on both outcomes.
        if (OneKeyLoginManager.getInstance().isOneKeyEnabled()) {
            showLoading();
            OneKeyLoginManager.getInstance().prefetchAuth();
            startOneKeyLogin();
        } else {
            // Hides loading in case startSecondaryLogin showed it and no stored account was found.
            hideLoading();
            LoginMainFragment loginMainFragment = new LoginMainFragment();
            navController.navigate(loginMainFragment);
        }
    }

    private void startOneKeyLogin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "a857df4acdb6d41af4a4bb65cb9391f3") != null) {
            return;
        }
        OneKeyLoginManager.getInstance().requestPhoneMask(new OneKeyPhoneMaskListener(this));
    }

    /**
     * 系统回退，拦截处理事件集合的接口
     */
    public interface BackPressHandler {
        /**
         * true表示拦截
         */
        boolean handleBackPress();
    }
}
