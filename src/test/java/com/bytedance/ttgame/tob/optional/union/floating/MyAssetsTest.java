/*
 * Checks the user's own gifts and coupons, reached from the welfare tab. For each kind, one asset
 * is published for this game and one for another game, the user takes both, and then the matching
 * page is opened. Each page starts with one asset listed and shows two once allGames switches the
 * filter. The request that carried the switch is checked by its index among the requests received
 * on that list path.
 */
package com.bytedance.ttgame.tob.optional.union.floating;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;

import jaldalix.optional.union.GiftDetailFragment;
import jaldalix.optional.union.MyCouponsFragment;
import jaldalix.optional.union.MyGiftFragment;
import jaldalix.optional.union.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GiftRoutes;

/** The user's own gifts and coupons, from the welfare tab: this game's, or all games' once the filter says so. */
@RunWith(RobolectricTestRunner.class)
public class MyAssetsTest {
    /**
     * Game info with no package and no download link, shared by every asset here.
     */
    private static final JsonObject GAME = GiftRoutes.game("Game", null, null);
    private DrawerAssets user;

    @After
    public void forget() {
        user.forget();
    }

    @Test
    public void myGiftsAreThisGamesOrAllGamesAndOpenTheirPage() {
        GiftRoutes.publishGift(501, "app_floating", null, "Gift here", 5, 0, GAME);
        GiftRoutes.publishGift(502, "other_game", null, "Gift there", 5, 0, GAME);
        // Gift 501 is this game's and 502 another game's; both are taken through get_gift_detail
        // before the page opens.
        open("13900000501", R.id.tv_my_gifts, 501, 502, "usdk/gift/get_gift_detail", "gift_id");
        assertEquals(MyGiftFragment.class, user.page().getClass());
        user.row(R.id.rv_gift_list, "Gift here");
        assertEquals(1, ((RecyclerView) user.find(R.id.rv_gift_list)).getAdapter().getItemCount());

        allGames();
        user.row(R.id.rv_gift_list, "Gift there");
        assertEquals(2, ((RecyclerView) user.find(R.id.rv_gift_list)).getAdapter().getItemCount());
        // Index 1 is the second get_my_gifts request, the one sent after the filter change, and it
        // carries load_all=true.
        assertEquals("true", user.received("/usdk/gift/get_my_gifts").get(1).param("load_all"));

        user.tap(user.row(R.id.rv_gift_list, "Gift here"));
        assertEquals(GiftDetailFragment.class, user.page().getClass());
        // A gift's page opened from My gifts shows the status 未使用.
        assertEquals("未使用", DrawerAssets.text(user.page().getView(), R.id.tv_num_and_status));
    }

    @Test
    public void myCouponsAreInTheirStateOfThisGameOrAllGames() {
        GiftRoutes.publishCoupon(601, "app_floating", 1, 0, "Coupon here", 2, 0, 300, 5, 0, GAME);
        GiftRoutes.publishCoupon(602, "other_game", 1, 0, "Coupon there", 2, 0, 300, 5, 0, GAME);
        // Coupon 603 also belongs to this game, but it is marked used below, so it is expected on
        // the pager's second page and not the first.
        GiftRoutes.publishCoupon(603, "app_floating", 1, 0, "Coupon used", 2, 0, 300, 5, 0, GAME);
        open("13900000601", R.id.tv_my_coupons, 601, 602, "usdk/coupon/get_coupon_result", "coupon_collect_id");
        user.elsewhere("usdk/coupon/get_coupon_result", "coupon_collect_id", 603, "app_floating");
        GiftRoutes.useCoupon(user.userId, 603);
        assertEquals(MyCouponsFragment.class, user.page().getClass());
        // Before the filter change, page 0 holds 601 only.
        assertEquals(1, coupons(0, "Coupon here"));

        allGames();
        // After the change, page 0 holds 601 and 602.
        assertEquals(2, coupons(0, "Coupon there"));
        assertEquals(1, coupons(1, "Coupon used"));
        // Index 3 is the fourth coupon-list request, which carries resource_relative_type 2 after
        // the switch to all games.
        assertEquals("2", user.received("/usdk/coupon/get_my_coupon_list").get(3).param("resource_relative_type"));
    }

    /** Logs in, has the user take the two assets (this game's and another game's) and opens the page. */
    private void open(String phone, int entry, long here, long there, String path, String idName) {
        user = new DrawerAssets(phone);
        // The user takes this game's asset first, then the other game's.
        user.elsewhere(path, idName, here, "app_floating");
        user.elsewhere(path, idName, there, "other_game");
        user.tap(user.drawer.get().findViewById(R.id.welfare_root));
        user.tap(user.find(entry));
    }

    /** Opens the filter from the title bar and picks all games. */
    private void allGames() {
        // The filter toggle is the first child of the title action frame; the filter panel is the
        // first child of the tab container, and its second child is the all-games choice.
        user.tap(((ViewGroup) user.find(R.id.fl_title_action)).getChildAt(0));
        ViewGroup filter = (ViewGroup) ((ViewGroup) user.find(R.id.fl_tab_container)).getChildAt(0);
        assertEquals(View.VISIBLE, filter.getVisibility());
        user.tap(filter.getChildAt(1));
    }

    /** The rows of the pager's page once it shows the coupon. */
    private int coupons(int page, String title) {
        // The pager is the container's first child; tapping a tab selects that page.
        ViewPager pager = (ViewPager) ((ViewGroup) user.find(R.id.container)).getChildAt(0);
        user.tap(((ViewGroup) user.find(R.id.tab_layout)).getChildAt(page));
        // The list is read from the adapter's page fragment for that index, not searched in the
        // drawer's view tree.
        RecyclerView list = ((MyCouponsFragment.UserCouponsPagerAdapter) pager.getAdapter()).getPages().get(page)
                .getView().findViewById(R.id.rv_coupons_list);
        // Runs idle inside the condition until the list shows the title, then counts the adapter's
        // items, not the rows on screen.
        jaldalix.optional.union.Await.until(() -> {
            FloatingGame.idle();
            return DrawerAssets.holds(list, title);
        });
        return list.getAdapter().getItemCount();
    }
}
