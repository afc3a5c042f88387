/* Stand-in for the Douyin app as the open SDK reaches it (see DouYinOpenApiFactory). */
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

/** Opens the app's authorize page and reads its answer back from the entry activity's intent. */
final class DouYinApp implements DouYinOpenApi {
    private static final String TYPE = "douyin.type";
    private static final String ERROR_CODE = "douyin.error_code";
    private static final String ERROR_MSG = "douyin.error_msg";
    private static final String AUTH_CODE = "douyin.auth_code";
    private static final String STATE = "douyin.state";
    private final Activity activity;

    DouYinApp(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isAppSupportAuthorization() {
        return DouYinOpenApiFactory.account != null;
    }

    /**
     * The answer goes to the caller's entry activity: the auth code names the account and, when
     * the scope asks for it, says that its phone number was shared ("+mobile").
     */
    @Override
    public boolean authorize(Authorization.Request request) {
        String account = DouYinOpenApiFactory.account;
        Intent answer = new Intent().setClassName(activity, request.callerLocalEntry);
        answer.putExtra(TYPE, 2).putExtra(STATE, request.state);
        if (account == null) {
            answer.putExtra(ERROR_CODE, -3).putExtra(ERROR_MSG, "Douyin is not installed");
        } else if (!DouYinOpenApiFactory.agrees) {
            answer.putExtra(ERROR_CODE, -2).putExtra(ERROR_MSG, "");
        } else {
            boolean mobile = request.scope != null && request.scope.contains("mobile");
            answer.putExtra(ERROR_CODE, 0).putExtra(AUTH_CODE, account + (mobile ? "+mobile" : ""));
        }
        activity.startActivity(answer);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IApiEventHandler handler) {
        if (intent == null || !intent.hasExtra(TYPE)) {
            handler.onErrorIntent(intent);
            return false;
        }
        Authorization.Response response = new Authorization.Response();
        response.errorCode = intent.getIntExtra(ERROR_CODE, -1);
        response.errorMsg = intent.getStringExtra(ERROR_MSG);
        response.authCode = intent.getStringExtra(AUTH_CODE);
        response.state = intent.getStringExtra(STATE);
        handler.onResp(response);
        return true;
    }
}
