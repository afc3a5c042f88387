package com.bytedance.ttgame.tob.optional.union.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.google.gson.JsonObject;

import jaldalix.optional.union.PhoneLoginFragment;
import jaldalix.optional.union.R;
import jaldalix.optional.union.VerificationCodeLoginFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AccountRoutes;

/** The stand-alone logins the game starts without the login screens: the device's, and the phone page's. */
@RunWith(RobolectricTestRunner.class)
public class StandAloneLoginTest {
    private GameLogin game;
    private IAccountService account;

    @Before
    public void start() {
        game = new GameLogin("app_stand_alone", new JsonObject());
        account = ServiceManager.getService(IAccountService.class);
    }

    @Test
    public void theDeviceLogsInWithoutScreensAndKeepsTheToken() {
        account.startStandAloneDeviceLogin(game);
        game.awaitEnd();
        assertEquals(0, game.success.code);
        assertFalse(account.getStandAlonePhoneLoginToken().isEmpty());
        assertFalse(account.getStandAlonePhoneSdkOpenId().isEmpty());
        assertTrue(game.host.server.receivedOn("/sdk/usdk/account/login").get(0).param("code").startsWith("device:"));
    }

    @Test
    public void thePhonePageShowsTheGamesHintAndLogsThePhoneIn() {
        AccountRoutes.verifyPhone("13800003333", 4);
        account.startStandAlonePhoneLogin(game.game, "Log in to claim the gift", game);
        LoginActivity screen = (LoginActivity) game.open();
        game.page(screen, PhoneLoginFragment.class);
        assertEquals("Log in to claim the gift", ((TextView) game.view(screen, R.id.tv_tips)).getText().toString());
        ((EditText) game.view(screen, R.id.et_phone_number)).setText("13800003333");
        ((CheckBox) game.view(screen, R.id.cb_agree_protocol)).setChecked(true);
        game.view(screen, R.id.btn_next_step).performClick();
        game.page(screen, VerificationCodeLoginFragment.class);
        game.typeCode(screen, "13800003333");
        game.awaitEnd();
        assertEquals(0, game.success.code);
        assertFalse(account.getStandAlonePhoneLoginToken().isEmpty());
        assertTrue(screen.isFinishing());
    }

    @After
    public void forget() {
        GameLogin.forget();
    }
}
