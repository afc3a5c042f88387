/*
 * Welcome-back screen shown inside LoginActivity for an already known user. It reads a
 * UserInfoData from the user_info argument, shows a platform icon and a greeting, and offers a
 * change-account button. Change-account taps and back presses both go through changeAccount, which
 * clears the current session and common user params and asks LoginActivity to switch accounts.
 * While resumed, the fragment is registered as a back-press handler of the activity, and it is
 * removed again on pause. Hiding the fragment or switching accounts sets the host window's dim
 * amount to 0.5.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ttgame.tob.optional.union.account.impl.edit.UserProfileCache;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.fragment.ZeusFragmentV4;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class AutoLoginFragment extends ZeusFragmentV4 implements View.OnClickListener, LoginActivity.BackPressHandler {
    // Robust hot-patch redirect for this class
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView iconView;

    private TextView messageView;

    private Button changeAccountButton;

    /**
     * Null when there are no arguments or no user_info entry; onViewCreated then shows the default
     * icon and an empty name.
     */
    private UserInfoData userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "8621696c8f017aad2bd9b2f8d468aa41") != null) {
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The serialized entry is checked against UserInfoData for the plugin package before
            // it is stored.
            userInfo = (UserInfoData) ZeusTransformUtils.preCheckCast(bundle.getSerializable("user_info"), UserInfoData.class, _GET_PLUGIN_PKG());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "4f3ea61806cf6cc522073509a2cdfd4c");
        if (result != null) {
            return (View) result.result;
        }
        View view = ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.dialog_auto_login,"layout", "dialog_auto_login"), container, false, _GET_PLUGIN_PKG());
        iconView = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.iv_icon,"id", "iv_icon")), ImageView.class, _GET_PLUGIN_PKG());
        messageView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_text,"id", "tv_text")), TextView.class, _GET_PLUGIN_PKG());
        changeAccountButton = (Button) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.bt_change_account,"id", "bt_change_account")), Button.class, _GET_PLUGIN_PKG());
        // Only this button is wired to onClick; the icon and message are filled in later, in
        // onViewCreated.
        changeAccountButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "e95d4573ce1a6b855e4ed2b7eb1d5228") != null) {
            return;
        }
        // Without a context neither the strings nor the icon can be resolved, so both views keep
        // what the layout gave them.
        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), _GET_PLUGIN_PKG()), Context.class, _GET_PLUGIN_PKG());
        if (null == context) {
            return;
        }
        Drawable accountIcon;
        String messageText;
        if (null != userInfo) {
            // The cache is looked up by userId; the pair's second value is the name used in the
            // greeting when it is not null.
            Pair pair = UserProfileCache.INSTANCE.getCachedProfile(userInfo.userId);
            // The icon depends on the user's loginType, not on the cached profile.
            accountIcon = PlatformHelper.getPlatformIcon(context, userInfo.loginType);
            // Prefer the cached profile name, fall back to the stored nickname
            if(pair.second != null){
                messageText = context.getString(ZeusTransformUtils.mapRes(R.string.union_sdk_welcome_back,"string", "union_sdk_welcome_back"), pair.second);
            }else{
                messageText = context.getString(ZeusTransformUtils.mapRes(R.string.union_sdk_welcome_back,"string", "union_sdk_welcome_back"), userInfo.nickname);
            }
        } else {
            accountIcon = PlatformHelper.getDefaultIcon(context);
            // With no user, the same greeting string is formatted with an empty name and paired
            // with the default icon.
            messageText = ZeusTransformUtils.getResources(this, _GET_PLUGIN_PKG()).getString(ZeusTransformUtils.mapRes(R.string.union_sdk_welcome_back,"string", "union_sdk_welcome_back"), "");
        }
        messageView.setText(messageText);
        iconView.setImageDrawable(accountIcon);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ef108401cca8af931a57c44f52e4df39") != null) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // Only hiding triggers the dim; becoming visible leaves the window's dim amount as it is.
        if(!isVisibleToUser) {
            dimBackground();
        }
    }

    private void dimBackground() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "aa4cc3a6f88efe63c0c65e35e1ba1366") != null) {
            return;
        }
        FragmentActivity activity = HostPartUtils.getFragmentActivity(this, _GET_PLUGIN_PKG());
        // An absent or finishing activity is skipped, so its window is not touched while it
        // closes.
        if (null != activity && !activity.isFinishing() ) {
            Window window = activity.getWindow();
            if (null != window) {
                // Sets the dimming behind the window to half strength; no code in this class sets
                // it back.
                window.setDimAmount(0.5f);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "3f11c5cb8a62a26cc564f9fbd72ba6b4") != null) {
            return;
        }
        // The id is mapped the same way as in onCreateView, so the comparison matches the inflated
        // button.
        if (v.getId() == ZeusTransformUtils.mapRes(R.id.bt_change_account,"id", "bt_change_account")) {
            changeAccount();
        }
    }

    private void changeAccount() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "81e615c645bda2d4de9c3cc8f1d3fc69") != null) {
            return;
        }
        FragmentActivity activity = HostPartUtils.getFragmentActivity(this, _GET_PLUGIN_PKG());
        // Session and common user params are cleared before the activity check, so they are reset
        // even when the activity is finishing. The user id becomes 0 and the name becomes empty.
        AccountSession.getInstance().reset();
        CommonParams.setUser(0L, "");
        if (null != activity && !activity.isFinishing() ) {
            // The host must be a LoginActivity for this cast to hold.
            LoginActivity loginActivity = (LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, _GET_PLUGIN_PKG());
            loginActivity.switchAccount();
            dimBackground();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "0794f015edec72fc99b3ab2c481190e2") != null) {
            return;
        }
        super.onResume();
        // Registration is tied to onResume and removal to onPause, so back presses are routed here
        // only while the fragment is resumed.
        registerLoginListener();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f9b7adf680f83b75e89fdd4088b8f198") != null) {
            return;
        }
        super.onPause();
        unregisterLoginListener();
    }

    /**
     * Lets LoginActivity pass back presses to this fragment.
     */
    private void registerLoginListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "5981a6b67958b24770880c44900fa3ac") != null) {
            return;
        }
        // When the host is not a LoginActivity, the lookup gives null and registration is skipped
        // without error.
        LoginActivity activity = (LoginActivity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getLoginActivity(), _GET_PLUGIN_PKG()), LoginActivity.class, _GET_PLUGIN_PKG());
        if (null != activity) {
            activity.addBackPressHandler(this);
        }
    }

    /**
     * Stops LoginActivity from passing back presses to this fragment.
     */
    private void unregisterLoginListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "2af7a0bb60f869f34ff12b7d64adda58") != null) {
            return;
        }
        // Mirrors registration, so the same activity instance drops this handler.
        LoginActivity activity = (LoginActivity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getLoginActivity(), _GET_PLUGIN_PKG()), LoginActivity.class, _GET_PLUGIN_PKG());
        if (null != activity) {
            activity.removeBackPressHandler(this);
        }
    }

    /**
     * Returns the host activity as a LoginActivity when it is one, and null otherwise.
     */
    private LoginActivity getLoginActivity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "e85c9b7cd393819e70830baa116dad9b");
        if (result != null) {
            return (LoginActivity) result.result;
        }
        FragmentActivity fragmentActivity = HostPartUtils.getFragmentActivity(this, _GET_PLUGIN_PKG());
        if (ZeusTransformUtils.instanceOf(fragmentActivity, LoginActivity.class)) {
            return (LoginActivity) ZeusTransformUtils.preCheckCast(fragmentActivity, LoginActivity.class, _GET_PLUGIN_PKG());
        }
        return null;
    }

    @Override
    public boolean handleBackPress() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "7a7d3fd9c65870d6175772875969cef6");
        if (result != null) {
            return (Boolean) result.result;
        }
        // Returns true after starting the account switch, reporting the back press to
        // LoginActivity as handled.
        changeAccount();
        return true;
    }

    /**
     * Plugin package name passed as the package argument to each ZeusTransformUtils and
     * HostPartUtils call in this class.
     */
    public static String _GET_PLUGIN_PKG() {
        return "jaldalix.plugin.union";
    }
}
