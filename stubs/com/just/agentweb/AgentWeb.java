/*
 * Stand-in for AgentWeb (support-library flavour, not served): a plain builder over the platform
 * WebView that puts the view in its parent, applies the settings and clients and loads the url.
 */
package com.just.agentweb;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/** A web view set up in its parent, with its life cycle and back navigation. */
public class AgentWeb {
    private final WebCreator webCreator;
    private final WebLifeCycle webLifeCycle;

    private AgentWeb(WebView webView) {
        this.webCreator = new WebCreator(webView);
        this.webLifeCycle = new WebLifeCycle(webView);
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment);
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    /** Goes one page back in the history; false when there is none. */
    public boolean back() {
        WebView webView = webCreator.getWebView();
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** Holds the web view the builder made. */
    public static class WebCreator {
        private final WebView webView;

        WebCreator(WebView webView) {
            this.webView = webView;
        }

        public WebView getWebView() {
            return webView;
        }
    }

    /** Passes the page's life cycle on to the web view. */
    public static class WebLifeCycle {
        private final WebView webView;

        WebLifeCycle(WebView webView) {
            this.webView = webView;
        }

        public void onResume() {
            webView.onResume();
        }

        public void onPause() {
            webView.onPause();
        }

        public void onDestroy() {
            webView.destroy();
        }
    }

    /** Collects the parts; createAgentWeb puts the view in its parent. */
    public static class Builder {
        private final Fragment fragment;
        private ViewGroup parent;
        private int index;
        private ViewGroup.LayoutParams layoutParams;
        private WebView webView;
        private android.webkit.WebViewClient webViewClient;
        private android.webkit.WebChromeClient webChromeClient;
        private IAgentWebSettings settings;
        private final Map<String, Map<String, String>> headers = new HashMap<>();

        Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        public Builder setAgentWebParent(ViewGroup parent, int index, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.index = index;
            this.layoutParams = layoutParams;
            return this;
        }

        /** The progress bar over the page: none here. */
        public Builder useDefaultIndicator() {
            return this;
        }

        public Builder useDefaultIndicator(int color, int height) {
            return this;
        }

        public Builder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public Builder setWebViewClient(android.webkit.WebViewClient client) {
            this.webViewClient = client;
            return this;
        }

        public Builder setWebChromeClient(android.webkit.WebChromeClient client) {
            this.webChromeClient = client;
            return this;
        }

        public Builder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        /** A header sent with the request for that url. */
        public Builder additionalHttpHeader(String url, String name, String value) {
            headersOf(url).put(name, value);
            return this;
        }

        public Builder additionalHttpHeader(String url, Map<String, String> values) {
            headersOf(url).putAll(values);
            return this;
        }

        public Builder closeWebViewClientHelper() {
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            if (webView == null) {
                webView = new WebView(fragment.getActivity());
            }
            if (parent != null) {
                parent.addView(webView, index, layoutParams);
            }
            if (settings != null) {
                settings.toSetting(webView);
            }
            if (webViewClient != null) {
                webView.setWebViewClient(webViewClient);
            }
            if (webChromeClient != null) {
                webView.setWebChromeClient(webChromeClient);
            }
            return new PreAgentWeb(new AgentWeb(webView), headers);
        }

        private Map<String, String> headersOf(String url) {
            Map<String, String> map = headers.get(url);
            if (map == null) {
                map = new HashMap<>();
                headers.put(url, map);
            }
            return map;
        }
    }

    /** The built web view before its first page. */
    public static class PreAgentWeb {
        private final AgentWeb agentWeb;
        private final Map<String, Map<String, String>> headers;

        PreAgentWeb(AgentWeb agentWeb, Map<String, Map<String, String>> headers) {
            this.agentWeb = agentWeb;
            this.headers = headers;
        }

        public PreAgentWeb ready() {
            return this;
        }

        /** Loads the url with the headers given for it. */
        public AgentWeb go(String url) {
            Map<String, String> extra = headers.get(url);
            if (url != null) {
                agentWeb.getWebCreator().getWebView().loadUrl(url, extra == null ? new HashMap<>() : extra);
            }
            return agentWeb;
        }
    }
}
