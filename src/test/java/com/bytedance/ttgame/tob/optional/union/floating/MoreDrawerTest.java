/*
 * Takes one session through the More page: a published update of the game's own package, the
 * customer service contact, and settings' logout. The logout callback writes to a one-element
 * array, because a lambda cannot assign a local variable. More is reached through the fourth child
 * of the tab strip. Each page change is followed by idle before FloatingGame.page reads the
 * drawer's current page.
 */
package com.bytedance.ttgame.tob.optional.union.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui.TransparentActivity;

import jaldalix.optional.union.Await;
import jaldalix.optional.union.CustomerServiceFragment;
import jaldalix.optional.union.MoreDrawerFragment;
import jaldalix.optional.union.R;
import jaldalix.optional.union.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** More: the game's update in the drawer, the contact page, and settings' logout, which the game hears of. */
@RunWith(RobolectricTestRunner.class)
public class MoreDrawerTest {
    @Test
    public void moreUpdatesTheGameShowsTheContactsAndLogsOut() {
        FloatingGame run = new FloatingGame();
        boolean[] loggedOut = {false};
        run.union.setLogoutCallback(() -> loggedOut[0] = true);
        run.logIn("13800005555");
        // Set before the drawer opens, so the contact page can show this number.
        run.host.customerService.phone = "400-800-1234";
        // Version 2 of the game's own package, with a 20,000-byte body, so that the drawer finds
        // an update to download.
        run.host.server.publishUpdate(run.app.getPackageName(), 2, new byte[20_000]);

        run.sphere().performClick();
        ActivityController<TransparentActivity> drawer = run.openDrawer();
        ((RecyclerView) drawer.get().findViewById(R.id.rv_tab)).getChildAt(3).performClick();
        FloatingGame.idle();
        Fragment more = FloatingGame.page(drawer);
        assertTrue(more instanceof MoreDrawerFragment);

        // the update: found, downloaded from the drawer, then installed
        TextView action = more.getView().findViewById(R.id.tv_update_action);
        // The label changes only after the server answers, so each step is polled: 立即更新 first,
        // then 立即安装 once the download has finished.
        Await.until(() -> "立即更新".equals(action.getText().toString()));
        assertEquals(View.VISIBLE, more.getView().findViewById(R.id.ll_update).getVisibility());
        more.getView().findViewById(R.id.fl_update_action).performClick();
        Await.until(() -> "立即安装".equals(action.getText().toString()));
        more.getView().findViewById(R.id.fl_update_action).performClick();
        // The install is checked only by its intent carrying the APK MIME type.
        Intent install = shadowOf(run.app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());

        more.getView().findViewById(R.id.ll_contact).performClick();
        FloatingGame.idle();
        assertTrue(FloatingGame.page(drawer) instanceof CustomerServiceFragment);
        assertEquals("400-800-1234", ((TextView) FloatingGame.page(drawer).getView().findViewById(R.id.tv_customer_service_phone)).getText().toString());
        // Back from the contact page should return to More, not close the drawer.
        FloatingGame.page(drawer).getView().findViewById(R.id.img_back).performClick();
        FloatingGame.idle();
        assertTrue(FloatingGame.page(drawer) instanceof MoreDrawerFragment);

        // settings: logging out tells the game and closes the drawer
        FloatingGame.page(drawer).getView().findViewById(R.id.ll_settings).performClick();
        FloatingGame.idle();
        assertTrue(FloatingGame.page(drawer) instanceof SettingsFragment);
        FloatingGame.page(drawer).getView().findViewById(R.id.tv_logout).performClick();
        // Logout is complete when the game's callback has set the flag.
        Await.until(() -> loggedOut[0]);
        assertTrue(drawer.get().isFinishing());
        drawer.pause().stop().destroy();
        // After logout the game's content no longer holds the sphere.
        assertNull(run.sphere());
    }
}
