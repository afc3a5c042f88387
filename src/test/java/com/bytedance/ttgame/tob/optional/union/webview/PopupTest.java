/*
 * Runs web popups after login. Posting an AccountId on the EventBus fetches the popup list once,
 * and the page of each popup allowed to show starts loading into PopupWebViewCache. The test
 * finishes each load by hand, and then the popups open as WebPopupActivity one at a time. A
 * popup's page closes it through the close bridge call. At the second login only the popup whose
 * show type repeats loads again.
 */
package com.bytedance.ttgame.tob.optional.union.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.bytedance.ttgame.tob.common.host.StandInHost;
import com.bytedance.ttgame.tob.optional.union.account.api.AccountId;
import com.bytedance.ttgame.tob.optional.union.webview.impl.popup.ui.PopupWebView;
import com.bytedance.ttgame.tob.optional.union.webview.impl.popup.ui.WebPopupActivity;

import java.util.ArrayList;
import java.util.List;

import jaldalix.optional.union.Await;
import jaldalix.optional.union.PageScript;
import jaldalix.optional.union.PopupWebViewCache;
import jaldalix.optional.union.R;
import jaldalix.optional.union.StartExample;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.WebRoutes;

@RunWith(RobolectricTestRunner.class)
public class PopupTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Logs in, lets the loading pages finish, and returns the titles of the pages loaded. */
    private List<String> loginAndLoad(int pages) {
        // The login event starts the popup flow.
        EventBus.getDefault().post(new AccountId(42));
        // The cache list fills as pages begin loading, so the test waits for the expected count.
        List<PopupWebView> loading = PopupWebViewCache.INSTANCE.getWebViewList$union();
        Await.until(() -> loading.size() == pages);
        List<String> titles = new ArrayList<>();
        for (PopupWebView view : new ArrayList<>(loading)) {
            String url = shadowOf(view).getLastLoadedUrl();
            // Each page's title query value names it, which makes the load order visible.
            titles.add(Uri.parse(url).getQueryParameter("title"));
            // Calling onPageFinished by hand marks each page as loaded. Idling the looper then
            // lets the first popup start.
            shadowOf(view).getWebViewClient().onPageFinished(view, url);
        }
        ShadowLooper.idleMainLooper();
        return titles;
    }

    /** Shows the popup the host's queue started; checks its item; the page closes it. */
    private void showAndClose(long itemId) throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The popup's item id travels in the POPUP_ITEM_ID extra.
        assertEquals(itemId, intent.getLongExtra(WebPopupActivity.POPUP_ITEM_ID, 0));
        ActivityController<WebPopupActivity> popup = Robolectric.buildActivity(WebPopupActivity.class, intent).setup();
        PopupWebView view = (PopupWebView) ((ViewGroup) popup.get().findViewById(R.id.webview_container)).getChildAt(0);
        // While one popup is open, no other popup starts.
        assertNull(shadowOf(app).getNextStartedActivity());
        // The close bridge answers code 1. Destroying the activity and idling lets the next queued
        // popup start.
        assertEquals(1, PageScript.call(view, "close", "{}").getInt("code"));
        popup.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void popupsAfterLoginShowOneByOneAndTheOnceOneOnlyOnce() throws Exception {
        StandInHost host = new StandInHost(app, "app_popup").register();
        StartExample.start(host);
        long now = System.currentTimeMillis() / 1000;
        String page = host.server.url() + "web/page?title=";
        // Ids 1 and 2 have show types 0 and 2 and windows open now. Id 3's window ended an hour
        // ago, so it never loads.
        WebRoutes.publishPopup(0, 1, page + "notice", 0, now - 60, now + 3600);
        WebRoutes.publishPopup(1, 2, page + "event", 2, now - 60, now + 3600);
        WebRoutes.publishPopup(1, 3, page + "ended", 2, now - 7200, now - 3600);

        assertEquals(List.of("notice", "event"), loginAndLoad(2));
        showAndClose(1);
        showAndClose(2);
        assertNull(shadowOf(app).getNextStartedActivity());
        // The list is requested once for the login.
        assertEquals(1, host.server.receivedOn("/usdk/popups/get_list").size());

        // the next login: the notice has shown once, the event shows every time
        assertEquals(List.of("event"), loginAndLoad(1));
        showAndClose(2);
    }
}
