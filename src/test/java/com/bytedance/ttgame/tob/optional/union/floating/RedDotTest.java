package com.bytedance.ttgame.tob.optional.union.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.arch.lifecycle.LiveData;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.floating.api.IFloatingService;
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui.TransparentActivity;
import com.google.gson.JsonArray;

import jaldalix.optional.union.DeviceInfo;
import jaldalix.optional.union.DrawerEvents;
import jaldalix.optional.union.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.DrawerRoutes;

/** Red dots: news marks the sphere, its tab and its entry; opening it clears them; logout clears all. */
@RunWith(RobolectricTestRunner.class)
public class RedDotTest {
    @Test
    public void customerServiceMessagesMarkTheSphereAndMoreUntilRead() {
        FloatingGame run = new FloatingGame();
        JsonArray tabs = new JsonArray();
        // A single tab, more, with 3, null and true passed as given.
        tabs.add(DrawerRoutes.tab("more", 3, null, true));
        DrawerRoutes.publishTabs(2, tabs, new JsonArray());
        // Two messages wait before login, so the first count shown is 2.
        run.host.customerService.agentWrites(2);
        run.logIn("13800006666");
        FloatingGame.idle();
        View sphere = run.sphere();
        assertEquals(View.VISIBLE, sphere.findViewById(R.id.view_sphere_red_dot).getVisibility());

        sphere.performClick();
        ActivityController<TransparentActivity> drawer = run.openDrawer();
        RecyclerView strip = drawer.get().findViewById(R.id.rv_tab);
        assertEquals(View.VISIBLE, strip.getChildAt(0).findViewById(R.id.view_red_dot).getVisibility());
        // The view found first with this id in the drawer stays hidden while the tab's own dot
        // shows.
        assertEquals(View.GONE, drawer.get().findViewById(R.id.view_red_dot).getVisibility());
        Fragment more = FloatingGame.page(drawer);
        TextView unread = more.getView().findViewById(R.id.tv_customer_desc);
        // The More page is expected to open first, showing the two unread messages.
        assertEquals("2条未读消息", unread.getText().toString());

        // the user reads them in the customer service and comes back
        more.getView().findViewById(R.id.ll_customer_service).performClick();
        assertEquals(1, run.host.customerService.opened.size());
        // The drawer is paused and resumed as on return from customer service; after idle, all
        // three marks must be gone.
        drawer.pause().resume();
        FloatingGame.idle();
        assertEquals(View.GONE, unread.getVisibility());
        assertEquals(View.GONE, strip.getChildAt(0).findViewById(R.id.view_red_dot).getVisibility());
        assertEquals(View.GONE, sphere.findViewById(R.id.view_sphere_red_dot).getVisibility());

        // new messages, then logout: no news is left
        run.host.customerService.agentWrites(1);
        ServiceManager.getService(IFloatingService.class).refreshRedDot(true);
        // The forever observer keeps the LiveData active while the test reads its value.
        LiveData<DeviceInfo> count = DrawerEvents.INSTANCE.observe(32);
        count.observeForever(info -> { });
        FloatingGame.idle();
        // One new message after the first two were read.
        assertEquals(1, count.getValue().getCount());
        run.union.logout(run.game, new IAccountCallback<UserInfoResult>() {
            public void onSuccess(UserInfoResult result) {
            }

            public void onFailed(UserInfoResult result) {
            }
        });
        FloatingGame.idle();
        // Logout resets the count to 0.
        assertEquals(0, count.getValue().getCount());
        assertNull(run.sphere());
    }
}
