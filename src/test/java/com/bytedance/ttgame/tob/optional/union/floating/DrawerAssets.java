package com.bytedance.ttgame.tob.optional.union.floating;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.GameLogin;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui.TransparentActivity;
import com.google.gson.JsonArray;

import jaldalix.optional.union.Await;
import jaldalix.optional.union.R;

import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.DrawerRoutes;
import standin.PlatformServer;

/** A user's drawer for the gift and coupon tests: logged in by phone, opened from the sphere on the gift tab. */
@SuppressWarnings("unchecked")
final class DrawerAssets {
    final FloatingGame run = new FloatingGame();
    ActivityController<TransparentActivity> drawer;
    final long userId;

    DrawerAssets(String phone) {
        for (int orientation = 1; orientation <= 2; orientation++) {
            JsonArray tabs = new JsonArray();
            tabs.add(DrawerRoutes.tab("礼包", 0, "", true));
            DrawerRoutes.publishTabs(orientation, tabs, new JsonArray());
        }
        run.logIn(phone);
        userId = ServiceManager.getService(IAccountService.class).getUserInfo().getUserId();
        run.union.showFloatingSphere(run.game);
        run.sphere().performClick();
        drawer = run.openDrawer();
    }

    /** Closes the drawer and opens it again from the sphere. */
    void reopen() {
        drawer.get().findViewById(R.id.iv_back).performClick();
        FloatingGame.idle();
        drawer.pause().stop().destroy();
        run.sphere().performClick();
        drawer = run.openDrawer();
    }

    /** The page on top of the drawer's page area. */
    Fragment page() {
        return FloatingGame.page(drawer);
    }

    View find(int id) {
        return page().getView().findViewById(id);
    }

    /** Taps the view of the current page, then lets the answers come. */
    void tap(View view) {
        view.performClick();
        FloatingGame.idle();
    }

    /** Waits for the row of the list that shows the text, scrolling the list to it. */
    View row(int listId, String text) {
        View[] found = new View[1];
        Await.until(() -> {
            RecyclerView list = (RecyclerView) find(listId);
            for (int at = 0; list != null && at < list.getAdapter().getItemCount(); at++) {
                list.scrollToPosition(at);
                FloatingGame.idle();
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(at);
                if (holder != null && holds(holder.itemView, text)) {
                    found[0] = holder.itemView;
                    return true;
                }
            }
            FloatingGame.idle();
            return false;
        });
        return found[0];
    }

    /** The process keeps the signed-in user and the drawer; each test starts without them. */
    void forget() {
        drawer.pause().stop().destroy();
        GameLogin.forget();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static boolean holds(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (holds(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** What the server received on the path from this user. */
    List<PlatformServer.Request> received(String path) {
        List<PlatformServer.Request> mine = new ArrayList<>();
        for (PlatformServer.Request request : run.host.server.receivedOn(path)) {
            if (String.valueOf(userId).equals(request.param("user_id"))) {
                mine.add(request);
            }
        }
        return mine;
    }

    /** The same user claims a gift or collects a coupon on another device (of the game appId). */
    void elsewhere(String path, String idName, long id, String appId) {
        elsewhere(path, idName, id, appId, userId);
    }

    /** A user claims a gift or collects a coupon (of the game appId) on another device. */
    void elsewhere(String path, String idName, long id, String appId, long userId) {
        Request request = new Request.Builder().url(run.host.server.url() + path)
                .post(new FormBody.Builder().add(idName, String.valueOf(id)).add("user_id", String.valueOf(userId))
                        .add("user_type", "2").add("app_id", appId).build()).build();
        try {
            new OkHttpClient().newCall(request).execute().close();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
