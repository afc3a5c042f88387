/* Stand-in for AgentWeb's web view client (see AgentWeb): the platform one. */
package com.just.agentweb;

/** The platform WebViewClient under AgentWeb's name. */
public class WebViewClient extends android.webkit.WebViewClient {
}
