/*
 * Main login page: it lists the available login ways, takes an 11-character phone number, and lets
 * every login path through only after the agreement checkbox is ticked. onCreate reads whether to
 * show a back arrow; onViewCreated wires the views, creates the activity-scoped LoginViewModel
 * through a repository-backed factory, fills loginTypes from AccountPolicyConfig and builds the
 * horizontal list from it. List clicks and the next button both check the agreement before handing
 * off to LoginUtils. Closing, or pressing back on the root page, reports a cancel result through
 * the same view model, and back presses reach this fragment only while it is resumed.
 */
package jaldalix.optional.union;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.view.CustomEditText;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.LoginUtils;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.UserInfoCache;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.DouyinCompatibilityViewModel;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModelFactory;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginMainFragment extends BaseLoginFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, LoginActivity.BackPressHandler {
    private RecyclerView loginTypeList;
    private LoginTypeAdapter loginTypeAdapter;
    /**
     * Holds the login ways shown in the list; list positions index straight into it, so it must be
     * filled before the adapter is built and not reordered afterwards.
     */
    private List<LoginWayItem> loginTypes = new ArrayList<>();

    private LoginRepository loginRepository;
    private LoginViewModel loginViewModel;
    /**
     * Used only for the first lookup in onViewCreated; later lookups without a factory get the
     * instance that this one already created.
     */
    private ViewModelProvider.Factory viewModelFactory;

    private ImageView logoView;
    private CheckBox agreeCheckBox;
    private TextView protocolText;

    private CustomEditText phoneInput;
    private EditText phoneEditText;

    private Button nextButton;
    private ImageView closeButton;
    private ImageView backButton;

    /**
     * False unless the "is_need_shou_back" argument is true, in which case the back arrow is
     * shown.
     */
    private boolean showBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The default of false hides the back arrow when the key is missing.
            showBack = getArguments().getBoolean("is_need_shou_back", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(AppResources.LayoutRes.fragment_login_main, "layout", "fragment_login_main"), container, false, "jaldalix.plugin.union");
        logoView = (ImageView) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(AppResources.IdRes.img_logo, "id", "img_logo")), ImageView.class, "jaldalix.plugin.union");
        // The logo is requested from the configured URL, and the bundled logo drawable is passed
        // along with it.
        LogoLoader.loadImage(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), logoView, AccountPolicyConfig.getInstance().getLogoUrl(), ZeusTransformUtils.mapRes(AppResources.DrawableRes.logo, "drawable", "logo"));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        closeButton = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(AppResources.IdRes.img_close, "id", "img_close")), ImageView.class, "jaldalix.plugin.union");
        closeButton.setOnClickListener(this);
        backButton = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(AppResources.IdRes.img_back, "id", "img_back")), ImageView.class, "jaldalix.plugin.union");

        nextButton = (Button) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(AppResources.IdRes.btn_next_step, "id", "btn_next_step")), Button.class, "jaldalix.plugin.union");
        phoneInput = (CustomEditText) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(AppResources.IdRes.et_phone_number, "id", "et_phone_number")), CustomEditText.class, "jaldalix.plugin.union");
        phoneEditText = phoneInput.getEtInput();
        phoneInput.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the next button only at exactly 11 characters: typing a 10th character
                // leaves it disabled, the 11th enables it, and a 12th or deleting one disables it
                // again.
                if (((Editable) ZeusTransformUtils.wrapperContextForParams(s, Editable.class, "jaldalix.plugin.union")).toString().length() == 11) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }
        });
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        loginRepository = new LoginRepository();

        viewModelFactory = new LoginViewModelFactory(loginRepository);
        // Scoped to the activity, not the fragment, so other fragments and cancelLogin below share
        // this instance.
        loginViewModel = (LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), viewModelFactory)
                .get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union");

        agreeCheckBox = (CheckBox) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(AppResources.IdRes.cb_agree_protocol, "id", "cb_agree_protocol")), CheckBox.class, "jaldalix.plugin.union");
        // Runs before the change listener is attached at the next steps, so restoring the saved
        // agreement state does not log a checkbox event.
        restoreAgreementState();
        LoginUtils.expandClickArea(agreeCheckBox);
        agreeCheckBox.setOnCheckedChangeListener(this);

        protocolText = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(AppResources.IdRes.tv_content_protocol, "id", "tv_content_protocol")), TextView.class, "jaldalix.plugin.union");
        LoginUtils.setProtocolText(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), protocolText, agreeCheckBox);
        // Hidden with GONE rather than INVISIBLE, so the arrow takes no layout space when it is
        // not needed.
        if (showBack) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
        loginTypeList = (RecyclerView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(AppResources.IdRes.recyclerview, "id", "recyclerview")), RecyclerView.class, "jaldalix.plugin.union");
        // Must run before initLoginTypeList, because the adapter is built from loginTypes.
        loadLoginTypes();
        initLoginTypeList();
        LoginReporter.reportLoginWindow(1);
    }

    /**
     * Builds a horizontal list over loginTypes; a click maps the adapter position back to the item
     * in that list and logs in with its numeric type.
     */
    private void initLoginTypeList() {
        loginTypeAdapter = new LoginTypeAdapter(loginTypes);
        LinearLayoutManager layoutManager = new LinearLayoutManager(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"));
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        loginTypeList.setLayoutManager(layoutManager);
        loginTypeList.setAdapter(loginTypeAdapter);

        loginTypeAdapter.setOnItemClickListener(new LoginTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LoginWayItem loginTypeItem = (LoginWayItem) ZeusTransformUtils.preCheckCast(loginTypes.get(position), LoginWayItem.class, "jaldalix.plugin.union");
                loginWithType(loginTypeItem.type);
            }
        });
    }

    /**
     * Back pops one page from the navigator; next opens verification with the trimmed phone text
     * once the agreement is ticked; close reports a cancel only while the activity exists and is
     * not finishing.
     */
    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        if (viewId == ZeusTransformUtils.mapRes(AppResources.IdRes.img_back, "id", "img_back")) {
            getNavigator().popBackStack();
        } else if (viewId == ZeusTransformUtils.mapRes(AppResources.IdRes.btn_next_step, "id", "btn_next_step")) {
            if (!agreeCheckBox.isChecked()) {
                Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
                CustomToast.showToast(context, ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(AppResources.StringRes.union_sdk_agree_agreement_tip, "string", "union_sdk_agree_agreement_tip")));
                return;
            }
            LoginUtils.showVerifyFragment(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), phoneEditText.getText().toString().trim());
        } else if (viewId == ZeusTransformUtils.mapRes(AppResources.IdRes.img_close, "id", "img_close")) {
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
                cancelLogin();
            }
        } else if (v.getId() == ZeusTransformUtils.mapRes(AppResources.IdRes.img_clear, "id", "img_clear")) {
            phoneEditText.setText("");
        }
    }

    /**
     * Stops with a hint toast when the agreement is unticked, so no login way starts without
     * consent. For type 4 it first marks the activity-scoped compatibility view model and records
     * this fragment class, and then dispatches.
     */
    private void loginWithType(int type) {
        if (!agreeCheckBox.isChecked()) {
            Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
            CustomToast.showToast(context, ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(AppResources.StringRes.union_sdk_agree_agreement_tip, "string", "union_sdk_agree_agreement_tip")));
            return;
        }
        if (type == 4) {
            DouyinCompatibilityViewModel viewModel = (DouyinCompatibilityViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")).get(DouyinCompatibilityViewModel.class), DouyinCompatibilityViewModel.class, "jaldalix.plugin.union");
            viewModel.setDouyinCompatible(true);
            viewModel.setFragmentClass(LoginMainFragment.class);
        }
        dispatchLoginType(type);
    }

    /**
     * With no configured types, or an empty list, it shows type 4 and then type 3. Otherwise it
     * keeps the configured order: 3 and 4 are always added, 1 only for a visitor user, and any
     * other value is skipped. For example, a config of [2, 1, 4] for a non-visitor yields only
     * type 4.
     */
    private void loadLoginTypes() {
        // Cleared first so a second call rebuilds the list instead of adding to it.
        loginTypes.clear();
        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
        List<Integer> configuredTypes = AccountPolicyConfig.getInstance().getLoginTypes();

        if (configuredTypes == null || configuredTypes.size() == 0) {
            addLoginType(loginTypes, new LoginWayItem(4, ZeusTransformUtils.getResources(context, "jaldalix.plugin.union")
                    .getString(ZeusTransformUtils.mapRes(AppResources.StringRes.gsdk_account_dy_login, "string", "gsdk_account_dy_login"))));
            addLoginType(loginTypes, new LoginWayItem(3, ZeusTransformUtils.getResources(context, "jaldalix.plugin.union")
                    .getString(ZeusTransformUtils.mapRes(AppResources.StringRes.gsdk_account_tt_login, "string", "gsdk_account_tt_login"))));
        } else {
            for (int i = 0; i < configuredTypes.size(); i++) {
                switch ((Integer) configuredTypes.get(i)) {
                    case 1:
                        if (UserInfoCache.isVisitor()) {
                            addLoginType(loginTypes, new LoginWayItem(1, ZeusTransformUtils.getResources(context, "jaldalix.plugin.union")
                                    .getString(ZeusTransformUtils.mapRes(AppResources.StringRes.gsdk_account_device_login, "string", "gsdk_account_device_login"))));
                        }
                        break;
                    case 3:
                        addLoginType(loginTypes, new LoginWayItem(3, ZeusTransformUtils.getResources(context, "jaldalix.plugin.union")
                                .getString(ZeusTransformUtils.mapRes(AppResources.StringRes.gsdk_account_tt_login, "string", "gsdk_account_tt_login"))));
                        break;
                    case 4:
                        addLoginType(loginTypes, new LoginWayItem(4, ZeusTransformUtils.getResources(context, "jaldalix.plugin.union")
                                .getString(ZeusTransformUtils.mapRes(AppResources.StringRes.gsdk_account_dy_login, "string", "gsdk_account_dy_login"))));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Does nothing while the fragment has no host activity; otherwise it copies the stored
     * agreement flag into the checkbox.
     */
    private void restoreAgreementState() {
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) {
            return;
        }
        if (agreeCheckBox != null) {
            agreeCheckBox.setChecked(LoginUtils.isProtocolAgreed());
        }
    }

    /**
     * Maps a numeric type to its LoginUtils entry point. Types 2, 3 and 4 run only when the
     * activity exists and is not finishing, and type 2 also needs the phone field. Type 1 runs
     * only after the view model was set up, and it passes an empty string. Unknown types do
     * nothing.
     */
    private void dispatchLoginType(int type) {
        switch (type) {
            case 3:
                if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
                    LoginUtils.retryToutiaoLogin(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"));
                }
                break;
            case 2:
                if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing() && phoneEditText != null) {
                    LoginUtils.showVerifyFragment(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), phoneEditText.getText().toString().trim());
                }
                break;
            case 4:
                if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
                    LoginUtils.retryAwemeLogin(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"));
                }
                break;
            case 1:
                if (loginViewModel != null) {
                    LoginUtils.loginWithUserInfo(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Skips an item the list already contains, as judged by LoginWayItem's equals, so repeated
     * config entries such as [4, 4] do not add a second entry when that equality compares by
     * value.
     */
    private void addLoginType(List<LoginWayItem> types, LoginWayItem type) {
        List<LoginWayItem> list = (List<LoginWayItem>) ZeusTransformUtils.wrapperContextForParams(types, List.class, "jaldalix.plugin.union");
        if (list != null && !list.contains(type)) {
            list.add(type);
        }
    }

    /**
     * Builds a failure result with code -100030 and a cancel message, then sets it on the
     * activity-scoped LoginViewModel so that whoever observes the login result hears about the
     * cancel. Nothing is sent when the fragment has no activity.
     */
    private void cancelLogin() {
        UserInfoResponse2 res = new UserInfoResponse2();
        res.code = -100030;
        res.message = "the user cancel login";

        FragmentActivity activity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union");
        if (activity != null) {
            // Looked up without the factory; this works because onViewCreated already created the
            // instance in the activity's store, and the stored one is returned.
            LoginViewModel viewModel = (LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of(activity).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union");
            viewModel.getLoginResult().setValue(res);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs on every resume, and removal on every pause.
        registerLoginListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with registration in onResume so that a paused or covered page never receives
        // back presses.
        unregisterLoginListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the handler again in case the fragment is destroyed without a matching pause
        // having removed it.
        unregisterLoginListener();
    }

    /**
     * Does nothing when the host is not a LoginActivity, because getLoginActivity then returns
     * null.
     */
    private void registerLoginListener() {
        LoginActivity loginActivity = (LoginActivity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getLoginActivity(), "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union");
        if (loginActivity != null) {
            loginActivity.addBackPressHandler(this);
        }
    }

    private void unregisterLoginListener() {
        LoginActivity loginActivity = (LoginActivity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getLoginActivity(), "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union");
        if (loginActivity != null) {
            loginActivity.removeBackPressHandler(this);
        }
    }

    /**
     * Returns the host only when it is a LoginActivity; any other host type, or no host, gives
     * null.
     */
    private LoginActivity getLoginActivity() {
        FragmentActivity fragmentActivity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union");
        if (ZeusTransformUtils.instanceOf(fragmentActivity, LoginActivity.class))
            return (LoginActivity) ZeusTransformUtils.preCheckCast(fragmentActivity, LoginActivity.class, "jaldalix.plugin.union");
        return null;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Logs the new checkbox state as the string "true" or "false" under the "Login" category.
        EventLogger2.log(
                "Login",
                "key_cb_agree_protocol",
                String.valueOf(isChecked)
        );
    }

    /**
     * Reports a cancel only when this is the navigator's root page. It always returns false, so
     * the press is never marked as handled here.
     */
    @Override
    public boolean handleBackPress() {
        if (getNavigator().isRootPage()) {
            cancelLogin();
        }

        return false;
    }
}
