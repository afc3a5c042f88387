/*
 * Runs a silent device login. It asks the account service for user info, takes the auth code from
 * a successful reply, and uses that code for a device login. Login results and user-info errors
 * both end in handleLoginResult. That method either stores the user and posts a LoginEvent
 * carrying the account data, or clears the token and user and posts an empty LoginEvent. Users not
 * yet verified go through a health check before the event is posted. Elapsed time since autoLogin
 * started is reported for the fetch and for a finished login, and a cached flag records whether
 * the auto login succeeded.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.optional.union.account.api.ApiResponse2;
import com.bytedance.ttgame.tob.optional.union.account.api.UserTypeConverter;
import com.bytedance.ttgame.tob.optional.union.account.impl.AccountLoginManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.health.HealthManager;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.greenrobot.eventbus.EventBus;

public class StandAloneLoginHelper {

    public static ChangeQuickRedirect redirect;

    private static final String TAG = "StandAloneLoginHelper";

    public static void autoLogin() {
        if (PatchProxy.proxy(new Object[0], null, redirect, true, "82060086e09b5e7ce003af89da998d3a") != null) {
            return;
        }
        // The account service is built from the shared core context wrapped for the plugin, and
        // the user-info request below is sent through it.
        AccountApi accountService = LoginPresenterFactory.create((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"));
        // The start time is captured once and read by both nested callbacks, so each reported
        // duration is measured from this point.
        long startTime = System.currentTimeMillis();

        // The request carries no parameters. Results are type-checked and then forwarded to
        // handleSuccess or handleError.
        accountService.sendRequest("user_info", null, new AccountCallback() {

            public static ChangeQuickRedirect redirect;

            @Override
            public void onSuccess(AccountData result) {
                if (PatchProxy.proxy(new Object[]{result}, this, redirect, false, "862407bde9e0f123b8642be8f4fe8e8d") != null) {
                    return;
                }
                handleSuccess((AccountResponse) ZeusTransformUtils.preCheckCast(result, AccountResponse.class, "jaldalix.plugin.union"));
            }

            @Override
            public void onError(AccountData result, int errorCode) {
                if (PatchProxy.proxy(new Object[]{result, new Integer(errorCode)}, this, redirect, false, "737ab5355332e425bcd091e690113c2a") != null) {
                    return;
                }
                handleError((AccountResponse) ZeusTransformUtils.preCheckCast(result, AccountResponse.class, "jaldalix.plugin.union"), errorCode);
            }

            public void handleSuccess(AccountResponse result) {
                if (PatchProxy.proxy(new Object[]{result}, this, redirect, false, "24609a99fd5fbcb3ccc92662d9c5b541") != null) {
                    return;
                }
                // A reply that is null or not marked successful ends the flow silently: no event,
                // no report and no session reset, unlike handleError.
                if (result == null || !result.success) {
                    return;
                }
                // This covers only the fetch. If autoLogin started at 1000 ms and the reply
                // arrives at 1350 ms, 350 is reported.
                LoginReporter.trackUserInfoFetchTime(System.currentTimeMillis() - startTime);

                Bundle loginData = new Bundle();
                loginData.putString("code", result.authCode);
                LoginPlatform.LoginCallback loginCallback = new LoginPlatform.LoginCallback() {

                    public static ChangeQuickRedirect redirect;

                    @Override
                    public void onSuccess(UserInfoResponse2 result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, redirect, false, "6e1159b292db8710c01d528bcfab8af2") != null) {
                            return;
                        }
                        // Taken before handleLoginResult runs, so the reported login time excludes
                        // the user setup and event posting that follow.
                        long bindFinishTime = System.currentTimeMillis();
                        // Tags the user data with login way 5, the same value passed to the
                        // failure reports, before handleLoginResult stores it.
                        if (result.data != null) {
                            result.data.loginWay = 5;
                        }
                        handleLoginResult(result);
                        // The auto-login flag is written only when the core context is available.
                        // This path stores true, and onError stores false.
                        if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null) {
                            CachedDataUtils.putBoolean("is_auto_login", true);
                        }
                        if (result.data != null) {
                            // Success tracking needs a user id, so it is skipped when data is
                            // null, even though handleLoginResult has already run its failure
                            // branch.
                            LoginReporter.trackLoginSuccess(result.data.userId, bindFinishTime - startTime);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String error) {
                        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), error}, this, redirect, false, "55caacb61c660b5dd264de07c5f3acda") != null) {
                            return;
                        }
                        // A response holding only the code and message is built here. Because it
                        // has no data, handleLoginResult takes its failure branch, clearing the
                        // session and posting an empty event.
                        UserInfoResponse2 loginResult = new UserInfoResponse2();
                        loginResult.code = errorCode;
                        loginResult.message = error;
                        handleLoginResult(loginResult);
                        if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null) {
                            CachedDataUtils.putBoolean("is_auto_login", false);
                        }
                        // The failure is reported both as a login result and to tracking with the
                        // bsdk_fail label. It is then logged with marker (1), which distinguishes
                        // it from handleError's (2).
                        LoginReporter.reportLoginResultFailed(true, 5, errorCode, error);
                        LoginReporter.trackLoginFail(errorCode, error, "bsdk_fail");
                        ALogger.d(TAG, "stand alone device login fail(1). errorCode = " + errorCode + ", errorMsg = " + error);
                    }

                    @Override
                    public void onErrorWithDuration(int errorCode, String error, long duration) {
                        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), error, new Long(duration)}, this, redirect, false, "423c6e067c924fdcb0efcfefbf5e38bd") != null) {
                            return;
                        }
                        // The duration is dropped, so this behaves exactly like onError.
                        onError(errorCode, error);
                    }
                };

                AccountLoginManager.getInstance().loginWithCode(null, LoginType.Device, loginCallback, result.authCode);
            }

            public void handleError(AccountResponse result, int errorCode) {
                if (PatchProxy.proxy(new Object[]{result, new Integer(errorCode)}, this, redirect, false, "0a5f21a8b6fec5d45a24c2f06ba6f016") != null) {
                    return;
                }
                // Starts from the server's message; when there is no result, the message is empty.
                String msg = result != null ? result.message : "";
                // Only code -1005 with an empty message gets a fallback: the localized
                // network-error string. Other codes keep whatever message they had, even an empty
                // one.
                if (TextUtils.isEmpty(msg) && errorCode == -1005) {
                    msg = ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union")
                            .getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.gsdk_account_network_error, "string", "gsdk_account_network_error"));
                }
                // No data is set here, so handleLoginResult always takes its failure branch, even
                // for code 0. Unlike the login callback's onError, this path neither writes the
                // auto-login flag nor calls trackLoginFail.
                UserInfoResponse2 loginResult = new UserInfoResponse2();
                loginResult.code = errorCode;
                loginResult.message = msg;
                handleLoginResult(loginResult);
                LoginReporter.reportLoginResultFailed(true, 5, errorCode, msg);
                ALogger.d(TAG, "stand alone device login fail(2). errorCode = " + errorCode + ", errorMsg = " + msg);
            }
        });
    }


    /**
     * Applies a login outcome: a success stores the user and posts a LoginEvent of type 10, while
     * anything else posts an empty LoginEvent of type 10 and resets the session.
     */
    private static void handleLoginResult(UserInfoResponse2 loginResult) {
        if (PatchProxy.proxy(new Object[]{loginResult}, null, redirect, true, "ff2bdd5571b5e5d7b3795b6346c73059") != null) {
            return;
        }
        // A null result returns without posting any event.
        if (loginResult == null) return;
        // Success requires both code 0 and non-null data; code 0 with no data is treated as a
        // failure.
        if (loginResult.code == 0 && loginResult.data != null) {
            UserInfoData userInfoData = loginResult.data;
            // The user id and the converted user type, as a string, go into the common params
            // first; then the cached account user is replaced.
            CommonParams.setUser(userInfoData.userId, String.valueOf(UserTypeConverter.convert(userInfoData.userType)));
            AccountLoginManager.getInstance().setCachedUser(AccountLoginManager.getInstance().toAccountUser(userInfoData));

            ApiResponse2 apiResponse = new ApiResponse2();
            // The event carries the cached user that was just set, not the raw server data,
            // together with the server's code and message.
            apiResponse.data = AccountLoginManager.getInstance().getCachedUser();
            apiResponse.code = loginResult.code;
            apiResponse.message = loginResult.message;
            LoginEvent event = new LoginEvent(apiResponse, 10);

            // Unverified users wait for the health check, but its outcome does not matter: success
            // and failure both post the same event. Verified users get the event immediately.
            if (!userInfoData.isVerified) {
                HealthManager.getInstance().checkHealth(3, new IAccountCallback<UserInfoResult>() {

                    public static ChangeQuickRedirect redirect;

                    @Override
                    public void onSuccess(UserInfoResult result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, redirect, false, "fac2207b0a7bf4de42e1f76174d4d3f5") != null) {
                            return;
                        }
                        handleVerifySuccess((UserInfoResult) ZeusTransformUtils.preCheckCast(result, UserInfoResult.class, "jaldalix.plugin.union"));
                    }

                    @Override
                    public void onFailed(UserInfoResult result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, redirect, false, "410fc9dd98d41c619bab436bbd5fa0e6") != null) {
                            return;
                        }
                        handleVerifyFailure((UserInfoResult) ZeusTransformUtils.preCheckCast(result, UserInfoResult.class, "jaldalix.plugin.union"));
                    }

                    public void handleVerifySuccess(UserInfoResult _result) {
                        if (PatchProxy.proxy(new Object[]{_result}, this, redirect, false, "33397a63d232fd2987fe136106f6a842") != null) {
                            return;
                        }
                        EventBus.getDefault().post(event);
                    }

                    public void handleVerifyFailure(UserInfoResult _result) {
                        if (PatchProxy.proxy(new Object[]{_result}, this, redirect, false, "038315a69cfe75b1623e646cecee8635") != null) {
                            return;
                        }
                        EventBus.getDefault().post(event);
                    }
                });
            } else {
                EventBus.getDefault().post(event);
            }
        } else {
            // The failure event carries no response data.
            LoginEvent event = new LoginEvent(null, 10);
            //发送通知
            EventBus.getDefault().post(event);

            // Clears the session token and resets the common user to id 0 with an empty type.
            AccountSession.getInstance().setLoginToken("");
            CommonParams.setUser(0L, "");
        }
    }
}
