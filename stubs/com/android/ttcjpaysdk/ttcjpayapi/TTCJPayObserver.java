/* Stand-in for the payment SDK's entry: what the SDK tells whoever drives it. */
package com.android.ttcjpaysdk.ttcjpayapi;

import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

/** Results, the SDK's web view, its monitor records and its analytics events. */
public interface TTCJPayObserver {
    void onPayCallback(TTCJPayResult result);

    void onWebViewInit(WeakReference<WebView> webView);

    void onMonitor(String event, int code, JSONObject info);

    void onEvent(String eventName, Map<String, String> params);
}
