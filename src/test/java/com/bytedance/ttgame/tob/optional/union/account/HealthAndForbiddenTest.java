package com.bytedance.ttgame.tob.optional.union.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.StandInHost;
import com.bytedance.ttgame.tob.common.host.framework.popup.PopupManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.health.ui.HealthDialogActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.dialog.AccountForbiddenActivity;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;

import jaldalix.optional.union.AccountPolicyConfig;
import jaldalix.optional.union.Await;
import jaldalix.optional.union.R;
import jaldalix.optional.union.RealNameAuthFragment;
import jaldalix.optional.union.StartExample;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.time.Period;

import standin.AccountRoutes;

/** A minor is warned after login as the settings ask; the age type; a forbidden account's popup. */
@RunWith(RobolectricTestRunner.class)
public class HealthAndForbiddenTest {
    private static final String HINT = "Players under 18 may play one hour a day";
    private IUnionService union;

    @Before
    public void start() {
        StandInHost host = new StandInHost(RuntimeEnvironment.getApplication(), "app_health").register();
        host.server.settings.add("account", new com.google.gson.JsonParser()
                .parse("{\"health_warning_status\":1,\"protocol_required\":true,\"health_warning_hint\":\"" + HINT + "\"}"));
        union = StartExample.start(host);
        Await.until(() -> AccountPolicyConfig.getInstance().healthWarningStatus == 1);
    }

    @After
    public void forget() {
        AccountSteps.forget();
    }

    @Test
    public void aMinorGetsTheWarningAfterLoginAndAnAdultDoesNot() {
        AccountRoutes.verifyPhone("13800005001", AccountRoutes.ADULT);
        AccountSteps.login(union, "13800005001");
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(HealthDialogActivity.class.getName(), started.getComponent().getClassName());
        }

        AccountSteps.forget();
        AccountRoutes.verifyPhone("13800005002", 12);
        AccountSteps.login(union, "13800005002");
        HealthDialogActivity warning = AccountSteps.opened(HealthDialogActivity.class);
        assertEquals(HINT, ((TextView) warning.findViewById(R.id.tv_health_hint)).getText().toString());
        warning.findViewById(R.id.btn_ok).performClick();
        assertTrue(warning.isFinishing());
    }

    @Test
    public void theHealthRulesRealNamePageCannotBeClosedWhenTheyForbidIt() {
        AccountSteps.login(union, "13800005004");
        UserInfoResult[] result = new UserInfoResult[1];
        ServiceManager.getService(IAccountService.class).healthRealNameVerify(AccountSteps.game(), HINT, false, false, "health",
                new IAccountCallback<UserInfoResult>() {
                    @Override
                    public void onSuccess(UserInfoResult r) {
                        result[0] = r;
                    }

                    @Override
                    public void onFailed(UserInfoResult r) {
                        result[0] = r;
                    }
                });
        LoginActivity screen = AccountSteps.opened(LoginActivity.class);
        Await.until(() -> AccountSteps.page(screen) instanceof RealNameAuthFragment);
        assertEquals(View.GONE, screen.findViewById(R.id.img_close).getVisibility());
        ((EditText) screen.findViewById(R.id.et_real_name)).setText("\u5f20\u4e09");
        ((EditText) screen.findViewById(R.id.et_real_id)).setText("110101201506010029");
        ((CheckBox) screen.findViewById(R.id.cb_agree_protocol)).setChecked(true);
        screen.findViewById(R.id.btn_verify).performClick();
        Await.until(() -> result[0] != null);
        assertEquals(0, result[0].code);
        assertEquals(Period.between(LocalDate.of(2015, 6, 1), LocalDate.now()).getYears(), union.getAgeType());
    }

    @Test
    public void theAgeTypeIsTheUsersAndAForbiddenAccountGetsItsPopupInTurn() {
        assertEquals(-1, union.getAgeType());
        AccountRoutes.verifyPhone("13800005003", 16);
        AccountSteps.login(union, "13800005003");
        assertEquals(16, union.getAgeType());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        union.notifyAccountForbidden();
        Intent[] started = new Intent[1];
        Await.until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(AccountForbiddenActivity.class.getName(), started[0].getComponent().getClassName());
        int popup = started[0].getIntExtra("popup_window_id", 0);
        int[] next = new int[1];
        PopupManager.INSTANCE.addPopupWindow(1, id -> next[0] = id);
        ShadowLooper.idleMainLooper();
        assertEquals(0, next[0]);

        ActivityController<AccountForbiddenActivity> forbidden = Robolectric.buildActivity(AccountForbiddenActivity.class, started[0]).setup();
        forbidden.get().findViewById(R.id.btn_ok).performClick();
        assertTrue(forbidden.get().isFinishing());
        forbidden.pause().stop().destroy();
        Await.until(() -> next[0] == popup + 1);
    }
}
