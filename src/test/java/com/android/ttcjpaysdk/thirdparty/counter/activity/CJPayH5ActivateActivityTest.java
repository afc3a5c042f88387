/*
 * Tests the credit-pay activation page. The page opens the activation URL through the H5 scheme
 * service, then waits for a finish event that carries a code and an amount. Failure codes report a
 * pay result to the callback centre and finish the page. Code 0 compares the activated amount with
 * the order's raw amount of 6000. The injected service and listener record URLs and results as
 * strings, so each test can assert them in order.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import static com.android.ttcjpaysdk.PayViews.tapOnDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishH5ActivateEvent;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.service.bean.H5SchemeParamBuilder;
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCheckoutCounterResponseBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CJPayH5ActivateActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One URL for each page opened through startH5ByScheme.
     */
    private final List<String> opened = new ArrayList<>();
    /**
     * Each entry joins the result code and the fail_desc info with a space, so a result without a
     * description reads "104 null".
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Controller of the page opened most recently, destroyed before the next open and in tearDown;
     * tearDown assumes every test opened at least one page.
     */
    private ActivityController<CJPayH5ActivateActivity> last;

    @Before
    public void setUp() {
        CJPayServiceManager.getInstance().putIService(ICJPayH5Service.class, new ICJPayH5Service() {
            @Override
            public void startH5(H5ParamBuilder builder) {
            }

            @Override
            public void startH5ByScheme(H5SchemeParamBuilder builder) {
                opened.add(builder.getUrl());
            }
        });
        CJPayCallBackCenter.getInstance().setPayResultListener((code, info) -> results.add(code + " " + info.get("fail_desc")));
        // The activation page reads the order amount from this static bean, so it must be set
        // before any page opens. 6000 is the limit that the event's amount is compared with.
        CJPayCheckoutCounterActivity.checkoutResponseBean = new CJPayCheckoutCounterResponseBean();
        CJPayCheckoutCounterActivity.checkoutResponseBean.pay_info.real_trade_amount_raw = 6000;
    }

    @After
    public void tearDown() {
        last.destroy();
    }

    /** Opens the page as the checkout counter does and lets the activation page finish with the event. */
    private CJPayH5ActivateActivity finishActivation(String code, String amount) {
        // Destroys the previous page before opening another, so only one page is alive when the
        // event is posted.
        if (last != null) {
            last.destroy();
        }
        CJPayH5ActivateActivity.startCJPayH5ActivateActivity(app, "sslocal://cjpay/activate");
        // The static starter only records the intent. The test builds the activity from that
        // intent so it gets the same extras.
        Intent intent = shadowOf(app).getNextStartedActivity();
        last = Robolectric.buildActivity(CJPayH5ActivateActivity.class, intent).setup();
        // Posted after setup, once the page has been created and resumed.
        EventManager.INSTANCE.post(new CJPayFinishH5ActivateEvent(code, amount, "", ""));
        return last.get();
    }

    @Test
    public void failedGivenUpAndTimedOutActivationsReportTheirCodes() {
        // Code -1 reports 102 with the could-not-activate text, -2 reports 104 with no
        // description, and 7 reports 103 with the timeout text. Each of these finishes the page.
        assertTrue(finishActivation("-1", "").isFinishing());
        assertTrue(finishActivation("-2", "").isFinishing());
        assertTrue(finishActivation("7", "").isFinishing());

        assertEquals(3, opened.size());
        assertEquals("sslocal://cjpay/activate", opened.get(0));
        assertEquals("102 Credit pay could not be activated", results.get(0));
        assertEquals("104 null", results.get(1));
        assertEquals("103 Credit pay activation timed out", results.get(2));
    }

    @Test
    public void activationBelowTheOrderAmountReportsTooLowElseOpensTheFrontCounter() {
        // 5000 is below the 6000 set in setUp, so the page stays open and shows a dialog. Tapping
        // OK reports 102 with the too-low text and finishes the page.
        CJPayH5ActivateActivity low = finishActivation("0", "5000");
        assertFalse(low.isFinishing());
        tapOnDialog("OK");
        assertEquals("102 The credit limit is too low for this payment", results.get(0));
        assertTrue(low.isFinishing());

        // 6000 equals the order amount and counts as enough. The page shows a toast and starts the
        // front checkout counter, then finishes only after 500 ms, and it adds no second result.
        CJPayH5ActivateActivity enough = finishActivation("0", "6000");
        assertEquals("Credit pay is active", ShadowToast.getTextOfLatestToast());
        assertEquals(CJPayFrontCheckoutCounterActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(enough.isFinishing());
        assertEquals(1, results.size());
    }
}
