/*
 * Static helpers for the login screen: they start third-party and device logins, publish outcomes
 * to the LoginViewModel scoped to the host LoginActivity, and keep the "is_auto_login" cache flag
 * in step with success or failure. Each entry point first passes its Activity through
 * ZeusTransformUtils.wrapperContextForParams, and many stop when the result is null or finishing.
 * The retry methods, loginWithUserInfo and showVerifyFragment record a login start with
 * LoginReporter and then hand off to the login, fetch or navigation code, which reports success,
 * failure and timing as results arrive. The other helpers build clickable agreement, privacy and
 * carrier links that open ProtocolFragment through the nav host, read the stored agreement choice,
 * and adjust touch areas and icons.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.utils;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.SingleLiveEvent;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.common.host.framework.util.DpUtils;
import com.bytedance.ttgame.tob.optional.union.account.impl.AccountLoginManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.ThirdPartyLoginManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.AccountApi;
import jaldalix.optional.union.AccountCallback;
import jaldalix.optional.union.AccountData;
import jaldalix.optional.union.AccountResponse;
import jaldalix.optional.union.UnionCoreData;
import jaldalix.optional.union.ColoredClickableSpan;
import jaldalix.optional.union.EventLogger2;
import jaldalix.optional.union.NavController;
import jaldalix.optional.union.LoginType;
import jaldalix.optional.union.LoginReporter;
import jaldalix.optional.union.LoginPlatform;
import jaldalix.optional.union.LoginPresenterFactory;
import jaldalix.optional.union.NavHostHelper;
import jaldalix.optional.union.AccountPolicyConfig;
import jaldalix.optional.union.ProtocolFragment;
import jaldalix.optional.union.ResourceIds;
import jaldalix.optional.union.StringPair;
import jaldalix.optional.union.UserInfoApi;
import jaldalix.optional.union.UserInfoResponse2;
import jaldalix.optional.union.MobileVerificationCodeFragment;

import java.util.ArrayList;

public class LoginUtils {

    /**
     * Width and height, in dp, given to the icon in setLeftIcon; dip2px turns it into pixels, so
     * at a density of 2 it becomes a 56 by 56 px square.
     */
    public static final int ICON_SIZE_DP = 28;

    private static String cachedText = "";
    /**
     * Value sent under "is_agree" to ProtocolFragment when the privacy checkbox is ticked;
     * setProtocolLinks always sends this value.
     */
    public static int agreeState = 1;
    /**
     * Value sent under "is_agree" when setProtocolText finds the checkbox unticked at click time.
     */
    public static int disagreeState = 2;

    /**
     * Starts the Toutiao channel login. It does not call LoginReporter.onLoginStart itself;
     * retryToutiaoLogin records the start before calling this.
     */
    public static void loginWithToutiao(Activity activity) {
        // The wrapped activity, not the argument, is used from here on, including inside the
        // callbacks below, which capture it.
        Activity hostActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        // Stops before any login request when there is no usable activity, so no callback and no
        // ViewModel update can follow.
        if (hostActivity == null || hostActivity.isFinishing()) return;
        // The callback handles three outcomes: a result, a plain error, and an error that also
        // carries a user id.
        ThirdPartyLoginManager.getInstance().login(hostActivity, LoginType.Toutiao, new LoginPlatform.LoginCallback() {
            @Override
            public void onSuccess(UserInfoResponse2 loginResult) {
                // loginWay 4 is set before the result is published, so observers of getLoginResult
                // see it with the result; a null result or null data is still published unchanged.
                if (loginResult != null && loginResult.data != null) {
                    loginResult.data.loginWay = 4;
                }
                ((LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of((LoginActivity) ZeusTransformUtils.preCheckCast(hostActivity, LoginActivity.class, "jaldalix.plugin.union")).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union")).getLoginResult().setValue(loginResult);
                // Success turns the auto-login flag on; the plain error path below turns it off.
                CachedDataUtils.putBoolean("is_auto_login", true);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // A failure is published as a fresh UserInfoResponse2 holding only the code and
                // message; no data is attached here.
                UserInfoResponse2 loginResult = new UserInfoResponse2();
                loginResult.code = errorCode;
                loginResult.message = errorMsg;
                ((LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of((LoginActivity) ZeusTransformUtils.preCheckCast(hostActivity, LoginActivity.class, "jaldalix.plugin.union")).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union")).getLoginResult().setValue(loginResult);
                CachedDataUtils.putBoolean("is_auto_login", false);
                // The false and 4 match the start record that retryToutiaoLogin makes with
                // onLoginStart(false, 4).
                LoginReporter.onLoginFail(false, 4, errorCode, errorMsg);
            }

            @Override
            public void onErrorWithDuration(int errorCode, String errorMsg, long ttUserId) {
                // Unlike onError, this path attaches a new UserInfoData holding only ttUserId, and
                // it neither changes the auto-login flag nor reports a failure.
                UserInfoResponse2 loginResult = new UserInfoResponse2();
                loginResult.code = errorCode;
                loginResult.message = errorMsg;
                loginResult.data = new UserInfoData();
                loginResult.data.ttUserId = ttUserId;
                ((LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of((LoginActivity) ZeusTransformUtils.preCheckCast(hostActivity, LoginActivity.class, "jaldalix.plugin.union")).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union")).getLoginResult().setValue(loginResult);
            }
        });
    }


    /**
     * Same flow as loginWithToutiao for LoginType.Aweme, tagging a successful result with loginWay
     * 3 and failure reports with 3; retryAwemeLogin records the start with onLoginStart(false, 3)
     * before calling it.
     */
    public static void loginWithAweme(Activity activity) {
        Activity hostActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        if (hostActivity == null || hostActivity.isFinishing()) return;
        ThirdPartyLoginManager.getInstance().login(hostActivity, LoginType.Aweme, new LoginPlatform.LoginCallback() {
            @Override
            public void onSuccess(UserInfoResponse2 loginResult) {
                if (loginResult != null && loginResult.data != null) {
                    // loginWay 3 is written before publishing, so the observer reads it together
                    // with the result.
                    loginResult.data.loginWay = 3;
                }
                ((LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of((LoginActivity) ZeusTransformUtils.preCheckCast(hostActivity, LoginActivity.class, "jaldalix.plugin.union")).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union")).getLoginResult().setValue(loginResult);
                CachedDataUtils.putBoolean("is_auto_login", true);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

                // As in loginWithToutiao, the failure is published as a bare code and message with
                // no data.
                UserInfoResponse2 loginResult = new UserInfoResponse2();
                loginResult.code = errorCode;
                loginResult.message = errorMsg;
                ((LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of((LoginActivity) ZeusTransformUtils.preCheckCast(hostActivity, LoginActivity.class, "jaldalix.plugin.union")).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union")).getLoginResult().setValue(loginResult);
                CachedDataUtils.putBoolean("is_auto_login", false);

                // Reported as a non-device failure under 3, in step with the start record made by
                // retryAwemeLogin.
                LoginReporter.onLoginFail(false, 3, errorCode, errorMsg);
            }

            @Override
            public void onErrorWithDuration(int errorCode, String errorMsg, long ttUserId) {
                // Keeps ttUserId on new data for the observer; the auto-login flag and failure
                // reports are left untouched on this path.
                UserInfoResponse2 loginResult = new UserInfoResponse2();
                loginResult.code = errorCode;
                loginResult.message = errorMsg;
                loginResult.data = new UserInfoData();
                loginResult.data.ttUserId = ttUserId;
                ((LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of((LoginActivity) ZeusTransformUtils.preCheckCast(hostActivity, LoginActivity.class, "jaldalix.plugin.union")).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union")).getLoginResult().setValue(loginResult);
            }
        });
    }

    /**
     * Routes a finished login Resource: SUCCESS with a successful body publishes it, saves the
     * user info and tracks success; SUCCESS with a missing or failed body publishes it and reports
     * a failure under 5; ERROR shows a network toast and tracks a failure. Any other status, and a
     * null resource, change nothing.
     */
    public static void handleLoginResult(FragmentActivity activity, UserInfoApi userInfoRepository, Resource<UserInfoResponse2> resource) {

        // A null or finishing activity does not end the call: in the failure branch it only skips
        // publishing while the flag and reports still run, and the success branch does nothing at
        // all without it.
        FragmentActivity hostActivity = (FragmentActivity) ZeusTransformUtils.wrapperContextForParams(activity, FragmentActivity.class, "jaldalix.plugin.union");
        // Taken on entry and paired with endTime in the success branch; both readings fall within
        // this call, so deltaTime covers only the time spent here.
        long minEndTime = System.currentTimeMillis();
        if (resource != null) {
            switch (resource.status) {
                case SUCCESS:
                    UserInfoResponse2 loginResult = (UserInfoResponse2) ZeusTransformUtils.preCheckCast(resource.data, UserInfoResponse2.class, "jaldalix.plugin.union");
                    // isSuccess on the body decides the branch, so a Resource with status SUCCESS
                    // can still end up as a login failure.
                    if (loginResult == null || !loginResult.isSuccess()) {
                        CachedDataUtils.putBoolean("is_auto_login", false);
                        if (hostActivity != null && !hostActivity.isFinishing()) {
                            ((SingleLiveEvent) ((LoginViewModel)
                                    ZeusTransformUtils.preCheckCast(ViewModelProviders.of(hostActivity).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union")).getLoginResult()).setValue(resource.data);
                        }
                        // Reports only when a body exists: onLoginFail with true and 5, matching
                        // the start record of loginWithUserInfo, plus trackLoginFail with an empty
                        // third argument.
                        if (resource != null && resource.data != null) {
                            LoginReporter.onLoginFail(true, 5, ((UserInfoResponse2) ZeusTransformUtils.preCheckCast(resource.data, UserInfoResponse2.class, "jaldalix.plugin.union")).code,
                                    ((UserInfoResponse2) ZeusTransformUtils.preCheckCast(resource.data, UserInfoResponse2.class, "jaldalix.plugin.union")).message);
                            LoginReporter.trackLoginFail(((UserInfoResponse2) ZeusTransformUtils.preCheckCast(resource.data, UserInfoResponse2.class, "jaldalix.plugin.union")).code, ((UserInfoResponse2) ZeusTransformUtils.preCheckCast(resource.data, UserInfoResponse2.class, "jaldalix.plugin.union")).message, "");
                        }
                    } else if (hostActivity != null && !hostActivity.isFinishing()) {
                        long endTime = System.currentTimeMillis();
                        ((SingleLiveEvent) ((LoginViewModel)
                                ZeusTransformUtils.preCheckCast(ViewModelProviders.of(hostActivity).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union")).getLoginResult()).setValue(resource.data);
                        UserInfoData userInfoData = loginResult.data;
                        // The repository receives the data before the flag is set; userInfoData is
                        // passed as it is, even when null.
                        userInfoRepository.updateUserInfo(userInfoData);
                        CachedDataUtils.putBoolean("is_auto_login", true);
                        // Example: entry at 1000 ms and endTime at 1004 ms give a deltaTime of 4
                        // ms.
                        long deltaTime = endTime - minEndTime;
                        if (userInfoData != null) {
                            // Success is tracked only when the body carries data, since the user
                            // id comes from it.
                            LoginReporter.trackLoginSuccess(userInfoData.userId, deltaTime);
                        }
                    }
                    break;
                case ERROR:
                    // This case does not publish to the ViewModel, so observers of getLoginResult
                    // receive nothing for it.
                    ErrorMessageUtils.showNetworkErrorToast();
                    CachedDataUtils.putBoolean("is_auto_login", false);

                    if (resource != null && resource.data != null) {
                        // The failure is tracked under -3000, and only when a body exists to
                        // supply the message.
                        LoginReporter.trackLoginFail(-3000, ((UserInfoResponse2) ZeusTransformUtils.preCheckCast(resource.data, UserInfoResponse2.class, "jaldalix.plugin.union")).message, "");
                    }
                    break;
                // Any other status is ignored.
                default:
                    break;
            }
        }
    }

    /**
     * Turns the sentence from gsdk_account_full_content into text with two colored links, one over
     * the user agreement name and one over the privacy policy name; each link opens
     * ProtocolFragment for its own URL and passes whether the checkbox is ticked at click time.
     */
    public static void setProtocolText(Activity activity, TextView mProtocolText, CheckBox mCheckBoxPrivacy) {

        Activity hostActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        if (hostActivity == null || hostActivity.isFinishing()) return;

        // The link names and color come from the plugin context held by UnionCoreData, while the
        // full sentence comes from the host activity; both must yield matching wording for indexOf
        // to find the names.
        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
        String fullProtocol = hostActivity.getString(ZeusTransformUtils.mapRes(ResourceIds.string.gsdk_account_full_content, "string", "gsdk_account_full_content"));
        String agreementText = ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(ResourceIds.string.gsdk_account_user_center_user_agreement, "string", "gsdk_account_user_center_user_agreement"));
        String privacyText = ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(ResourceIds.string.gsdk_account_user_center_privacy_policy, "string", "gsdk_account_user_center_privacy_policy"));
        // A Spannable copy of the sentence lets spans be attached before it is handed to the
        // TextView.
        Spannable sp = Spannable.Factory.getInstance().newSpannable(fullProtocol);
        int agreementLen = agreementText.length();
        int privacyLen = privacyText.length();

        // Each link gets its own one-item list of name and URL, which showProtocolFragment sends
        // as "protocol_info".
        StringPair agreementPair = new StringPair();
        agreementPair.key = agreementText;
        agreementPair.value = AccountPolicyConfig.getInstance().getUserAgreementUrl();
        ArrayList<StringPair> list1 = new ArrayList();
        list1.add(agreementPair);
        // The span covers the first occurrence of the agreement name; a name of length 6 found at
        // index 10 spans from 10 up to 16. SPAN_INCLUSIVE_INCLUSIVE lets text inserted at either
        // edge join the span.
        sp.setSpan(new ColoredClickableSpan(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The checkbox is read when the link is tapped, not when the span is
                        // built, so the state passed reflects the current choice.
                        showProtocolFragment(hostActivity, list1, mCheckBoxPrivacy.isChecked() ? agreeState : disagreeState);
                    }
                },
                ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance()
                        .getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union")
                        .getColor(ZeusTransformUtils.mapRes(ResourceIds.color.union_sdk_brownish_grey, "color", "union_sdk_brownish_grey")))
                ,
                fullProtocol.indexOf(agreementText),
                fullProtocol.indexOf(agreementText) + agreementLen,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );

        // The privacy link mirrors the agreement link, with its own URL, list and click listener.
        StringPair privacyPair = new StringPair();
        privacyPair.key = privacyText;
        privacyPair.value = AccountPolicyConfig.getInstance().getPrivacyPolicyUrl();
        ArrayList<StringPair> list2 = new ArrayList();
        list2.add(privacyPair);
        sp.setSpan(new ColoredClickableSpan(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showProtocolFragment(hostActivity, list2, mCheckBoxPrivacy.isChecked() ? agreeState : disagreeState);
                    }
                },
                ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance()
                        .getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union")
                        .getColor(ZeusTransformUtils.mapRes(ResourceIds.color.union_sdk_brownish_grey, "color", "union_sdk_brownish_grey")))
                ,
                fullProtocol.indexOf(privacyText),
                fullProtocol.indexOf(privacyText) + privacyLen,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );

        mProtocolText.setHighlightColor(ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance()
                .getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union")
                .getColor(android.R.color.transparent)); //设置点击后背景为透明
        mProtocolText.setText(sp);
        // LinkMovementMethod is what lets the ClickableSpans react to taps; without it the links
        // would be drawn but not clickable.
        mProtocolText.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Opens ProtocolFragment through the nav host found by my_nav_host_fragment, passing the links
     * as "protocol_info" and the agreement state as "is_agree"; the callers here pass agreeState
     * or disagreeState.
     */
    public static void showProtocolFragment(Activity activity, ArrayList<StringPair> protocolList, int isAgreeState) {
        Activity hostActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");

        // The bundle is built before the finishing check, but it is used only once the activity
        // passes that check.
        Bundle bundle = new Bundle();
        bundle.putSerializable("protocol_info", protocolList);
        bundle.putInt("is_agree", isAgreeState);

        if (hostActivity == null || hostActivity.isFinishing()) return;
        Fragment fragment = new ProtocolFragment();
        fragment.setArguments(bundle);
        // If no controller is found for the host id, the call ends without showing a fragment.
        NavController navController = NavHostHelper.find(ZeusTransformUtils.mapRes(ResourceIds.id.my_nav_host_fragment, "id", "my_nav_host_fragment"));
        if (navController != null) {
            // The fragment is handed to the controller together with the tag "ProtocolFragment".
            navController.navigate(fragment, "ProtocolFragment");
        }
    }

    /**
     * Reads the stored checkbox choice. The string "null" is the default for a missing key, and in
     * that case AccountPolicyConfig's default decides.
     */
    public static boolean isProtocolAgreed() {

        String agreed = (String) ZeusTransformUtils.preCheckCast(EventLogger2.getValue("Login", "key_cb_agree_protocol", "null"), String.class, "jaldalix.plugin.union");
        if ("null".equals(agreed)) {
            return AccountPolicyConfig.getInstance().isDefaultAgreed();
        } else {

            // Boolean.valueOf yields true only for "true" in any letter case; any other stored
            // text reads as not agreed.
            return Boolean.valueOf(agreed);
        }
    }

    /**
     * Enlarges the tappable area of view by 50 pixels on every side by installing a TouchDelegate
     * on its direct parent. The parent must be a View, and it holds one delegate at a time, so a
     * later call for a sibling replaces the earlier one.
     */
    public static void expandClickArea(View view) {

        View parentView = (View) ZeusTransformUtils.preCheckCast(view.getParent(), View.class, "jaldalix.plugin.union");
        // The work runs later on the UI thread, giving layout a chance to set the view's bounds
        // before getHitRect reads them.
        parentView.post(new Runnable() {
            @Override
            public void run() {

                Rect r = new Rect();
                view.getHitRect(r);
                // The offsets are raw pixels, not dp; a 100 by 40 hit rect at the origin becomes
                // left -50, top -50, right 150, bottom 90, that is 200 by 140.
                r.top -= 50;
                r.bottom += 50;
                r.left -= 50;
                r.right += 50;
                parentView.setTouchDelegate(new TouchDelegate(r, view));
            }
        });
    }

    /**
     * Sets iconResId, loaded from the plugin resources, as the left compound drawable of view,
     * sized to an ICON_SIZE_DP square.
     */
    public static void setLeftIcon(TextView view, int iconResId) {
        Drawable drawable = ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData
                .getInstance()
                .getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union")
                .getDrawable(iconResId);
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first;
        // without them the icon would have empty bounds and not appear.
        drawable.setBounds(0, 0,
                DpUtils.dip2px((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData
                        .getInstance()
                        .getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ICON_SIZE_DP),
                DpUtils.dip2px((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData
                        .getInstance()
                        .getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ICON_SIZE_DP));
        // The top, right and bottom slots are set to null, which removes any drawable there.
        view.setCompoundDrawables(drawable, null, null, null);

    }

    /**
     * Records a device login start with onLoginStart(true, 5) and then runs
     * fetchUserInfoWithLoading, so the failure reports under 5 there and in handleLoginResult pair
     * with this start.
     */
    public static void loginWithUserInfo(Activity activity, String mInputAccount) {


        Activity hostActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");

        LoginReporter.onLoginStart(true, 5);
        fetchUserInfoWithLoading(hostActivity);
    }

    //刷新userinfo
    public static void refreshUserInfo(Activity activity) {
        // Runs the fetchUserInfo flow, which records no login start and shows loading only once
        // user info has arrived.
        fetchUserInfo((Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union"));
    }

    //使用手机号验证码登录
    public static void showVerifyFragment(Activity activity, String phone) {
        Activity hostActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        // The start is recorded before the finishing check, so it is logged even when the fragment
        // is not shown.
        LoginReporter.onLoginStart(false, 2);
        Bundle arguments = new Bundle();
        // The number travels to MobileVerificationCodeFragment under the "phone" key.
        arguments.putString("phone", phone);
        // login_way 2 matches the 2 passed to LoginReporter above.
        arguments.putInt("login_way", 2);
        if (hostActivity == null || hostActivity.isFinishing()) return;
        Fragment fragment = new MobileVerificationCodeFragment();
        fragment.setArguments(arguments);
        // Navigation uses the same host id as showProtocolFragment and likewise does nothing when
        // no controller is found.
        NavController navController = NavHostHelper.find(ZeusTransformUtils.mapRes(ResourceIds.id.my_nav_host_fragment, "id", "my_nav_host_fragment"));
        if (navController != null) {
            navController.navigate(fragment, "MobileVerificationCodeFragment");
        }
    }

    /**
     * Records a start under (false, 4) and then calls loginWithToutiao, whose failure report uses
     * the same pair.
     */
    public static void retryToutiaoLogin(Activity activity) {
        Activity hostActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");

        LoginReporter.onLoginStart(false, 4);
        loginWithToutiao(hostActivity);
    }

    /**
     * Counterpart of retryToutiaoLogin: records a start under (false, 3) and then calls
     * loginWithAweme.
     */
    public static void retryAwemeLogin(Activity activity) {
        Activity hostActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        LoginReporter.onLoginStart(false, 3);
        loginWithAweme(hostActivity);
    }

    /**
     * Device login with a visible loading indicator: shows loading, requests "user_info" for an
     * auth code, exchanges the code through the LoginType.Device channel and publishes the
     * outcome. The activity must be a LoginActivity, because it is cast to one for showLoading,
     * hideLoading and the ViewModel.
     */
    public static void fetchUserInfoWithLoading(Activity activity) {

        Activity hostActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        if (hostActivity == null || hostActivity.isFinishing()) return;
        // A new AccountApi is created from the wrapped activity on each call.
        AccountApi mAccountAPI = LoginPresenterFactory.create(hostActivity);
        // startTime anchors both timings below, so the login duration includes the user info
        // request. Example: request at 0 ms, user info at 300 ms and login result at 800 ms give a
        // fetch time of 300 ms and a login duration of 800 ms.
        long startTime = System.currentTimeMillis();
        ((LoginActivity) ZeusTransformUtils.preCheckCast(hostActivity, LoginActivity.class, "jaldalix.plugin.union")).showLoading();

        // This is the first step of device login. The request returns an auth code, which is then
        // exchanged through the Device channel below. The loading indicator is already visible
        // here. It is hidden in the error path, on an unsuccessful response and in both exchange
        // callbacks.
        mAccountAPI.sendRequest("user_info", null, new AccountCallback() {
            @Override
            public void onError(AccountData accountData, int errorCode) {
                // The cast to AccountResponse expects the API to hand back that subtype, both on
                // error and on success.
                onUserInfoError((AccountResponse) ZeusTransformUtils.preCheckCast(accountData, AccountResponse.class, "jaldalix.plugin.union"), errorCode);
            }

            @Override
            public void onSuccess(AccountData accountData) {
                onUserInfoSuccess((AccountResponse) ZeusTransformUtils.preCheckCast(accountData, AccountResponse.class, "jaldalix.plugin.union"));
            }

            public void onUserInfoSuccess(AccountResponse response) {
                // A missing or unsuccessful response only hides loading; no toast, failure report
                // or ViewModel update follows.
                if (response == null || !response.success) {
                    ((LoginActivity) ZeusTransformUtils.preCheckCast(hostActivity, LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                    return;
                }
                long endTime = System.currentTimeMillis();
                LoginReporter.trackUserInfoFetchTime(endTime - startTime);
                Bundle bundle = new Bundle();
                // The auth code is the only entry in the bundle handed to onLoginSuccess at the
                // end of the chain below.
                bundle.putString("code", response.authCode);
                // The listener is created with the callback below and at once given the bundle;
                // the callback receives the exchange outcome.
                AccountLoginManager.getInstance().createThirdPartyListener(hostActivity, LoginType.Device, new LoginPlatform.LoginCallback() {
                    @Override
                    public void onSuccess(UserInfoResponse2 loginResult) {
                        ((LoginActivity) ZeusTransformUtils.preCheckCast(hostActivity, LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                        // minEndTime is read right after hideLoading, so the login duration stops
                        // when the result arrives, before it is published.
                        long minEndTime = System.currentTimeMillis();
                        if (loginResult.data != null) {
                            // loginWay 5 marks a device login and matches the 5 that
                            // loginWithUserInfo passes to LoginReporter.
                            loginResult.data.loginWay = 5;
                        }
                        if (hostActivity != null && !hostActivity.isFinishing()) {
                            ((LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of(((LoginActivity) ZeusTransformUtils.preCheckCast(hostActivity, LoginActivity.class, "jaldalix.plugin.union")))
                                    .get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union")).getLoginResult().setValue(loginResult);
                        }

                        // The auto-login flag is written only when the plugin context is
                        // available.
                        if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance()
                                .getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null) {
                            CachedDataUtils.putBoolean("is_auto_login", true);
                        }
                        if (loginResult != null && loginResult.data != null) {
                            long deltaTime = minEndTime - startTime;
                            LoginReporter.trackLoginSuccess(loginResult.data.userId, deltaTime);
                            // Only this flow stores the response through setLoginResponse;
                            // fetchUserInfo does not.
                            AccountLoginManager.getInstance().setLoginResponse(loginResult);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        ((LoginActivity) ZeusTransformUtils.preCheckCast(hostActivity, LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                        // As in the third-party flows, the failure is published as a bare code and
                        // message.
                        UserInfoResponse2 loginResult = new UserInfoResponse2();
                        loginResult.code = errorCode;
                        loginResult.message = errorMsg;
                        if (hostActivity != null && !hostActivity.isFinishing()) {
                            ((LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of(((LoginActivity) ZeusTransformUtils.preCheckCast(hostActivity, LoginActivity.class, "jaldalix.plugin.union")))
                                    .get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union")).getLoginResult().setValue(loginResult);
                        }
                        if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance()
                                .getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null) {
                            CachedDataUtils.putBoolean("is_auto_login", false);
                        }
                        // Two reports follow: a failure under true and 5 for the start record, and
                        // a tracked failure tagged "bsdk_fail".
                        LoginReporter.onLoginFail(true, 5, errorCode, errorMsg);

                        LoginReporter.trackLoginFail(errorCode, errorMsg, "bsdk_fail");

                    }

                    @Override
                    public void onErrorWithDuration(int errorCode, String errorMsg, long ttUserId) {
                        // Failures that carry a user id are handled like plain failures, and the
                        // user id is dropped.
                        onError(errorCode, errorMsg);
                    }
                }).onLoginSuccess(bundle);
            }

            // Request-level failure: hides loading, shows a toast when there is a message, and
            // always reports onLoginFail under 5, even with an empty message.
            public void onUserInfoError(AccountResponse response, int error) {
                ((LoginActivity) ZeusTransformUtils.preCheckCast(hostActivity, LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                String errorMsg = "";
                if (response != null) errorMsg = response.errorMsg;
                // For error -1005 with no server message, the plugin's network error text is used,
                // so both the toast and the report carry it; other codes without a message show no
                // toast.
                if (TextUtils.isEmpty(errorMsg) && error == -1005) {
                    errorMsg = ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance()
                            .getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union")
                            .getString(ZeusTransformUtils.mapRes(ResourceIds.string.gsdk_account_network_error, "string", "gsdk_account_network_error"));
                }
                if (!TextUtils.isEmpty(errorMsg)) {
                    CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance()
                            .getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), errorMsg);
                }
                LoginReporter.onLoginFail(true, 5, error, errorMsg);
            }

        });
    }

    /**
     * Same two-step device flow as fetchUserInfoWithLoading, but loading appears only after user
     * info succeeds, and request failures go to trackDeviceLoginFail instead of onLoginFail.
     */
    public static void fetchUserInfo(Activity activity) {
        Activity hostActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        if (hostActivity == null || hostActivity.isFinishing()) return;
        AccountApi mAccountAPI = LoginPresenterFactory.create(hostActivity);

        long startTime = System.currentTimeMillis();

        // This is the same two-step flow as fetchUserInfoWithLoading, but without LoginReporter
        // calls and without setting loginWay on the result.
        mAccountAPI.sendRequest("user_info", null, new AccountCallback() {
            @Override
            public void onError(AccountData accountData, int errorCode) {
                onUserInfoError((AccountResponse) ZeusTransformUtils.preCheckCast(accountData, AccountResponse.class, "jaldalix.plugin.union"), errorCode);
            }

            @Override
            public void onSuccess(AccountData accountData) {
                onUserInfoSuccess((AccountResponse) ZeusTransformUtils.preCheckCast(accountData, AccountResponse.class, "jaldalix.plugin.union"));
            }

            public void onUserInfoSuccess(AccountResponse response) {
                // An unsuccessful response ends here with nothing reported; loading has not been
                // shown yet, so there is nothing to hide.
                if (response == null || !response.success) {
                    return;
                }
                long endTime = System.currentTimeMillis();
                LoginReporter.trackUserInfoFetchTime(endTime - startTime);
                ((LoginActivity) ZeusTransformUtils.preCheckCast(hostActivity, LoginActivity.class, "jaldalix.plugin.union")).showLoading();
                Bundle bundle = new Bundle();
                bundle.putString("code", response.authCode);

                AccountLoginManager.getInstance().createThirdPartyListener(hostActivity, LoginType.Device, new LoginPlatform.LoginCallback() {
                    @Override
                    public void onSuccess(UserInfoResponse2 loginResult) {

                        ((LoginActivity) ZeusTransformUtils.preCheckCast(hostActivity, LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                        // The duration runs from startTime, so it includes the user info request.
                        long minEndTime = System.currentTimeMillis();
                        if (hostActivity != null && !hostActivity.isFinishing()) {
                            ((LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of(((LoginActivity) ZeusTransformUtils.preCheckCast(hostActivity, LoginActivity.class, "jaldalix.plugin.union")))
                                    .get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union")).getLoginResult().setValue(loginResult);
                        }

                        if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance()
                                .getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null) {
                            CachedDataUtils.putBoolean("is_auto_login", true);
                        }
                        // Success is tracked only with data present, and the response is not
                        // stored through setLoginResponse in this flow.
                        if (loginResult != null && loginResult.data != null) {
                            long deltaTime = minEndTime - startTime;
                            LoginReporter.trackLoginSuccess(loginResult.data.userId, deltaTime);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        ((LoginActivity) ZeusTransformUtils.preCheckCast(hostActivity, LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                        UserInfoResponse2 loginResult = new UserInfoResponse2();
                        loginResult.code = errorCode;
                        loginResult.message = errorMsg;
                        if (hostActivity != null && !hostActivity.isFinishing()) {
                            ((LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of(((LoginActivity) ZeusTransformUtils.preCheckCast(hostActivity, LoginActivity.class, "jaldalix.plugin.union")))
                                    .get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union")).getLoginResult().setValue(loginResult);
                        }
                        if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance()
                                .getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null) {
                            CachedDataUtils.putBoolean("is_auto_login", false);
                        }
                        // Only trackLoginFail is called here; no onLoginFail record is made in
                        // this flow.
                        LoginReporter.trackLoginFail(errorCode, errorMsg, "bsdk_fail");
                    }

                    @Override
                    public void onErrorWithDuration(int errorCode, String errorMsg, long ttUserId) {
                        // A failure carrying a user id is handled as a plain failure, and the id
                        // is dropped.
                        onError(errorCode, errorMsg);
                    }
                }).onLoginSuccess(bundle);

            }

            // Shows the server message as a toast when present and always reports through
            // trackDeviceLoginFail.
            public void onUserInfoError(AccountResponse response, int error) {
                ((LoginActivity) ZeusTransformUtils.preCheckCast(hostActivity, LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                String errorMsg = "";
                if (response != null) errorMsg = response.errorMsg;
                if (!TextUtils.isEmpty(errorMsg)) {
                    CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance()
                            .getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), errorMsg);
                }
                // The report falls back to a fixed text when the response or its message is
                // missing.
                if (response != null && !TextUtils.isEmpty(response.errorMsg)) {
                    LoginReporter.trackDeviceLoginFail(error, response.errorMsg);
                } else {
                    LoginReporter.trackDeviceLoginFail(error, "mAccountAPI.userDeviceLogin onError");
                }
            }

        });
    }

    /**
     * Like setProtocolText, but links three names inside the text already on protocolText: user
     * agreement, privacy policy and the carrier protocol chosen by carrierType; every click passes
     * agreeState, and no checkbox is read.
     */
    public static void setProtocolLinks(Activity activity, TextView protocolText, String carrierType) {

        Activity hostActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        if (hostActivity == null || hostActivity.isFinishing()) return;

        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
        // The text currently shown is the source, so it must be set before this call and must
        // contain the link names.
        String fullProtocol = protocolText.getText().toString();
        String agreementText = ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(ResourceIds.string.gsdk_account_user_center_user_agreement, "string", "gsdk_account_user_center_user_agreement"));
        String privacyText = ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(ResourceIds.string.gsdk_account_user_center_privacy_policy, "string", "gsdk_account_user_center_privacy_policy"));
        // The carrier name and URL both derive from carrierType; a null type throws
        // NullPointerException from the string switch in getCarrierProtocolName.
        String carrierText = getCarrierProtocolName((Context) hostActivity, carrierType);
        Spannable sp = Spannable.Factory.getInstance().newSpannable(fullProtocol);
        int agreementLen = agreementText.length();
        int privacyLen = privacyText.length();
        int carrierLen = carrierText.length();
        StringPair agreementPair = new StringPair();
        agreementPair.key = agreementText;
        agreementPair.value = AccountPolicyConfig.getInstance().getUserAgreementUrl();
        ArrayList<StringPair> list1 = new ArrayList();
        list1.add(agreementPair);
        sp.setSpan(new ColoredClickableSpan(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A fixed agreeState is passed here, unlike setProtocolText, which reads
                        // the checkbox.
                        showProtocolFragment(hostActivity, list1, agreeState);
                    }
                },
                ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance()
                        .getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union")
                        .getColor(ZeusTransformUtils.mapRes(ResourceIds.color.union_sdk_brownish_grey, "color", "union_sdk_brownish_grey")))
                ,
                fullProtocol.indexOf(agreementText),
                fullProtocol.indexOf(agreementText) + agreementLen,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );


        StringPair privacyPair = new StringPair();
        privacyPair.key = privacyText;
        privacyPair.value = AccountPolicyConfig.getInstance().getPrivacyPolicyUrl();
        ArrayList<StringPair> list2 = new ArrayList();
        list2.add(privacyPair);
        sp.setSpan(new ColoredClickableSpan(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showProtocolFragment(hostActivity, list2, agreeState);
                    }
                },
                ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance()
                        .getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union")
                        .getColor(ZeusTransformUtils.mapRes(ResourceIds.color.union_sdk_brownish_grey, "color", "union_sdk_brownish_grey")))
                ,
                fullProtocol.indexOf(privacyText),
                fullProtocol.indexOf(privacyText) + privacyLen,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );

        // The carrier link takes its URL from getProtocolUrl, so types other than the three known
        // keys get no address.
        StringPair carrierPair = new StringPair();
        carrierPair.key = carrierText;
        carrierPair.value = getProtocolUrl(carrierType);
        ArrayList<StringPair> list3 = new ArrayList();
        list3.add(carrierPair);
        // As with the other two links, only the first occurrence of the carrier name is linked.
        sp.setSpan(new ColoredClickableSpan(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showProtocolFragment(hostActivity, list3, agreeState);
                    }
                },
                ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance()
                        .getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union")
                        .getColor(ZeusTransformUtils.mapRes(ResourceIds.color.union_sdk_brownish_grey, "color", "union_sdk_brownish_grey"))),
                fullProtocol.indexOf(carrierText),
                fullProtocol.indexOf(carrierText) + carrierLen,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );

        protocolText.setHighlightColor(ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance()
                .getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union")
                .getColor(android.R.color.transparent)); //设置点击后背景为透明
        protocolText.setText(sp);
        // As in setProtocolText, LinkMovementMethod is needed for the spans to respond to taps.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Maps carrierType to the carrier's protocol page; its keys match those in
     * getCarrierProtocolName, so each link name and URL stay paired. Any other key returns the
     * initial empty value, and null throws NullPointerException from the string switch.
     */
    static String getProtocolUrl(String carrierType) {
        String url = "";
        switch (carrierType) {
            case "mobile":
                url = "https://wap.cmpassport.com/resources/html/contract.html";
                break;
            case "telecom_v2":
                url = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";
                break;
            case "unicom":
                url = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
                break;
        }
        return url;
    }
    /**
     * Looks up the protocol name for a carrier key in the plugin resources; returns the initial
     * empty value when the wrapped context is null or the key is unknown.
     */
    public static String getCarrierProtocolName(Context context, String protocolName) {
        String result = "";
        // Null is checked on the wrapped context because that is the one used for resources, not
        // the caller's context.
        Context hostContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (hostContext == null) {
            return result;
        }
        switch (protocolName) {
            case "mobile":
                result = ZeusTransformUtils.getResources(hostContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(ResourceIds.string.union_sdk_account_china_mobile_protocol, "string", "union_sdk_account_china_mobile_protocol"));
                break;
            case "telecom_v2":
                result = ZeusTransformUtils.getResources(hostContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(ResourceIds.string.union_sdk_account_china_telecom_protocol, "string", "union_sdk_account_china_telecom_protocol"));
                break;
            case "unicom":
                result = ZeusTransformUtils.getResources(hostContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(ResourceIds.string.union_sdk_account_china_unicom_protocol, "string", "union_sdk_account_china_unicom_protocol"));
                break;
        }
        return result;
    }

}
