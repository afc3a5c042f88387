/*
 * Receives each page title and loading progress value that GChromeClient forwards.
 */
package com.bytedance.ttgame.tob.optional.union.webview.api.client;

import android.webkit.WebView;

public interface ChromeListener {
    void onTitleReceived(WebView webView, String title);

    void onProgressChanged2(int progress);
}
