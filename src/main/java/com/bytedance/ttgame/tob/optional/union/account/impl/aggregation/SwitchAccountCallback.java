/*
 * Second stage of an account switch; it receives the outcome of the type-1 logout that
 * AccountAggregator.switchAccount starts. After a successful logout it tells the switch caller
 * through onLogout, then asks the account service for the next account with logoutWithContext,
 * chaining SwitchRetryCallback and SwitchForwardCallback so that the final result reaches the same
 * switch callback. A failed logout fails the switch caller and shows the error with the stored
 * context. The two chained callbacks read the callback and context fields directly.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.aggregation;

import android.content.Context;

import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ISwitchCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.LoginFlowUtils;

// Switch account callback
public class SwitchAccountCallback implements IAccountCallback {
  public static ChangeQuickRedirect changeQuickRedirect;

  final AccountAggregator accountAggregator;

  final ISwitchCallback callback;
  final Context context;

  SwitchAccountCallback(AccountAggregator accountAggregator, ISwitchCallback switchCallback, Context switchContext) {
    switchCallback = (ISwitchCallback)ZeusTransformUtils.wrapperContextForParams(switchCallback, ISwitchCallback.class, "jaldalix.plugin.union");
    switchContext = (Context)ZeusTransformUtils.wrapperContextForParams(switchContext, Context.class, "jaldalix.plugin.union");
    this.accountAggregator = accountAggregator;
    this.callback = switchCallback;
    this.context = switchContext;
  }
  
  public void onLogoutSuccess(UserInfoResult result) {
    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "e974c9776b858ad3d9a18fe482c28549") != null) {
      return;
    }
    // onLogout comes before the next request starts, so the caller learns of the logout even if
    // that request later fails.
    callback.onLogout(result);

    // SwitchRetryCallback takes the raw response and feeds it to handleLoginResult;
    // SwitchForwardCallback receives handleLoginResult's result and passes it on to the switch
    // caller.
    SwitchForwardCallback switchForwardCallback = new SwitchForwardCallback(this);
    SwitchRetryCallback switchRetryCallback = new SwitchRetryCallback(this, switchForwardCallback);
    this.accountAggregator.accountService.logoutWithContext(context, switchRetryCallback);
  }
  
  public void onLogoutFailure(UserInfoResult result) {
    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "de3799e415d5109665ba520a3e76b8d6") != null) {
      return;
    }
    ISwitchCallback targetCallback = this.callback;
    // With no switch callback nothing is shown either; a null result is passed to onFailed but not
    // shown.
    if (targetCallback != null) {
      targetCallback.onFailed(result);
      if (result != null) {
        LoginFlowUtils.showLoginError(this.context, result);
      }
    }
  }
  
  @Override
  public void onSuccess(Object data) {
    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "fe299f6f7a626a1aacffc92758c21068") != null) {
      return;
    }
    onLogoutSuccess((UserInfoResult)ZeusTransformUtils.preCheckCast(data, UserInfoResult.class, "jaldalix.plugin.union"));
  }

  @Override
  public void onFailed(Object data) {
    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "4961ceda74fb61f146b20d21e2f1942b") != null) {
      return;
    }
    onLogoutFailure((UserInfoResult)ZeusTransformUtils.preCheckCast(data, UserInfoResult.class, "jaldalix.plugin.union"));
  }
}
