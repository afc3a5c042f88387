package com.bytedance.ttgame.tob.optional.union.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.tob.common.host.StandInHost;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.ILogoutCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ISwitchCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.floating.api.IFloatingService;

import jaldalix.optional.union.AccountSession;
import jaldalix.optional.union.Await;
import jaldalix.optional.union.LoginMainFragment;
import jaldalix.optional.union.R;
import jaldalix.optional.union.StartExample;
import jaldalix.optional.union.SwitchAccountFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AccountRoutes;

import java.util.ArrayList;
import java.util.List;

/** The game switches the account, and logs the user out. */
@RunWith(RobolectricTestRunner.class)
public class SwitchAndLogoutTest {
    private IUnionService union;

    @Before
    public void start() {
        union = StartExample.start(new StandInHost(RuntimeEnvironment.getApplication(), "app_switch").register());
    }

    @After
    public void forget() {
        AccountSteps.forget();
    }

    @Test
    public void switchingLogsTheUserOutAndBringsTheNewOneFromTheStoredAccountsScreen() {
        AccountRoutes.verifyPhone("13800003001", AccountRoutes.ADULT);
        AccountRoutes.verifyPhone("13800003002", AccountRoutes.ADULT);
        long first = AccountSteps.login(union, "13800003001").data.getExtraData().getUserId();
        List<String> heard = new ArrayList<>();
        UserInfoResult[] next = new UserInfoResult[1];
        union.switchLogin(AccountSteps.game(), new ISwitchCallback<UserInfoResult>() {
            @Override
            public void onLogout(UserInfoResult result) {
                heard.add("logout " + result.code);
            }

            @Override
            public void onSuccess(UserInfoResult result) {
                next[0] = result;
            }

            @Override
            public void onFailed(UserInfoResult result) {
                heard.add("failed " + result.code);
            }
        });
        assertEquals(List.of("logout 0"), heard);
        assertFalse(union.isLogin());

        LoginActivity screen = AccountSteps.opened(LoginActivity.class);
        Await.until(() -> AccountSteps.page(screen) instanceof SwitchAccountFragment);
        screen.findViewById(R.id.tv_more).performClick();
        Await.until(() -> AccountSteps.page(screen) instanceof LoginMainFragment);
        AccountSteps.phoneCode(screen, "13800003002");
        Await.until(() -> next[0] != null);

        assertEquals(0, next[0].code);
        long second = next[0].data.getExtraData().getUserId();
        assertNotEquals(first, second);
        assertTrue(union.isLogin());
        assertEquals(second, AccountSession.getInstance().getUserId());
        assertEquals(1, heard.size());
    }

    @Test
    public void logoutEndsTheSessionAndHidesTheSphere() {
        AccountRoutes.verifyPhone("13800003003", AccountRoutes.ADULT);
        AccountSteps.login(union, "13800003003");
        List<String> sphere = new ArrayList<>();
        ServiceManager.registerService(IFloatingService.class, new IFloatingService() {
            public void showFloatingSphere(android.app.Activity activity) {
            }

            public void setLogoutCallback(ILogoutCallback callback) {
            }

            public void hideFloatingSphereImmediately() {
                sphere.add("hidden");
            }

            public void resetRedDotState() {
                sphere.add("dot reset");
            }

            public void refreshRedDot(boolean show) {
            }
        });
        UserInfoResult[] result = new UserInfoResult[1];
        union.logout(AccountSteps.game(), new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult r) {
                result[0] = r;
            }

            @Override
            public void onFailed(UserInfoResult r) {
                result[0] = r;
            }
        });

        assertEquals(0, result[0].code);
        assertFalse(union.isLogin());
        assertFalse(union.isVerify());
        assertNull(AccountSession.getInstance().getToken());
        assertEquals(List.of("hidden", "dot reset"), sphere);
    }
}
