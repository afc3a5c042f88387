/*
 * Drives the drawer opened from the floating sphere after a phone login and checks the tabs it
 * shows and the page each one opens. The drawer is first opened with nothing published, so it
 * falls back to its default tabs. It is then opened again after DrawerRoutes.publishTabs sets tabs
 * and a separate wallet entry. Finally it is opened from a deep link through
 * UnionDrawerController. Each drawer is torn down before the next one is opened. The helpers read
 * tab titles from the laid-out tab row, tap a tab by its index among the row's children, and read
 * the URL argument of the web page currently on top.
 */
package com.bytedance.ttgame.tob.optional.union.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui.StateFragment;
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui.TransparentActivity;
import com.google.gson.JsonArray;

import jaldalix.optional.union.MoreDrawerFragment;
import jaldalix.optional.union.R;
import jaldalix.optional.union.UnionDrawerController;
import jaldalix.optional.union.WebViewPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.DrawerRoutes;

/** The drawer: its header, the tabs the server set up (or the default ones), the page each tab opens, and deep links. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTabsTest {
    @Test
    public void tabsComeFromTheServerOrTheDefaultsAndEachOpensItsPage() {
        FloatingGame run = new FloatingGame();
        run.logIn("13800004444");

        // no tabs set up: the default tabs, the first one's error page, "more" opens More
        run.sphere().performClick();
        ActivityController<TransparentActivity> drawer = run.openDrawer();
        // The second get_info request is the one this opening made, and it reports orientation
        // "2", which is the orientation publishTabs uses further down.
        assertEquals("2", run.host.server.receivedOn("/usdk/main_interface/get_info").get(1).param("screen_orientation"));
        assertEquals("活动 公告 礼包 更多", titles(drawer));
        assertTrue(FloatingGame.page(drawer) instanceof StateFragment);
        assertEquals(View.VISIBLE, FloatingGame.page(drawer).getView().findViewById(R.id.tv_state_error).getVisibility());
        // Index 3 is the fourth default tab, 更多, which opens MoreDrawerFragment.
        tap(drawer, 3);
        assertTrue(FloatingGame.page(drawer) instanceof MoreDrawerFragment);
        // The drawer is destroyed so that the next sphere click opens a new one that reads the
        // newly published tabs.
        drawer.pause().stop().destroy();

        JsonArray tabs = new JsonArray();
        tabs.add(DrawerRoutes.tab("news", 1, "web/page?title=news", true));
        tabs.add(DrawerRoutes.tab("more", 3, null, false));
        tabs.add(DrawerRoutes.tab("packet", 8, "web/page?title=packet", false));
        JsonArray entries = new JsonArray();
        entries.add(DrawerRoutes.tab("wallet", 6, "web/page?title=wallet", false));
        // The wallet entry goes into the entries array rather than the tabs, so it does not appear
        // among the titles and is reached through wallet_root instead.
        DrawerRoutes.publishTabs(2, tabs, entries);
        run.sphere().performClick();
        drawer = run.openDrawer();
        TransparentActivity screen = drawer.get();
        assertEquals("news more packet", titles(drawer));
        assertTrue(((TextView) screen.findViewById(R.id.tv_nick_name)).getText().toString().startsWith("user"));
        assertEquals("账号：13800004444", ((TextView) screen.findViewById(R.id.tv_account)).getText().toString());
        // The first tab's page opens by default, and its relative path is joined to the server's
        // base URL.
        assertEquals(run.host.server.url() + "web/page?title=news", url(drawer));
        tap(drawer, 1);
        assertTrue(FloatingGame.page(drawer) instanceof MoreDrawerFragment);
        tap(drawer, 2);
        // The packet tab's page gets is_guide_red_packet=1 added to its own query string.
        assertEquals(run.host.server.url() + "web/page?title=packet&is_guide_red_packet=1", url(drawer));
        screen.findViewById(R.id.wallet_root).performClick();
        FloatingGame.idle();
        assertEquals(run.host.server.url() + "web/page?title=wallet", url(drawer));
        drawer.pause().stop().destroy();

        // a deep link opens its tab
        UnionDrawerController.INSTANCE.startTransparentActivity(run.game, "union://drawer/web?title=Guide&url=web/page%3Ftitle%3Dguide", null, "push");
        drawer = run.openDrawer();
        assertEquals(run.host.server.url() + "web/page?title=guide", url(drawer));
        assertEquals("Guide", FloatingGame.page(drawer).getArguments().getString("page_title"));
    }

    private static String titles(ActivityController<TransparentActivity> drawer) {
        RecyclerView tabs = drawer.get().findViewById(R.id.rv_tab);
        StringBuilder titles = new StringBuilder();
        // getChildCount only covers tabs that have been laid out as child views, so the titles are
        // the tabs actually shown.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.append(i == 0 ? "" : " ").append(((TextView) tabs.getChildAt(i).findViewById(R.id.tv_title)).getText());
        }
        return titles.toString();
    }

    private static void tap(ActivityController<TransparentActivity> drawer, int tab) {
        ((RecyclerView) drawer.get().findViewById(R.id.rv_tab)).getChildAt(tab).performClick();
        FloatingGame.idle();
    }

    private static String url(ActivityController<TransparentActivity> drawer) {
        Fragment page = FloatingGame.page(drawer);
        // Fails the test unless the page on top is a web page, before its url argument is read.
        assertTrue(page instanceof WebViewPage);
        return page.getArguments().getString("url");
    }
}
