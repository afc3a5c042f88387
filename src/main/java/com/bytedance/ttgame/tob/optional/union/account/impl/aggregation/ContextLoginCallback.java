/*
 * Adapts the account service's ICallback for the token login. It casts the raw result to
 * ApiResponse2, sends success to AccountAggregator.handleLoginResultNoCache with the stored
 * context and the caller's callback, and turns failure into the default error on the caller's
 * onFailed.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.aggregation;

import android.content.Context;

import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.optional.union.account.api.ApiResponse2;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class ContextLoginCallback implements ICallback {
  public static ChangeQuickRedirect changeQuickRedirect;

  final AccountAggregator accountAggregator;
  final Context context;
  final IAccountCallback callback;

  ContextLoginCallback(AccountAggregator accountAggregator, Context context, IAccountCallback
    callback) {
    // Both the context and the callback are wrapped here before they are stored, whatever the
    // caller passed in.
    context = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
    callback = (IAccountCallback)ZeusTransformUtils.wrapperContextForParams(callback, IAccountCallback.class, "jaldalix.plugin.union");
    this.accountAggregator = accountAggregator;
    this.context = context;
    this.callback = callback;
  }
  
  public void onContextSuccess(ApiResponse2 data) {
    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "e75a8e19f671749f2d84b2de3470da38") != null) {
      return;
    }
    // A success can still fail the caller: handleLoginResultNoCache answers a null response, or
    // one without data, with the not-logged-in error.
    this.accountAggregator.handleLoginResultNoCache(this.context, data, this.callback);
  }
  
  public void onContextFailure(ApiResponse2 data) {
    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "aed1f803fb835570d485e3aebe221c61") != null) {
      return;
    }
    // The failed response is not inspected; every failure becomes the default error, whatever code
    // the server sent.
    this.callback.onFailed(ResultFactory.createDefaultError());
  }
  
  @Override
  public void onSuccess(Object data) {
    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "fd969111d7b06153f27733d9e6740cc0") != null) {
      return;
    }
    onContextSuccess((ApiResponse2)ZeusTransformUtils.preCheckCast(data, ApiResponse2.class, "jaldalix.plugin.union"));
  }
  
  @Override
  public void onFailed(Object data) {
    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "e2e026de25cfacf26f07c2238b59ec2a") != null) {
      return;
    }
    onContextFailure((ApiResponse2)ZeusTransformUtils.preCheckCast(data, ApiResponse2.class, "jaldalix.plugin.union"));
  }
}
