/*
 * Turns the account service's answer to loginWithParams straight into a caller result, with no
 * session write and no game-server step. A response holding data becomes a full result on
 * onSuccess. A response without data still goes to onSuccess, but as an error result built from
 * its code and message, and only a failed call reaches onFailed.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.aggregation;

import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.optional.union.account.api.ApiResponse2;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class PlainLoginCallback implements ICallback {
  public static ChangeQuickRedirect changeQuickRedirect;

  final AccountAggregator accountAggregator;
  final IAccountCallback callback;

  PlainLoginCallback(AccountAggregator accountAggregator, IAccountCallback callback) {
    callback = (IAccountCallback)ZeusTransformUtils.wrapperContextForParams(callback, IAccountCallback.class, "jaldalix.plugin.union");
    this.accountAggregator = accountAggregator;
    this.callback = callback;
  }

  public void onPlainSuccess(ApiResponse2 data) {
    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "4dedb7d38e2b11ae966f8b650b8fbbec") != null) {
      return;
    }
    // This stays a blank result only when the response itself is null, so a null response reaches
    // onSuccess with an empty UserInfoResult.
    UserInfoResult result = new UserInfoResult();
    if (data == null || data.data == null) {
      if (data != null) {
        result = ResultFactory.createError(data.code, data.message);
      }
    } else {
      result = ResultFactory.createResult(data.code, data.message, data.data);
    }

    callback.onSuccess(result);
  }

  public void onPlainFailure(ApiResponse2 data) {
    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "a3f132ad8433b47c7b6231bb05e518cf") != null) {
      return;
    }
    // A null failure response gives the default error; otherwise the server's code and message are
    // passed on unchanged.
    if (data == null) {
      callback.onFailed(ResultFactory.createDefaultError());
    } else {
      UserInfoResult errorResult = ResultFactory.createError(data.code, data.message);
      callback.onFailed(errorResult);

    }
  }

  @Override
  public void onSuccess(Object data) {
    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "f97616c800b153f477fff5bcbb459b24") != null) {
      return;
    }
    onPlainSuccess((ApiResponse2)ZeusTransformUtils.preCheckCast(data, ApiResponse2.class, "jaldalix.plugin.union"));
  }

  @Override
  public void onFailed(Object data) {
    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "ffaf5cc6e245ef73f3e7c37f61999e15") != null) {
      return;
    }
    onPlainFailure((ApiResponse2)ZeusTransformUtils.preCheckCast(data, ApiResponse2.class, "jaldalix.plugin.union"));
  }
}
