/* Stand-in for the payment SDK's checkout counter: only the order state it shares with its pages is used here. */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCheckoutCounterResponseBean;

/** The checkout counter's current order and host. */
public class CJPayCheckoutCounterActivity {
    public static CJPayCheckoutCounterResponseBean checkoutResponseBean;
    public static CJPayHostInfo hostInfo;
}
