/*
 * Drives the guest flows through GameLogin, which starts the plug-in with login_types [1] and
 * records the game's callbacks. Each test first logs in as a guest through guestLogin. It then
 * either logs in again and advances the main looper until the upgrade prompt shows, or opens the
 * upgrade panel through the account service. The tests run in ascending name order, and
 * GameLogin.forget wipes the signed-in user and the stored accounts after each one.
 */
package com.bytedance.ttgame.tob.optional.union.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.account.api.UserInfo2;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.api.account.ExtraData;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import jaldalix.optional.union.Await;
import jaldalix.optional.union.CloudConfig;
import jaldalix.optional.union.DeviceUpgradeFragment2;
import jaldalix.optional.union.LoginMainFragment;
import jaldalix.optional.union.MobileVerificationCodeFragment;
import jaldalix.optional.union.ProtocolFragment;
import jaldalix.optional.union.R;
import jaldalix.optional.union.UnifiedDeviceUpgradeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import standin.AccountRoutes;

/**
 * The guest (device) login, the upgrade prompt of its next login, and a guest that binds a phone
 * and keeps its user (after which the device is no longer a guest one, so that test runs last).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GuestTest {
    /**
     * Rebuilt before each test, so every test gets a freshly registered host and a new callback
     * record.
     */
    private GameLogin game;

    @Before
    public void start() {
        // Only login type 1 is offered here; GameLogin adds login_mode 0 because the object lacks
        // it.
        game = new GameLogin("app_guest", JsonParser.parseString("{\"login_types\":[1]}").getAsJsonObject());
    }

    /**
     * A login request code starting with "device:" shows the login went out as a device login, and
     * user type 1 is what the guest comes back with.
     */
    @Test
    public void aGuestLoginComesBackFlaggedAsVisitor() {
        ExtraData guest = guestLogin();
        assertTrue(guest.isDevice());
        assertEquals(1, guest.getUserType());
        assertTrue(game.host.server.receivedOn("/sdk/usdk/account/login").get(0).param("code").startsWith("device:"));
        assertTrue(game.union.isLogin());
    }

    /**
     * The answer count of 1 checks that backing out of the prompt answers the game exactly once,
     * with the guest's own user id, and leaves it logged in.
     */
    @Test
    public void bTheGuestsNextLoginShowsTheUpgradePromptAndBackAnswersTheGameOnce() {
        long guestId = guestLogin().getUserId();
        LoginActivity screen = upgradePrompt();
        assertTrue(game.page(screen, DeviceUpgradeFragment2.class).getView().isShown());

        screen.onBackPressed();
        game.awaitEnd();
        assertEquals(guestId, game.success.data.getExtraData().getUserId());
        assertEquals(1, game.answers);
        assertTrue(screen.isFinishing());
        assertTrue(game.union.isLogin());
    }

    /**
     * Before the second login this test serves new account settings with protocol_auto_check on
     * and re-runs CloudConfig.init. It then waits until the fetched value equals them, so the
     * prompt is built from these settings and not from those guestLogin left.
     */
    @Test
    public void cTheUpgradePromptsCloseButtonAnswersTheGame() {
        long guestId = guestLogin().getUserId();
        JsonObject account = JsonParser.parseString("{\"login_types\":[1],\"login_mode\":0,\"protocol_auto_check\":true}").getAsJsonObject();
        game.host.server.settings.add("account", account);
        CloudConfig.getInstance().init();
        Await.until(() -> account.equals(CloudConfig.getInstance().getValue("account", JsonObject.class)));
        LoginActivity screen = upgradePrompt();

        game.view(screen, R.id.img_close).performClick();
        game.awaitEnd();
        assertEquals(guestId, game.success.data.getExtraData().getUserId());
        assertTrue(screen.isFinishing());
    }

    /**
     * With login_mode 1 the next login ends on UnifiedDeviceUpgradeFragment rather than
     * DeviceUpgradeFragment2. Each poll moves the main looper 500 ms ahead so the timed switch
     * from the automatic login page can happen.
     */
    @Test
    public void dInAnyLoginModeBackOnTheUpgradePromptAnswersTheGame() {
        long guestId = guestLogin().getUserId();
        JsonObject account = JsonParser.parseString("{\"login_types\":[1],\"login_mode\":1,\"protocol_auto_check\":true}").getAsJsonObject();
        game.host.server.settings.add("account", account);
        CloudConfig.getInstance().init();
        Await.until(() -> account.equals(CloudConfig.getInstance().getValue("account", JsonObject.class)));
        LoginActivity screen = game.login();
        Await.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return screen.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment) instanceof UnifiedDeviceUpgradeFragment;
        });

        screen.onBackPressed();
        game.awaitEnd();
        assertEquals(guestId, game.success.data.getExtraData().getUserId());
        assertEquals(1, game.answers);
    }

    @Test
    public void eAgreeingOnTheAgreementPageWithNoPhoneStaysOnTheUpgradePrompt() {
        guestLogin();
        LoginActivity screen = upgradePrompt();
        // The first clickable span in the agreement text opens ProtocolFragment; the cast needs
        // the text to be a Spanned with at least one such span.
        TextView agreements = game.view(screen, R.id.tv_content_protocol);
        ((Spanned) agreements.getText()).getSpans(0, agreements.length(), ClickableSpan.class)[0].onClick(agreements);
        game.page(screen, ProtocolFragment.class);

        // Agreeing returns to the prompt; the extra idle of the main looper checks that no queued
        // step moves away from it, and the checkbox is left ticked.
        game.view(screen, R.id.btn_agree).performClick();
        game.page(screen, DeviceUpgradeFragment2.class);
        ShadowLooper.idleMainLooper();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment) instanceof DeviceUpgradeFragment2);
        assertTrue(((CheckBox) game.view(screen, R.id.cb_agree_protocol)).isChecked());
    }

    /**
     * Named to sort last, since binding a phone turns the device's guest into a user of type 2
     * with the same user id; the server must also have seen a visitor_bind request.
     */
    @Test
    public void theGuestBindsAPhoneAndKeepsTheGamesUser() {
        long guestId = guestLogin().getUserId();
        // Registers the phone with the server routes before its code is asked for; PhoneLoginTest
        // reads the same 4 back as the user's age type.
        AccountRoutes.verifyPhone("13800005555", 4);
        ServiceManager.getService(IAccountService.class).openDeviceUpgradePanel(game.game, 2, "pay", false);
        LoginActivity upgrade = (LoginActivity) game.open();
        game.page(upgrade, DeviceUpgradeFragment2.class);
        ((EditText) game.view(upgrade, R.id.et_phone_number)).setText("13800005555");
        ((CheckBox) game.view(upgrade, R.id.cb_agree_protocol)).setChecked(true);
        game.view(upgrade, R.id.btn_next_step).performClick();
        game.page(upgrade, MobileVerificationCodeFragment.class);
        game.typeCode(upgrade, "13800005555");

        // The bind tip is the latest dialog shown; clicking its bind button finishes the upgrade
        // screen, which the wait on isFinishing relies on.
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog bindTip = ShadowDialog.getLatestDialog();
        bindTip.findViewById(R.id.btn_bind).performClick();
        Await.until(upgrade::isFinishing);
        UserInfo2 user = ServiceManager.getService(IAccountService.class).getUserInfo();
        assertEquals(guestId, user.getUserId());
        assertEquals(2, user.getUserType());
        assertEquals("13800005555", user.getMobile());
        assertFalse(game.host.server.receivedOn("/sdk/bind/visitor_bind").isEmpty());
    }

    @After
    public void forget() {
        GameLogin.forget();
    }

    /**
     * Logs in as a guest by ticking the agreement on the main login page and clicking row 0 of the
     * login-type list.
     */
    private ExtraData guestLogin() {
        LoginActivity screen = game.login();
        game.page(screen, LoginMainFragment.class);
        ((CheckBox) screen.findViewById(R.id.cb_agree_protocol)).setChecked(true);
        ((RecyclerView) screen.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(0).itemView.performClick();
        game.awaitEnd();
        // The login fetches the settings again: its answer comes in before a test changes them.
        ThreadPoolExecutor network = (ThreadPoolExecutor) AppExecutors.getInstance().networkIO();
        // The returned ExtraData is read from the success answer, so this throws a
        // NullPointerException if the login failed instead.
        Await.until(() -> network.getCompletedTaskCount() == network.getTaskCount());
        ShadowLooper.idleMainLooper();
        return game.success.data.getExtraData();
    }

    /** The guest's next login: the automatic login page, then (its three seconds past) the upgrade prompt. */
    private LoginActivity upgradePrompt() {
        // Polls in 100 ms steps of main-looper time and ends only once DeviceUpgradeFragment2 is
        // the page on top, not on the automatic login page before it.
        LoginActivity screen = game.login();
        Await.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return screen.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment) instanceof DeviceUpgradeFragment2;
        });
        return screen;
    }
}
