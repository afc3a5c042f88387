/*
 * Exercises ByteWebActivity through IWebViewService. Each test registers a StandInHost, runs the
 * start, closes pages left over from earlier tests, then opens a page and builds its activity from
 * the next started intent. The tests cover URL checks, added common parameters and headers, bridge
 * calls from the page and the auth grant. They also cover the exit callback after the last page,
 * outside links, certificate errors, file choosing, and resizing under the keyboard.
 */
package com.bytedance.ttgame.tob.optional.union.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.StandInHost;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService;
import com.bytedance.ttgame.tob.optional.union.webview.api.WebViewCallback;
import com.bytedance.ttgame.tob.optional.union.webview.impl.webview.ByteWebActivity;

import jaldalix.optional.union.AuthRule;
import jaldalix.optional.union.AuthSettings;
import jaldalix.optional.union.PageScript;
import jaldalix.optional.union.R;
import jaldalix.optional.union.StartExample;
import jaldalix.optional.union.WebActivityStack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private Application app;
    private StandInHost host;
    private IWebViewService web;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        host = new StandInHost(app, "app_web").register();
        StartExample.start(host);
        web = ServiceManager.getService(IWebViewService.class);
        // Finishing every web activity left by an earlier test keeps the stack empty, so "the last
        // page" means this test's pages.
        WebActivityStack.Companion.getInstance().finishAll();
    }

    /** The page the last web service call started. */
    private ActivityController<ByteWebActivity> openStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(ByteWebActivity.class, intent).setup();
    }

    /**
     * The WebView is the first child of the web_root container.
     */
    private static WebView webViewOf(Activity activity) {
        return (WebView) ((ViewGroup) activity.findViewById(R.id.web_root)).getChildAt(0);
    }

    @Test
    public void opensThePageWithCommonParamsAndRefererAndHearsExitAfterTheLastPage() throws Exception {
        String url = host.server.url() + "web/page?title=Notice";
        Bundle extras = new Bundle();
        // The referer extra becomes the Referer header of the load.
        extras.putString("referer", "https://game.example/");
        boolean[] exited = {false};
        // The exit callback sets the flag.
        web.showWebViewWithCallback(app, "Notice", url, extras, () -> exited[0] = true);
        ActivityController<ByteWebActivity> first = openStarted();

        WebView webView = webViewOf(first.get());
        Uri loaded = Uri.parse(shadowOf(webView).getLastLoadedUrl());
        // The path stays as given, with app_id and device_id added as query parameters.
        assertEquals("/web/page", loaded.getPath());
        assertEquals("app_web", loaded.getQueryParameter("app_id"));
        assertEquals(host.getDid(), loaded.getQueryParameter("device_id"));
        assertEquals("https://game.example/", shadowOf(webView).getLastAdditionalHttpHeaders().get("Referer"));
        assertEquals("Notice", ((TextView) first.get().findViewById(R.id.tv_title)).getText().toString());

        // the page opens a second page, which closes by its own back button
        assertEquals(1, PageScript.call(webView, "open", "{\"url\":\"" + url + "\",\"title\":\"Rules\"}").getInt("code"));
        ActivityController<ByteWebActivity> second = openStarted();
        View secondBack = second.get().findViewById(R.id.btn_second_back);
        // A second page shows its own back button.
        assertEquals(View.VISIBLE, secondBack.getVisibility());
        secondBack.performClick();
        second.pause().stop().destroy();
        // The exit callback does not fire while the first page is still open.
        assertFalse(exited[0]);

        first.get().findViewById(R.id.btn_refresh).performClick();
        // The refresh button reloads the WebView once.
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        first.get().onBackPressed();
        first.pause().stop();
        // Back on the first, and last, page fires the exit callback once the activity stops.
        assertTrue(exited[0]);
    }

    @Test
    public void onlyWebUrlsOpen() {
        web.showWebView(app, "t", "ftp://127.0.0.1/file");
        // A non-web scheme starts nothing and shows the invalid URL toast.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.gsdk_webview_invalid_url), ShadowToast.getTextOfLatestToast());

        web.showWebView(app, "t", "http://127.0.0.1/page");
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Swapping byte_url for a file URL after the service's check shows that the activity
        // checks again, shows the toast and finishes.
        intent.putExtra("byte_url", "file:///data/data/app/secret.html");
        ShadowToast.reset();
        ActivityController<ByteWebActivity> page = Robolectric.buildActivity(ByteWebActivity.class, intent).setup();
        assertEquals(app.getString(R.string.gsdk_webview_invalid_url), ShadowToast.getTextOfLatestToast());
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void bridgeCallsReachTheirMethodsAndAnswerThePage() throws Exception {
        web.showWebView(app, "Shop", host.server.url() + "web/page");
        ActivityController<ByteWebActivity> page = openStarted();
        WebView webView = webViewOf(page.get());

        PageScript.call(webView, "setTitle", "{\"title\":\"Gifts\"}");
        // setTitle changes the page's title bar.
        assertEquals("Gifts", ((TextView) page.get().findViewById(R.id.tv_title)).getText().toString());

        JSONObject info = PageScript.call(webView, "getAppInfo", "{}");
        assertEquals(1, info.getInt("code"));
        // getAppInfo answers code 1, with the app id as aid.
        assertEquals("app_web", info.getJSONObject("data").getString("aid"));
        assertEquals("app_web", PageScript.call(webView, "getUnionCommonParams", "{}").getJSONObject("data").getString("app_id"));

        PageScript.call(webView, "view.enableNavBar", "{\"enable\":false}");
        // Disabling the nav bar hides web_bottom.
        assertEquals(View.GONE, page.get().findViewById(R.id.web_bottom).getVisibility());

        PageScript.call(webView, "sendLogV3", "{\"event\":\"page_click\",\"params\":{\"button\":\"buy\"}}");
        // A sendLogV3 call reaches the host's event list with its name and params.
        StandInHost.Event event = host.events.get(host.events.size() - 1);
        assertEquals("page_click", event.name);
        assertEquals("buy", event.params.getString("button"));

        // An unknown method answers code 0.
        assertEquals(0, PageScript.call(webView, "noSuchMethod", "{}").getInt("code"));

        // the auth bridge: no client id, no grant; a page matching an auth rule gets its methods
        assertEquals(0, PageScript.call(webView, "app.config", "{}").getJSONObject("data").getInt("code"));
        AuthRule rule = new AuthRule();
        // The pattern matches the local server on any port under /web/. The grant lists the rule's
        // included methods in their given order.
        rule.setPattern("^http://127\\.0\\.0\\.1:\\d+/web/");
        rule.setIncludedMethods(List.of("getAppInfo", "gallery"));
        AuthSettings.getInstance().getAuthRules().put("platform", List.of(rule));
        JSONObject grant = PageScript.call(webView, "config", "{\"client_id\":\"shop\"}").getJSONObject("data");
        assertEquals(1, grant.getInt("code"));
        assertEquals("[\"getAppInfo\",\"gallery\"]", grant.getJSONArray("call").toString());

        // The close button finishes the page.
        page.get().findViewById(R.id.btn_close).performClick();
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void anOutsideLinkNoAppOpensLeavesThePageOpen() throws Exception {
        web.showWebView(app, "Shop", host.server.url() + "web/page");
        ActivityController<ByteWebActivity> page = openStarted();
        // With activity checks on, starting an activity that nothing resolves throws. The bridge
        // still answers 1, and the page stays open.
        shadowOf(app).checkActivities(true);
        assertEquals(1, PageScript.call(webViewOf(page.get()), "view.openByOutBrowser", "{\"url\":\"nothing://here\"}").getInt("code"));
        assertFalse(page.get().isFinishing());
    }

    @Test
    public void anInvalidCertificateStopsThePageAlsoWhenTheUserTapsContinue() {
        web.showWebView(app, "Shop", host.server.url() + "web/page");
        WebView webView = webViewOf(openStarted().get());
        List<String> answered = new ArrayList<>();
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answered.add("proceed");
            }

            @Override
            public void cancel() {
                answered.add("cancel");
            }
        };
        // The error object is null here. Clicking the positive button still only cancels the load,
        // and proceed is never called.
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("cancel"), answered);
    }

    @Test
    public void chosenFileReachesThePage() {
        web.showWebView(app, "Upload", host.server.url() + "web/page");
        ActivityController<ByteWebActivity> page = openStarted();
        WebView webView = webViewOf(page.get());
        Uri[][] chosen = {null};
        ValueCallback<Uri[]> callback = uris -> chosen[0] = uris;

        // The chrome client accepts the request and starts a chooser for result. The returned data
        // URI reaches the callback as the array's first element.
        assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, null));
        Intent chooser = shadowOf(page.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri file = Uri.parse("content://media/external/images/7");
        shadowOf(page.get()).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertNotNull(chosen[0]);
        assertEquals(file, chosen[0][0]);
    }

    @Test
    public void contentShrinksWhileTheKeyboardCoversIt() {
        web.showWebView(app, "Chat", host.server.url() + "web/page");
        ActivityController<ByteWebActivity> page = openStarted();
        // Runs queued main-thread work before sizes are read.
        ShadowLooper.idleMainLooper();
        View content = ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
        int screen = content.getRootView().getHeight();
        int statusBar = app.getResources().getDimensionPixelSize(
                app.getResources().getIdentifier("status_bar_height", "dimen", "android"));

        // Halving the display sets the content height to half the screen plus the status bar: for
        // an 800 px screen and a 24 px status bar, 400 + 24 = 424.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(screen / 2);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(screen / 2 + statusBar, content.getLayoutParams().height);

        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(screen);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        // At full height the layout height becomes the larger of the content's height and width.
        assertEquals(Math.max(content.getHeight(), content.getWidth()), content.getLayoutParams().height);
    }
}
