package com.bytedance.ttgame.tob.optional.union.webview.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.bytedance.ttgame.tob.optional.union.webview.api.client.ChooseFilePresenter;

import jaldalix.optional.union.BridgeWrapper;
import jaldalix.optional.union.WebRequest;
import jaldalix.optional.union.WebResponse;

/**
 * WebView bridge provider interface
 */
public interface WebBridgeProvider {

    // Dispatch bridge event and return its result
    String dispatchEvent(String name, Bundle data, Context context);

    // Wrap request
    BridgeWrapper wrapRequest(WebRequest webRequest);

    // Wrap response
    BridgeWrapper wrapResponse(WebResponse webResponse);

    boolean shouldInterceptUrl(WebView view, String url);

    // Create web client
    ChooseFilePresenter createWebClient(Activity activity);

}
