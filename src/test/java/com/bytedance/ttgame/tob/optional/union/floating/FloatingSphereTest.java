/*
 * Follows one session from before login to the last drawer closing, and checks the sphere at each
 * step. Before login, showFloatingSphere adds no view. After logIn, the same sphere View instance
 * is used for every later check. The second drawer is requested directly through
 * UnionDrawerController with another route and entry source, to check how a replaced drawer's
 * teardown affects the newer one.
 */
package com.bytedance.ttgame.tob.optional.union.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui.TransparentActivity;

import jaldalix.optional.union.R;
import jaldalix.optional.union.UnionDrawerController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The sphere: only for a logged-in user, over the game; the drawer it opens hides it until the drawer is gone. */
@RunWith(RobolectricTestRunner.class)
public class FloatingSphereTest {
    @Test
    public void sphereShowsAfterLoginAndGivesWayToTheDrawerUntilItCloses() {
        FloatingGame run = new FloatingGame();
        run.union.showFloatingSphere(run.game);
        assertNull(run.sphere());

        run.logIn("13800003333");
        View sphere = run.sphere();
        assertEquals(View.VISIBLE, sphere.getVisibility());

        sphere.performClick();
        // Peeks instead of taking the intent, because openDrawer must still find it queued.
        Intent intent = shadowOf(run.app).peekNextStartedActivity();
        assertEquals(TransparentActivity.class.getName(), intent.getComponent().getClassName());
        // popball marks the sphere as the entry; the second request passes push instead.
        assertEquals("popball", intent.getStringExtra("page_enter_from"));
        ActivityController<TransparentActivity> first = run.openDrawer();
        assertEquals(View.GONE, sphere.getVisibility());

        // the drawer asked again: the newer one replaces the first, whose end leaves the newer one open
        UnionDrawerController.INSTANCE.startTransparentActivity(run.game, "union://drawer/order", null, "push");
        ActivityController<TransparentActivity> second = run.openDrawer();
        assertTrue(first.get().isFinishing());
        // The replaced drawer is taken through destroy before the asserts, so they check that its
        // teardown leaves the newer drawer registered and the sphere hidden.
        first.pause().stop().destroy();
        assertSame(second.get(), UnionDrawerController.INSTANCE.getTransparentActivity().get());
        assertEquals(View.GONE, sphere.getVisibility());

        second.get().findViewById(R.id.iv_back).performClick();
        FloatingGame.idle();
        assertTrue(second.get().isFinishing());
        second.pause().stop().destroy();
        // The sphere comes back only once the last drawer has been destroyed.
        assertEquals(View.VISIBLE, sphere.getVisibility());
    }
}
