/* Stand-in for AgentWeb's base settings (see AgentWeb): scripts and storage on. */
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

/** The base settings a page needs; subclasses add theirs after super.toSetting. */
public abstract class AbsAgentWebSettings implements IAgentWebSettings {
    private WebSettings webSettings;

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        return this;
    }

    @Override
    public WebSettings getWebSettings() {
        return webSettings;
    }

    public abstract void bindAgentWebSupport(AgentWeb agentWeb);
}
