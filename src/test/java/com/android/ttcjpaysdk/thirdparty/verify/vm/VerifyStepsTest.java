/*
 * Drives three verification steps that share one context, built on the password activity with fast
 * pay on. For each step, the generic success code is not intercepted and the step's own confirm
 * code is. Intercepting shows a dialog whose button opens an H5 page through the injected service.
 * The page URL must carry the expected service number and extra query. Posting the finish event
 * for that page then calls the fast-pay cancel exactly once.
 */
package com.android.ttcjpaysdk.thirdparty.verify.vm;

import static com.android.ttcjpaysdk.PayViews.tapOnDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishH5ActivityFastPayEvent;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.service.bean.H5SchemeParamBuilder;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean;
import com.android.ttcjpaysdk.thirdparty.fingerprint.CJPayInputPasswordActivity;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyVMContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VerifyStepsTest {
    private final List<H5ParamBuilder> opened = new ArrayList<>();
    /**
     * Counts onCancel calls. After step i it must equal i + 1, so each finish event cancels
     * exactly once.
     */
    private int cancels;

    @Test
    public void eachStepTakesItsConfirmCodeAndOpensItsPage() {
        CJPayServiceManager.getInstance().putIService(ICJPayH5Service.class, new ICJPayH5Service() {
            @Override
            public void startH5(H5ParamBuilder builder) {
                opened.add(builder);
            }

            @Override
            public void startH5ByScheme(H5SchemeParamBuilder builder) {
            }
        });
        VerifyVMContext.VerifyParams params = new VerifyVMContext.VerifyParams();
        // With fast pay on, the phone and ID-card pages carry an extra_query of order_type
        // fast_pay, while the real-name conflict page carries none.
        params.mIsFastPay = true;
        VerifyVMContext.FastPayCallBack fastPay = new VerifyVMContext.FastPayCallBack() {
            @Override
            public void onCancel() {
                cancels++;
            }

            @Override
            public void onFailed(CJPayTradeConfirmResponseBean response, boolean retry) {
            }

            @Override
            public void onShowLoading() {
            }
        };
        VerifyVMContext.Manage manage = new VerifyVMContext.Manage() {
            @Override
            public VerifyVMContext.FastPayCallBack getFastPayCallBack() {
                return fastPay;
            }

            @Override
            public VerifyVMContext.CallBack getCallBack() {
                return null;
            }
        };
        // All three steps share this context, so the cancel counter and the opened list grow
        // across the loop.
        VerifyVMContext context = new VerifyVMContext(Robolectric.setupActivity(CJPayInputPasswordActivity.class), manage, null, params);
        VerifyBaseVM[] steps = {new VerifyInputPhoneVM(context), new VerifyRealNameConflictVM(context), new VerifyUploadIDCardVM(context)};
        // Each row holds the confirm code that step intercepts, the dialog's button text, the
        // expected service value and the expected extra_query, which is null when absent.
        String[][] expected = {{"CD002003", "Add phone number", "121", "{\"order_type\":\"fast_pay\"}"},
                {"CD001801", "Resolve", "122", null}, {"CD005010", "Upload", "120", "{\"order_type\":\"fast_pay\"}"}};

        CJPayTradeConfirmResponseBean response = new CJPayTradeConfirmResponseBean();
        // Every step receives the same jump_url, and the opened page URLs are parsed for their
        // query parameters.
        response.jump_url = "https://127.0.0.1/verify";
        for (int i = 0; i < steps.length; i++) {
            // Reset to the generic success code each round to prove the step ignores it before its
            // own code is tried.
            response.code = "CD000000";
            assertFalse(steps[i].onConfirmIntercept(response, null));
            response.code = expected[i][0];
            assertTrue(steps[i].onConfirmIntercept(response, null));
            tapOnDialog(expected[i][1]);

            // Page i is the one opened by step i, because each round adds exactly one page.
            H5ParamBuilder page = opened.get(i);
            Uri url = Uri.parse(page.getUrl());
            assertEquals(expected[i][2], url.getQueryParameter("service"));
            assertEquals(expected[i][3], url.getQueryParameter("extra_query"));
            // The finish event carries the page's enter-from value, which ties it to the page just
            // opened.
            EventManager.INSTANCE.post(new CJPayFinishH5ActivityFastPayEvent(page.getEnterFrom()));
            assertEquals(i + 1, cancels);
        }
        for (VerifyBaseVM step : steps) {
            step.release();
        }
    }
}
