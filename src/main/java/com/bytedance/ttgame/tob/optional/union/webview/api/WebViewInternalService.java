package com.bytedance.ttgame.tob.optional.union.webview.api;

import android.content.Context;
import android.os.Bundle;

import jaldalix.optional.union.BridgeMessageListener;
import jaldalix.optional.union.BridgeModule;
import jaldalix.optional.union.WebPageBridgeHost;

/**
 * The web module's parts that the plug-in's other pages use: the bridge provider plus the page
 * bridges and the page url's params.
 */
public interface WebViewInternalService extends WebBridgeProvider {

    // A module whose "onMessage" bridge call hands the page's message to the listener
    BridgeModule createMessageBridgeModule(BridgeMessageListener listener);

    // The page bridge (open, close, bars, orientation...) acting on the host
    BridgeModule createPageBridgeModule(WebPageBridgeHost host);

    // The url with the common params added
    String appendUrlParams(String url, Bundle bundle, Context context);
}
