/*
 * Drives WebViewPage inside a drawer under Robolectric in three cases: the privacy page with its
 * personal-recommend switch and a stack of pages capped at six, a file chosen through the page's
 * file input, and an outside link that no app handles. Robolectric's web view runs no script, so
 * page calls into the JS bridge go through PageScript, and fragment work is flushed by idling the
 * main looper before each check.
 */
package jaldalix.optional.union;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.bytedance.ttgame.tob.common.host.StandInHost;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.ad.api.IAdService;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.common.view.SwitchButton;
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui.TransparentActivity;

import com.google.gson.JsonArray;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.DrawerRoutes;

@RunWith(RobolectricTestRunner.class)
public class DrawerWebPageTest {
    /**
     * Casts the first child of the page's web container to WebView, so it throws if the page has
     * no view yet or if that child is not a WebView.
     */
    private static WebView webViewOf(WebViewPage page) {
        return (WebView) ((ViewGroup) page.getView().findViewById(R.id.web_main_container)).getChildAt(0);
    }

    @Test
    public void privacyPageShowsTheAdSwitchAndPagesStackUpToFive() throws Exception {
        StandInHost host = new StandInHost(RuntimeEnvironment.getApplication(), "app_drawer").register();
        StartExample.start(host);
        // the account module is not in the build yet: its service hands over its bridge module only
        ServiceManager.registerService(IAccountService.class, (IAccountService) Proxy.newProxyInstance(
                IAccountService.class.getClassLoader(), new Class<?>[]{IAccountService.class},
                (proxy, method, args) -> method.getName().equals("getAccountBridgeModule") ? new AccountBridgeModule() { } : null));
        // A one-element array lets the anonymous IAdService write the recommend state that the
        // test later reads; starting at true means the switch should show as checked.
        boolean[] recommend = {true};
        // With ads reported as available and recommend on, the privacy page is expected to show
        // the switch row in its checked state.
        ServiceManager.registerService(IAdService.class, new IAdService() {
            public boolean isAdAvailable() {
                return true;
            }

            public boolean isOpenPersonalRecommend() {
                return recommend[0];
            }

            public void setPersonalRecommend(boolean open) {
                recommend[0] = open;
            }
        });

        // the drawer: an activity whose container is registered for pages
        FragmentActivity drawer = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The container needs an id because NavHostHelper and the fragment transactions both find
        // it by id; setContentView puts it in the activity so fragments can be added to it.
        FrameLayout container = new FrameLayout(drawer);
        container.setId(View.generateViewId());
        drawer.setContentView(container);
        FragmentManager fragments = drawer.getSupportFragmentManager();
        // Registers the container with the fragment manager for page navigation; attachWebPage and
        // every later page use the same id.
        NavHostHelper.attach(container.getId(), fragments);

        Bundle args = new Bundle();
        args.putString("url", host.server.url() + "web/page?title=privacy");
        args.putString("page_title", drawer.getString(R.string.union_drawer_privacy_policy));
        WebViewPage page = new WebViewPage();
        page.setArguments(args);
        page.attachWebPage(container.getId(), fragments, null, null);
        // Runs the pending fragment transaction and the page load, so the web view exists and has
        // a last-loaded URL.
        ShadowLooper.idleMainLooper();

        // The asserts expect the page to have added screen_type=main and the host's app id to the
        // URL given in the arguments.
        Uri loaded = Uri.parse(shadowOf(webViewOf(page)).getLastLoadedUrl());
        assertEquals("main", loaded.getQueryParameter("screen_type"));
        assertEquals("app_drawer", loaded.getQueryParameter("app_id"));
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.ll_personal_recommend).getVisibility());
        SwitchButton recommendSwitch = page.getView().findViewById(R.id.sb_personal_recommend);
        assertTrue(recommendSwitch.isChecked());
        // Switching off must reach the registered ad service's setPersonalRecommend(false), which
        // flips recommend[0].
        recommendSwitch.performClick();
        assertFalse(recommend[0]);

        // five pages stack on the first; the sixth is refused
        String open = "{\"url\":\"" + host.server.url() + "web/page\",\"title\":\"more\"}";
        // Each round asks the current top page to openByNew; code 1 means it was accepted. The
        // first page holds one back-stack entry, so after round 3, for example, the count is 4 and
        // 4 - 1 equals i.
        for (int i = 1; i <= 5; i++) {
            WebViewPage top = (WebViewPage) fragments.findFragmentById(container.getId());
            assertEquals(1, PageScript.call(webViewOf(top), "openByNew", open).getInt("code"));
            ShadowLooper.idleMainLooper();
            assertEquals(i, fragments.getBackStackEntryCount() - 1);
        }
        WebViewPage top = (WebViewPage) fragments.findFragmentById(container.getId());
        // With five pages stacked above the first, a further openByNew answers code 0.
        assertEquals(0, PageScript.call(webViewOf(top), "openByNew", open).getInt("code"));
        // The top page was opened with the title "more" rather than the privacy title, and its
        // recommend row is gone.
        assertEquals(View.GONE, top.getView().findViewById(R.id.ll_personal_recommend).getVisibility());

        // the page's way home: every stacked page leaves
        PageScript.call(webViewOf(top), "goTabHomePage", "{}");
        // goTabHomePage pops every entry, including the first page's, which leaves the back stack
        // empty.
        assertEquals(0, fragments.getBackStackEntryCount());
    }

    @Test
    public void aWebPageInTheDrawerGetsTheChosenFile() {
        StandInHost host = new StandInHost(RuntimeEnvironment.getApplication(), "app_drawer").register();
        StartExample.start(host);
        JsonArray tabs = new JsonArray();
        // One web tab pointing at the server's upload page is published, and the drawer activity
        // opens it as its page.
        tabs.add(DrawerRoutes.tab("upload", 1, "web/page?title=upload", true));
        DrawerRoutes.publishTabs(2, tabs, new JsonArray());
        TransparentActivity drawer = Robolectric.buildActivity(TransparentActivity.class).setup().get();
        // The drawer's pages live in the child fragment manager of the R.id.fragment fragment, in
        // R.id.layout_sub_fragment.
        FragmentManager pages = drawer.getSupportFragmentManager().findFragmentById(R.id.fragment).getChildFragmentManager();
        // The tab page appears only after the routes are handled, possibly on another thread, so
        // the test waits for it.
        Await.until(() -> pages.findFragmentById(R.id.layout_sub_fragment) instanceof WebViewPage);
        WebView webView = webViewOf((WebViewPage) pages.findFragmentById(R.id.layout_sub_fragment));
        // An array holder lets the callback lambda record what the chooser hands back.
        Uri[][] chosen = {null};
        ValueCallback<Uri[]> callback = uris -> chosen[0] = uris;

        // the page's file input: the chooser's file reaches the page, a cancel gives it null
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, null);
        Uri file = Uri.parse("content://media/external/images/7");
        // Replays the chooser intent the drawer started, answering RESULT_OK with a data URI; the
        // page's callback should receive a one-element array holding that URI.
        shadowOf(drawer).receiveResult(shadowOf(drawer).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, chosen[0]);
        // A second chooser on the same callback is cancelled, which must overwrite the earlier
        // array with null.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, null);
        shadowOf(drawer).receiveResult(shadowOf(drawer).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(chosen[0]);
    }

    @Test
    public void anOutsideLinkNoAppOpensLeavesTheDrawerPageOpen() throws Exception {
        StandInHost host = new StandInHost(RuntimeEnvironment.getApplication(), "app_drawer").register();
        StartExample.start(host);
        JsonArray tabs = new JsonArray();
        tabs.add(DrawerRoutes.tab("shop", 1, "web/page?title=shop", true));
        DrawerRoutes.publishTabs(2, tabs, new JsonArray());
        TransparentActivity drawer = Robolectric.buildActivity(TransparentActivity.class).setup().get();
        FragmentManager pages = drawer.getSupportFragmentManager().findFragmentById(R.id.fragment).getChildFragmentManager();
        Await.until(() -> pages.findFragmentById(R.id.layout_sub_fragment) instanceof WebViewPage);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebView webView = webViewOf((WebViewPage) pages.findFragmentById(R.id.layout_sub_fragment));
        // Even with no app to open the link, the bridge answers code 1 and the drawer must not be
        // finishing.
        assertEquals(1, PageScript.call(webView, "view.openByOutBrowser", "{\"url\":\"nothing://here\"}").getInt("code"));
        assertFalse(drawer.isFinishing());
    }
}
