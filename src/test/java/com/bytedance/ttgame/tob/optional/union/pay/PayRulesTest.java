/*
 * Checks the pay module's rules one object at a time, without a full payment flow. The covered
 * objects are CashierState's price arithmetic, CashierViewModel's coupon choice, PayCodeMapper's
 * code tables, LivePayCallback's dispatch, CouponListAdapter's selection, CashierActivity's start
 * guard, settings-based channel support and the generated bridge index. Only the channel test
 * starts the SDK; the rest build their objects directly, with COUPONS as the shared cashier data.
 */
package com.bytedance.ttgame.tob.optional.union.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bytedance.android.game.live.cjpay.hybrid.CjPayBridge;
import com.bytedance.sdk.bridge.BridgeIndex_gamelive_cjpay;
import com.bytedance.sdk.bridge.SubscriberInfo;
import com.bytedance.ttgame.tob.common.host.StandInHost;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;
import com.bytedance.ttgame.tob.optional.union.pay.api.IPayService;
import com.bytedance.ttgame.tob.optional.union.pay.api.PayChannel;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.CashierCouponsItem;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.CashierInfo;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.ui.CashierActivity;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.viewmodel.CashierViewModel;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.viewmodel.CashierViewModel.CashierState;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import jaldalix.optional.union.Await;

