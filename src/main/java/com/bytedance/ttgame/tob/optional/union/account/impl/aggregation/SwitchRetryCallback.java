/*
 * Handles the account service's answer to logoutWithContext during an account switch. A successful
 * response goes to AccountAggregator.handleLoginResult together with the SwitchForwardCallback, so
 * the session fields are stored and the game-server login result reaches the switch caller through
 * the forward callback. A failed response skips that chain and fails the switch caller directly,
 * with the login-required error for code -100030 and the default error otherwise, and shows it
 * with the switch context.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.aggregation;

import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.optional.union.account.api.ApiResponse2;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.LoginReporter;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.LoginFlowUtils;

public class SwitchRetryCallback implements ICallback {
  public static ChangeQuickRedirect changeQuickRedirect;

  final SwitchAccountCallback switchAccountCallback;
  final IAccountCallback callback;

  SwitchRetryCallback(SwitchAccountCallback switchAccountCallback, IAccountCallback
    callback) {
    callback = (IAccountCallback)ZeusTransformUtils.wrapperContextForParams(callback,
      IAccountCallback.class, "jaldalix.plugin.union");
    this.switchAccountCallback = switchAccountCallback;
    this.callback = callback;
  }
  
  public void retryLogin(final ApiResponse2 response) {
    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "f5beb0a4726f35f633b06bca8b514985") != null) {
      return;
    }
    // A success response without data still ends in a failure: handleLoginResult fails the forward
    // callback with the not-logged-in error, and the forward callback passes that error to the
    // switch caller.
    this.switchAccountCallback.accountAggregator.handleLoginResult(response, callback);
  }
  
  public void handleLoginError(final ApiResponse2 result) {
    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "7706356748a6c2bcae4336d2642160c6") != null) {
      return;
    }
    // Follows LoginResultCallback's failure rule, except that the payment event dispatcher is not
    // notified and the caller is told before the error is shown in both branches.
    if (result != null && result.code == -100030) {
      LoginReporter.reportLoginWindowCancel();
      final UserInfoResult errorResult = ResultFactory.createLoginRequiredError();
      this.switchAccountCallback.callback.onFailed(errorResult);
      LoginFlowUtils.showLoginError(this.switchAccountCallback.context, errorResult);
    } else {
      final UserInfoResult defaultError = ResultFactory.createDefaultError();
      this.switchAccountCallback.callback.onFailed(defaultError);
      LoginFlowUtils.showLoginError(this.switchAccountCallback.context, defaultError);
    }
  }
  
  @Override
  public void onSuccess(Object data) {
    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "d6ee604ad2fd1a490dea09c4ae257f0e") != null) {
      return;
    }
    retryLogin((ApiResponse2)ZeusTransformUtils.preCheckCast(data, ApiResponse2.class, "jaldalix.plugin.union"));
  }
  
  @Override
  public void onFailed(Object data) {
    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "36be8c10e486302f87bca84f91f10484") != null) {
      return;
    }
    handleLoginError((ApiResponse2)ZeusTransformUtils.preCheckCast(data, ApiResponse2.class, "jaldalix.plugin.union"));
  }
}
