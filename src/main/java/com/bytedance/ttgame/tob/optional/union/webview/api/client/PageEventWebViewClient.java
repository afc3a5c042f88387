/*
 * Reports page starts to a WebViewCallback and lets the WebView internal service claim URLs before
 * the inherited handling. Both hooks also call the superclass, so BaseWebViewClient's SSL dialog
 * still applies, and its mailto rule applies to any URL the service leaves alone.
 */
package com.bytedance.ttgame.tob.optional.union.webview.api.client;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService;
import com.bytedance.ttgame.tob.optional.union.webview.api.WebViewInternalService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class PageEventWebViewClient extends BaseWebViewClient {
    public static ChangeQuickRedirect changeQuickRedirect;
    private WebViewCallback pageListener;
    /**
     * Looked up once when the object is built, so IWebViewService must be registered with
     * ServiceManager before any instance is created.
     */
    private WebViewInternalService internalService = ((IWebViewService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IWebViewService.class), IWebViewService.class, "jaldalix.plugin.union")).getInternalService();


    public void setPageListener(WebViewCallback webViewCallback) {
        if (PatchProxy.proxy(new Object[]{webViewCallback}, this, changeQuickRedirect, false, "4f02ca025685c823a124ca228415d04c") != null) {
            return;
        }
        this.pageListener = (WebViewCallback) ZeusTransformUtils.wrapperContextForParams(webViewCallback, WebViewCallback.class, "jaldalix.plugin.union");
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{webView, url, bitmap}, this, changeQuickRedirect, false, "1bc500109b9e90c61641ef1d528faa6d") != null) {
            return;
        }
        // The listener's onUrlLoaded fires at page start, after the superclass, not when loading
        // finishes; with no listener set, nothing is reported.
        super.onPageStarted(webView, url, bitmap);
        if (this.pageListener != null) {
            this.pageListener.onUrlLoaded(webView, url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{webView, url}, this, changeQuickRedirect, false, "38332659da6d821f12ea50c57e71beb5");
        if (result != null) {
            return (Boolean) result.result;
        }
        // When the service claims the URL, true is returned without reaching the superclass;
        // otherwise a "mailto:" link is still consumed there. Only the string overload is
        // overridden here.
        return this.internalService.shouldInterceptUrl(webView, url) || super.shouldOverrideUrlLoading(webView, url);
    }
}
