/*
 * Shows a device-upgrade page where the user types a phone number and, once the protocol checkbox
 * is ticked, moves to a MobileVerificationCodeFragment that receives the number and this page's
 * settings. onCreate reads the launch arguments into fields. onViewCreated wires the views and
 * applies those fields to the back icon, the close icon and the tip text. A LoginViewModel scoped
 * to the host activity feeds three observers: login results go to LoginUtils, verify results go to
 * VerifyResultHandler, and agreeProtocol sets the checkbox and can open the verify page without a
 * button press. Destroying the page sets the DeviceUpgradeUtils flag.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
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

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.DeviceUpgradeUtils;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.LoginFlowUtils;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.LoginUtils;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModelFactory;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * 设备升级登录Fragment（只有手机号输入框）
 */
public class DeviceUpgradeFragment2 extends BaseLoginFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Passed to PatchProxy.proxy at the top of every method. When that call returns a non-null
     * result, the method returns at once, or returns the proxied value, and none of its own body
     * runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 放UI控件
    private EditText phoneInput;
    private ImageView clearImage;
    private Button nextButton;
    private ImageView backImage;
    private TextView tipsText;
    private ImageView logoImage;
    private ImageView closeImage;
    private CheckBox agreeCheckBox;
    private TextView protocolText;


    // 登录相关
    private ViewModelProvider.Factory viewModelFactory;
    private LoginViewModel loginViewModel;
    /**
     * Created in onViewCreated and handed to LoginUtils.handleLoginResult with every login result.
     */
    private LoginRepository loginRepository;


    /**
     * True only when captcha is enabled and the caller asked for a back icon. It is read once in
     * onCreate and applied to backImage in onViewCreated.
     */
    private boolean needShowBack;
    /**
     * Chooses the tip text in updateTipsForScene and is forwarded to the verify page. It is -1
     * when the argument is absent, which hides the tip.
     */
    private int deviceUpgradeScene;
    private String enterFrom;
    /**
     * Hides both the close icon and the LoginActivity view, and is forwarded to the verify page as
     * its force_not_close value.
     */
    private boolean hideCloseButton;


    private UserInfoData userInfo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "1d5a571debc14016506ae0a0974dbcfe") != null) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Without arguments the four fields keep their Java defaults: no back icon, a visible
        // close icon, a null enterFrom and scene 0. Scene 0 shows the auto-login tip rather than
        // hiding it.
        if (getArguments() != null) {
            // The key is read exactly as "is_need_shou_back". A caller using any other spelling
            // gets the default false.
            this.needShowBack = LoginFlowUtils.isCaptchaEnabled() && getArguments().getBoolean("is_need_shou_back", false);
            this.deviceUpgradeScene = getArguments().getInt("device_upgrade_scene", -1);
            this.enterFrom = getArguments().getString("enter_from");
            // Worked cases: with auto-check on and force_not_close false this is !(true && true) =
            // false, so the close icon shows. With auto-check off, or force_not_close true, it is
            // true and the icon is hidden.
            this.hideCloseButton = !(LoginFlowUtils.isProtocolAutoCheck() && !getArguments().getBoolean("force_not_close", false));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This method returns a View, so a non-null proxy result supplies the view itself instead
        // of the inflated layout.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "cc5bb83f545b8eeb4927826ffa490705");
        if (proxy != null) {
            return (View) proxy.result;
        }
        // Every resource id in this class goes through ZeusTransformUtils.mapRes, together with
        // its type and name, before it is used for inflating, finding views, text or colours.
        View inflate = ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(ResourceIds.LayoutRes.fragment_device_upgrade, "layout", "fragment_device_upgrade"), container, false, "jaldalix.plugin.union");

        logoImage = (ImageView) ZeusTransformUtils.preCheckCast(inflate.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.img_logo, "id", "img_logo")), ImageView.class, "jaldalix.plugin.union");
        // The bundled logo is set at once. LogoLoader.loadLogo then receives the configured logo
        // URL along with the same drawable id.
        logoImage.setImageResource(ZeusTransformUtils.mapRes(ResourceIds.DrawableRes.logo, "drawable", "logo"));
        LogoLoader.loadLogo(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), logoImage, AccountPolicyConfig.getInstance().getLogoUrl(), ZeusTransformUtils.mapRes(ResourceIds.DrawableRes.logo, "drawable", "logo"));
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "6b640603c347cedc4ce686a253dcf280") != null) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        // 1、获取UI相关对象，设置监听
        closeImage = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.img_close, "id", "img_close")), ImageView.class, "jaldalix.plugin.union");
        closeImage.setOnClickListener(this);
        backImage = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.img_back, "id", "img_back")), ImageView.class, "jaldalix.plugin.union");
        nextButton = (Button) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.btn_next_step, "id", "btn_next_step")), Button.class, "jaldalix.plugin.union");
        clearImage = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.img_clear, "id", "img_clear")), ImageView.class, "jaldalix.plugin.union");
        clearImage.setOnClickListener(this);
        phoneInput = (EditText) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.et_phone_number, "id", "et_phone_number")), EditText.class, "jaldalix.plugin.union");
        tipsText = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.tv_tips, "id", "tv_tips")), TextView.class, "jaldalix.plugin.union");
        // Only afterTextChanged changes any state. The other two callbacks wrap their argument and
        // discard it.
        phoneInput.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                if (PatchProxy.proxy(new Object[]{charSequence, new Integer(start), new Integer(count), new Integer(after)}, this, changeQuickRedirect, false, "ba46ea32518606dca51e88f2554d3067") != null) {
                    return;
                }
                CharSequence wrappedCharSequence = (CharSequence) ZeusTransformUtils.wrapperContextForParams(charSequence, CharSequence.class, "jaldalix.plugin.union");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (PatchProxy.proxy(new Object[]{charSequence, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, "e748b35f3980abec0f2747f3e6bcc881") != null) {
                    return;
                }
                CharSequence wrappedCharSequence = (CharSequence) ZeusTransformUtils.wrapperContextForParams(charSequence, CharSequence.class, "jaldalix.plugin.union");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (PatchProxy.proxy(new Object[]{editable}, this, changeQuickRedirect, false, "42890bb294ed034167ec7e408351112c") != null) {
                    return;
                }
                Editable wrappedEditable = (Editable) ZeusTransformUtils.wrapperContextForParams(editable, Editable.class, "jaldalix.plugin.union");
                // The next button is enabled only at exactly 11 raw characters, spaces included.
                // "13800000000" enables it, while "138 0000 0000" (13 characters) or a 10-digit
                // entry leaves it disabled. Until the first edit, the button keeps whatever state
                // the layout gave it.
                if (wrappedEditable.toString().length() == 11) {
                    DeviceUpgradeFragment2.this.nextButton.setEnabled(true);
                } else {
                    DeviceUpgradeFragment2.this.nextButton.setEnabled(false);
                }
                // The clear icon uses the trimmed text, so input made only of spaces hides it
                // while the button state still follows the raw length.
                if (TextUtils.isEmpty(wrappedEditable.toString().trim())) {
                    DeviceUpgradeFragment2.this.clearImage.setVisibility(View.GONE);
                } else {
                    DeviceUpgradeFragment2.this.clearImage.setVisibility(View.VISIBLE);
                }
            }
        });
        backImage.setOnClickListener(this);
        nextButton.setOnClickListener(this);


        // 2、绑定LoginViewModel
        this.loginRepository = new LoginRepository();
        this.viewModelFactory = new LoginViewModelFactory(loginRepository);
        // Because the provider is keyed by the activity, the factory and the loginRepository built
        // just above are used only if that activity holds no LoginViewModel yet. Otherwise the
        // existing instance is returned as it is.
        this.loginViewModel = (LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), viewModelFactory).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union");
        // The view is made anew when the user comes back to this page, so the observers that this
        // method and restoreAgreeState added for the earlier view are dropped first.
        loginViewModel.getLoginResource().removeObservers(this);
        loginViewModel.getVerifyResult().removeObservers(this);
        loginViewModel.getAgreeProtocol().removeObservers(this);
        //登录结果 LiveData 监听
        loginViewModel.getLoginResource().observe(this, new Observer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, "83bbf8c3477f3537df49ad3111c52011") != null) {
                    return;
                }
                // The untyped value is cast to Resource through ZeusTransformUtils.preCheckCast
                // before it is handled.
                handleResult((Resource) ZeusTransformUtils.preCheckCast(obj, Resource.class, "jaldalix.plugin.union"));
            }

            public void handleResult(Resource<UserInfoResponse2> loginResultResource) {
                if (PatchProxy.proxy(new Object[]{loginResultResource}, this, changeQuickRedirect, false, "e8dafebcf41413d97e2d27d62dd89105") != null) {
                    return;
                }
                // Each login result is passed to LoginUtils.handleLoginResult together with the
                // host activity and this page's loginRepository.
                LoginUtils.handleLoginResult(HostPartUtils.getFragmentActivity(DeviceUpgradeFragment2.this, "jaldalix.plugin.union"), DeviceUpgradeFragment2.this.loginRepository, loginResultResource);
            }
        });
        loginViewModel.getVerifyResult().observe(this, new Observer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, "0f2d2cf82006a234d39ddecef5bbce44") != null) {
                    return;
                }
                handleResult((Resource) ZeusTransformUtils.preCheckCast(obj, Resource.class, "jaldalix.plugin.union"));
            }

            public void handleResult(Resource<UserInfoResponse2> loginResultResource) {
                if (PatchProxy.proxy(new Object[]{loginResultResource}, this, changeQuickRedirect, false, "cbf5b0288a093c8c1f962a3966d32a1e") != null) {
                    return;
                }
                // Each verify result is passed to VerifyResultHandler.handle together with the
                // host activity and the userInfo field.
                VerifyResultHandler.handle(HostPartUtils.getFragmentActivity(DeviceUpgradeFragment2.this, "jaldalix.plugin.union"), loginResultResource, DeviceUpgradeFragment2.this.userInfo);
            }
        });


        // 3、处理协议相关操作
        agreeCheckBox = (CheckBox) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.cb_agree_protocol, "id", "cb_agree_protocol")), CheckBox.class, "jaldalix.plugin.union");
        // 设置初始状态
        restoreAgreeState();
        // restoreAgreeState runs before the checked-change listener is attached, so its initial
        // setChecked is not logged by onCheckedChanged. Values from agreeProtocol arrive only
        // after the fragment starts, with the listener already in place, so they are logged when
        // they change the box.
        LoginUtils.expandClickArea(agreeCheckBox);
        // 设置CheckBox监听
        agreeCheckBox.setOnCheckedChangeListener(this);
        // The protocol text is set up after the checkbox is found and restored, because
        // LoginUtils.setProtocolText takes that checkbox as an argument.
        protocolText = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.tv_content_protocol, "id", "tv_content_protocol")), TextView.class, "jaldalix.plugin.union");
        // 设置协议文案
        LoginUtils.setProtocolText(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), protocolText, agreeCheckBox);


        // 4、根据配置信息显示UI相关
        if (needShowBack) {
            backImage.setVisibility(View.VISIBLE);
        } else {
            backImage.setVisibility(View.GONE);
        }
        // Hiding the close icon goes with hiding the LoginActivity view, and showing it goes with
        // showing that view. If the host is another kind of activity, only the icon changes.
        if (hideCloseButton) {
            closeImage.setVisibility(View.GONE);
            hideLoginActivityView();
        } else {
            closeImage.setVisibility(View.VISIBLE);
            showLoginActivityView();
        }
        // The tip is applied last. updateTipsForScene does nothing if tipsText was not found.
        updateTipsForScene(deviceUpgradeScene);
    }


    // 处理点击事件
    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "5c7030c2377e9682700e39c4eb92d7b1") != null) {
            return;
        }
        // Each branch compares against an id mapped the same way as when the view was found, so
        // the ids match the views that received this listener.
        int id = view.getId();

        // 返回
        if (id == ZeusTransformUtils.mapRes(ResourceIds.IdRes.img_back, "id", "img_back")) {
            // Going back needs no protocol agreement and no phone number.
            getNavigator().goBack();
        }

        // 下一步
        else if (id == ZeusTransformUtils.mapRes(ResourceIds.IdRes.btn_next_step, "id", "btn_next_step")) {
            // The button only responds once exactly 11 characters are entered, so the checkbox is
            // the last gate here. An unticked box shows a toast built from the plugin's resources,
            // and the page stays open.
            if (!agreeCheckBox.isChecked()) {
                Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
                CustomToast.showToast(context, ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_sdk_agree_agreement_tip, "string", "union_sdk_agree_agreement_tip")));
                return;
            }
            // This is the same navigation that an agreeProtocol value of true triggers in
            // restoreAgreeState.
            showVerifyFragment();
        }

        // 关闭
        else if (id == ZeusTransformUtils.mapRes(ResourceIds.IdRes.img_close, "id", "img_close")) {
            // The isFinishing check keeps a second tap from calling finish on an activity that is
            // already closing. A LoginActivity first delivers the login result it holds.
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
                if (ZeusTransformUtils.instanceOf(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), LoginActivity.class)) {
                    ((LoginActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).dispatchPendingLogin();
                }
                HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").finish();
            }
        }

        // 清除输入框数据
        else if (id == ZeusTransformUtils.mapRes(ResourceIds.IdRes.img_clear, "id", "img_clear")) {
            // Clearing the text fires afterTextChanged, which disables the next button and hides
            // this clear icon again.
            phoneInput.setText("");
        }
    }

    // 处理CheckBox的变化
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "066f1e663e66d41a75445df41a04382e") != null) {
            return;
        }
        // Logs the new state as the string "true" or "false" under "Login". This runs for taps and
        // also for setChecked calls made after the listener was attached.
        EventLogger2.log("Login", "key_cb_agree_protocol", String.valueOf(isChecked));
    }


    private void restoreAgreeState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f8c6826bacaf1ed6e26c7a1e98775e0f") != null) {
            return;
        }
        // Does nothing when the fragment has no host activity or the checkbox was not found.
        // Otherwise the starting state comes from LoginUtils.isProtocolAgreed.
        if (!(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null || agreeCheckBox == null)) {
            // The ViewModelProviders.of call that follows passes no factory. It relies on the
            // activity already holding the LoginViewModel that onViewCreated obtained just before
            // calling this method.
            agreeCheckBox.setChecked(LoginUtils.isProtocolAgreed());
            ((LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union")).getAgreeProtocol().observe(this, new Observer() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onChanged(Object obj) {
                    if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, "bd148ea364f7a13d4b48fabcfc763c65") != null) {
                        return;
                    }
                    setAgreeChecked((Boolean) ZeusTransformUtils.preCheckCast(obj, Boolean.class, "jaldalix.plugin.union"));
                }

                public void setAgreeChecked(Boolean isChecked) {
                    if (PatchProxy.proxy(new Object[]{isChecked}, this, changeQuickRedirect, false, "75c48223f1396401d17859c957722035") != null) {
                        return;
                    }
                    // A null value counts as not agreed, so the box is unchecked instead of
                    // failing on unboxing.
                    boolean isAgreed = isChecked != null && isChecked.booleanValue();
                    DeviceUpgradeFragment2.this.agreeCheckBox.setChecked(isAgreed);
                    // When agreeProtocol delivers true and the phone has 11 characters, the flow
                    // jumps straight to MobileVerificationCodeFragment without the next button
                    // being pressed. The same 11-character rule that enables the button applies.
                    if (isAgreed && DeviceUpgradeFragment2.this.phoneInput.getText().toString().length() == 11) {
                        DeviceUpgradeFragment2.this.showVerifyFragment();
                    }
                }
            });
        }
    }

    private void showVerifyFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "1662fdaaf54da46d01c245152bc06135") != null) {
            return;
        }
        Activity activity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union");
        // Navigation is skipped when the activity is gone or finishing, or the phone field was
        // never found. This also covers a late agreeProtocol update.
        if (activity != null && !activity.isFinishing() && this.phoneInput != null) {
            // Spaces around the number are trimmed before it is sent on.
            String phoneNumber = this.phoneInput.getText().toString().trim();
            Bundle arguments = new Bundle();
            arguments.putString("phone", phoneNumber);
            arguments.putBoolean("is_device_upgrade", true);
            arguments.putInt("device_upgrade_scene", this.deviceUpgradeScene);
            arguments.putString("enter_from", this.enterFrom);
            // The verify page receives the computed hideCloseButton as its force_not_close, not
            // the raw argument. With auto-check off and force_not_close false, hideCloseButton is
            // true, so the next page receives true.
            arguments.putBoolean("force_not_close", this.hideCloseButton);
            Fragment verifyFragment = new MobileVerificationCodeFragment();
            verifyFragment.setArguments(arguments);
            // The navigator receives the new fragment under the tag
            // "MobileVerificationCodeFragment".
            getNavigator().showFragment(verifyFragment, "MobileVerificationCodeFragment");
        }
    }

    private void updateTipsForScene(int scene) {
        if (PatchProxy.proxy(new Object[]{new Integer(scene)}, this, changeQuickRedirect, false, "8412e94fd7d8b9b1d6cd3612e123ad78") != null) {
            return;
        }
        if (this.tipsText != null) {
            // Scenes 0, 1 and 3 use the 999 grey and scene 2 uses the coral colour. Any other
            // value, including the -1 default, hides the tip. Scene 3 picks its text by whether
            // AccountPolicyConfig reports stand-alone mode.
            switch (scene) {
                case 0:
                    this.tipsText.setVisibility(View.VISIBLE);
                    this.tipsText.setText(ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_sdk_device_upgrade_tips_scene_auto_login, "string", "union_sdk_device_upgrade_tips_scene_auto_login"));
                    this.tipsText.setTextColor(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(ResourceIds.ColorRes.gsdk_account_color_999, "color", "gsdk_account_color_999")));
                    return;
                case 1:
                    this.tipsText.setVisibility(View.VISIBLE);
                    this.tipsText.setText(ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_sdk_device_upgrade_tips_scene_get_welfare, "string", "union_sdk_device_upgrade_tips_scene_get_welfare"));
                    this.tipsText.setTextColor(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(ResourceIds.ColorRes.gsdk_account_color_999, "color", "gsdk_account_color_999")));
                    return;
                case 2:
                    this.tipsText.setVisibility(View.VISIBLE);
                    this.tipsText.setText(ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_sdk_device_upgrade_tips_scene_health, "string", "union_sdk_device_upgrade_tips_scene_health"));
                    this.tipsText.setTextColor(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(ResourceIds.ColorRes.gsdk_account_color_coral, "color", "gsdk_account_color_coral")));
                    return;
                case 3:
                    this.tipsText.setVisibility(View.VISIBLE);
                    if (AccountPolicyConfig.getInstance().isStandAlone()) {
                        this.tipsText.setText(ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_sdk_device_upgrade_tips_scene_pay_stand_alone, "string", "union_sdk_device_upgrade_tips_scene_pay_stand_alone"));
                    } else {
                        this.tipsText.setText(ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_sdk_device_upgrade_tips_scene_pay, "string", "union_sdk_device_upgrade_tips_scene_pay"));
                    }
                    this.tipsText.setTextColor(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(ResourceIds.ColorRes.gsdk_account_color_999, "color", "gsdk_account_color_999")));
                    return;
                default:
                    this.tipsText.setVisibility(View.GONE);
                    return;
            }
        }
    }


    private void hideLoginActivityView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "125f75547760e2efcdd5f10fee0b61f6") != null) {
            return;
        }
        FragmentActivity activity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union");
        // Only a LoginActivity host has its view hidden. Any other host is left untouched.
        if (ZeusTransformUtils.instanceOf(activity, LoginActivity.class)) {
            ((LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union")).hideActivityView();
        }
    }

    private void showLoginActivityView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8501b1855991c1a9e3af996554c20037") != null) {
            return;
        }
        FragmentActivity activity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union");
        // Mirrors hideLoginActivityView. Only a LoginActivity host has its view shown again.
        if (ZeusTransformUtils.instanceOf(activity, LoginActivity.class)) {
            ((LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union")).showActivityView();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f6bb8208e62bf26b775c023d786c07e1") != null) {
            return;
        }
        super.onDestroy();
        // Runs after the superclass teardown, every time this fragment is destroyed, whether the
        // user went on to verification, went back or closed the page.
        DeviceUpgradeUtils.setDeviceUpgrade(true);
    }
}