import jaldalix.optional.union.CouponGroup;
import jaldalix.optional.union.CouponListAdapter;
import jaldalix.optional.union.CreateOrderResponse;
import jaldalix.optional.union.LivePayCallback;
import jaldalix.optional.union.PayCodeMapper;
import jaldalix.optional.union.PayRequestParams;
import jaldalix.optional.union.StartExample;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {
    /**
     * 100 coins, two usable coupons worth 100 and 500 cents, and one unusable coupon worth 0; for
     * a 600-cent price the 500-cent coupon at index 1 is best.
     */
    private static final String COUPONS = "{\"coin_balance\":100,\"user_coupons_list\":["
            + "{\"id\":1,\"usable\":1,\"coupons_amount\":100},{\"id\":2,\"usable\":1,\"coupons_amount\":500},"
            + "{\"id\":3,\"usable\":0,\"coupons_amount\":0}]}";

    /**
     * Joins origin price, coupon discount, coin discount, total discount and final price; each
     * shows as yuan with two decimals, or null when it does not apply.
     */
    private static String sums(CashierState s) {
        return s.originPrice() + " " + s.couponDiscount() + " " + s.coinDiscount() + " " + s.finalDiscount() + " " + s.finalPrice();
    }

    @Test
    public void couponThenCoinsMakeTheFinalPrice() {
        // 600 minus a 500 coupon leaves 1.00; with coins on, the 100 coins pay that 1.00, so the
        // total discount is 6.00 and the final price 0.00.
        assertEquals("6.00 5.00 null 5.00 1.00", sums(new CashierState(600, 500, 100, false, true)));
        assertEquals("6.00 5.00 1.00 6.00 0.00", sums(new CashierState(600, 500, 100, true, true)));
        // A 500-cent coupon on a 300-cent price is capped at 3.00, leaving 0.00.
        assertEquals("3.00 3.00 null 3.00 0.00", sums(new CashierState(300, 500, 0, false, true)));
        assertEquals("6.00 null null null 6.00", sums(new CashierState(600, 0, 0, false, false)));
        assertTrue(new CashierState(600, 500, 100, false, true).coinAvailable());
        // The same 100 coins are unavailable once the coupon amount is 0 and the last flag is
        // false.
        assertFalse(new CashierState(600, 0, 100, false, false).coinAvailable());
    }

    @Test
    public void theBestUsableCouponIsChosenAndCoinsGoWhenTheyNoLongerCover() {
        PayInfo info = new PayInfo();
        info.setAmountInCent(600);
        CashierViewModel cashier = new CashierViewModel();
        cashier.init(new PayRequestParams(info, new Gson().fromJson(COUPONS, CashierInfo.class)));
        // init chooses index 1, the 500-cent coupon, and shows the best-price mark.
        assertEquals(1, cashier.getSelectedCouponIndex());
        assertTrue(cashier.getState().getValue().showBestPrice());
        cashier.setUseCoin(true);
        assertTrue(cashier.isUseCoin());

        // The unusable coupon cannot be chosen, so nothing is selected (-1), and coins are
        // switched off because 100 coins no longer cover 6.00.
        cashier.selectCoupon(2);
        assertEquals(-1, cashier.getSelectedCouponIndex());
        assertFalse(cashier.isUseCoin());
        cashier.selectCoupon(0);
        assertEquals(0, cashier.getSelectedCouponIndex());
        // The 100-cent coupon is not the best, so the best-price mark goes and the coupon discount
        // reads 1.00.
        assertFalse(cashier.getState().getValue().showBestPrice());
        assertEquals("1.00", cashier.getState().getValue().couponDiscount());
    }

    @Test
    public void eachCodeBecomesItsPayErrorCode() {
        // Each pair is {payment SDK code, expected error code}; 0 stays 0 as success.
        int[][] sdk = {{0, 0}, {101, 1112}, {102, 1104}, {103, 1112}, {104, 1112}, {105, 1101}, {106, 1102},
                {107, 1112}, {108, 1101}, {109, 1101}, {112, 1101}};
        for (int[] pair : sdk) {
            assertEquals("sdk " + pair[0], pair[1], PayCodeMapper.toErrorCode(pair[0]));
        }
        // Each pair is {order response code, expected error code}, fed through a
        // CreateOrderResponse.
        int[][] orders = {{-1012, 1102}, {-1013, 1102}, {-4203, 1105}, {-2025, 1112}, {-2019, 1111}, {-2022, 1111},
                {-2023, 1111}, {-2026, 1111}, {-2027, 1111}, {-9, 1102}};
        for (int[] pair : orders) {
            CreateOrderResponse order = new CreateOrderResponse();
            order.code = pair[0];
            assertEquals("order " + pair[0], pair[1], PayCodeMapper.toErrorCode(order));
        }
        // only a paid order (2) is paid; created-but-unpaid (0) stays a cancel
        int[][] statuses = {{2, 0}, {0, 1101}, {5, 1101}, {1001, 1101}, {99, 1112}, {1002, 1102}, {1003, 1102}};
        for (int[] pair : statuses) {
            assertEquals("status " + pair[0], pair[1], PayCodeMapper.statusToErrorCode(pair[0]));
        }
        // toResultCode turns 4 into 104 and keeps 0 as 0.
        assertEquals(104, PayCodeMapper.toResultCode(4));
        assertEquals(0, PayCodeMapper.toResultCode(0));
    }

    @Test
    public void liveCallbackReportsCloseAsCloseAndHandsErrorsOn() {
        // Every method of this proxy returns null, so account lookups made while dispatching find
        // a service.
        ServiceManager.registerService(IAccountService.class, (IAccountService) Proxy.newProxyInstance(
                IAccountService.class.getClassLoader(), new Class<?>[]{IAccountService.class}, (p, m, a) -> null));
        List<String> heard = new ArrayList<>();
        IPayCallback<PayResult> game = new IPayCallback<PayResult>() {
            public void onSuccess(PayResult r) {
                heard.add("success " + r.gameOrderId);
            }

            public void onError(PayResult r) {
                heard.add("error " + r.code);
            }
        };
        PayInfo info = new PayInfo();
        info.setCpOrderId("cp_9");
        // Codes 105 and 106 reach the game unchanged as errors, each through its own callback.
        new LivePayCallback(info, game).dispatchEvent(105, null);
        new LivePayCallback(info, game).dispatchEvent(106, null);
        LivePayCallback once = new LivePayCallback(info, game);
        // After success, reported with the cp order id, the same callback passes the later 108 on
        // to no one, so heard holds exactly three entries.
        once.dispatchEvent(0, null);
        once.dispatchEvent(108, null);
        assertEquals(List.of("error 105", "error 106", "success cp_9"), heard);
    }

    @Test
    public void couponListStartsWithNothingChosenAndSkipsUnusableCoupons() {
        CashierInfo info = new Gson().fromJson(COUPONS, CashierInfo.class);
        List<CashierCouponsItem> coupons = info.getUserCouponsList();
        // The first group holds the two usable coupons, the second the unusable one.
        List<CouponGroup> groups = List.of(new CouponGroup("usable", coupons.subList(0, 2)), new CouponGroup("other", coupons.subList(2, 3)));
        CouponListAdapter adapter = new CouponListAdapter(RuntimeEnvironment.getApplication(), groups);
        // Nothing is chosen at first; positions 3 and 4 cannot be selected.
        assertEquals(-1, adapter.getSelectedIndex());
        assertFalse(adapter.isEnabled(3));
        adapter.toggleSelection(4);
        assertEquals(-1, adapter.getSelectedIndex());
        // Position 2 selects coupons.get(1), so adapter positions are offset from list indices;
        // toggling it again clears the choice.
        adapter.toggleSelection(2);
        assertEquals(coupons.get(1), adapter.getItem(adapter.getSelectedIndex()));
        adapter.toggleSelection(2);
        assertNull(adapter.getItem(adapter.getSelectedIndex()));
    }

    @Test
    public void aCashierWithoutAPayCallWaitingCloses() {
        // The params carry an empty PayInfo and no cashier info; with no pay call waiting, the
        // activity finishes during setup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashierActivity.class)
                .putExtra(CashierActivity.EXTRA_PARAMS, new PayRequestParams(new PayInfo(), null));
        assertTrue(Robolectric.buildActivity(CashierActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void channelSupportAskedBeforeTheSettingsCameFollowsThemOnceTheyHave() {
        StandInHost host = new StandInHost(RuntimeEnvironment.getApplication(), "app_channels").register();
        // The setting is added before the SDK starts and lists one channel with way 2.
        host.server.settings.add("pay_channels", JsonParser.parseString("[{\"channel\":0,\"ways\":[2]}]"));
        IUnionService union = StartExample.start(host);
        IPayService pay = ServiceManager.getService(IPayService.class);
        // Asked before the settings have arrived, the service answers false.
        assertFalse(pay.isPayChannelSupported(PayChannel.WAY_TYPE_2, PayChannel.CHANNEL_WECHAT));
        Await.until(() -> union.getCloudValueByName("pay_channels", JsonArray.class) != null);
        // Once the cloud value is there, support follows the setting: the listed way is supported
        // and an unlisted combination is not.
        assertTrue(pay.isPayChannelSupported(PayChannel.WAY_TYPE_2, PayChannel.CHANNEL_WECHAT));
        assertFalse(pay.isPayChannelSupported(PayChannel.WAY_TYPE_1, PayChannel.CHANNEL_ALIPAY));
    }

    @Test
    public void theBridgeIndexFindsEachPayMethod() {
        // The generated index must give CjPayBridge an entry for each of the three bridge methods
        // pages call.
        for (String name : List.of("pay", "invokePayCallback", "checkAppInstalled")) {
            Map<Class<?>, SubscriberInfo> found = new HashMap<>();
            new BridgeIndex_gamelive_cjpay().getSubscriberInfoMap(found, name);
            assertNotNull(name, found.get(CjPayBridge.class).getMethodInfo(name));
        }
    }
}
