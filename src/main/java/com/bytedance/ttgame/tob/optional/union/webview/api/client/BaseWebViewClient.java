/*
 * Handles two WebView client events for the plugin's pages: certificate errors and URL loads. On
 * an SSL error it walks the WebView's context chain through getActivity to find an Activity. If
 * none is found it cancels at once; otherwise it shows a dialog whose two buttons both cancel the
 * handler. URL loads with the mailto prefix are consumed so WebView never tries to open them, and
 * every other URL falls through to the library client. Each method first asks the patch proxy and
 * returns the proxy's result instead when one is supplied.
 */
package com.bytedance.ttgame.tob.optional.union.webview.api.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.just.agentweb.WebViewClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class BaseWebViewClient extends WebViewClient {
    /**
     * Patch hook read by every proxied method of this class; a non-null proxy result replaces the
     * method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Case-sensitive scheme prefix, also used by MailtoWebViewClient, so "MAILTO:" would not
     * match.
     */
    protected static final String MAILTO_PREFIX = "mailto:";

    public void onReceivedSslError(WebView webView, final SslErrorHandler sslErrorHandler, SslError sslError) {
        if (PatchProxy.proxy(new Object[]{webView, sslErrorHandler, sslError}, this, changeQuickRedirect, false, "964edb629d07a00d668cb27614135981") != null) {
            return;
        }
        // The WebView's context and the Activity found from it both pass through the plugin's wrap
        // and cast helpers before use.
        Activity activity = (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getActivity((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(webView.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")), "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union");
        // A dialog needs an Activity window, so without one the error is cancelled right away
        // rather than leaving the handler waiting.
        if (activity == null) {
            sslErrorHandler.cancel();
            return;
        }
        // Tells the user the certificate is invalid; the load stops whichever button is tapped
        new AlertDialog.Builder(activity).setMessage("notification error ssl cert invalid").setPositiveButton("continue", new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (PatchProxy.proxy(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, "669689d71cdc151d2e8dc546d5c20d04") != null) {
                    return;
                }
                DialogInterface wrappedDialog = (DialogInterface) ZeusTransformUtils.wrapperContextForParams(dialogInterface, DialogInterface.class, "jaldalix.plugin.union");
                sslErrorHandler.cancel();
            }
        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (PatchProxy.proxy(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, "1ee9d4dc87237bb6ee19da21f812d2f8") != null) {
                    return;
                }
                DialogInterface wrappedDialog = (DialogInterface) ZeusTransformUtils.wrapperContextForParams(dialogInterface, DialogInterface.class, "jaldalix.plugin.union");
                sslErrorHandler.cancel();
            }
        }).create().show();
    }

    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{webView, url}, this, changeQuickRedirect, false, "da084b2fbbf12d8c9c9a244f324c4c2c");
        if (result != null) {
            return (Boolean) result.result;
        }
        if (url.startsWith(MAILTO_PREFIX)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }

    /**
     * Returns the Activity behind a context by recursing into getBaseContext of each
     * ContextWrapper layer. A context that is neither an Activity nor a wrapper ends the search
     * with null, and so does a wrapper chain that never reaches an Activity.
     */
    private Activity getActivity(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "fee4d8d9ef1c37588460661706264319");
        if (result != null) {
            return (Activity) result.result;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (ZeusTransformUtils.instanceOf(wrappedContext, Activity.class)) {
            return (Activity) ZeusTransformUtils.preCheckCast(wrappedContext, Activity.class, "jaldalix.plugin.union");
        }
        if (!ZeusTransformUtils.instanceOf(wrappedContext, ContextWrapper.class)) {
            return null;
        }
        // Unwrap nested context wrappers until an Activity is found
        return (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getActivity((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(((ContextWrapper) ZeusTransformUtils.preCheckCast(wrappedContext, ContextWrapper.class, "jaldalix.plugin.union")).getBaseContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")), "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union");
    }
}
