/*
 * Logs a user in, opens the drawer from the sphere, and opens the user center from the drawer's
 * account header. openRow taps a menu row, keeps the page it opened and presses back, so each row
 * check starts again from the user center. The first test follows three rows and the nickname
 * editor through to the request the server received. The second checks that a refused nickname
 * gives one toast, and that it is not shown again on return. The @After hook clears the game login
 * kept between tests.
 */
package com.bytedance.ttgame.tob.optional.union.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.ttgame.tob.optional.union.account.GameLogin;
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui.TransparentActivity;
import com.google.gson.JsonObject;

import jaldalix.optional.union.Await;
import jaldalix.optional.union.DeviceManagerFragment;
import jaldalix.optional.union.NicknameUpdateFragment;
import jaldalix.optional.union.R;
import jaldalix.optional.union.RealNameAuthFragment;
import jaldalix.optional.union.UserCenterFragment;
import jaldalix.optional.union.WebViewPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The user center, from the drawer's header: the account, and its entries to the account's pages. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    @Test
    public void userCenterShowsTheAccountAndOpensItsPages() {
        FloatingGame run = new FloatingGame();
        JsonObject account = new JsonObject();
        account.addProperty("privacy_policy_url", run.host.server.url() + "web/page?title=privacy");
        // Placed in the server's settings under account before login.
        run.host.server.settings.add("account", account);
        run.logIn("13800007777");
        run.sphere().performClick();
        ActivityController<TransparentActivity> drawer = run.openDrawer();
        drawer.get().findViewById(R.id.account_info).performClick();
        FloatingGame.idle();
        Fragment center = FloatingGame.page(drawer);
        assertTrue(center instanceof UserCenterFragment);
        View view = center.getView();
        // Only the default nickname's user prefix is checked.
        assertTrue(((TextView) view.findViewById(R.id.tv_nickname)).getText().toString().startsWith("user"));
        assertEquals("手机号：13800007777", ((TextView) view.findViewById(R.id.tv_mobile)).getText().toString());
        RecyclerView menu = view.findViewById(R.id.recycler);
        // Five menu rows; only the first three are opened here.
        assertEquals(5, menu.getChildCount());

        assertEquals(RealNameAuthFragment.class, openRow(drawer, 0).getClass());
        assertEquals(DeviceManagerFragment.class, openRow(drawer, 1).getClass());
        // Waits for the device page's request to reach the server, so it is not still pending
        // while the next row opens.
        Await.until(() -> !run.host.server.receivedOn("/sdk/usdk/account/login_devices").isEmpty());
        Fragment privacy = openRow(drawer, 2);
        assertTrue(privacy instanceof WebViewPage);
        // The web page receives the privacy URL from the settings as its url argument.
        assertEquals(run.host.server.url() + "web/page?title=privacy", privacy.getArguments().getString("url"));

        // the nickname goes to the account part's editor
        FloatingGame.page(drawer).getView().findViewById(R.id.iv_nickname_update).performClick();
        FloatingGame.idle();
        Fragment nickname = FloatingGame.page(drawer);
        assertTrue(nickname instanceof NicknameUpdateFragment);
        ((EditText) nickname.getView().findViewById(R.id.et_nickname)).setText("Neo");
        nickname.getView().findViewById(R.id.tv_nickname_save).performClick();
        Await.until(() -> !run.host.server.receivedOn("/sdk/usdk/account/modify_nickname").isEmpty());
        // The first modify_nickname request carries the typed nickname.
        assertEquals("Neo", run.host.server.receivedOn("/sdk/usdk/account/modify_nickname").get(0).param("nickname"));
        // the page goes back, and the user center shows the new nickname
        Await.until(() -> FloatingGame.page(drawer) instanceof UserCenterFragment);
        assertEquals("Neo", ((TextView) FloatingGame.page(drawer).getView().findViewById(R.id.tv_nickname)).getText().toString());
    }

    @Test
    public void aRefusedNicknameIsToldOnceAlsoAfterComingBack() {
        FloatingGame run = new FloatingGame();
        run.logIn("13800007878");
        run.sphere().performClick();
        ActivityController<TransparentActivity> drawer = run.openDrawer();
        drawer.get().findViewById(R.id.account_info).performClick();
        FloatingGame.idle();
        // Opens and leaves the first row, so the user center has been shown again once before the
        // editor opens.
        openRow(drawer, 0);
        FloatingGame.page(drawer).getView().findViewById(R.id.iv_nickname_update).performClick();
        FloatingGame.idle();
        Fragment nickname = FloatingGame.page(drawer);
        ((EditText) nickname.getView().findViewById(R.id.et_nickname)).setText("A nickname longer than twenty");
        // Counts the toasts shown so far, so that both the wait and the final check are measured
        // from this tap.
        int toasts = ShadowToast.shownToastCount();
        nickname.getView().findViewById(R.id.tv_nickname_save).performClick();
        Await.until(() -> ShadowToast.shownToastCount() > toasts);
        drawer.get().onBackPressed();
        FloatingGame.idle();
        assertTrue(FloatingGame.page(drawer) instanceof UserCenterFragment);
        assertEquals("A nickname has 1 to 20 characters", ShadowToast.getTextOfLatestToast());
        // Exactly one toast after the return, so coming back to the user center did not show the
        // refusal again.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @After
    public void forget() {
        // Clears the saved game login, so the next test starts logged out.
        GameLogin.forget();
    }

    /** Taps a row of the user center's menu and returns the page it opened; back returns to the user center. */
    private static Fragment openRow(ActivityController<TransparentActivity> drawer, int row) {
        ((RecyclerView) FloatingGame.page(drawer).getView().findViewById(R.id.recycler)).getChildAt(row).performClick();
        FloatingGame.idle();
        Fragment page = FloatingGame.page(drawer);
        drawer.get().onBackPressed();
        FloatingGame.idle();
        return page;
    }
}
