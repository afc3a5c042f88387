package com.bytedance.ttgame.tob.optional.union.account.impl.aggregation;

import android.content.Context;

import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.optional.union.account.api.ApiResponse2;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.LoginReporter;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.LoginFlowUtils;

/**
 * Turns the account service's login response into an IAccountCallback result. On failure it also
 * shows the login error in the stored context.
 */
public class LoginResultCallback implements ICallback {
  public static ChangeQuickRedirect changeQuickRedirect;

  final AccountAggregator accountAggregator;
  final IAccountCallback callback;
  final Context context;

  LoginResultCallback(AccountAggregator accountAggregator, IAccountCallback callback, Context context) {
    callback = (IAccountCallback)ZeusTransformUtils.wrapperContextForParams(callback, IAccountCallback.class, "jaldalix.plugin.union");
    context = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");

    this.accountAggregator = accountAggregator;
    this.callback = callback;
    this.context = context;
  }

  public void handleSuccess(final ApiResponse2 result) {
    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "481d067332fab77d173b2293dac8c002") != null) {
      return;
    }
    accountAggregator.handleLoginResult(result, callback);
  }

  public void handleFailure(ApiResponse2 result) {
    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "b8b02d90d3faa3ac232713436ca39f1c") != null) {
      return;
    }
    // Only code -100030 reports a login-window cancel and maps to the login-required error. Any
    // other failure, including a null response, gets the default error.
    if (result != null && result.code == -100030) {
      LoginReporter.reportLoginWindowCancel();
      UserInfoResult loginRequiredResult = ResultFactory.createLoginRequiredError();
      // In this branch the caller is told before the error is shown; the default branch shows the
      // error first.
      callback.onFailed(loginRequiredResult);
      LoginFlowUtils.showLoginError(context, loginRequiredResult);
    } else {
      UserInfoResult defaultResult = ResultFactory.createDefaultError();
      LoginFlowUtils.showLoginError(context, defaultResult);
      callback.onFailed(defaultResult);
    }

  }

  @Override
  public void onSuccess(Object data) {
    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "10c212d5ffb14206853970df57306d52") != null) {
      return;
    }
    handleSuccess((ApiResponse2)ZeusTransformUtils.preCheckCast(data, ApiResponse2.class, "jaldalix.plugin.union"));
  }

  @Override
  public void onFailed(Object data) {
    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "417516ce2578ad5c48753f9dd225ec14") != null) {
      return;
    }
    handleFailure((ApiResponse2)ZeusTransformUtils.preCheckCast(data, ApiResponse2.class, "jaldalix.plugin.union"));
  }
}
