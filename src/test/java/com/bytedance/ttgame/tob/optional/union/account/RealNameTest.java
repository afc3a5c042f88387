/*
 * Each test starts the plug-in with protocol_required set and logs in a phone user through
 * AccountSteps. It then opens real-name verification with verify, which waits for
 * RealNameAuthFragment. AccountSteps.realName fills in the name and ID number. An adult finishes
 * at once, while a minor's own step leads to the guardian pages, whose requests to the verify
 * route share one ticket. The requests the server received, the callback record in game and the
 * service's real-name query are checked against each other.
 */
package com.bytedance.ttgame.tob.optional.union.account;

import static com.bytedance.ttgame.tob.optional.union.account.AccountSteps.on;
import static com.bytedance.ttgame.tob.optional.union.account.AccountSteps.page;
import static com.bytedance.ttgame.tob.optional.union.account.AccountSteps.realName;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.StandInHost;
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response;
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.account.api.RealNameInfo;
import com.bytedance.ttgame.tob.optional.union.account.api.RealNameStep;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.ExtraData;

import jaldalix.optional.union.AccountPolicyConfig;
import jaldalix.optional.union.Await;
import jaldalix.optional.union.GuardianAgreeFragment;
import jaldalix.optional.union.GuardianDisagreeFragment;
import jaldalix.optional.union.GuardianVerifyFragment;
import jaldalix.optional.union.IdentityValidator;
import jaldalix.optional.union.R;
import jaldalix.optional.union.RealNameAuthFragment;
import jaldalix.optional.union.StartExample;
import jaldalix.optional.union.VerifyGuardianInfoFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.Period;
import java.util.List;

import standin.AccountRoutes;
import standin.PlatformServer;

