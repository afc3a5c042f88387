/*
 * Serves the modern file input callback through the presenter that GChromeClient holds, so
 * setupChooseFilePresenter must run first.
 */
package com.bytedance.ttgame.tob.optional.union.webview.api.client;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class FileChooserWebChromeClient extends GChromeClient {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returning true means the presenter now owns the callback; with no presenter it returns false
     * and WebView's default handling applies.
     */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{webView, valueCallback, fileChooserParams}, this, changeQuickRedirect, false, "36ed4d501d61bfa4a6f694baaba9b5bb");
        if (result != null) {
            return (Boolean) result.result;
        }
        ValueCallback wrappedCallback = (ValueCallback) ZeusTransformUtils.wrapperContextForParams(valueCallback, ValueCallback.class, "jaldalix.plugin.union");
        if (this.mChooseFilePresenter != null) {
            // Accept types exist only from Lollipop on; a null params object or a null list skips
            // straight to the all-types chooser.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && fileChooserParams != null && fileChooserParams.getAcceptTypes() != null) {
                for (String acceptType : fileChooserParams.getAcceptTypes()) {
                    if (!TextUtils.isEmpty(acceptType) && acceptType.contains("video")) {
                        this.mChooseFilePresenter.openChooser(wrappedCallback);
                        return true;
                    }
                }
            }
            this.mChooseFilePresenter.openChooserWithType(wrappedCallback, "*/*", (String) null);
            return true;
        }
        return false;
    }

}
