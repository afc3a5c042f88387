/*
 * Creates AgentWeb settings that apply the base defaults, then adjust the WebView for the platform
 * version and add SDK version tags to the user agent. createSettings returns an anonymous
 * AbsAgentWebSettings whose toSetting runs the superclass setup first and then overrides the
 * layout and viewport options. appendSdkUserAgent builds the new user agent from the current one.
 * Both static methods and toSetting defer to a Robust patch when one returns a result.
 */
package com.bytedance.ttgame.tob.optional.union.webview.api;

import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.IAgentWebSettings;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.SdkEnvironment;

/**
 * WebView设置工厂
 */
public class WebViewSettingsFactory {
    
    public static ChangeQuickRedirect changeRedirect;

    public static IAgentWebSettings createSettings() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeRedirect, true, "526c73caa408f13343b1cb0fded72bed");
        if (proxyResult != null) {
            return (IAgentWebSettings) proxyResult.result;
        }
        return new AbsAgentWebSettings() {

            // A patch slot for the anonymous class, separate from the outer class's slot.
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void bindAgentWebSupport(AgentWeb agentWeb) {

            }

            @Override
            public IAgentWebSettings toSetting(WebView webView) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{webView}, this, changeRedirect, false, "28e0f0ceeada160ca54fd6267c4288eb");
                if (proxyResult != null) {
                    return (IAgentWebSettings) proxyResult.result;
                }
                // Must run first, because getWebSettings below relies on the base setup. The
                // options set afterwards replace any values the base set.
                super.toSetting(webView);
                WebSettings webSettings = getWebSettings();
                // Only API 19 gets software rendering; other versions keep their default layer
                // type.
                if (Build.VERSION.SDK_INT == 19) {
                    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                // TEXT_AUTOSIZING exists only from API 19, so older versions fall back to NORMAL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    //适配4.４以前不兼容的问题
                    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
                } else {
                    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                }
                webSettings.setUseWideViewPort(true);
                webSettings.setLoadWithOverviewMode(true);
                // Appends to the current user agent rather than replacing it, so the WebView's own
                // identifiers are kept.
                webSettings.setUserAgentString(
                        appendSdkUserAgent(webSettings.getUserAgentString()));

                return this;
            }
        };
    }

    // Appends the SDK versions to the user agent
    private static String appendSdkUserAgent(String ua) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ua}, null, changeRedirect, true, "7baf85edcfbba239790525fd6b38480b");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        // Adds two space-separated name/version tags, the SDK version first and then the usdk
        // version, each taken from the .first of a version pair. For example, "Mozilla/5.0 ..."
        // with versions 1.0 and 2.0 gains "/1.0" and " usdk/2.0" after the first tag name.
        return ua + " BDGameSDK/"
                + (String) ZeusTransformUtils.preCheckCast(SdkEnvironment.getInstance().getSdkVersion().first, String.class, "jaldalix.plugin.union")
                + " usdk/"
                + (String) ZeusTransformUtils.preCheckCast(SdkEnvironment.getInstance().getUsdkVersion().first, String.class, "jaldalix.plugin.union");
    }

}
