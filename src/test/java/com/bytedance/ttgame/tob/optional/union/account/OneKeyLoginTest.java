/*
 * Covers the one-key login page, where AuthService.simPhone sets the number the carrier step
 * returns and null makes that step fail. The first test logs in with one tap. The second shows
 * that without a number the login opens the main page. It also shows that a failure at tap time
 * falls back there too, without sending a login request.
 */
package com.bytedance.ttgame.tob.optional.union.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import jaldalix.optional.union.AuthService;
import jaldalix.optional.union.LoginMainFragment;
import jaldalix.optional.union.OneKeyLoginFragment;
import jaldalix.optional.union.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AccountRoutes;

/** One-key login with the carrier's masked number, and the login page when the carrier fails. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginTest {
    private GameLogin game;

    @Before
    public void start() {
        // one_key_enabled turns the page on; app_config carries the carrier app id and key.
        JsonObject account = JsonParser.parseString("{\"one_key_enabled\":true,\"app_config\":{\"cm_app_id\":\"cm1\",\"cm_app_key\":\"k1\"}}").getAsJsonObject();
        game = new GameLogin("app_one_key", account);
    }

    @Test
    public void theMaskedNumberShowsAndOneTapLogsIn() {
        AuthService.simPhone = "13800007777";
        AccountRoutes.verifyPhone("13800007777", 4);
        LoginActivity screen = game.login();
        game.page(screen, OneKeyLoginFragment.class);
        // The mask keeps the first three and last four digits of 13800007777.
        assertEquals("138****7777", ((TextView) screen.findViewById(R.id.tv_phone_mask_number)).getText().toString());

        screen.findViewById(R.id.btn_one_key_login).performClick();
        game.awaitEnd();
        assertEquals(0, game.success.code);
        assertEquals(2, game.success.data.getExtraData().getUserType());
        // The one-tap login sends the carrier's number as the login code, prefixed "mobile:".
        assertEquals("mobile:13800007777", game.host.server.receivedOn("/sdk/usdk/account/login").get(0).param("code"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCarrierFailureFallsBackToTheLoginPage() {
        AuthService.simPhone = null;
        LoginActivity screen = game.login();
        game.page(screen, LoginMainFragment.class);

        // The number is present while the page opens and removed before the tap, so the failure
        // happens at the tap itself.
        AuthService.simPhone = "13800008888";
        screen = game.login();
        game.page(screen, OneKeyLoginFragment.class);
        AuthService.simPhone = null;
        screen.findViewById(R.id.btn_one_key_login).performClick();
        game.page(screen, LoginMainFragment.class);
        assertEquals("One-tap login failed", ShadowToast.getTextOfLatestToast());
        assertNull(game.success);
        assertTrue(game.host.server.receivedOn("/sdk/usdk/account/login").isEmpty());
    }

    @After
    public void forget() {
        // simPhone is static, so it is cleared here or the next test would inherit it.
        AuthService.simPhone = null;
        GameLogin.forget();
    }
}
