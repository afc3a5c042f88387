package com.bytedance.ttgame.tob.optional.union.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.StandInHost;
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.account.api.RealNameInfo;
import com.bytedance.ttgame.tob.optional.union.account.api.RealNameStep;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;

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
    private static final String NAME = "\u5f20\u4e09";
    private static final String GUARDIAN = "\u674e\u56db";
    private static final String ADULT_ID = "110101198001010010";
    private static final String CHILD_ID = "110101201506010029";
    private static final String GUARDIAN_ID = "110101197503030033";
    private static final String MINOR_GUARDIAN_ID = "110101201209090042";
    private StandInHost host;
    private IUnionService union;
    private final UserInfoResult[] result = new UserInfoResult[1];

    @Before
    public void start() {
        host = new StandInHost(RuntimeEnvironment.getApplication(), "app_real_name").register();
        host.server.settings.add("account", new com.google.gson.JsonParser().parse("{\"protocol_required\":true}"));
        host.server.received.clear();
        union = StartExample.start(host);
        Await.until(() -> AccountPolicyConfig.getInstance().protocolRequired);
    }

    @After
    public void forget() {
        AccountSteps.forget();
    }

    @Test
    public void anAdultIsVerifiedAndTheGameGetsTheUserAndAgeType() {
        AccountSteps.login(union, "13800004001");
        LoginActivity screen = verify();
        type(screen, NAME, ADULT_ID);
        Await.until(() -> result[0] != null);

        assertEquals(0, result[0].code);
        assertEquals("user" + service().getUserInfo().getUserId(), result[0].data.getExtraData().getNickname());
        assertTrue(union.isVerify());
        assertEquals(AccountRoutes.ADULT, union.getAgeType());
        assertTrue(screen.isFinishing());
        PlatformServer.Request sent = host.server.receivedOn("/sdk/usdk/identity/verify/v2").get(0);
        assertEquals(List.of(NAME, ADULT_ID, "self"), List.of(sent.param("real_name"), sent.param("identity_number"), sent.param("step")));

        Response<RealNameInfo>[] info = new Response[1];
        service().requestRealNameInfo().observeForever(r -> info[0] = r.body);
        Await.until(() -> info[0] != null);
        assertEquals("\u5f20*", info[0].data.realNameMask);
        assertEquals("1****************0", info[0].data.identityCodeMask);
    }

    @Test
    public void eachStateEndsInItsOwnError() {
        union.realNameVerify(AccountSteps.game(), 1, callback());
        assertEquals(-1001, result[0].code);

        AccountSteps.login(union, "13800004002");
        result[0] = null;
        LoginActivity screen = verify();
        type(screen, NAME, "1101-0119");
        Await.until(() -> "Please enter a real name and ID number".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(host.server.receivedOn("/sdk/usdk/identity/verify/v2").isEmpty());
        type(screen, NAME, "110101198001010011");
        Await.until(() -> "The name and identity number do not match".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AccountSteps.page(screen) instanceof RealNameAuthFragment);
        assertNull(result[0]);
        screen.findViewById(R.id.img_close).performClick();
        Await.until(() -> result[0] != null);
        assertEquals(-1, result[0].code);
        assertTrue(screen.isFinishing());
        assertFalse(union.isVerify());

        AccountSteps.forget();
        AccountRoutes.verifyPhone("13800004003", AccountRoutes.ADULT);
        AccountSteps.login(union, "13800004003");
        union.realNameVerify(AccountSteps.game(), 1, callback());
        assertEquals(-1202, result[0].code);
    }

    @Test
    public void aMinorsGuardianConfirmsWithTheTicketOfEachStep() {
        LoginActivity screen = toGuardianConfirmation("13800004004");
        on(screen, R.id.btn_ok).performClick();
        Await.until(() -> "Please read the Child Protection Terms first".equals(ShadowToast.getTextOfLatestToast()));
        ((CheckBox) on(screen, R.id.cb_agree_protocol)).setChecked(true);
        on(screen, R.id.btn_ok).performClick();
        Await.until(() -> AccountSteps.page(screen) instanceof GuardianAgreeFragment);
        assertEquals("\u674e* agrees that the minor may play", ((TextView) on(screen, R.id.tv_tips)).getText().toString());
        on(screen, R.id.btn_ok).performClick();
        assertTrue(screen.isFinishing());

        List<PlatformServer.Request> steps = host.server.receivedOn("/sdk/usdk/identity/verify/v2");
        String ticket = steps.get(1).param("ticket");
        assertEquals(List.of("guardian", "guardian", "confirm"), List.of(steps.get(1).param("step"), steps.get(2).param("step"), steps.get(3).param("step")));
        assertEquals(List.of(ticket, ticket), List.of(steps.get(2).param("ticket"), steps.get(3).param("ticket")));
        assertTrue(union.isVerify());
        assertEquals(Period.between(LocalDate.of(2015, 6, 1), LocalDate.now()).getYears(), union.getAgeType());
    }

    @Test
    public void aGuardianWhoDisagreesEndsTheGame() {
        LoginActivity screen = toGuardianConfirmation("13800004005");
        on(screen, R.id.btn_disagree).performClick();
        Await.until(() -> AccountSteps.page(screen) instanceof GuardianDisagreeFragment);
        on(screen, R.id.btn_exit).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(3, host.server.receivedOn("/sdk/usdk/identity/verify/v2").size());
    }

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
        PlatformServer.Request sent = host.server.receivedOn("/sdk/usdk/identity/verify/v2").get(0);
        assertEquals(List.of(NAME, ADULT_ID), List.of(sent.param("real_name"), sent.param("identity_number")));
    }

    @Test
    public void theLocalCheckTakesChineseNamesAndUpTo18LettersOrDigits() {
        assertTrue(IdentityValidator.validate(NAME, ADULT_ID));
        assertTrue(IdentityValidator.validate("\u827e\u00b7\u5e03", "11010119800101001X"));
        assertFalse(IdentityValidator.validate("Zhang San", ADULT_ID));
        assertFalse(IdentityValidator.validate(NAME, ADULT_ID + "1"));
        assertFalse(IdentityValidator.validate(NAME, "1101-0119"));
        assertFalse(IdentityValidator.validate("", ADULT_ID));
    }

    /** A minor's own step, then a minor as guardian (refused), then an adult guardian. */
    private LoginActivity toGuardianConfirmation(String phone) {
        AccountSteps.login(union, phone);
        LoginActivity screen = verify();
        type(screen, NAME, CHILD_ID);
        Await.until(() -> AccountSteps.page(screen) instanceof VerifyGuardianInfoFragment);
        type(screen, GUARDIAN, MINOR_GUARDIAN_ID);
        Await.until(() -> "The guardian must be another adult".equals(ShadowToast.getTextOfLatestToast()));
        type(screen, GUARDIAN, GUARDIAN_ID);
        Await.until(() -> AccountSteps.page(screen) instanceof GuardianVerifyFragment);
        return screen;
    }

    private LoginActivity verify() {
        union.realNameVerify(AccountSteps.game(), 1, callback());
        LoginActivity screen = AccountSteps.opened(LoginActivity.class);
        Await.until(() -> AccountSteps.page(screen) instanceof RealNameAuthFragment);
        ((CheckBox) on(screen, R.id.cb_agree_protocol)).setChecked(true);
        return screen;
    }

    /** Types the name and id number on the page shown and taps verify. */
    private void type(LoginActivity screen, String name, String idNumber) {
        ((EditText) on(screen, R.id.et_real_name)).setText(name);
        ((EditText) on(screen, R.id.et_real_id)).setText(idNumber);
        on(screen, R.id.btn_verify).performClick();
    }

    /** A view of the page shown (the pages below it have views of the same ids). */
    private static View on(LoginActivity screen, int id) {
        return ((Fragment) AccountSteps.page(screen)).getView().findViewById(id);
    }

    private IAccountService service() {
        return ServiceManager.getService(IAccountService.class);
    }

    private IAccountCallback<UserInfoResult> callback() {
        return new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult r) {
                result[0] = r;
            }

            @Override
            public void onFailed(UserInfoResult r) {
                result[0] = r;
            }
        };
    }
}
