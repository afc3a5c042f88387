/*
 * End-to-end pay flows against a StandInHost. The game calls union.pay, the cashier opens from the
 * intent the game's activity started, and the user picks a channel, which opens the payment SDK's
 * web page. The page then calls the "pay" bridge method, and results reach the game's callback,
 * the pay success listener, the host's events and the server's request log. Robolectric does not
 * start activities itself, so each helper builds the next activity from the intent the previous
 * one started. start runs before each test: it logs in once for the whole process, installs the
 * listener, makes the payment SDK answer unpaid and closes leftover web pages.
 */
package com.bytedance.ttgame.tob.optional.union.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils;
import com.bytedance.android.game.live.cjpay.GameLivePayManager;
import com.bytedance.ttgame.tob.common.host.StandInHost;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.view.CustomEditText;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;
import com.bytedance.ttgame.tob.optional.union.pay.api.IPayService;
import com.bytedance.ttgame.tob.optional.union.pay.api.OrderInfo;
import com.bytedance.ttgame.tob.optional.union.pay.api.PayChannel;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.ui.CashierActivity;
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService;
import com.bytedance.ttgame.tob.optional.union.webview.impl.webview.ByteWebActivity;

import jaldalix.optional.union.AccountSession;
import jaldalix.optional.union.Await;
import jaldalix.optional.union.LivePayCallback;
import jaldalix.optional.union.LoginMainFragment;
import jaldalix.optional.union.LoginPresenter;
import jaldalix.optional.union.MobileVerificationCodeFragment;
import jaldalix.optional.union.PageScript;
import jaldalix.optional.union.R;
import jaldalix.optional.union.StartExample;
import jaldalix.optional.union.WebActivityStack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.AccountRoutes;
import standin.PayRoutes;
import standin.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private static final String PHONE = "13800007777";
    private Application app;
    private StandInHost host;
    private IUnionService union;
    /**
     * Callbacks and listener calls in arrival order; tests compare the whole list, so an extra or
     * missing call fails them.
     */
    private final List<String> heard = new ArrayList<>();
    private final IPayCallback<PayResult> game = new IPayCallback<PayResult>() {
        public void onSuccess(PayResult r) {
            heard.add("success " + r.gameOrderId + " " + r.gameProductId);
        }

        public void onError(PayResult r) {
            heard.add("error " + r.code);
        }
    };

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        host = new StandInHost(app, "app_pay").register();
        union = StartExample.start(host);
        logIn(app, union);
        union.setPaySuccessListener(r -> heard.add("listener " + r.gameOrderId));
        // Unpaid is the default answer; tests needing a paid answer switch it themselves.
        TTCJPayUtils.answerPaid(false);
        // Pages left open by earlier tests would otherwise stay in the web activity stack.
        WebActivityStack.Companion.getInstance().finishAll();
    }

    /** The user logs in with a phone code; the session stays for the later tests. */
    static void logIn(Application app, IUnionService union) {
        // The session outlives the test, so later calls skip the whole screen flow.
        if (AccountSession.getInstance().isLoggedIn()) {
            return;
        }
        // An array, so the anonymous callback can set it.
        boolean[] in = {false};
        union.login(Robolectric.buildActivity(Activity.class).setup().get(), new IAccountCallback<UserInfoResult>() {
            public void onSuccess(UserInfoResult result) {
                in[0] = true;
            }

            public void onFailed(UserInfoResult result) {
            }
        });
        AccountRoutes.verifyPhone(PHONE, 4);
        // login started LoginActivity through the application; it is built from that intent.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Await.until(() -> screen.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment) instanceof LoginMainFragment);
        ((CustomEditText) screen.findViewById(R.id.et_phone_number)).getEtInput().setText(PHONE);
        ((CheckBox) screen.findViewById(R.id.cb_agree_protocol)).setChecked(true);
        screen.findViewById(R.id.btn_next_step).performClick();
        // Waits for both the sent code and the verification fragment, since the code is typed in
        // only once that screen shows.
        Await.until(() -> LoginPresenter.sentCode(PHONE) != null
                && screen.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment) instanceof MobileVerificationCodeFragment);
        ((EditText) screen.findViewById(R.id.edit_text_view)).setText(LoginPresenter.sentCode(PHONE));
        // Typing the code is enough to finish; no further tap is needed.
        Await.until(() -> in[0]);
    }

    /**
     * 600 cents, shown by the cashier as ¥6.00.
     */
    private static PayInfo gems(String order) {
        PayInfo info = new PayInfo();
        info.setProductId("gems_60");
        info.setProductName("60 gems");
        info.setAmountInCent(600);
        info.setCpOrderId(order);
        return info;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The game pays; the cashier the user then sees. */
    private ActivityController<CashierActivity> cashierFor(PayInfo info) {
        Activity gameActivity = Robolectric.buildActivity(Activity.class).setup().get();
        union.pay(gameActivity, info, game);
        // The cashier starts only after an asynchronous step, so the start is awaited before the
        // intent is taken.
        Await.until(() -> shadowOf(gameActivity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(gameActivity).getNextStartedActivity();
        return Robolectric.buildActivity(CashierActivity.class, intent).setup();
    }

    /** The user taps the channel and pays; the payment SDK's page that opens. */
    private ActivityController<ByteWebActivity> payOnThePage(Activity cashier, int channel) {
        ListView channels = cashier.findViewById(R.id.listview);
        // The position is the channel number, so 0 and 1 pick the first and second channel.
        channels.performItemClick(null, channel, channel);
        // Advancing the main looper a second lets the selection settle before the pay tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        cashier.findViewById(R.id.bt_go_pay).performClick();
        Await.until(() -> shadowOf(cashier).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(ByteWebActivity.class, shadowOf(cashier).getNextStartedActivity()).setup();
    }

    private static WebView webViewOf(Activity page) {
        // The page's WebView is the first child of web_root.
        return (WebView) ((ViewGroup) page.findViewById(R.id.web_root)).getChildAt(0);
    }

    @Test
    public void unpaidEndsInTheGamesCancelAndPaidInItsSuccessAndTheListener() throws Exception {
        ActivityController<CashierActivity> cashier = cashierFor(gems("cp_1"));
        assertEquals("60 gems", text(cashier.get(), R.id.tv_product_name));
        assertEquals("¥6.00", text(cashier.get(), R.id.tv_final_price));
        // Opening the cashier logs create_product_result as the latest host event.
        assertEquals("create_product_result", host.events.get(host.events.size() - 1).name);

        WebView page = webViewOf(payOnThePage(cashier.get(), 0).get());
        List<PlatformServer.Request> orders = host.server.receivedOn("/gsdk/usdk/payment/direct_pay");
        PlatformServer.Request order = orders.get(orders.size() - 1);
        // The order request carries the cp order id, the 600-cent amount and channel 0 from the
        // tapped position.
        assertEquals("cp_1 600 0", order.param("cp_order_id") + " " + order.param("actual_amount") + " " + order.param("pay_channel"));
        assertEquals(AccountSession.getInstance().getSdkOpenId(), order.param("sdk_open_id"));
        assertEquals(AccountSession.getInstance().getToken(), order.param("mobile_access_token"));
        JSONObject answer = PageScript.call(page, "pay", "{\"sdk_info\":{\"cp_order_id\":\"cp_1\"},\"service\":1}");
        // An unpaid answer returns 105 to the page but reaches the game as 1101, finishes the
        // cashier and logs a failed pay_result.
        assertEquals(105, answer.getJSONObject("data").getInt("code"));
        assertEquals(List.of("error 1101"), heard);
        assertTrue(cashier.get().isFinishing());
        StandInHost.Event result = host.events.get(host.events.size() - 1);
        assertEquals("pay_result", result.name);
        assertEquals("fail", result.params.getString("result"));

        heard.clear();
        TTCJPayUtils.answerPaid(true);
        cashier = cashierFor(gems("cp_2"));
        page = webViewOf(payOnThePage(cashier.get(), 1).get());
        // With paid answers, code 0 reaches the game as success with order and product id,
        // followed by the listener.
        assertEquals(0, PageScript.call(page, "pay", "{\"sdk_info\":{\"cp_order_id\":\"cp_2\"}}").getJSONObject("data").getInt("code"));
        assertEquals(List.of("success cp_2 gems_60", "listener cp_2"), heard);
    }

    @Test
    public void payWithoutActivityOrInfoCallsNothingBack() {
        // The count is taken first so that only requests made by these two calls would be counted.
        int asked = host.server.receivedOn("/gsdk/usdk/payment/pay_benefits").size();
        union.pay(null, gems("cp_3"), game);
        union.pay(Robolectric.buildActivity(Activity.class).setup().get(), null, game);
        ShadowLooper.idleMainLooper();
        // Without an activity or a PayInfo, pay returns without a callback or a benefits request.
        assertTrue(heard.isEmpty());
        assertEquals(asked, host.server.receivedOn("/gsdk/usdk/payment/pay_benefits").size());
    }

    @Test
    public void aSecondPayWhileTheFirstAwaitsItsBenefitsIsRefusedAndTheFirstStillEnds() {
        Activity gameActivity = Robolectric.buildActivity(Activity.class).setup().get();
        union.pay(gameActivity, gems("cp_6"), game);
        union.pay(gameActivity, gems("cp_7"), game);
        // The second call is refused at once with 1106 while the first is still waiting.
        assertEquals(List.of("error 1106"), heard);
        Await.until(() -> shadowOf(gameActivity).peekNextStartedActivity() != null);
        Robolectric.buildActivity(CashierActivity.class, shadowOf(gameActivity).getNextStartedActivity()).setup()
                .pause().stop().destroy();
        // Destroying the first cashier unpaid still ends that payment, with 1101.
        assertEquals(List.of("error 1106", "error 1101"), heard);
    }

    @Test
    public void leavingTheCashierWhileItOrdersOpensNoPayPage() throws Exception {
        ActivityController<CashierActivity> cashier = cashierFor(gems("cp_8"));
        ((ListView) cashier.get().findViewById(R.id.listview)).performItemClick(null, 0, 0);
        // ClickGuard's last tap outlives the test: tap later than the other tests' taps.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        cashier.get().findViewById(R.id.bt_go_pay).performClick();
        // Destroyed right after the tap, while the order is in flight; the order request must
        // still reach the server.
        cashier.pause().stop().destroy();
        Await.until(() -> host.server.receivedOn("/gsdk/usdk/payment/direct_pay").stream().anyMatch(r -> "cp_8".equals(r.param("cp_order_id"))));
        // About half a second of real time with looper idling, so a late answer would have had its
        // chance to open a page.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(List.of("error 1101"), heard);
        assertEquals(null, shadowOf(cashier.get()).peekNextStartedActivity());
    }

    @Test
    public void pagesClosedUnpaidAskTheServerAndStayUnpaid() throws Exception {
        ActivityController<CashierActivity> cashier = cashierFor(gems("cp_4"));
        ActivityController<ByteWebActivity> page = payOnThePage(cashier.get(), 0);
        // Back and destroy close the page unpaid; the server is then asked for the status of cp_4,
        // and the game hears a cancel.
        page.get().onBackPressed();
        page.pause().stop().destroy();
        Await.until(() -> !heard.isEmpty());
        assertEquals("cp_4", host.server.receivedOn("/gsdk/usdk/payment/pay_status").get(0).param("cp_order_id"));
        assertEquals(List.of("error 1101"), heard);
    }

    @Test
    public void cashierSumsTheBestCouponAndCoinsLetsTheUserChooseAndLeavingCancels() {
        PayRoutes.grantCoupon(1, "1 off", 2, null, 1000, 0, 100);
        PayRoutes.grantCoupon(2, "10% off", 1, "9", 1000, 500, 0);
        PayRoutes.grantCoupon(3, "50 off", 2, null, 100000, 0, 5000);
        PayRoutes.setCoinBalance(5500);
        PayInfo bigger = gems("cp_5");
        bigger.setAmountInCent(6000);
        ActivityController<CashierActivity> cashier = cashierFor(bigger);
        Activity screen = cashier.get();
        // Of the granted coupons, the cashier pre-selects one worth 5.00: 60.00 - 5.00 = 55.00.
        assertEquals("¥60.00 -¥5.00 ¥55.00", text(screen, R.id.tv_origin_price) + " " + text(screen, R.id.tv_coupons_discount)
                + " " + text(screen, R.id.tv_final_price));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_best_price).getVisibility());

        screen.findViewById(R.id.ll_coin).performClick();
        // 5500 coins are ¥55.00 and pay the whole rest, leaving ¥0.00.
        assertEquals("-¥55.00 ¥0.00", text(screen, R.id.tv_coin_discount) + " " + text(screen, R.id.tv_final_price));

        screen.findViewById(R.id.ll_coupon).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment coupons = (DialogFragment) cashier.get().getSupportFragmentManager().findFragmentByTag("coupons");
        ListView list = coupons.getView().findViewById(R.id.lv_coupons);
        assertEquals(5, list.getAdapter().getCount());
        // Picking the 1.00 coupon gives 60.00 - 1.00 = 59.00; it is not the best, so the mark is
        // hidden, and the coin option is hidden too.
        list.performItemClick(null, 1, 1);
        assertEquals("-¥1.00 ¥59.00", text(screen, R.id.tv_coupons_discount) + " " + text(screen, R.id.tv_final_price));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_best_price).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.cb_use_coin).getVisibility());

        cashier.pause().stop().destroy();
        // Leaving the cashier without paying reports a cancel.
        assertEquals(List.of("error 1101"), heard);
    }

    @Test
    public void existingOrdersGoToThePaymentSdkAndChannelSupportFollowsTheSettings() throws Exception {
        IPayService pay = ServiceManager.getService(IPayService.class);
        JSONObject order = new JSONObject("{\"order_id\":\"o_9\",\"sdk_info\":{\"appid\":\"wx\"},\"trade_info\":{\"way\":0}}");
        JSONObject product = new JSONObject("{\"product_id\":\"gems_60\",\"total_amount\":600,\"actually_amount\":600}");
        List<String> results = new ArrayList<>();
        // With the default unpaid answer, the existing order ends as 1101.
        pay.payWithExistedOrder(Robolectric.buildActivity(FragmentActivity.class).setup().get(),
                new OrderInfo("p", "t", order, product), (code, msg) -> results.add("unpaid " + code));
        TTCJPayUtils.answerPaid(true);
        pay.payWithExistedOrder(Robolectric.buildActivity(FragmentActivity.class).setup().get(),
                new OrderInfo("p", "t", order, product), (code, msg) -> results.add("paid " + code));
        // Idling lets the paid order's callbacks and the listener run before they are read.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("unpaid 1101", "paid 0", "listener o_9"), List.of(results.get(0), results.get(1), heard.get(0)));
        // The latest host event names the existing order's id.
        assertEquals("o_9", host.events.get(host.events.size() - 1).params.getString("order_id"));

        // Without a pay_channels setting, the first way with Alipay is supported and the second
        // way with WeChat is not.
        assertTrue(pay.isPayChannelSupported(PayChannel.WAY_TYPE_1, PayChannel.CHANNEL_ALIPAY));
        assertFalse(pay.isPayChannelSupported(PayChannel.WAY_TYPE_2, PayChannel.CHANNEL_WECHAT));
    }

    @Test
    public void pagesPayThroughTheBridgeReportTheirCodeAndAskForApps() throws Exception {
        // The web view service starts ByteWebActivity through the application; it is built from
        // that intent.
        ServiceManager.getService(IWebViewService.class).showWebView(app, "Live", host.server.url() + "web/page");
        WebView page = webViewOf(Robolectric.buildActivity(ByteWebActivity.class, shadowOf(app).getNextStartedActivity()).setup().get());

        GameLivePayManager.getPayState().setCallback(new LivePayCallback(gems("cp_live"), game));
        // The bridge pay call passes the unpaid 105 on to the game unchanged, not mapped to 1101.
        assertEquals(105, PageScript.call(page, "pay", "{\"sdk_info\":{\"id\":1}}").getJSONObject("data").getInt("code"));
        assertEquals(List.of("error 105"), heard);

        PageScript.call(page, "invokePayCallback", "{\"code\":2,\"msg\":\"recharge\"}");
        // invokePayCallback with code 2 leaves the pay state's timeout at 102.
        assertEquals(102, GameLivePayManager.getPayState().getTimeout());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        // checkAppInstalled answers 1 for an installed package and 0 for one not installed.
        assertEquals(1, PageScript.call(page, "checkAppInstalled", "{\"pkg_name\":\"com.tencent.mm\"}").getJSONObject("data").getInt("code"));
        assertEquals(0, PageScript.call(page, "checkAppInstalled", "{\"pkg_name\":\"com.eg.android.AlipayGphone\"}").getJSONObject("data").getInt("code"));
    }
}
