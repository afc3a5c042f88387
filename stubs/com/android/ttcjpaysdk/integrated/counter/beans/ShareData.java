/* Stand-in for the integrated counter's shared state: what the counter's pages read of the order. */
package com.android.ttcjpaysdk.integrated.counter.beans;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean;
import com.android.ttcjpaysdk.integrated.counter.data.TradeConfirmResponseBean;

/** The host, the cash desk answer and the confirm answer of the current order. */
public class ShareData {
    public static CJPayHostInfo hostInfo;
    public static CounterResponseBean checkoutResponseBean;
    public static TradeConfirmResponseBean tradeConfirmResponseBean;
}
