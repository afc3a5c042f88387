/* Stand-in for AgentWeb's nested-scrolling web view (see AgentWeb). */
package com.just.agentweb;

import android.content.Context;
import android.webkit.WebView;

/** A web view that tells its parents how far the page scrolled. */
public class NestedScrollAgentWebView extends WebView {
    public NestedScrollAgentWebView(Context context) {
        super(context);
        setNestedScrollingEnabled(true);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        startNestedScroll(SCROLL_AXIS_VERTICAL);
        dispatchNestedScroll(0, t - oldt, 0, 0, null);
        stopNestedScroll();
    }
}
