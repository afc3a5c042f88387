/*
 * Phone-entry step of a bind flow. The user types a number, and the next button becomes usable
 * only at exactly 11 characters. Tapping next opens AuthBindPhoneVerifyFragment with the trimmed
 * number plus the profile_key and login_way received in arguments. Back and close both end the
 * flow as failures with code -100030: back returns through the navigator and shows a toast, while
 * close posts a UserInfoResponse2 with that code into the activity's LoginViewModel login result.
 * Each of those two exits is also sent to LoginReporter. Every method first asks PatchProxy, and
 * when it returns a result, that result is used in place of the body.
 */
package jaldalix.optional.union;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class AuthBindPhoneFragment extends BaseLoginFragment implements View.OnClickListener {
    // Robust hot-patch redirect for this class
    public static ChangeQuickRedirect changeQuickRedirect;
    private Button nextButton;
    private ImageView clearButton;
    private ImageView closeButton;
    private ImageView backButton;
    private EditText phoneNumberInput;
    private ImageView logoView;
    /**
     * Passed through unchanged to the verify fragment; stays null when no arguments were supplied.
     */
    private String profileKey;
    /**
     * Forwarded to the verify fragment and to each LoginReporter failure call; 0 when arguments
     * are absent, since both the field default and Bundle.getInt give 0.
     */
    private int loginWay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "21bf72bc475d34d72878fd6125a3aef6") != null) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them the two fields keep their defaults and are still
        // forwarded later.
        if (getArguments() != null) {
            profileKey = getArguments().getString("profile_key");
            loginWay = getArguments().getInt("login_way");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "6615cd9c2e8354002504f90dbbad88e8");
        if (result != null) {
            return (View) result.result;
        }
        // Layout and view ids go through mapRes with their type and name. onClick compares against
        // ids mapped the same way, so both sides must use matching names.
        View view = ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.fragment_auth_bind_phone,"layout", "fragment_auth_bind_phone"), container, false, "jaldalix.plugin.union");
        logoView = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.img_logo,"id", "img_logo")), ImageView.class, "jaldalix.plugin.union");
        // Loads the logo from the URL held by AccountPolicyConfig into the image view, also
        // passing the bundled logo drawable id.
        LogoLoader.load(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), logoView, AccountPolicyConfig.getInstance().getLogoUrl(), ZeusTransformUtils.mapRes(R.drawable.logo,"drawable", "logo"));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "0955b1c514d355fe979c5b36cbe7e990") != null) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        closeButton = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.img_close,"id", "img_close")), ImageView.class, "jaldalix.plugin.union");
        closeButton.setOnClickListener(this);
        backButton = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.img_back,"id", "img_back")), ImageView.class, "jaldalix.plugin.union");
        nextButton = (Button) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.btn_next_step,"id", "btn_next_step")), Button.class, "jaldalix.plugin.union");
        clearButton = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.img_clear,"id", "img_clear")), ImageView.class, "jaldalix.plugin.union");
        clearButton.setOnClickListener(this);
        phoneNumberInput = (EditText) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.et_phone_number,"id", "et_phone_number")), EditText.class, "jaldalix.plugin.union");
        // Keeps the next and clear buttons in step with the text on every edit, including the
        // setText("") done by the clear button.
        phoneNumberInput.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(count), new Integer(after)}, this, changeQuickRedirect, false, "2d00d1955756e8dbfed822c81a17c179") != null) {
                    return;
                }
                s = (CharSequence) ZeusTransformUtils.wrapperContextForParams(s, CharSequence.class, "jaldalix.plugin.union");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, "9e7acc06944ea78fef15d45be34bddfc") != null) {
                    return;
                }
                s = (CharSequence) ZeusTransformUtils.wrapperContextForParams(s, CharSequence.class, "jaldalix.plugin.union");
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, "5ac0f6673f128c82c3dbe5325a240927") != null) {
                    return;
                }
                s = (Editable) ZeusTransformUtils.wrapperContextForParams(s, Editable.class, "jaldalix.plugin.union");
                // The length test uses the untrimmed text, while the number sent on next is
                // trimmed. So " 1234567890" (11 characters with a leading space) enables the
                // button and forwards only ten digits.
                if (s.toString().length() == 11) {
                    nextButton.setClickable(true);
                } else {
                    nextButton.setClickable(false);
                }
                // The clear icon follows the trimmed text instead: a lone space has length 1, so
                // next stays unclickable and the clear icon hides.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Must come after setOnClickListener, which marks the view clickable; in the other order
        // the button would accept taps before any number is typed.
        nextButton.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "2c19b41f45facd0ff2f49940ce46dd05") != null) {
            return;
        }
        // Only the four wired views match a branch below; any other id falls through and does
        // nothing.
        int viewId = v.getId();
        if (viewId == ZeusTransformUtils.mapRes(R.id.img_back,"id", "img_back")) {
            // Back pops the navigator first. The toast then uses the context held by
            // UnionCoreData, wrapped for the plugin package, rather than the fragment's own
            // context.
            getNavigator().goBack();
            Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
            CustomToast.showToast(context, ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.union_sdk_auth_bind_fail,"string", "union_sdk_auth_bind_fail")));
            LoginReporter.reportLoginResultFailed(false, loginWay, -100030, ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.union_sdk_auth_bind_cancel,"string", "union_sdk_auth_bind_cancel")));
        } else if (viewId == ZeusTransformUtils.mapRes(R.id.btn_next_step,"id", "btn_next_step")) {
            // Skips navigation when the host activity is absent or finishing, so no fragment is
            // shown on a closing activity.
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null || HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
                return;
            }
            Bundle bundle = new Bundle();
            // The verify fragment receives the trimmed number together with the unchanged
            // profile_key and login_way.
            bundle.putString("phone", phoneNumberInput.getText().toString().trim());
            bundle.putString("profile_key", profileKey);
            bundle.putInt("login_way", loginWay);
            Fragment fragment = new AuthBindPhoneVerifyFragment();
            fragment.setArguments(bundle);
            getNavigator().showFragment(fragment, "AuthBindPhoneVerifyFragment");
        } else if (viewId == ZeusTransformUtils.mapRes(R.id.img_close,"id", "img_close")) {
            // Same guard as for next, since the ViewModel lookup below needs a live host activity.
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null || HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
                return;
            }
            // Posting this response into LoginViewModel's login result hands the cancellation to
            // observers of that activity-scoped LiveData; setValue requires the main thread, which
            // a click callback runs on.
            UserInfoResponse2 response = new UserInfoResponse2();
            response.code = -100030;
            response.message = "the user cancel login";
            ((LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union")).getLoginResult().setValue(response);
            LoginReporter.reportLoginResultFailed(false, loginWay, -100030, ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.union_sdk_auth_bind_cancel,"string", "union_sdk_auth_bind_cancel")));
        } else if (viewId == ZeusTransformUtils.mapRes(R.id.img_clear,"id", "img_clear")) {
            // Clearing the text fires afterTextChanged, which makes next unclickable and hides
            // this icon.
            phoneNumberInput.setText("");
        }
    }
}
