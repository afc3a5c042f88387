/*
 * Robolectric tests drive the floating drawer's welfare tab through a DrawerAssets user. Each test
 * first publishes gifts or coupons with GiftRoutes, then opens the drawer for a phone number, taps
 * rows and waits with Await for the views to change. Assertions check the screen (row text,
 * divider visibility, page class, latest toast) and the requests the server received. The user
 * field is set by each test before any tap, and forget releases it after every test.
 */
package com.bytedance.ttgame.tob.optional.union.floating;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.account.api.VipInfo;
import com.google.gson.JsonObject;

import jaldalix.optional.union.Await;
import jaldalix.optional.union.CouponDetailFragment;
import jaldalix.optional.union.R;
import jaldalix.optional.union.VipCouponsFragment;
import jaldalix.optional.union.WelfareFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.GiftRoutes;

/** The drawer's welfare tab: the VIP gifts page by page, the VIP coupons, their collection and their page. */
@RunWith(RobolectricTestRunner.class)
public class WelfareTest {
    /**
     * Game shared by the gifts and coupons below; it is built with no package and no download URL,
     * unlike the second game in the coupon-page test.
     */
    private static final JsonObject GAME = GiftRoutes.game("Game", null, null);
    /**
     * Assigned by welfare or directly by a test, and released by forget after each test.
     */
    private DrawerAssets user;

    @After
    public void forget() {
        user.forget();
    }

    @Test
    public void theVipGiftsComePageByPageUntilTheLastAndOneIsCollected() {
        // Twelve gifts with ids 301 to 312, published before the tab opens so the first list
        // request already sees them.
        for (int i = 1; i <= 12; i++) {
            GiftRoutes.publishGift(300 + i, "app_floating", 0, "VIP gift " + i, 3, 0, GAME);
        }
        welfare("13900000301");
        assertEquals(WelfareFragment.class, user.page().getClass());
        // Finding gift 12 and then gift 1 scrolls the list; gift 12's row keeps its divider
        // invisible.
        View last = user.row(R.id.rv_vip_gifts, "VIP gift 12");
        assertEquals(View.INVISIBLE, last.findViewById(R.id.view_divider).getVisibility());
        user.row(R.id.rv_vip_gifts, "VIP gift 1");
        // All twelve gifts arrive through exactly two list requests, the second with page "1", so
        // the first page cannot hold all twelve.
        assertEquals(12, ((RecyclerView) user.find(R.id.rv_vip_gifts)).getAdapter().getItemCount());
        assertEquals(2, user.received("/usdk/gift/get_gift_list").size());
        assertEquals("1", user.received("/usdk/gift/get_gift_list").get(1).param("page"));

        user.tap(user.row(R.id.rv_vip_gifts, "VIP gift 12").findViewById(R.id.tv_action));
        // Collection is answered asynchronously, so the test waits for the action label to read
        // "已领取" before reading the key.
        Await.until(() -> "已领取".equals(DrawerAssets.text(user.row(R.id.rv_vip_gifts, "VIP gift 12"), R.id.tv_action)));
        // The key is built from the gift id and the user: gift 12 has id 312, giving "CDK312U"
        // followed by the user id.
        assertEquals("兑换码：CDK312U" + user.userId, DrawerAssets.text(user.row(R.id.rv_vip_gifts, "VIP gift 12"), R.id.tv_cdkey));
    }

