/* Stand-in for AgentWeb's chrome client (see AgentWeb): the platform one. */
package com.just.agentweb;

/** The platform WebChromeClient under AgentWeb's name. */
public class WebChromeClient extends android.webkit.WebChromeClient {
}
