/*
 * Applies BaseWebViewClient's mailto rule to the request-based shouldOverrideUrlLoading overload,
 * which WebView calls from Android 7.0 on in place of the string one.
 */
package com.bytedance.ttgame.tob.optional.union.webview.api.client;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class MailtoWebViewClient extends BaseWebViewClient {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{webView, webResourceRequest}, this, changeQuickRedirect, false, "d988d103677f3fe4ec13e2615fdf849f");
        if (result != null) {
            return (Boolean) result.result;
        }
        WebResourceRequest wrappedRequest = (WebResourceRequest) ZeusTransformUtils.wrapperContextForParams(webResourceRequest, WebResourceRequest.class, "jaldalix.plugin.union");
        // The request URI is turned into a string before the case-sensitive prefix check; matching
        // requests are consumed, and the rest go to the superclass with the wrapped request.
        if (wrappedRequest.getUrl().toString().startsWith(MAILTO_PREFIX)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, wrappedRequest);
    }
}
