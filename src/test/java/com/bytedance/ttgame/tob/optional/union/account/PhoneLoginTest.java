/*
 * Starts the plug-in without GameLogin: registers a host, starts the union service and calls login
 * from a bare activity. It then builds the LoginActivity from the intent that call started. Each
 * test works the main page through askCode and typeCode, reading the code the presenter sent from
 * LoginPresenter.sentCode. It then checks the callback, the requests the server received and the
 * stored accounts. GameLogin.forget clears the user and stored accounts after each test.
 */
package com.bytedance.ttgame.tob.optional.union.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bytedance.ttgame.tob.common.host.StandInHost;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.view.CustomEditText;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.ExtraData;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;

import jaldalix.optional.union.Await;
import jaldalix.optional.union.LoginMainFragment;
import jaldalix.optional.union.LoginPresenter;
import jaldalix.optional.union.MobileVerificationCodeFragment;
import jaldalix.optional.union.R;
import jaldalix.optional.union.StartExample;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.AccountRoutes;

/** The game's login call: the login screen, a phone code, and the user back in the game's callback. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
    /**
     * One-element arrays so the anonymous callback can store its result; a null entry means that
     * callback has not run.
     */
    private final UserInfoResult[] success = new UserInfoResult[1];
    private final UserInfoResult[] failure = new UserInfoResult[1];
    private StandInHost host;
    private IUnionService union;
    private LoginActivity screen;

    @Before
    public void openLoginScreen() {
        Application app = RuntimeEnvironment.getApplication();
        host = new StandInHost(app, "app_login").register();
        // Cleared after registering so receivedOn returns only the requests this test's login
        // makes.
        host.server.received.clear();
        union = StartExample.start(host);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        union.login(game, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
                success[0] = result;
            }

            @Override
            public void onFailed(UserInfoResult result) {
                failure[0] = result;
            }
        });
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Fails the setup if login started any activity other than LoginActivity.
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        Await.until(() -> page() instanceof LoginMainFragment);
    }

    @Test
    public void phoneCodeLoginBringsTheUserBackToTheGame() {
        // Registers the phone with the server routes; the 4 given here is the age type asserted
        // below.
        AccountRoutes.verifyPhone("13800001111", 4);
        askCode("13800001111");
        typeCode(LoginPresenter.sentCode("13800001111"));
        Await.until(() -> success[0] != null);

        ExtraData user = success[0].data.getExtraData();
        assertEquals(0, success[0].code);
        assertNotNull(success[0].data.getToken());
        assertEquals(2, user.getUserType());
        assertTrue(user.isVerified());
        assertEquals(4, user.getAgeType());
        assertTrue(user.isNewUser());
        assertTrue(union.isLogin());
        assertTrue(screen.isFinishing());
        // The first login request carries the phone as a "mobile:" code, and the second carries
        // the user id the first one returned.
        assertEquals("mobile:13800001111", host.server.receivedOn("/sdk/usdk/account/login").get(0).param("code"));
        assertEquals(String.valueOf(user.getUserId()), host.server.receivedOn("/sdk/usdk/account/login").get(1).param("user_id"));
        // The account reaches the database asynchronously, so the test waits for a non-empty list
        // before reading row 0.
        Await.until(() -> !GameLogin.storedAccounts().isEmpty());
        List<UserInfoData> stored = GameLogin.storedAccounts();
        assertEquals(user.getUserId(), stored.get(0).userId);
        assertEquals("13800001111", stored.get(0).mobile);
    }

    @Test
    public void wrongCodeStaysOnThePageAndClosingTheScreenFailsTheLogin() {
        askCode("13800002222");
        String sent = LoginPresenter.sentCode("13800002222");
        // Picks a code that surely differs from the one sent: "1111" when the sent code is "0000",
        // otherwise "0000".
        typeCode(sent.equals("0000") ? "1111" : "0000");
        Await.until(() -> "The code is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(page() instanceof MobileVerificationCodeFragment);
        assertTrue(host.server.receivedOn("/sdk/usdk/account/login").isEmpty());

        // Closing the screen after a wrong code fails the login with -100030, and no login request
        // was ever sent.
        screen.findViewById(R.id.img_close).performClick();
        Await.until(() -> failure[0] != null);
        assertEquals(-100030, failure[0].code);
        assertNull(success[0]);
        assertTrue(screen.isFinishing());
        assertFalse(union.isLogin());
    }

    /**
     * A phone of only spaces still reaches the code page, because askCode skips only its wait for
     * a sent code. Asking for a code there shows a toast and returns to the main page, and neither
     * callback runs.
     */
    @Test
    public void anEmptyPhoneIsRefusedAndTheLoginPageShowsAgain() {
        askCode("           ");
        screen.findViewById(R.id.tv_get_code).performClick();
        Await.until(() -> "Please enter a phone number".equals(ShadowToast.getTextOfLatestToast()));
        Await.until(() -> page() instanceof LoginMainFragment);
        assertNull(LoginPresenter.sentCode(""));
        assertNull(success[0]);
        assertNull(failure[0]);
    }

    @After
    public void forgetTheAccounts() {
        GameLogin.forget();
    }

    /**
     * Types the phone, ticks the agreement and goes on to the code page. For a phone that is blank
     * after trim no code is ever sent, so waiting for one would never end.
     */
    private void askCode(String phone) {
        ((CustomEditText) screen.findViewById(R.id.et_phone_number)).getEtInput().setText(phone);
        ((CheckBox) screen.findViewById(R.id.cb_agree_protocol)).setChecked(true);
        screen.findViewById(R.id.btn_next_step).performClick();
        Await.until(() -> page() instanceof MobileVerificationCodeFragment);
        if (!phone.trim().isEmpty()) {
            Await.until(() -> LoginPresenter.sentCode(phone) != null);
        }
    }

    /**
     * No submit click follows: the tests wait for the callback or a toast right after the text is
     * set.
     */
    private void typeCode(String code) {
        ((EditText) screen.findViewById(R.id.edit_text_view)).setText(code);
    }

    /**
     * The fragment on top of the navigation host, or null when none is shown.
     */
    private Object page() {
        return screen.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
    }
}
