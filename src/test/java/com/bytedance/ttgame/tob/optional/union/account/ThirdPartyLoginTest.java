/*
 * Tests the third-party part of the login page against the GameLogin harness, with the Douyin and
 * Toutiao results set through static fields before each tap. Every test starts from the page
 * openLoginPage leaves: the account config lists the allowed login_types, the main login fragment
 * is showing, and the protocol box is ticked so that taps on a way are not held back by it. A tap
 * either starts an entry activity, read back from Robolectric's queue of started activities, or
 * runs a sign-in whose outcome the test reads from the game's answer, the requests the server
 * received and the host's events. forget puts the static fields back after each test.
 */
package com.bytedance.ttgame.tob.optional.union.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.sdk.account.open.tt.impl.ac;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.ttgame.tob.common.host.StandInHost;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.TTEntryActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.view.CustomEditText;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import jaldalix.optional.union.AuthBindPhoneFragment;
import jaldalix.optional.union.AuthBindPhoneVerifyFragment;
import jaldalix.optional.union.Await;
import jaldalix.optional.union.LoginMainFragment;
import jaldalix.optional.union.MobileVerificationCodeFragment;
import jaldalix.optional.union.PhoneLoginFragment2;
import jaldalix.optional.union.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.AccountRoutes;

/** The ways list of the login page, the Douyin and Toutiao sign-ins through their entry activities, and binding a phone. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {
    /**
     * Rebuilt in openLoginPage before every test; the two new-login-page tests replace it with a
     * GameLogin built on their own config.
     */
    private GameLogin game;
    private LoginActivity screen;

    @Before
    public void openLoginPage() {
        // The order and contents of login_types decide which rows the ways list shows and in what
        // order, so positions used by tapWay depend on this array.
        JsonObject account = JsonParser.parseString("{\"login_types\":[4,3,1]}").getAsJsonObject();
        game = new GameLogin("app_third_party", account);
        screen = game.login();
        game.page(screen, LoginMainFragment.class);
        ((CheckBox) screen.findViewById(R.id.cb_agree_protocol)).setChecked(true);
    }

    @Test
    public void theAllowedWaysAreListedAndEachOpensItsSignIn() {
        // Three login_types give three rows, read in adapter order by ways().
        assertEquals(List.of("Douyin", "Toutiao", "Guest"), ways());
        // Set before the tap, though this test only checks which activity the tap starts.
        ac.account = "tt_way";
        tapWay(1);
        // nextStarted pops the oldest started intent, so this is the activity that the tap at
        // position 1 launched.
        assertEquals(TTEntryActivity.class.getName(), nextStarted());
    }

    @Test
    public void aDouyinSignInBringsItsUserBackToTheGame() {
        DouYinOpenApiFactory.account = "dy_alice";
        AccountRoutes.verify("dy_alice", 4);
        tapWay(0);
        game.open();
        game.awaitEnd();
        assertEquals(0, game.success.code);
        assertEquals(4, game.success.data.getExtraData().getUserType());
        // The login request's code joins a platform prefix and the account name, here "aweme_v2"
        // and "dy_alice".
        assertEquals("aweme_v2:dy_alice", game.host.server.receivedOn("/sdk/usdk/account/login").get(0).param("code"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCancelledSignInIsReportedUnderItsOwnWay() {
        DouYinOpenApiFactory.account = "dy_bob";
        // With agrees false on both platforms, both sign-ins end without a login call, as the last
        // assertions check.
        DouYinOpenApiFactory.agrees = false;
        tapWay(0);
        game.open();
        ac.account = "tt_bob";
        ac.agrees = false;
        tapWay(1);
        game.open();
        // Failures are reported asynchronously, so the test waits for both events before comparing
        // their order.
        Await.until(() -> failures("passport_fail").size() == 2);
        // Each failure keeps its own platform, in tap order: Douyin first, then Toutiao.
        assertEquals(List.of("douyin", "toutiao"), failures("passport_fail"));
        // After two failed sign-ins the main login page is still the one showing.
        game.page(screen, LoginMainFragment.class);
        assertNull(game.success);
        assertTrue(game.host.server.receivedOn("/sdk/usdk/account/login").isEmpty());
    }

    @Test
    public void aDouyinErrorIsShownAsItselfNotAsACancel() {
        // No Douyin account is set here, since forget leaves it null, and that sign-in fails with
        // its own message rather than the cancel message.
        tapWay(0);
        game.open();
        Await.until(() -> failures("passport_fail").size() == 1);
        assertTrue(ShadowToast.showedToast("Douyin is not installed"));
        assertFalse(ShadowToast.showedToast("Sign-in cancelled"));
    }

    @Test
    public void aToutiaoAccountWithoutPhoneBindsOneThenLogsIn() {
        ac.account = "tt_carol";
        AccountRoutes.verify("tt_carol", 4);
        tapWay(1);
        game.open();
        // This account reaches the bind-phone page instead of logging in at once, and the number
        // typed here is the one the verify page expects a code for.
        game.page(screen, AuthBindPhoneFragment.class);
        ((EditText) game.view(screen, R.id.et_phone_number)).setText("13800006666");
        game.view(screen, R.id.btn_next_step).performClick();
        game.page(screen, AuthBindPhoneVerifyFragment.class);
        game.typeCode(screen, "13800006666");
        game.awaitEnd();
        // The game's answer only comes after the code is typed, so awaitEnd follows typeCode.
        assertEquals(3, game.success.data.getExtraData().getUserType());
        assertEquals("toutiao_v2:tt_carol", game.host.server.receivedOn("/sdk/usdk/account/login").get(0).param("code"));
    }

    @Test
    public void theNewLoginPageOffersEachAllowedWayOnceAndTheRestBehindMore() {
        // Four types with a repeated one yield three rows, so a duplicate is listed once.
        game = new GameLogin("app_ways", JsonParser.parseString("{\"login_mode\":2,\"login_types\":[4,4,1,3]}").getAsJsonObject());
        screen = game.login();
        game.page(screen, PhoneLoginFragment2.class);
        RecyclerView ways = laidOut(game.view(screen, R.id.rv_login_way));
        assertEquals(3, ways.getAdapter().getItemCount());
        ac.account = "tt_more";
        // Position 2 is the last of the three rows; the same icon is tapped twice, and the second
        // tap is what leaves TTEntryActivity as the next started activity.
        View more = ways.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.icon);
        more.performClick();
        more.performClick();
        assertEquals(TTEntryActivity.class.getName(), nextStarted());
    }

    @Test
    public void backOnTheCodePageGoesBackAndBackOnTheNewLoginPageCancels() {
        game = new GameLogin("app_ways", JsonParser.parseString("{\"login_mode\":2,\"login_types\":[4,1]}").getAsJsonObject());
        screen = game.login();
        game.page(screen, PhoneLoginFragment2.class);
        ((CustomEditText) game.view(screen, R.id.et_phone_number)).getEtInput().setText("13800006767");
        game.view(screen, R.id.tv_get_code).performClick();
        game.page(screen, MobileVerificationCodeFragment.class);
        // Back on the code page returns to the phone page without answering the game, so answers
        // stays 0.
        screen.onBackPressed();
        game.page(screen, PhoneLoginFragment2.class);
        assertEquals(0, game.answers);
        // A second back, on the phone page, ends the login with failure code -100030, and the game
        // gets exactly one answer.
        screen.onBackPressed();
        game.awaitEnd();
        assertEquals(-100030, game.failure.code);
        assertEquals(1, game.answers);
    }

    @After
    public void forget() {
        // These fields are static, so values set by one test would otherwise carry into the next.
        DouYinOpenApiFactory.account = null;
        DouYinOpenApiFactory.agrees = true;
        ac.account = null;
        ac.agrees = true;
        GameLogin.forget();
    }

    private List<String> ways() {
        RecyclerView list = laidOut(screen.findViewById(R.id.recyclerview));
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each row's label is read from its tv_login_way text view.
            labels.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_login_way)).getText().toString());
        }
        return labels;
    }

    private void tapWay(int position) {
        // Taps the whole row view at the adapter position, which is what opens that way's sign-in.
        laidOut(screen.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** A ways list laid out wide enough to hold every way. */
    private static RecyclerView laidOut(RecyclerView list) {
        // A RecyclerView only creates holders for rows it has laid out, and
        // findViewHolderForAdapterPosition returns null for the rest; a fixed 3000 by 300 exact
        // size gives room for every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 3000, 300);
        return list;
    }

    private String nextStarted() {
        // getNextStartedActivity removes the intent it returns, so each call reads a later start.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    /** The platforms of the failed sign-ins reported at this stage. */
    private List<String> failures(String stage) {
        List<String> platforms = new ArrayList<>();
        // Iterates over a copy, so events the host adds while this loop runs do not disturb it.
        for (StandInHost.Event event : new ArrayList<>(game.host.events)) {
            // Only account_fail events count, and only those whose stage parameter matches; a
            // missing platform is read as an empty string by optString.
            if (event.name.equals("account_fail") && stage.equals(event.params.optString("stage"))) {
                platforms.add(event.params.optString("platform"));
            }
        }
        return platforms;
    }
}
