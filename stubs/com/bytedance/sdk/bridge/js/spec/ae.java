/* Stand-in for the JS-bridge SDK's context of one page call (see af). */
package com.bytedance.sdk.bridge.js.spec;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import jaldalix.optional.union.BridgeContext;
import jaldalix.optional.union.BridgeResult;
import jaldalix.optional.union.WebViewHost;

/** One call from a page: its web view, its page url, and the callback its result goes to. */
public class ae implements BridgeContext {
    private final WebView webView;
    private final String callbackId;

    public ae(WebView webView, String callbackId) {
        this.webView = webView;
        this.callbackId = callbackId;
    }

    public WebView getWebView() {
        return webView;
    }

    /** The url of the calling page. */
    public String c() {
        WebViewHost host = af.b.hostOf(webView);
        return host != null ? host.getUrl() : webView.getUrl();
    }

    @Override
    public Activity getActivity() {
        WebViewHost host = af.b.hostOf(webView);
        Activity activity = host != null ? host.getActivity() : null;
        Context context = webView.getContext();
        while (activity == null && context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return activity;
    }

    @Override
    public void sendResult(BridgeResult result) {
        JSONObject message = new JSONObject();
        try {
            message.put("__msg_type", "callback").put("__callback_id", callbackId).put("__params", result.toJSONObject());
        } catch (JSONException e) {
            return;
        }
        af.b.send(webView, message);
    }
}
