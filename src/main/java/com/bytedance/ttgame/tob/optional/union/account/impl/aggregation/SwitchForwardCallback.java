/*
 * Last link of an account switch. It receives the game-server login result that handleLoginResult
 * produces for the new account and forwards it to the switch caller held by the
 * SwitchAccountCallback, showing the error through LoginFlowUtils on failure.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.aggregation;

import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.LoginFlowUtils;

public class SwitchForwardCallback implements IAccountCallback {
  public static ChangeQuickRedirect changeQuickRedirect;

  final SwitchAccountCallback switchAccountCallback;

  SwitchForwardCallback(SwitchAccountCallback switchAccountCallback) {
    this.switchAccountCallback = switchAccountCallback;
  }

  public void forwardSuccess(final UserInfoResult result) {
    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "c562994c43702cc1fcf9072196152b5b") != null) {
      return;
    }
    // The switch callback stored by SwitchAccountCallback is called here without a null check, so
    // it must be non-null on this path.
    switchAccountCallback.callback.onSuccess(result);
  }
  
  public void forwardFailure(UserInfoResult result) {
    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "396228516a6602b114d4723e6cd6596e") != null) {
      return;
    }
    // The caller is told before the error is shown; a null result is forwarded but not shown.
    switchAccountCallback.callback.onFailed(result);
    if (result != null) {
      LoginFlowUtils.showLoginError(switchAccountCallback.context, result);
    }
  }
  
  @Override
  public void onFailed(Object data) {
    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "01fbd2c6fb2dc9d7ec97dde6eb25888a") != null) {
      return;
    }
    forwardFailure((UserInfoResult)ZeusTransformUtils.preCheckCast(data, UserInfoResult.class, "jaldalix.plugin.union"));
  }
  
  @Override
  public void onSuccess(Object data) {
    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "b364533292b30009b8b46eff7a12654b") != null) {
      return;
    }
    forwardSuccess((UserInfoResult)ZeusTransformUtils.preCheckCast(data, UserInfoResult.class, "jaldalix.plugin.union"));
  }
}
