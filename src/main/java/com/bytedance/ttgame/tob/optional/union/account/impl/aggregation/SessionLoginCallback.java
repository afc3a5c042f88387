/*
 * Completes the account service call that AccountAggregator.logout starts. A success first runs
 * handleLoginResult, which stores the user id, uid and login way and starts the timed game-server
 * login. It then calls refreshUserInfo with the host's application context, which starts a
 * standalone device login when none is running and none holds a token. A failure fails the caller
 * with the default error and sends a failed health report.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.aggregation;

import android.content.Context;

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.ApiResponse2;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.AccountPolicyConfig;
import com.bytedance.ttgame.tob.optional.union.account.impl.health.HealthReporter;

public class SessionLoginCallback implements ICallback {
  public static ChangeQuickRedirect changeQuickRedirect;

  final IAccountCallback callback;
  final AccountAggregator accountAggregator;

  SessionLoginCallback(AccountAggregator accountAggregator, IAccountCallback callback) {
    callback = (IAccountCallback)ZeusTransformUtils.wrapperContextForParams(callback, IAccountCallback.class, "jaldalix.plugin.union");
    this.accountAggregator = accountAggregator;
    this.callback = callback;
  }

  public void onSessionSuccess(ApiResponse2 data) {
    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "676248726b122ba7a106ca6721edaf43") != null) {
      return;
    }
    accountAggregator.handleLoginResult(data, callback);
    
    // refreshUserInfo runs after handleLoginResult returns, whether or not the response carried
    // data, and it uses the host's application context from ICoreDataService rather than a context
    // from the caller.
    Context context = (Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(((ICoreDataService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(ICoreDataService.class), ICoreDataService.class, "jaldalix.plugin.union")).getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
    accountAggregator.refreshUserInfo(context);
  }

  public void onSessionFailure(ApiResponse2 data) {
    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "234bd8cd2adb88ab4799f52e861f0460") != null) {
      return;
    }
    callback.onFailed(ResultFactory.createDefaultError());
    // The health report goes out after the caller is told, with the failure code from
    // AccountPolicyConfig.
    HealthReporter.getInstance().report(false, AccountPolicyConfig.getInstance().failureCode);
  }

  @Override
  public void onSuccess(Object data) {
    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "5a55129f101c4cfd0f60d3f02603bce5") != null) {
      return;
    }
    onSessionSuccess((ApiResponse2)ZeusTransformUtils.preCheckCast(data, ApiResponse2.class, "jaldalix.plugin.union"));
  }

  @Override
  public void onFailed(Object data) {
    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "15484573591160cdaeb82a17a2f85372") != null) {
      return;
    }
    onSessionFailure((ApiResponse2)ZeusTransformUtils.preCheckCast(data, ApiResponse2.class, "jaldalix.plugin.union"));
  }
}
