/*
 * One Robolectric test starts the union SDK on a StandInHost for "app_pay" and checks the payment
 * SDK's login status at each account change. Closing the login screen must leave the status at 2,
 * a phone login (reusing PayTest.logIn) sets it to 1, and logout sets it to 0. Each step runs
 * against the same started SDK, so the order of the three steps matters.
 */
package com.bytedance.ttgame.tob.optional.union.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils;
import com.bytedance.ttgame.tob.common.host.StandInHost;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.floating.api.IFloatingService;

import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;

import jaldalix.optional.union.Await;
import jaldalix.optional.union.R;
import jaldalix.optional.union.StartExample;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The payment SDK hears the account's failed login, login and logout. */
@RunWith(RobolectricTestRunner.class)
public class PayLoginStateTest {
    @Test
    public void thePaymentSdkHearsLoginFailureLoginAndLogout() {
        Application app = RuntimeEnvironment.getApplication();
        IUnionService union = StartExample.start(new StandInHost(app, "app_pay").register());
        // the floating module is not in the build yet: logout only hides its sphere
        ServiceManager.registerService(IFloatingService.class, (IFloatingService) Proxy.newProxyInstance(
                IFloatingService.class.getClassLoader(), new Class<?>[]{IFloatingService.class}, (p, m, a) -> null));
        // Account results are ignored; the test reads TTCJPayUtils instead.
        IAccountCallback<UserInfoResult> ignored = new IAccountCallback<UserInfoResult>() {
            public void onSuccess(UserInfoResult result) {
            }

            public void onFailed(UserInfoResult result) {
            }
        };
        union.login(Robolectric.buildActivity(Activity.class).setup().get(), ignored);
        // login started LoginActivity through the application; the test builds it from that
        // intent, and tapping close ends the login as a failure.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        screen.findViewById(R.id.img_close).performClick();
        // The failed login reaches the payment SDK asynchronously, so the status is awaited rather
        // than asserted.
        Await.until(() -> TTCJPayUtils.getInstance().getLoginStatus() == 2);

        PayTest.logIn(app, union);
        // logIn returns only after onSuccess, by which time the status already reads 1.
        assertEquals(1, TTCJPayUtils.getInstance().getLoginStatus());
        union.logout(Robolectric.buildActivity(Activity.class).setup().get(), ignored);
        assertEquals(0, TTCJPayUtils.getInstance().getLoginStatus());
    }
}