    @Test
    public void eachCollectionOfAVipCouponGivesTheServersAnswer() {
        // Three coupons, ids 401 to 403, on identical terms, so each collection differs only in
        // what the server answers.
        for (int id = 401; id <= 403; id++) {
            GiftRoutes.publishCoupon(id, "app_floating", 1, 2, "Coupon " + id, 2, 1000, 200, 5, 0, GAME);
        }
        // The user is built here instead of through welfare, because the local VIP info must be
        // set to level 2 before the tab is tapped.
        user = new DrawerAssets("13900000401");
        VipInfo vip = new VipInfo();
        vip.level = 2;
        ServiceManager.getService(IAccountService.class).getUserInfo().setVipInfo(vip);
        user.tap(user.drawer.get().findViewById(R.id.welfare_root));
        user.tap(user.find(R.id.tv_platform_coupons));
        assertEquals(VipCouponsFragment.class, user.page().getClass());

        // The local level 2 does not pass the server: the button keeps its collect label and the
        // toast reports the level as too low.
        assertEquals("领取", collect("Coupon 401"));
        assertEquals("VIP等级不足，无法领取", ShadowToast.getTextOfLatestToast());
        // Raising the level on the server side is what lets the same coupon be collected on the
        // next tap.
        GiftRoutes.setVipLevel(user.userId, 2);
        assertEquals("已领取", collect("Coupon 401"));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // Coupon 402 is recorded as collected through another route first, so the tap here gets
        // the server's already-collected answer.
        user.elsewhere("usdk/coupon/get_coupon_result", "coupon_collect_id", 402, "app_floating");
        collect("Coupon 402");
        assertEquals("您已经领过该优惠券", ShadowToast.getTextOfLatestToast());
        // Once the user is flagged, the server refuses coupon 403, and the toast carries the
        // server's code 5003.
        GiftRoutes.flagUnsafe(user.userId);
        collect("Coupon 403");
        assertEquals("领取失败，存在安全风险（5003）", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVipCouponOpensItsPageAndItsGameDownloads() {
        welfare("13900000411");
        // Serves a 16 KiB package for com.example.coupons version 1; the URL below follows the
        // server's download/<package>-<version>.apk path.
        user.run.host.server.publishUpdate("com.example.coupons", 1, new byte[16 * 1024]);
        String url = user.run.host.server.url() + "download/com.example.coupons-1.apk";
        GiftRoutes.publishCoupon(411, "app_floating", 2, 0, "Game coupon", 1, 0, 85, 5, 0, GAME);
        GiftRoutes.publishCoupon(412, "app_floating", 2, 0, "Other game coupon", 2, 0, 500, 5, 0,
                GiftRoutes.game("Other game", "com.example.coupons", url));
        user.tap(user.find(R.id.tv_games_coupons));

        // The coupon tied to the game with a package and URL shows the download label instead of
        // collect.
        View download = user.row(R.id.rv_coupons_list, "Other game coupon").findViewById(R.id.tv_action);
        assertEquals("下载", ((android.widget.TextView) download).getText().toString());
        user.tap(download);
        // The download is seen only as a request on the server's log, so the test waits until that
        // path has been hit.
        Await.until(() -> !user.run.host.server.receivedOn("/download/com.example.coupons-1.apk").isEmpty());

        // Tapping the row itself, not its action, opens the detail page; the title loads
        // asynchronously, hence the wait.
        user.tap(user.row(R.id.rv_coupons_list, "Game coupon"));
        assertEquals(CouponDetailFragment.class, user.page().getClass());
        Await.until(() -> "Game coupon".equals(DrawerAssets.text(user.page().getView(), R.id.tv_title)));
        user.tap(user.find(R.id.tv_action));
        Await.until(() -> "已领取".equals(DrawerAssets.text(user.page().getView(), R.id.tv_action)));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Creates the user and opens the welfare tab, which starts on the VIP gifts page.
     */
    private void welfare(String phone) {
        user = new DrawerAssets(phone);
        user.tap(user.drawer.get().findViewById(R.id.welfare_root));
    }

    /** Taps the coupon's collect (a second apart: the list takes one tap a second) and gives its button then. */
    private String collect(String title) {
        // Real time must pass, not only the Robolectric clock, so that the list's one-tap-a-second
        // limit accepts this tap.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        user.tap(user.row(R.id.rv_coupons_list, title).findViewById(R.id.tv_action));
        // Read straight after the tap; the coupon test relies on the label already showing the
        // server's answer by then.
        return DrawerAssets.text(user.row(R.id.rv_coupons_list, title), R.id.tv_action);
    }
}
