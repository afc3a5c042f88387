/*
 * Reports the outcome of accountService.loginByType, which the real-name verification starts. A
 * success response becomes a full result, or an error result when it has no data, and in both
 * cases goes to onSuccess. A failure becomes an error result from the response, or the default
 * error when there is none. A null caller callback is allowed on every path: the result is built
 * and then dropped.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.aggregation;

import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.optional.union.account.api.ApiResponse2;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class QuickLoginCallback implements ICallback {
  public static ChangeQuickRedirect changeQuickRedirect;

  final IAccountCallback callback;
  final AccountAggregator accountAggregator;

  QuickLoginCallback(AccountAggregator accountAggregator, IAccountCallback callback) {
    callback = (IAccountCallback)ZeusTransformUtils.wrapperContextForParams(callback, IAccountCallback.class, "jaldalix.plugin.union");
    this.accountAggregator = accountAggregator;
    this.callback = callback;
  }

  public void onResultSuccess(ApiResponse2 response) {
    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "7550319e643ed5e2924a24a62b82e2e7") != null) {
      return;
    }
    // This stays blank for a null response, so the caller then gets an empty result on onSuccess.
    // Example: code 0 with data gives createResult(0, message, data), and code 0 without data
    // gives createError(0, message).
    UserInfoResult result = new UserInfoResult();
    if (response != null && response.data != null) {
      result = ResultFactory.createResult(response.code, response.message, response.data);
    } else if (response != null) {
      result = ResultFactory.createError(response.code, response.message);
    }

    if (this.callback != null) {
      this.callback.onSuccess(result);
    }

  }

  public void onResultFailure(ApiResponse2 result) {
    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "c1d129b2b71f4ff55ebbcd2a11326663") != null) {
      return;
    }
    // Each branch checks the callback for null before calling it.
    if (result == null) {
      if (this.callback != null) {
        this.callback.onFailed(ResultFactory.createDefaultError());
      }

    } else {
      UserInfoResult error = ResultFactory.createError(result.code, result.message);
      if (this.callback != null) {
        this.callback.onFailed(error);
      }

    }
  }

  @Override
  public void onSuccess(Object data) {
    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "2ec11eeaed585641c00fca31d151fa9c") != null) {
      return;
    }
    onResultSuccess((ApiResponse2)ZeusTransformUtils.preCheckCast(data, ApiResponse2.class, "jaldalix.plugin.union"));
  }

  @Override
  public void onFailed(Object data) {
    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "c0ed955a776b29eb217ff8a9f1cf1728") != null) {
      return;
    }
    onResultFailure((ApiResponse2)ZeusTransformUtils.preCheckCast(data, ApiResponse2.class, "jaldalix.plugin.union"));
  }
}
