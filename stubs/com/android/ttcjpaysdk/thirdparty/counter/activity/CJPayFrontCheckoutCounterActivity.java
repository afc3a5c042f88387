/* Stand-in for the payment SDK's front checkout counter page: its cards that can't pay this order. */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import android.content.Context;
import android.content.Intent;

import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseActivity;

import java.util.HashMap;
import java.util.Map;

import jaldalix.optional.union.R;

/** The front counter; its method page is shown in its single fragment container. */
public class CJPayFrontCheckoutCounterActivity extends CJPayBaseActivity {
    /** Card number to the reason the card can't pay this order, filled from the counter's answer. */
    public final Map<String, String> unavailableCards = new HashMap<>();

    public static Intent getFrontCounterActivityIntent(Context context) {
        return new Intent(context, CJPayFrontCheckoutCounterActivity.class);
    }

    public boolean getIsDisable(String cardNo) {
        return unavailableCards.containsKey(cardNo);
    }

    public String getUnavailableMsg(String cardNo) {
        return unavailableCards.get(cardNo);
    }

    @Override
    public int getLayout() {
        return R.layout.cj_pay_activity_single_fragment_layout;
    }
}
