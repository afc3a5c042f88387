/*
 * Submits a real-name verification request and reports its outcome. submit logs start and click
 * events, checks name and identity number locally except at the CONFIRM step, builds the form
 * params (ticket for GUARDIAN or CONFIRM, token and user_id from the cached user) and enqueues
 * verifyIdentity. A successful response marks the cached user and session verified, refreshes the
 * floating red dot, copies ageType into the cached user and login response, posts a login event
 * and calls callback.onSuccess; every other outcome ends in callback.onFailed(null). Each path
 * records a name-verify result event.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.RealNameStep;
import com.bytedance.ttgame.tob.optional.union.account.api.UserInfo2;
import com.bytedance.ttgame.tob.optional.union.account.impl.AccountLoginManager;
import com.bytedance.ttgame.tob.optional.union.floating.api.IFloatingService;

import java.util.HashMap;
import java.util.Map;

public class RealNameSubmitter {

    public void submit(
            Activity activity,
            final String source,
            final String realName,
            final String identityNumber,
            final RealNameStep step,
            String ticket,
            final ICallback<Object> callback) {

        final Activity act = activity;

        LoginReporter.reportRealNameVerifyStart();
        LoginReporter.reportNameVerifyClick(source, RealNameStep.toValue(step));

        // 仅 CONFIRM 步骤跳过姓名和身份证号的格式校验
        boolean needValidate = (step != RealNameStep.CONFIRM);
        // The trimmed strings are used only for this check; a failure shows a toast, reports code
        // -1 and calls onFailed(null) without sending any request.
        if (needValidate && !IdentityValidator.validate(realName.trim(), identityNumber.trim())) {
            CustomToast.showToast(act, act.getString(R.string.union_sdk_real_name_authentication_params_fail));
            LoginReporter.reportNameVerifyResult(source, false, -1, "用户未输入真实身份信息", RealNameStep.toValue(step));
            callback.onFailed(null);
            return;
        }

        // A new reporter per submission, so the start time set below belongs to this request
        // alone.
        final RealNameAuthReporter authReporter = new RealNameAuthReporter();

        // Gets a Retrofit instance for the bsdkDomain from network settings and creates the
        // RealNameApi proxy from it.
        RealNameApi api = ServiceManager.getService(IRetrofitService.class)
                .getRetrofit(
                        NetworkSettingsConfig.getInstance().bsdkDomain
                ).create(RealNameApi.class);

        Map<String,Object> params = new HashMap<>();
        params.put("real_name", realName);
        params.put("identity_number", identityNumber);
        params.put("step", RealNameStep.toValue(step));
        // Other steps send no ticket key at all rather than a null value.
        if(step == RealNameStep.GUARDIAN || step == RealNameStep.CONFIRM) {
            params.put("ticket", ticket);
        }
        // Without a cached user the request carries neither token nor user_id.
        UserInfo2 cachedUser = AccountLoginManager.getInstance().getCachedUser();
        if(cachedUser != null) {
            params.put("token", cachedUser.getToken());
            params.put("user_id", cachedUser.getUserId());
        }

        // Timing starts just before enqueue, so the success duration covers the network round trip
        // and response handling.
        authReporter.setStartTime(System.currentTimeMillis());
        //请求后台
        api.verifyIdentity(true, params).enqueue(new Callback<VerifyResponse>() {
            @Override
            public void onResponse(Call<VerifyResponse> call, SsResponse<VerifyResponse> ssResponse) {
                // A null body counts as failure: no toast and no auth reporter event, only
                // onFailed and the "real name error" result event.
                VerifyResponse verifyResponse = ssResponse.body();
                if(verifyResponse != null && verifyResponse.isSuccess()) {
                    // The cached user is looked up again at response time rather than reusing the
                    // one read before the request.
                    UserInfo2 userInfo = AccountLoginManager.getInstance().getCachedUser();
                    if(userInfo != null) {
                        userInfo.setVerified(true);
                    }

                    // Host state and the red dot (of a registered floating service) are updated even when no
                    // cached user exists.
                    AccountSession.getInstance().setVerified(true);
                    if (ServiceManager.getService(IFloatingService.class) != null) {
                        ServiceManager.getService(IFloatingService.class).refreshRedDot(true);
                    }

                    // Reports user id -1 when no cached user exists.
                    if(userInfo != null) {
                        LoginReporter.reportRealNameVerifySuccess(PlatformHelper.getPlatformName(userInfo.getUserType()));
                        authReporter.reportSuccess(userInfo.getUserId());
                    } else {
                        authReporter.reportSuccess(-1);
                    }

                    // ageType from the response is copied into the cached user and the login
                    // response data when each exists, then posted with the code and message; with
                    // no data, level -1 is posted.
                    if (verifyResponse.data != null) {
                        if (userInfo != null) {
                            userInfo.setAgeType(verifyResponse.data.ageType);
                        }
                        if (AccountLoginManager.getInstance().getLoginResponse() != null && AccountLoginManager.getInstance().getLoginResponse().data != null)
                           AccountLoginManager.getInstance().getLoginResponse().data.ageType = verifyResponse.data.ageType;
                        LoginEventPoster.postLoginEventWithLevel(verifyResponse.code,verifyResponse.message,verifyResponse.data.ageType);
                    }else {
                        LoginEventPoster.postLoginEventWithLevel(verifyResponse.code,verifyResponse.message,-1);
                    }
                    // data may be null here and is passed to the caller as it is.
                    callback.onSuccess(verifyResponse.data);
                } else {
                    if(verifyResponse != null) {
                        if(!TextUtils.isEmpty(verifyResponse.message)) {
                            CustomToast.showToast(act, verifyResponse.message);
                        }
                        // The server message is toasted only when non-empty; the auth failure
                        // event carries the server code and message.
                        if(AccountLoginManager.getInstance().getCachedUser() != null) {
                            authReporter.reportFailure(AccountLoginManager.getInstance().getCachedUser().getUserId(), verifyResponse.code, verifyResponse.message);
                        }else {
                            authReporter.reportFailure(-1, verifyResponse.code, verifyResponse.message);
                        }
                    }

                    callback.onFailed(null);
                }
                if (verifyResponse!= null) {
                    LoginReporter.reportNameVerifyResult(source, verifyResponse.isSuccess(), verifyResponse.code, verifyResponse.message, RealNameStep.toValue(step));
                }else {
                    LoginReporter.reportNameVerifyResult(source, false, -1, "real name error", RealNameStep.toValue(step));
                }
            }

            @Override
            public void onFailure(Call<VerifyResponse> call, Throwable t) {
                // The toast is skipped for a finishing activity; -3000 marks a transport failure
                // in both the result and auth events, with the throwable's message or "real name
                // error".
                if(act != null && !act.isFinishing()) {
                    CustomToast.showToast(act, act.getString(R.string.union_sdk_real_name_authentication_network_fail));
                }
                LoginReporter.reportNameVerifyResult(source, false, -3000, (t != null ? t.getMessage() : "real name error"), RealNameStep.toValue(step));
                if(AccountLoginManager.getInstance().getCachedUser() != null) {
                    authReporter.reportFailure(AccountLoginManager.getInstance().getCachedUser().getUserId(), -3000, (t != null ? t.getMessage() : "real name error"));
                }else {
                    authReporter.reportFailure(-1, -3000, (t != null ? t.getMessage() : "real name error"));
                }
                callback.onFailed(null);
            }
        });
    }
}
