package com.bytedance.ttgame.tob.optional.union.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;

import jaldalix.optional.union.Await;
import jaldalix.optional.union.CommonParams;
import jaldalix.optional.union.GiftDetailFragment;
import jaldalix.optional.union.GiftListFragment;
import jaldalix.optional.union.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.GiftRoutes;

/** The drawer's gift tab and a gift's page: a claim copies the key and stays claimed; each refusal gives its message. */
@RunWith(RobolectricTestRunner.class)
public class GiftTabTest {
    private DrawerAssets user;

    @After
    public void forget() {
        user.forget();
    }

    @Test
    public void claimingAGiftCopiesItsKeyAndTheGiftStaysClaimed() {
        // Gift 101 for app_floating, with a stock of 5.
        GiftRoutes.publishGift(101, "app_floating", null, "Starter pack", 5, 0, GiftRoutes.game("Game", null, null));
        user = new DrawerAssets("13900000101");
        assertEquals(GiftListFragment.class, user.page().getClass());
        View starter = user.row(R.id.rv_gift_list, "Starter pack");
        assertEquals(View.GONE, user.find(R.id.layout_state).getVisibility());
        user.tap(starter.findViewById(R.id.tv_action));

        // The expected key is built from the gift id and the user id: gift 101 gives CDK101U
        // followed by the user's id.
        String key = "CDK101U" + user.userId;
        assertEquals(key, clip(user));
        assertEquals("兑换码已复制", ShadowToast.getTextOfLatestToast());
        View row = user.row(R.id.rv_gift_list, "Starter pack");
        // Of the 5 published, one claim leaves 4.
        assertEquals("剩余4", DrawerAssets.text(row, R.id.tv_num));
        assertEquals("已领取", DrawerAssets.text(row, R.id.tv_action));

        // After reopening, the claimed label and key must come from the list as loaded again, not
        // from the row the tap changed.
        user.reopen();
        row = user.row(R.id.rv_gift_list, "Starter pack");
        assertEquals("已领取", DrawerAssets.text(row, R.id.tv_action));
        assertEquals("兑换码：" + key, DrawerAssets.text(row, R.id.tv_cdkey));
    }

    @Test
    public void eachRefusalOfAClaimGivesItsMessage() {
        for (int id = 111; id <= 114; id++) {
            // Gifts 111 to 114, each with a stock of 1, one for each refusal case.
            GiftRoutes.publishGift(id, "app_floating", null, "Gift " + id, 1, 0, GiftRoutes.game("Game", null, null));
        }
        user = new DrawerAssets("13900000111");
        // Waits for the last row, so that the whole list is loaded before the claims below.
        user.row(R.id.rv_gift_list, "Gift 114");
        // Gift 111 is taken outside the drawer so that this user's claim finds it gone, and gift
        // 112 so that it finds the gift already held, as the asserts below show; 42 is passed as
        // given.
        user.elsewhere("usdk/gift/get_gift_detail", "gift_id", 111, "app_floating", 42);
        user.elsewhere("usdk/gift/get_gift_detail", "gift_id", 112, "app_floating");

        assertEquals("已抢完", claim(user, "Gift 111"));
        assertEquals("领取失败，该礼包已被抢完", ShadowToast.getTextOfLatestToast());
        assertEquals("已领取", claim(user, "Gift 112"));
        assertEquals("您已经领过该礼包", ShadowToast.getTextOfLatestToast());
        // Once the user is flagged, the server refuses 113 with code 5003 and the button keeps its
        // claim label.
        GiftRoutes.flagUnsafe(user.userId);
        assertEquals("领取", claim(user, "Gift 113"));
        assertEquals("领取失败，存在安全风险（5003）", ShadowToast.getTextOfLatestToast());

        // With the user's common params set to "1", a claim leads to the login screen with
        // is_device_upgrade set.
        CommonParams.setUser(user.userId, "1");
        claim(user, "Gift 114");
        Intent upgrade = shadowOf(user.run.app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), upgrade.getComponent().getClassName());
        assertTrue(upgrade.getBooleanExtra("is_device_upgrade", false));
    }

    @Test
    public void theGiftPageDownloadsTheGameThenClaimsTheGift() {
        user = new DrawerAssets("13900000121");
        // A 64 KiB package gives the download a body to report progress on.
        user.run.host.server.publishUpdate("com.example.game", 1, new byte[64 * 1024]);
        String url = user.run.host.server.url() + "download/com.example.game-1.apk";
        GiftRoutes.publishGift(121, "app_floating", null, "Game pack", 5, 0, GiftRoutes.game("Game", "com.example.game", url));
        user.reopen();
        user.tap(user.row(R.id.rv_gift_list, "Game pack"));
        assertEquals(GiftDetailFragment.class, user.page().getClass());
        TextView action = (TextView) user.find(R.id.tv_action);
        assertEquals("下载", action.getText().toString());

        user.tap(action);
        // Runs idle inside the condition, because the page's download updates are posted to the
        // main looper; the wait needs the progress above 0 and the label reading 下载.
        Await.until(() -> {
            FloatingGame.idle();
            return ((ProgressBar) user.find(R.id.pb_download)).getProgress() > 0 && "下载".contentEquals(action.getText());
        });
        // Exactly one request for the package, so the tap started a single download.
        assertEquals(1, user.run.host.server.receivedOn("/download/com.example.game-1.apk").size());

        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        // The package is installed in the shadow package manager, and the drawer is paused and
        // resumed, after which the page is expected to show the claim label.
        shadowOf(user.run.app.getPackageManager()).installPackage(game);
        user.drawer.pause().resume();
        FloatingGame.idle();
        assertEquals("领取", action.getText().toString());
        user.tap(action);
        assertEquals("CDK121U" + user.userId, clip(user));
        assertEquals("已领取", ((TextView) user.find(R.id.tv_action)).getText().toString());

        // back on the gift tab, the gift's row shows the claim
        user.drawer.get().onBackPressed();
        FloatingGame.idle();
        assertEquals("已领取", DrawerAssets.text(user.row(R.id.rv_gift_list, "Game pack"), R.id.tv_action));
    }

    /** Taps the gift's claim and gives what its button shows then. */
    private static String claim(DrawerAssets user, String title) {
        user.tap(user.row(R.id.rv_gift_list, title).findViewById(R.id.tv_action));
        // Looks the row up again instead of reusing the tapped view, so the label is the one shown
        // after the claim has been handled.
        return DrawerAssets.text(user.row(R.id.rv_gift_list, title), R.id.tv_action);
    }

    private static String clip(DrawerAssets user) {
        ClipboardManager clipboard = (ClipboardManager) user.run.app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Takes the first item of the primary clip, which is where a claim's copied key is
        // expected.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