/** The game asks for real-name verification; a minor's guardian confirms. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    /**
     * The tests expect NAME to pass the local name check, ADULT_ID to verify as an adult and
     * CHILD_ID as a minor.
     */
    private static final String NAME = "\u5f20\u4e09";
    private static final String ADULT_ID = "110101198001010010";
    private static final String CHILD_ID = "110101201506010029";
    /**
     * Every verification step in these tests is posted to this path, so counting its requests
     * counts the steps sent.
     */
    private static final String VERIFY = "/sdk/usdk/identity/verify/v2";
    private StandInHost host;
    private IUnionService union;
    /**
     * Collects the names of the callbacks it receives in calls and the last answer in result.
     */
    private final AccountSteps.Heard game = new AccountSteps.Heard();

    @Before
    public void start() {
        host = new StandInHost(RuntimeEnvironment.getApplication(), "app_real_name").register();
        host.server.settings.add("account", new com.google.gson.JsonParser().parse("{\"protocol_required\":true}"));
        host.server.received.clear();
        union = StartExample.start(host);
        // The settings arrive asynchronously; waiting for protocolRequired keeps the first verify
        // from running before them.
        Await.until(() -> AccountPolicyConfig.getInstance().protocolRequired);
    }

    @After
    public void forget() {
        GameLogin.forget();
    }

    /**
     * After the adult's self step the game hears success exactly once, carrying the user id, a
     * nickname of "user" plus that id, verified set, and the adult age type.
     */
    @Test
    public void anAdultIsVerifiedAndTheGameGetsTheUserAndAgeType() {
        AccountSteps.login(union, "13800004001");
        LoginActivity screen = verify();
        realName(screen, NAME, ADULT_ID);
        Await.until(() -> game.result != null);

        assertEquals(List.of("success"), game.calls);
        ExtraData user = game.result.data.getExtraData();
        long id = service().getUserInfo().getUserId();
        assertEquals(List.of(id, "user" + id, true, AccountRoutes.ADULT), List.of(user.getUserId(), user.getNickname(), user.isVerified(), user.getAgeType()));
        assertTrue(union.isVerify());
        assertEquals(AccountRoutes.ADULT, union.getAgeType());
        assertTrue(screen.isFinishing());
        PlatformServer.Request sent = host.server.receivedOn(VERIFY).get(0);
        assertEquals(List.of(NAME, ADULT_ID, "self"), List.of(sent.param("real_name"), sent.param("identity_number"), sent.param("step")));

        // The masked info keeps the name's first character and the ID's first and last characters,
        // hiding 16 of its 18.
        RealNameInfo info = realNameInfo().data;
        assertEquals(List.of("\u5f20*", "1****************0"), List.of(info.realNameMask, info.identityCodeMask));
    }

    /**
     * The minor's own step already answers the game with success while the screen moves on to the
     * guardian page. Forgetting and logging in again with the same phone shows the server kept the
     * verification, with the age derived from the birth date given to Period.between.
     */
    @Test
    public void aMinorsOwnStepVerifiesThemOnTheServerAsInTheGame() {
        AccountSteps.login(union, "13800004007");
        LoginActivity screen = verify();
        realName(screen, NAME, CHILD_ID);
        Await.until(() -> page(screen) instanceof VerifyGuardianInfoFragment && game.result != null);
        assertEquals(List.of("success"), game.calls);
        assertTrue(union.isVerify());
        assertEquals(0, realNameInfo().code);

        GameLogin.forget();
        assertTrue(AccountSteps.login(union, "13800004007").data.getExtraData().isVerified());
        assertTrue(union.isVerify());
        assertEquals(Period.between(LocalDate.of(2015, 6, 1), LocalDate.now()).getYears(), union.getAgeType());
    }

    @Test
    public void eachStateEndsInItsOwnError() {
        // Called before any login, realNameVerify answers at once with -1001, so the assertion
        // needs no wait.
        union.realNameVerify(AccountSteps.game(), 1, game);
        assertEquals(-1001, game.result.code);

        AccountSteps.login(union, "13800004002");
        game.result = null;
        LoginActivity screen = verify();
        // A malformed number is refused locally with a toast and nothing reaches the verify route.
        // A well-formed number that does not match is refused by the server, and the page stays.
        realName(screen, NAME, "1101-0119");
        Await.until(() -> "Please enter a real name and ID number".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(host.server.receivedOn(VERIFY).isEmpty());
        realName(screen, NAME, "110101198001010011");
        Await.until(() -> "The name and identity number do not match".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(page(screen) instanceof RealNameAuthFragment);
        assertNull(game.result);
        // Closing answers -1 synchronously and leaves the user unverified.
        screen.findViewById(R.id.img_close).performClick();
        assertEquals(-1, game.result.code);
        assertTrue(screen.isFinishing());
        assertFalse(union.isVerify());

        GameLogin.forget();
        // An adult already verified through the routes gets -1202 from a second verification.
        AccountRoutes.verifyPhone("13800004003", AccountRoutes.ADULT);
        AccountSteps.login(union, "13800004003");
        union.realNameVerify(AccountSteps.game(), 1, game);
        assertEquals(-1202, game.result.code);
    }

    /**
     * Pressing OK before ticking the agreement only shows a toast. After the self step at index 0
     * come the refused minor guardian, the adult guardian and the confirmation, and all three
     * carry one ticket.
     */
    @Test
    public void aMinorsGuardianConfirmsWithTheTicketOfEachStep() {
        LoginActivity screen = toGuardianConfirmation("13800004004");
        on(screen, R.id.btn_ok).performClick();
        Await.until(() -> "Please read the Child Protection Terms first".equals(ShadowToast.getTextOfLatestToast()));
        ((CheckBox) on(screen, R.id.cb_agree_protocol)).setChecked(true);
        on(screen, R.id.btn_ok).performClick();
        Await.until(() -> page(screen) instanceof GuardianAgreeFragment);
        assertEquals("\u674e* agrees that the minor may play", ((TextView) on(screen, R.id.tv_tips)).getText().toString());
        on(screen, R.id.btn_ok).performClick();
        assertTrue(screen.isFinishing());

        List<PlatformServer.Request> steps = host.server.receivedOn(VERIFY);
        // Step 1's ticket is the reference the other two steps are compared with.
        String ticket = steps.get(1).param("ticket");
        assertEquals(List.of("guardian", ticket, "guardian", ticket, "confirm", ticket), List.of(steps.get(1).param("step"),
                steps.get(1).param("ticket"), steps.get(2).param("step"), steps.get(2).param("ticket"), steps.get(3).param("step"), steps.get(3).param("ticket")));
        assertTrue(union.isVerify());
        assertEquals(Period.between(LocalDate.of(2015, 6, 1), LocalDate.now()).getYears(), union.getAgeType());
    }

    /**
     * Disagreeing sends nothing further, so only the self step and the two guardian attempts reach
     * the verify route.
     */
    @Test
    public void aGuardianWhoDisagreesEndsTheGame() {
        LoginActivity screen = toGuardianConfirmation("13800004005");
        on(screen, R.id.btn_disagree).performClick();
        Await.until(() -> page(screen) instanceof GuardianDisagreeFragment);
        on(screen, R.id.btn_exit).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(3, host.server.receivedOn(VERIFY).size());
    }

    /**
     * Calls startRealName directly with the SELF step; the answer's step must be "done", and the
     * name and number must arrive in their own parameters.
     */
    @Test
    public void startRealNameSendsTheNameAndIdNumberWhereTheyBelong() {
        AccountSteps.login(union, "13800004006");
        Object[] answer = new Object[1];
        service().startRealName(AccountSteps.game(), NAME, ADULT_ID, "", RealNameStep.SELF, "user_center", new ICallback<Object>() {
            @Override
            public void onSuccess(Object r) {
                answer[0] = r;
            }

            @Override
            public void onFailed(Object r) {
                answer[0] = "failed";
            }
        });
        Await.until(() -> answer[0] != null);
        assertEquals("done", ((RealNameInfo) answer[0]).step);
        PlatformServer.Request sent = host.server.receivedOn(VERIFY).get(0);
        assertEquals(List.of(NAME, ADULT_ID), List.of(sent.param("real_name"), sent.param("identity_number")));
    }

    /**
     * A last character X is accepted, a name in Latin letters is refused, and 19 characters are
     * one too many.
     */
    @Test
    public void theLocalCheckTakesChineseNamesAndUpTo18LettersOrDigits() {
        assertTrue(IdentityValidator.validate("\u827e\u00b7\u5e03", "11010119800101001X"));
        assertFalse(IdentityValidator.validate("Zhang San", ADULT_ID));
        assertFalse(IdentityValidator.validate(NAME, ADULT_ID + "1"));
    }

    /** A minor's own step, then a minor as guardian (refused), then an adult guardian. */
    private LoginActivity toGuardianConfirmation(String phone) {
        // The minor guardian is sent and refused with a toast while the page stays on guardian
        // info. Only the adult guardian moves it on to GuardianVerifyFragment.
        AccountSteps.login(union, phone);
        LoginActivity screen = verify();
        realName(screen, NAME, CHILD_ID);
        Await.until(() -> page(screen) instanceof VerifyGuardianInfoFragment);
        realName(screen, "\u674e\u56db", "110101201209090042");
        Await.until(() -> "The guardian must be another adult".equals(ShadowToast.getTextOfLatestToast()));
        realName(screen, "\u674e\u56db", "110101197503030033");
        Await.until(() -> page(screen) instanceof GuardianVerifyFragment);
        return screen;
    }

    private LoginActivity verify() {
        // Opens the screen realNameVerify started, waits for its first page and ticks the
        // agreement there before handing it back.
        union.realNameVerify(AccountSteps.game(), 1, game);
        LoginActivity screen = AccountSteps.opened(LoginActivity.class);
        Await.until(() -> page(screen) instanceof RealNameAuthFragment);
        ((CheckBox) on(screen, R.id.cb_agree_protocol)).setChecked(true);
        return screen;
    }

    /** The server's answer to the real-name query. */
    private Response<RealNameInfo> realNameInfo() {
        // The observer stays registered for the rest of the test; waiting until the array is
        // filled turns the query into a blocking call that returns the latest answer's body.
        Response<RealNameInfo>[] info = new Response[1];
        service().requestRealNameInfo().observeForever(r -> info[0] = r.body);
        Await.until(() -> info[0] != null);
        return info[0];
    }

    private IAccountService service() {
        return ServiceManager.getService(IAccountService.class);
    }
}
