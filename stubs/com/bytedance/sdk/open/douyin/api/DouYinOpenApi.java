/* Stand-in for the Douyin open SDK's API (see DouYinOpenApiFactory). */
package com.bytedance.sdk.open.douyin.api;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;

/** Asks the Douyin app for an authorization and reads its answer. */
public interface DouYinOpenApi {
    boolean isAppSupportAuthorization();

    boolean authorize(Authorization.Request request);

    boolean handleIntent(Intent intent, IApiEventHandler handler);
}
