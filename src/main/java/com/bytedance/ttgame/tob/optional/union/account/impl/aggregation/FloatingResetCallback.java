package com.bytedance.ttgame.tob.optional.union.account.impl.aggregation;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import jaldalix.optional.union.AccountSession;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.floating.api.IFloatingService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.CommonParams;

// Floating bubble reset callback
public class FloatingResetCallback implements IAccountCallback {
  public static ChangeQuickRedirect changeQuickRedirect;

  final AccountAggregator accountAggregator;
  final IAccountCallback callback;

  FloatingResetCallback(AccountAggregator accountAggregator, IAccountCallback
    callback) {
    callback = (IAccountCallback)ZeusTransformUtils.wrapperContextForParams(callback,
      IAccountCallback.class, "jaldalix.plugin.union");
    this.accountAggregator = accountAggregator;
    this.callback = callback;
  }
  
  /**
   * After a successful logout, this drops the session, resets the common user to 0 and an empty
   * name, hides the floating sphere, clears its red dot and resets the login state. It then tells
   * the caller.
   */
  public void notifySuccess(final UserInfoResult data) {
    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "9547afd9ed9cb75c7548440227b9359f") != null) {
      return;
    }
    AccountSession.getInstance().clearSession();
    CommonParams.setUser(0L, "");
    // The sphere is the floating service's, when the host has one registered.
    if (ServiceManager.getService(IFloatingService.class) != null) {
    (
      (IFloatingService) ZeusTransformUtils.preCheckCast(
        ServiceManager.getService(
          IFloatingService.class), 
        IFloatingService.class, 
        "jaldalix.plugin.union")
    ).hideFloatingSphereImmediately();
    
    (
      (IFloatingService) ZeusTransformUtils.preCheckCast(
        ServiceManager.getService(
          IFloatingService.class),
        IFloatingService.class,
        "jaldalix.plugin.union")
    ).resetRedDotState();
    }

    AccountSession.getInstance().reset();
    // The caller runs last, so anything it does, such as the switch flow starting its next step,
    // sees the session ended.
    this.callback.onSuccess(data);
  }
  
  /**
   * A failed logout only forwards the result; session and floating state stay untouched.
   */
  public void notifyFailure(final UserInfoResult data) {
    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "74a5642b48df1667ea53365002b4d3bc") != null) {
      return;
    }
    this.callback.onFailed(data);
  }
  
  @Override
  public void onSuccess(Object data) {
    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "813ec0112e14e6b64deb0172758ecf58") != null) {
      return;
    }
    this.notifySuccess((UserInfoResult)ZeusTransformUtils.preCheckCast(data, UserInfoResult.class, "jaldalix.plugin.union"));
  }
  
  @Override
  public void onFailed(Object data) {
    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "0c0b9fc4f00b190ece5c5669313ed6cf") != null) {
      return;
    }
    this.notifyFailure((UserInfoResult)ZeusTransformUtils.preCheckCast(data, UserInfoResult.class, "jaldalix.plugin.union"));
  }
}
