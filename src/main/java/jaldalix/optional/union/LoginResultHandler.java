/*
 * Turns login network Resources into UI, cache, persistence and reporting effects. There is one
 * handler for automatic login and one for ordinary login. Both handlers follow the same order:
 * hide the loading view, branch on status, then on success stamp the user id, publish to the
 * activity's LoginViewModel, set the is_auto_login flag, persist the user and report timing. On
 * failure they toast the server message, clear the flag and report. getLoginTypeKey maps int login
 * types to report keys for both handlers and for the private failure helper.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class LoginResultHandler {

    /**
     * Runs once per Resource emission, so LOADING arrives first and changes nothing. The activity
     * passed in must be a LoginActivity because it is cast to one to hide loading and to scope the
     * ViewModel.
     */
    public static void handleAutoLoginResult(Resource<UserInfoResponse2> result, Activity activity, long ttUserId, int loginType) {

        Activity mActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        // The duration reported on success is the time from this line to the SUCCESS branch inside
        // this call.
        long startTime = System.currentTimeMillis();
        // Loading is hidden for both SUCCESS and ERROR, and only while the activity is not
        // finishing, so a closed screen is left alone.
        if (result.status != Resource.Status.LOADING) {
            if (mActivity != null && !mActivity.isFinishing()) {
                ((LoginActivity) ZeusTransformUtils.preCheckCast(mActivity, LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
            }
        }
        switch (result.status) {
            case LOADING:
                break;
            case SUCCESS:
                long endTime = System.currentTimeMillis();
                // A SUCCESS with null data returns here after loading is hidden. It touches
                // neither the flag nor the reports.
                UserInfoResponse2 response = (UserInfoResponse2) ZeusTransformUtils.preCheckCast(result.data, UserInfoResponse2.class, "jaldalix.plugin.union");
                if (response == null) return;
                // isSuccess decides between the two outcomes of a response that did arrive; a
                // transport failure comes in as ERROR instead.
                if (response.isSuccess()) {
                    // Update user ID in response data
                    UserInfoData userData = response.data;
                    // ttUserId is passed in by the caller and copied onto the user data before
                    // anything publishes or stores that data.
                    if (userData != null) userData.ttUserId = ttUserId;
                    response.data = userData;

                    // Update ViewModel with successful result
                    if (mActivity != null && !mActivity.isFinishing()) {
                        // ViewModelProviders.of(activity) returns the activity-scoped instance, so
                        // observers of getLoginResult in LoginActivity receive this response;
                        // setValue must run on the main thread.
                        LoginViewModel loginViewModel = (LoginViewModel) ZeusTransformUtils
                                .preCheckCast(ViewModelProviders.of((LoginActivity) ZeusTransformUtils
                                        .preCheckCast(mActivity, LoginActivity.class, "jaldalix.plugin.union")).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union");
                        loginViewModel.getLoginResult().setValue(response);
                    }
                    // Marks that this automatic login worked, so a later start may try again; the
                    // failure paths set false to force a manual login.
                    CachedDataUtils.putBoolean("is_auto_login", true);
                    if (response.data != null) {
                        // The stamped user data is saved through a new repository instance each
                        // time.
                        UserInfoRepository repository = new UserInfoRepository();
                        repository.updateUserInfo(response.data);
                    }

                    // Track successful login
                    if (userData != null && userData.userType == 2) { LoginReporter.reportAutoLoginSuccess(userData.userId, (endTime-startTime)); }
                    else if (userData != null && userData.userType != 2) {
                        // userType 2 uses the report with no type key; any other userType is
                        // turned into a key by getLoginTypeKey, for example userType 3 gives the
                        // getKey of LoginType for code 3.
                        if (userData != null)
                            LoginReporter.reportAutoLoginSuccessWithType(Long.valueOf(userData.userId), getLoginTypeKey(userData.userType), (endTime-startTime)); }
                } else {
                    // The server message is shown only when it is non-empty; the flag is cleared
                    // and the failure reported either way.
                    String toastText = response.message;
                    if (!TextUtils.isEmpty(toastText)) {
                        Context mContext = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
                        CustomToast.showToast(mContext, toastText);
                    }
                    // 本次自动登录失败 需要用户手动登录
                    CachedDataUtils.putBoolean("is_auto_login", false);
                    // The int code is turned into a string here and parsed back in
                    // reportLoginFailure, so code 1001 reaches the report as 1001 and as "1001".
                    reportLoginFailure(response.code + "", response.message, loginType);
                }
                break;
            case ERROR:
                // Show network error message
                Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
                // The text comes from the plugin's resources through mapRes, and the activity is
                // not used for it.
                String networkErrorMessage = ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_network_error, "string", "gsdk_account_network_error"));
                CustomToast.showToast(context, networkErrorMessage);
                // Track login failure
                if (result != null) {
                    // -3000 is the fixed code for this network error path, and it differs from any
                    // server code.
                    reportLoginFailure("-3000", result.message, loginType);
                }
                // 本次自动登录失败 需要用户手动登录
                CachedDataUtils.putBoolean("is_auto_login", false);
                break;
        }
    }

    /**
     * Does the same as handleAutoLoginResult with two exceptions. Success is always reported with
     * a type key built from the loginType argument, not from userType. Failures go straight to
     * LoginReporter.reportLoginFailure with the code in both code slots.
     */
    public static void handleLoginResult(Resource<UserInfoResponse2> result, Activity activity, long ttUserId, int loginType) {

        Activity mActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        long startTime = System.currentTimeMillis();
        if (result.status != Resource.Status.LOADING) {
            if (mActivity != null && !mActivity.isFinishing()) {
                ((LoginActivity) ZeusTransformUtils.preCheckCast(mActivity, LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
            }
        }
        switch (result.status) {
            case LOADING:
                break;

            case SUCCESS:
                long endTime = System.currentTimeMillis();
                UserInfoResponse2 response = (UserInfoResponse2) ZeusTransformUtils.preCheckCast(result.data, UserInfoResponse2.class, "jaldalix.plugin.union");
                if (response == null) return;
                if (response.isSuccess()) {
                    // Update user ID in response data
                    UserInfoData userData = response.data;
                    if (userData != null) {
                        userData.ttUserId = ttUserId;
                    }
                    response.data = userData;

                    // Update ViewModel with successful result
                    if (mActivity != null && !mActivity.isFinishing()) {
                        LoginViewModel loginViewModel = (LoginViewModel) ZeusTransformUtils
                                .preCheckCast(ViewModelProviders.of((LoginActivity) ZeusTransformUtils
                                        .preCheckCast(mActivity, LoginActivity.class, "jaldalix.plugin.union")).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union");
                        loginViewModel.getLoginResult().setValue(response);
                    }

                    CachedDataUtils.putBoolean("is_auto_login", true);

                    if (response.data != null) {
                        UserInfoRepository repository = new UserInfoRepository();
                        repository.updateUserInfo(response.data);
                    }
                    // Track successful login
                    if (userData != null) {
                        // The key comes from the caller's loginType, so a loginType of 2 reports
                        // verify_code whatever the user's userType.
                        LoginReporter.reportLoginSuccess(userData.userId, getLoginTypeKey(loginType), (endTime-startTime)); }
                } else {
                    if (!TextUtils.isEmpty(response.message)) {
                        Context mContext = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
                        CustomToast.showToast(mContext, response.message);
                    }
                    CachedDataUtils.putBoolean("is_auto_login", false);
                    // Track login failure
                    if (response != null) {
                        // The int code fills both code arguments, and the message may be empty
                        // here even though it was not shown as a toast.
                        LoginReporter.reportLoginFailure(response.code, response.code, response.message, getLoginTypeKey(loginType)); }
                }
                break;
            case ERROR:
                // Show network error message
                Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
                String networkErrorMessage = ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_network_error, "string", "gsdk_account_network_error"));
                CustomToast.showToast(context, networkErrorMessage);
                // Track login failure
                if (result != null) {
                    // A network error is reported as -3000 in both code slots, matching the string
                    // code used by the automatic login path.
                    LoginReporter.reportLoginFailure(-3000, -3000, result.message, getLoginTypeKey(loginType)); }
                // After an ERROR the next start must be a manual login.
                CachedDataUtils.putBoolean("is_auto_login", false);
                break;
        }
    }

    /**
     * Maps a login type code to a report key. Code 2 gives verify_code. Codes 1, 3 and 4 give the
     * key of their LoginType. Any other code gives an empty string.
     */
    public static String getLoginTypeKey(int loginType) {
        // This check runs before the platform lookup, so Mobile's own key is never returned for
        // code 2.
        if (loginType == 2) {
            return "verify_code";
        }
        LoginType type = PlatformHelper.getPlatformByCode(loginType);
        if (type != null) return type.getKey();
        else return "";
    }

    /**
     * Picks between the two bind-device-cancel reports by login type and sends both under the same
     * event name. Both callers pass either an int turned into a string or "-3000", so parseInt
     * always gets an optional minus sign followed by digits.
     */
    private static void reportLoginFailure(String code, String errorMsg, int loginType) {
        if (loginType == 2) {
            // Login type 2 is reported with no type key, while every other type gets the key from
            // getLoginTypeKey.
            LoginReporter.reportBindDeviceCancel(Integer.parseInt(code), code, errorMsg, "bsdk_bind_device_cancel_fail");
        } else {
            LoginReporter.reportBindDeviceCancelWithType(Integer.parseInt(code), code, errorMsg, getLoginTypeKey(loginType), "bsdk_bind_device_cancel_fail");
        }
    }
}
