/*
 * Shows the stored accounts as a switch-account screen: a card displays one selected account, a
 * popup lists up to six stored accounts, and the enter button logs in as the selected one.
 * onViewCreated builds the SwitchAccountViewModel and its observers, and loadAccounts then fills
 * accountList; the first entry becomes currentUser and the initial selection. Tokens of accounts
 * with a nonzero ttUserId go to SwitchAccountUseCase, and the returned last-login game and time
 * are merged back into accountList for display. The popup is built on first use; row clicks change
 * selectedUser, and deletes pass through a dialog and the view model into handleDeleteResult.
 * Login and account-info results go to AccountLoginManager, while cancellation and deleting the
 * current account post a response to the activity-scoped LoginViewModel.
 */
package jaldalix.optional.union;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.util.DpUtils;
import com.bytedance.ttgame.tob.optional.union.account.api.UserInfo2;
import com.bytedance.ttgame.tob.optional.union.account.impl.AccountLoginManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.ItemClickListener;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.ResultCodeListener;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.dialog.DeleteAccountDialog;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.DateFormatUtils;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.LoginFlowUtils;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.RecyclerLinearLayoutManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.UserInfoMapper;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.bytedance.ttgame.tob.optional.union.account.impl.switchaccount.viewmodel.SwitchAccountUseCase;
import com.bytedance.ttgame.tob.optional.union.account.impl.switchaccount.viewmodel.SwitchAccountViewModel;
import com.bytedance.ttgame.tob.optional.union.account.impl.switchaccount.viewmodel.SwitchAccountViewModelFactory;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SwitchAccountFragment extends BaseLoginFragment implements View.OnClickListener, LoginActivity.BackPressHandler {
    private TextView lastLoginTimeText;
    private ViewModelProvider.Factory viewModelFactory;
    private TextView nicknameText;
    private ImageView accountIcon;
    private TextView moreText;
    private Button enterGameButton;
    private ImageView backImage;
    private ImageView logoImage;

    private TextView titleText;

    private TextView lastLoginGameText;
    private ItemClickListener itemClickListener;
    private PopupWindow accountPopup;
    private RelativeLayout currentAccountLayout;
    /**
     * Account shown on the card and used by the enter-game button; bindCurrentUser and popup row
     * clicks set it, and dispatchLoginResult, handleAccountInfoResult and isCurrentUserTop read
     * its fields without a null check.
     */
    private UserInfoData selectedUser;
    private HistoricalAccountAdapter accountAdapter;
    /**
     * Backing list for both the card and the popup adapter, which receives this same reference
     * through setAccounts; it is filled only when empty, so clearing it in onViewCreated lets the
     * next loaded list replace it.
     */
    private List<UserInfoData> accountList = new ArrayList<>();
    /**
     * Threshold for trimming the loaded list; the trim itself uses subList(0, 6), so both give a
     * cap of six entries.
     */
    private int maxDisplayCount = 6;
    private SwitchAccountViewModel switchAccountViewModel;
    private AccountRepository accountRepository;
    private String successMarker = "success";
    private TextView lastLoginTipText;
    public String serverUrl = "https://service.example";
    private ResultCodeListener deleteListener;
    /**
     * First entry of the loaded list, flagged isCurrentLogin; deleting this account triggers a
     * response to LoginViewModel in handleDeleteResult.
     */
    private UserInfoData currentUser;
    private boolean isSwitchAccount = false;
    private ImageView closeImage;
    private ImageView showAllIcon;
    private SwitchAccountUseCase accountUseCase;
    public final int initialState = 0;
    /**
     * Set true once last-login info has been fetched successfully and false on error; while true,
     * syncAccountTokens sends no further request.
     */
    private boolean accountsLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isSwitchAccount = getArguments().getBoolean("is_switch_account", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout and view ids are resolved through ZeusTransformUtils.mapRes with the plugin
        // package name, so each lookup passes the resource type and name alongside the generated
        // id.
        View view = ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(ResourceIds.LayoutRes.fragment_switch_account, "layout", "fragment_switch_account"), container, false, "jaldalix.plugin.union");
        // The back arrow is only bound when the fragment was opened as a switch, so backImage
        // stays null otherwise.
        if (isSwitchAccount) {
            backImage = view.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.img_back, "id", "img_back"));
            backImage.setOnClickListener(this);
            backImage.setVisibility(View.VISIBLE);
        }
        showAllIcon = view.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.img_show_all_count, "id", "img_show_all_count"));
        showAllIcon.setImageResource(ZeusTransformUtils.mapRes(ResourceIds.DrawableRes.icon_down, "drawable", "icon_down"));
        nicknameText = view.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.tv_nickname, "id", "tv_nickname"));
        accountIcon = view.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.iv_account_icon, "id", "iv_account_icon"));
        lastLoginTipText = view.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.tv_last_login_tip, "id", "tv_last_login_tip"));
        lastLoginTimeText = view.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.tv_last_login_time, "id", "tv_last_login_time"));
        currentAccountLayout = view.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.rl_current_acount, "id", "rl_current_acount"));
        currentAccountLayout.setOnClickListener(this);
        moreText = view.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.tv_more, "id", "tv_more"));
        moreText.setOnClickListener(this);
        enterGameButton = view.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.btn_enter_game, "id", "btn_enter_game"));
        enterGameButton.setOnClickListener(this);
        closeImage = view.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.img_close, "id", "img_close"));
        closeImage.setOnClickListener(this);
        logoImage = view.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.img_logo, "id", "img_logo"));
        titleText = view.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.tv_title_text, "id", "tv_title_text"));
        lastLoginGameText = view.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.tv_last_login_game, "id", "tv_last_login_game"));
        // The header shows the logo instead of the title text; the logo comes from the configured
        // URL, and the bundled logo drawable is passed along with it.
        titleText.setVisibility(View.GONE);
        logoImage.setVisibility(View.VISIBLE);
        LogoLoader.loadImage(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), logoImage, AccountPolicyConfig.getInstance().getLogoUrl(), ZeusTransformUtils.mapRes(ResourceIds.DrawableRes.logo, "drawable", "logo"));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observers use the fragment itself as lifecycle owner, which outlives a recreated view,
        // so each LiveData has its observers removed first to keep one observer per source after
        // the view is rebuilt.
        accountRepository = new AccountRepository();
        viewModelFactory = new SwitchAccountViewModelFactory(accountRepository);
        switchAccountViewModel = ViewModelProviders.of(this, viewModelFactory).get(SwitchAccountViewModel.class);
        // Emptying the list makes the next account-list SUCCESS take the first-load branch and
        // rebuild currentUser and the selection.
        accountList.clear();
        switchAccountViewModel.getAccountList().removeObservers(this);
        switchAccountViewModel.getAccountList().observe(this, new Observer<Resource<List<UserInfoData>>>() {
            @Override
            public void onChanged(Resource<List<UserInfoData>> resource) {
                handleResult(resource);
            }

            public void handleResult(Resource<List<UserInfoData>> resource) {
                handleAccountListResult(resource);
            }
        });

        // Account-info results update selectedUser's mobile and bound platform names before
        // AccountLoginManager continues the switch.
        switchAccountViewModel.getAccountInfo().removeObservers(this);
        switchAccountViewModel.getAccountInfo().observe(this, new Observer<Resource<CaptchaResponse>>() {
            @Override
            public void onChanged(Resource<CaptchaResponse> resource) {
                handleResult(resource);
            }

            public void handleResult(Resource<CaptchaResponse> resource) {
                handleAccountInfoResult(resource);
            }
        });
        // Login results from loginWithAccount are forwarded with selectedUser's login type.
        switchAccountViewModel.getLoginResult().removeObservers(this);
        switchAccountViewModel.getLoginResult().observe(this, new Observer<Resource<UserInfoResponse2>>() {
            @Override
            public void onChanged(Resource<UserInfoResponse2> resource) {
                handleResult(resource);
            }

            public void handleResult(Resource<UserInfoResponse2> resource) {
                dispatchLoginResult(resource);
            }
        });
        // Starts the load whose result arrives through the account-list observer above, so the
        // observers must be attached before this call.
        switchAccountViewModel.loadAccounts();

        // A new use case is created per view, so its observer needs no removal step; its results
        // carry last-login info for the tokens sent by syncAccountTokens.
        accountUseCase = new SwitchAccountUseCase(new LoginInfoRepositoryImpl());
        accountUseCase.observeLoginInfos().observe(this, new Observer<Resource<LoginListResponse>>() {
            @Override
            public void onChanged(Resource<LoginListResponse> resource) {
                handleResult(resource);
            }

            public void handleResult(Resource<LoginListResponse> resource) {
                handleSwitchAccountResult(resource);
            }
        });
        LoginReporter.reportLoginWindow(3);
    }

    private void syncAccountTokens(List<UserInfoData> list) {
        // Nothing is sent for a null or empty list, or after a successful fetch; accounts with
        // ttUserId 0 are skipped, so a list of only such accounts sends nothing and leaves
        // accountsLoaded false.
        if (list == null || list.isEmpty() || accountsLoaded) {
            return;
        }
        List<String> tokens = new ArrayList<>();
        for (UserInfoData user : list) {
            if (user.ttUserId != 0) {
                // Tokens are added as strings via String.valueOf, so a null token becomes the text
                // "null" in the request.
                tokens.add(String.valueOf(user.token));
            }
        }
        if (!tokens.isEmpty()) {
            accountUseCase.requestLoginInfos(tokens);
            // The login activity's page is refreshed only when a request was actually made.
            refreshLoginActivity();
        }
    }

    private void handleSwitchAccountResult(Resource<LoginListResponse> resource) {
        // The activity's loading indicator is dismissed before any status check, so it closes for
        // null, success and error results alike.
        dismissLoginLoading();
        if (resource == null) {
            return;
        }
        switch (resource.status) {
            case SUCCESS:
                LoginListResponse response = resource.data;
                if (response != null && response.data != null) {
                    // The login list is converted into a map keyed by user id so that each stored
                    // account can look up its own entry.
                    applyLastLoginInfo(UserInfoMapper.toUserInfoMap(response.data.loginList));
                }
                accountsLoaded = true;
                break;

            case ERROR:
                // Resetting the flag on error lets a later call to syncAccountTokens request
                // again.
                accountsLoaded = false;
        }
    }

    /**
     * Merges fetched last-login info into accountList: accounts marked isCurrentLogin are left
     * untouched, and for the others the game name is replaced and loginTime only moves forward.
     */
    private void applyLastLoginInfo(Map<Long, UserAccountInfo> userInfoItemMap) {
        if (userInfoItemMap == null) {
            return;
        }
        if (accountList == null || accountList.isEmpty()) {
            return;
        }
        for (UserInfoData user : accountList) {
            // Lookup is by ttUserId, the same id used to choose which tokens were sent.
            UserAccountInfo loginInfoItem = userInfoItemMap.get(user.ttUserId);
            if (!user.isCurrentLogin && loginInfoItem != null) {
                user.lastLoginGameName = loginInfoItem.appName;
                // Keeps the later of the two times: a local 1000 with a fetched 1500 becomes 1500,
                // while a fetched 900 leaves 1000.
                if (user.loginTime < loginInfoItem.loginTime) {
                    user.loginTime = loginInfoItem.loginTime;
                }
            }
        }
        // The adapter exists only after the popup has been opened once, so before that the updated
        // data is simply shown when the popup is first built.
        if (accountAdapter != null) {
            accountAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs only for a live LoginActivity host; other host activities are ignored.
     */
    private void refreshLoginActivity() {
        FragmentActivity fragmentActivity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union");
        if (fragmentActivity != null && !fragmentActivity.isFinishing() && fragmentActivity instanceof LoginActivity) {
            ((LoginActivity) fragmentActivity).refreshLoginPage();
        }
    }

    private void dismissLoginLoading() {
        FragmentActivity fragmentActivity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union");
        if (fragmentActivity != null && !fragmentActivity.isFinishing() && fragmentActivity instanceof LoginActivity) {
            ((LoginActivity) fragmentActivity).dismissLoading();
        }
    }

    private void dispatchLoginResult(Resource<UserInfoResponse2> resource) {
        // Requires selectedUser to be set, which bindCurrentUser guarantees once a non-empty
        // account list has loaded.
        int loginType = selectedUser.loginType;
        AccountLoginManager.getInstance().handleLoginResult(this, resource, accountList, loginType);
    }

    private void handleAccountInfoResult(Resource<CaptchaResponse> resource) {
        // selectedUser is updated only when the response carries data; AccountLoginManager is
        // called in every case, including null or empty responses.
        if (resource != null && resource.data != null && resource.data.data != null) {
            selectedUser.mobile = (resource.data.data.mobile);
            // A non-empty mobile switches the account to user type 2, which bindNickname later
            // displays as the mobile number; an empty mobile keeps the previous type.
            selectedUser.userType = (TextUtils.isEmpty(selectedUser.mobile) ? selectedUser.userType : 2);
            boolean hasUserName = false;
            boolean hasRealName = false;
            // Collect the screen names of the bound third-party platforms
            if (resource.data.data.connects != null) {
                for (int i = 0; i < resource.data.data.connects.size(); i++) {
                    Map<String, Object> item = resource.data.data.connects.get(i);
                    if (item.get("platform").equals("aweme")) {
                        selectedUser.awemeName = ((String) item.get("platform_screen_name"));
                        selectedUser.isAwemeNew = false;
                        hasUserName = true;
                    } else if (item.get("platform").equals("aweme_v2")) {
                        selectedUser.awemeName = ((String) item.get("platform_screen_name"));
                        selectedUser.isAwemeNew = true;
                        hasUserName = true;
                    } else if (item.get("platform").equals("toutiao")) {
                        selectedUser.toutiaoName = ((String) item.get("platform_screen_name"));
                        selectedUser.isToutiaoNew = false;
                        hasRealName = true;
                    } else if (item.get("platform").equals("toutiao_v2")) {
                        selectedUser.toutiaoName = ((String) item.get("platform_screen_name"));
                        selectedUser.isToutiaoNew = true;
                        hasRealName = true;
                    }
                }
            }
            // A platform missing from the response has its stored name cleared, so stale bindings
            // do not survive a refresh.
            if (!hasUserName) {
                selectedUser.awemeName = "";
            }
            if (!hasRealName) {
                selectedUser.toutiaoName = "";
            }
        }
        AccountLoginManager.getInstance().handleSwitchAccountResult(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), resource, switchAccountViewModel, selectedUser);
    }

    private void handleDeleteResult(Resource<UserInfoData> resource) {
        // Only successful deletes with data are handled, and only when the deleted account was
        // still in accountList, matched by remove.
        if (resource != null && resource.status == Resource.Status.SUCCESS && resource.data != null) {
            if (accountList.remove(resource.data)) {
                // When the deleted account was the current login, a response with code -100000
                // carrying currentUser is posted to the activity-scoped LoginViewModel so the
                // activity's observers learn of it.
                if (currentUser != null && resource.data.userId == currentUser.userId) {
                    UserInfoResponse2 response = new UserInfoResponse2();
                    response.code = -100000;
                    response.data = currentUser;
                    FragmentActivity fragmentActivity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union");
                    if (fragmentActivity != null) {
                        LoginViewModel mLoginViewModel =
                                ViewModelProviders.of(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")).get(LoginViewModel.class);
                        mLoginViewModel.getLoginResultData().setValue(response);
                    }
                }
                accountAdapter.notifyDataSetChanged();
                // After removal the card falls back to the new first entry; with nothing left the
                // popup closes and a login fragment replaces this screen.
                if (accountList.size() > 0) {
                    bindCurrentUser(accountList.get(0));
                } else {
                    dismissPopup();
                    if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
                        try {
                            BaseLoginFragment fragment;
                            // In any-login mode the phone login screen is opened with argument 1,
                            // otherwise the main login fragment.
                            if (LoginFlowUtils.isAnyLoginMode()) {
                                fragment = PhoneLoginFragment2.newInstance(1);
                            } else {
                                fragment = new LoginMainFragment();
                            }
                            getNavigator().showFragment(fragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    private void handleAccountListResult(Resource<List<UserInfoData>> resource) {
        // Only SUCCESS is handled; other statuses leave the list and the card unchanged.
        switch (resource.status) {
            case SUCCESS:
                // On the first load the first account becomes current and selected, and the list
                // is capped at six: ten stored accounts keep the first six, four keep all four.
                if (accountList.isEmpty()) {
                    if (resource != null) {
                        if (resource.data != null && !resource.data.isEmpty()) {
                            UserInfoData user = resource.data.get(0);
                            currentUser = user;
                            currentUser.isCurrentLogin = true;
                            bindCurrentUser(user);
                            if (resource.data.size() >= maxDisplayCount) {
                                accountList.addAll(resource.data.subList(0, 6));
                            } else {
                                accountList.addAll(resource.data);
                            }
                        }
                        // Runs even when the loaded list was empty; syncAccountTokens then returns
                        // at once.
                        syncAccountTokens(accountList);

                        if (accountAdapter != null) {
                            accountAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // On later emissions the list is kept and the card is rebound to the existing
                    // selection, or to the first entry if none has been chosen.
                    if (accountList.get(0) instanceof UserInfoData) {
                        bindCurrentUser(selectedUser == null ? accountList.get(0) : selectedUser);
                    }
                }
                break;

        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The back check stands apart from the else-if chain below, but the ids are distinct, so
        // at most one branch acts per click.
        if (id == ZeusTransformUtils.mapRes(ResourceIds.IdRes.img_back, "id", "img_back")) {
            getNavigator().goBack();
        }
        if (id == ZeusTransformUtils.mapRes(ResourceIds.IdRes.rl_current_acount, "id", "rl_current_acount")) {
            showAccountPopup(currentAccountLayout);
        } else if (id == ZeusTransformUtils.mapRes(ResourceIds.IdRes.tv_more, "id", "tv_more")) {
            showAddAccountFragment();
            LoginReporter.reportLoginMoreClick(1);
        } else if (id == ZeusTransformUtils.mapRes(ResourceIds.IdRes.btn_enter_game, "id", "btn_enter_game")) {
            // The host is told first, then the cached user and common user params are cleared, and
            // the login is reported before the empty-list check, so those steps happen even when
            // no login is started.
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") instanceof EnterGameHost) {
                ((EnterGameHost) HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")).onEnterGame();
            }
            AccountLoginManager.getInstance().setCachedUser((UserInfo2) null);
            CommonParams.setUser(0L, "");
            if (selectedUser != null) {
                // The request is reported as one kind when loginType is 1, along with the code
                // mapped from the login type.
                LoginReporter.reportLoginRequest(selectedUser.loginType == 1,
                        LoginReporter.mapLoginWayToCode(selectedUser.loginType));
            }
            if (accountList == null || accountList.isEmpty()) {
                return;
            }
            if (selectedUser != null) {
                // The outcome arrives through the login-result observer and goes on to
                // dispatchLoginResult.
                switchAccountViewModel.loginWithAccount(selectedUser);
            }
        } else if (id == ZeusTransformUtils.mapRes(ResourceIds.IdRes.img_close, "id", "img_close")) {
            // Cancelling is skipped when the host is gone or already finishing.
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null
                    && !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
                cancelLogin();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The popup's width and position were taken from the anchor when it was shown, so it is
        // dismissed rather than left misplaced after a configuration change.
        if (accountPopup != null && accountPopup.isShowing()) {
            accountPopup.dismiss();
        }
    }

    private void initPopupListeners() {
        // Builds the two row callbacks that the adapter receives in showAccountPopup; a click on a
        // row selects that account, while a delete request opens a confirmation dialog.
        itemClickListener = new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A position equal to the list size is treated as the row after the last account
                // and opens add-account: with three accounts, positions 0 to 2 select and 3 adds.
                if (accountList != null && position == accountList.size()) {
                    showAddAccountFragment();
                } else {
                    if (accountList == null || accountList.isEmpty()) {
                        return;
                    }

                    Object entry = accountList.get(position);
                    if (entry instanceof UserInfoData) {
                        UserInfoData user = (UserInfoData) entry;
                        selectedUser = user;
                        // The last-login tip is shown only while the chosen account is the first
                        // entry of the list.
                        if (isCurrentUserTop()) {
                            lastLoginTipText.setVisibility(View.VISIBLE);
                        } else {
                            lastLoginTipText.setVisibility(View.GONE);
                        }
                        bindNickname(user);
                        bindAccountIcon(user);
                        bindLastLoginGame(user);
                        // Unlike bindCurrentUser, this path leaves currentUser unchanged and
                        // formats the relative time with the English locale.
                        lastLoginTimeText.setText(DateFormatUtils.formatRelativeTime(getContext(),
                                user.loginTime, Locale.ENGLISH));
                    }
                }

                // The popup closes after every click, including the add-account row.
                dismissPopup();
            }
        };

        deleteListener = new ResultCodeListener() {
            @Override
            public void onResultCode(int position) {
                // The dialog's onCancel callback is the one that issues deleteAccount for the
                // account at the clicked position; onConfirm does nothing.
                DeleteAccountDialog.create(getContext(), new DeleteAccountDialog.ConfirmCallback() {
                    @Override
                    public void onCancel() {
                        if (accountList == null || accountList.isEmpty()) {
                            return;
                        }

                        // The position is read when the dialog callback runs, so it indexes
                        // accountList as it stands at that moment.
                        UserInfoData user = (UserInfoData) accountList.get(position);
                        switchAccountViewModel.deleteAccount(user);
                    }

                    @Override
                    public void onConfirm() {
                    }
                }).showDialog();
            }
        };
    }

    /**
     * A null user leaves the card and selectedUser unchanged.
     */
    private void bindCurrentUser(UserInfoData user) {
        if (user != null) {
            selectedUser = user;
            lastLoginTimeText.setText(DateFormatUtils.formatRelativeTime(getContext(), user.loginTime, Locale.ENGLISH));
            bindNickname(user);
            bindAccountIcon(user);
            bindLastLoginGame(user);
        }
    }

    private void bindLastLoginGame(UserInfoData user) {
        if (user == null || lastLoginGameText == null) {
            return;
        }
        // The last-login game line is filled only for accounts other than the current login that
        // have a game name; otherwise it is cleared.
        if (!user.isCurrentLogin && !TextUtils.isEmpty(user.lastLoginGameName)) {
            String text = String.format(getContext().getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_sdk_switch_account_last_login_game, "string", "union_sdk_switch_account_last_login_game")), user.lastLoginGameName);
            lastLoginGameText.setText(text);
        } else {
            lastLoginGameText.setText("");
        }
    }

    /**
     * Builds the popup once and reuses it on later calls; the delete-result observer is attached
     * at the same time, since deletes can only be started from popup rows.
     */
    private void showAccountPopup(View view) {
        if (accountPopup == null) {
            switchAccountViewModel.getDeleteResult().observe(this, new Observer<Resource<UserInfoData>>() {
                @Override
                public void onChanged(Resource<UserInfoData> userInfoDataResource) {
                    handleResult(userInfoDataResource);
                }

                public void handleResult(Resource<UserInfoData> userInfoDataResource) {
                    handleDeleteResult(userInfoDataResource);
                }
            });
            View popView = ZeusTransformUtils.inflate(LayoutInflater.from(getContext()), ZeusTransformUtils.mapRes(ResourceIds.LayoutRes.item_popup_history_account, "layout", "item_popup_history_account"), null, false, "jaldalix.plugin.union");
            final RecyclerView recyclerView = popView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.ry_history_account, "id", "ry_history_account"));
            // The list is given a maximum height of 200dp converted to pixels by the layout
            // manager.
            int maxHeight = DpUtils.dip2px(UnionCoreData.getInstance().getContext(), 200f);
            recyclerView.setLayoutManager(new RecyclerLinearLayoutManager(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), maxHeight));
            initPopupListeners();
            accountAdapter = new HistoricalAccountAdapter(itemClickListener, deleteListener, HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"));
            accountAdapter.setAccounts(accountList);
            recyclerView.setAdapter(accountAdapter);
            accountAdapter.notifyDataSetChanged();
            // The popup matches the anchor row's measured width, and uses WRAP_CONTENT when no
            // anchor is given; the final true argument makes it focusable.
            int width = view != null ? view.getMeasuredWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
            accountPopup = new PopupWindow(popView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A transparent background drawable is set along with touch handling; the interceptor
            // returns false, so touches reach the popup content.
            ColorDrawable dw = new ColorDrawable(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(ResourceIds.ColorRes.transparent, "color", "transparent")));
            accountPopup.setBackgroundDrawable(dw);
            accountPopup.setTouchable(true);
            accountPopup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    return false;
                }
            });
            // On dismiss the list scrolls back to the top and the buttons hidden while it was
            // shown are restored.
            accountPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    recyclerView.smoothScrollToPosition(0);
                    setButtonsVisibility(View.VISIBLE);
                }
            });
        }

        // Refreshes rows on every open, since accountList may have changed while the popup was
        // closed.
        if (accountAdapter != null) {
            accountAdapter.notifyDataSetChanged();
        }
        showPopupAt(false, view);
        // The buttons are hidden while the popup is open and restored by the dismiss listener.
        setButtonsVisibility(View.INVISIBLE);
    }

    private void setButtonsVisibility(int visibility) {
        if (moreText != null) {
            moreText.setVisibility(visibility);
        }
        if (enterGameButton != null) {
            enterGameButton.setVisibility(visibility);
        }
    }

    private void dismissPopup() {
        if (accountPopup != null && accountPopup.isShowing()) {
            accountPopup.dismiss();
        }
    }

    private void showAddAccountFragment() {
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
            try {
                if (LoginFlowUtils.isAnyLoginMode()) {
                    PhoneLoginFragment2 fragment = PhoneLoginFragment2.newInstance(2);
                    getNavigator().showFragment(fragment, "PhoneLoginFragment");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_need_shou_back", true);
                    Fragment loginMainFragment = new LoginMainFragment();
                    loginMainFragment.setArguments(bundle);
                    getNavigator().showFragment(loginMainFragment, "LoginMainFragment");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns true when the list is null or empty or when its first entry has selectedUser's
     * userId; it needs selectedUser to be non-null whenever the list has entries.
     */
    private boolean isCurrentUserTop() {
        if (accountList != null && !accountList.isEmpty()) {
            UserInfoData user = accountList.get(0);
            if (user.userId == selectedUser.userId) {
                return true;
            }
        } else {
            return true;
        }

        return false;
    }

    private void bindNickname(UserInfoData user) {
        if (user != null) {
            // Type 2 accounts with a mobile number show the number; all others show the nickname.
            if (user.userType == 2 && !TextUtils.isEmpty(user.mobile)) {
                nicknameText.setText(user.mobile);
                return;
            } else {
                nicknameText.setText(user.nickname);
                return;
            }
        }
    }

    private void bindAccountIcon(UserInfoData user) {
        if (user != null) {
            // The icon reflects the account's login type via the platform helper.
            Drawable icon = PlatformHelper.getPlatformIcon(UnionCoreData.getInstance().getContext(), user.loginType);
            accountIcon.setImageDrawable(icon);
        }
    }

    private void showPopupAt(boolean isfullScreenTip, View anchorView) {
        // Window coordinates of the anchor, left at 0,0 when no anchor is given, place the popup's
        // top-left on the anchor row.
        int[] location = new int[2];
        if (anchorView != null) {
            anchorView.getLocationInWindow(location);
        }

        location[1] = location[1] - DpUtils.dip2px(UnionCoreData.getInstance().getContext(), 0);
        // With NO_GRAVITY the x and y passed here are taken as window offsets; the decor view is
        // used only to supply the window token.
        accountPopup.showAtLocation(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").getWindow().getDecorView(),
                Gravity.NO_GRAVITY, location[0], location[location.length - 1]);
        accountPopup.update();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume and removed in onPause.
        registerLoginListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterLoginListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing the popup here keeps its window from outliving the fragment.
        dismissPopup();
        unregisterLoginListener();
    }

    private void registerLoginListener() {
        // The handler is added only when the host is a LoginActivity; otherwise getLoginActivity
        // returns null and nothing is registered.
        LoginActivity loginActivity = (LoginActivity) ZeusTransformUtils.preCheckCast(getLoginActivity(), LoginActivity.class, "jaldalix.plugin.union");
        if (loginActivity != null) {
            loginActivity.addBackPressHandler(this);
        }
    }

    private void unregisterLoginListener() {
        LoginActivity loginActivity = (LoginActivity) ZeusTransformUtils.preCheckCast(getLoginActivity(), LoginActivity.class, "jaldalix.plugin.union");
        if (loginActivity != null) {
            loginActivity.removeBackPressHandler(this);
        }
    }

    private LoginActivity getLoginActivity() {
        FragmentActivity fragmentActivity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union");
        if (fragmentActivity instanceof LoginActivity) {
            return (LoginActivity) fragmentActivity;
        } else {
            return null;
        }
    }

    @Override
    public boolean handleBackPress() {
        // cancelLogin runs only when getNavigator().handleBackPress() returns true, and this
        // method returns false in every case.
        if (getNavigator().handleBackPress()) {
            cancelLogin();
        }
        return false;
    }

    private void cancelLogin() {
        // Posts a response with code -100030 and a cancel message to the activity-scoped
        // LoginViewModel, which other screens in the same activity share, so its observers receive
        // the cancellation.
        UserInfoResponse2 response = new UserInfoResponse2();
        response.code = -100030;
        response.message = ("the user cancel login");
        FragmentActivity fragmentActivity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union");
        if (fragmentActivity != null) {
            LoginViewModel mLoginViewModel =
                    ViewModelProviders.of(fragmentActivity).get(LoginViewModel.class);
            mLoginViewModel.getLoginResultData().setValue(response);
        }
    }
}
