/*
 * Forwards page titles and progress to an optional ChromeListener and routes single-file inputs to
 * a ChooseFilePresenter. The presenter is built by setupChooseFilePresenter from the WebView
 * service and shared with FileChooserWebChromeClient through the protected field. Until it is set,
 * the file chooser methods here do nothing. Most methods first consult the patch proxy and return
 * early when it answers.
 */
package com.bytedance.ttgame.tob.optional.union.webview.api.client;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService;
import com.just.agentweb.WebChromeClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class GChromeClient extends WebChromeClient {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until setupChooseFilePresenter runs; calling it again replaces the presenter.
     */
    protected ChooseFilePresenter mChooseFilePresenter;
    /**
     * Optional; title and progress events are dropped while it is null.
     */
    private ChromeListener mChromeListener;


    /**
     * Looks up IWebViewService in ServiceManager and asks its internal service for a presenter
     * tied to this activity, so the service must already be registered.
     */
    public void setupChooseFilePresenter(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, "49cbd2718ce0929ea6b7e6e141d6f29f") != null) {
            return;
        }
        Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        this.mChooseFilePresenter = ((IWebViewService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IWebViewService.class), IWebViewService.class, "jaldalix.plugin.union")).getInternalService().createWebClient(wrappedActivity);
    }

    public void setChromeListener(ChromeListener chromeListener) {
        if (PatchProxy.proxy(new Object[]{chromeListener}, this, changeQuickRedirect, false, "e53fabae6dd8a35f789533becda4d4f8") != null) {
            return;
        }
        this.mChromeListener = (ChromeListener) ZeusTransformUtils.wrapperContextForParams(chromeListener, ChromeListener.class, "jaldalix.plugin.union");
    }

    /**
     * Not proxied; it returns null before setup, so callers must check the result.
     */
    public ChooseFilePresenter getChooseFilePresenter() {
        return this.mChooseFilePresenter;
    }


    @Override
    public void onReceivedTitle(WebView webView, String title) {
        if (PatchProxy.proxy(new Object[]{webView, title}, this, changeQuickRedirect, false, "96e1455b03415b5f016e9769d5a696ab") != null) {
            return;
        }
        // The library client's handling runs before the listener sees the title.
        super.onReceivedTitle(webView, title);
        if (this.mChromeListener != null) {
            this.mChromeListener.onTitleReceived(webView, title);
        }
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        if (PatchProxy.proxy(new Object[]{webView, new Integer(progress)}, this, changeQuickRedirect, false, "dbfe33c9ffed4f7e98340c03988d605e") != null) {
            return;
        }
        super.onProgressChanged(webView, progress);
        // Progress arrives in WebView's 0 to 100 range and is passed on unchanged through
        // onProgressChanged2.
        if (this.mChromeListener != null) {
            this.mChromeListener.onProgressChanged2(progress);
        }
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        if (PatchProxy.proxy(new Object[]{valueCallback}, this, changeQuickRedirect, false, "128915979a003cc0f9c3248ea8a53ac9") != null) {
            return;
        }
        ValueCallback wrappedCallback = (ValueCallback) ZeusTransformUtils.wrapperContextForParams(valueCallback, ValueCallback.class, "jaldalix.plugin.union");
        if (this.mChooseFilePresenter != null) {
            this.mChooseFilePresenter.openSingleChooserWithType(wrappedCallback, "*/*", (String) null);
        }
    }

    public void openFileChooser(ValueCallback valueCallback, String acceptType) {
        if (PatchProxy.proxy(new Object[]{valueCallback, acceptType}, this, changeQuickRedirect, false, "1da33325caae94ce07413cd187c125d1") != null) {
            return;
        }
        ValueCallback wrappedCallback = (ValueCallback) ZeusTransformUtils.wrapperContextForParams(valueCallback, ValueCallback.class, "jaldalix.plugin.union");
        if (this.mChooseFilePresenter != null) {
            if (TextUtils.isEmpty(acceptType) || !acceptType.contains("video")) {
                this.mChooseFilePresenter.openSingleChooserWithType(wrappedCallback, "*/*", (String) null);
            } else {
                this.mChooseFilePresenter.openSingleChooser(wrappedCallback);
            }
        }
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        if (PatchProxy.proxy(new Object[]{valueCallback, acceptType, capture}, this, changeQuickRedirect, false, "2388d7bbbc037daed1fce52cf043f483") != null) {
            return;
        }
        ValueCallback wrappedCallback = (ValueCallback) ZeusTransformUtils.wrapperContextForParams(valueCallback, ValueCallback.class, "jaldalix.plugin.union");
        if (this.mChooseFilePresenter != null) {
            if (TextUtils.isEmpty(acceptType) || !acceptType.contains("video")) {
                this.mChooseFilePresenter.openSingleChooserWithType(wrappedCallback, "*/*", capture);
            } else {
                this.mChooseFilePresenter.openSingleChooser(wrappedCallback);
            }
        }
    }
}
