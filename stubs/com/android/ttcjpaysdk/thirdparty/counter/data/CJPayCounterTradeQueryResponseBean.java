/* Stand-in for the payment SDK's trade status answer of the checkout counter: the fields its pages read. */
package com.android.ttcjpaysdk.thirdparty.counter.data;

import java.util.ArrayList;

/** The paid amount in cents, the status message and the discounts applied. */
public class CJPayCounterTradeQueryResponseBean {
    public TradeInfo trade_info = new TradeInfo();
    public ArrayList<PayInfo> pay_info = new ArrayList<>();

    public static class TradeInfo {
        public long pay_amount;
        public String trade_status_desc_msg;
    }

    /** A discount, e.g. type_mark "reduce" with its text for the half-screen page. */
    public static class PayInfo {
        public String type_mark;
        public String half_screen_desc;
    }
}
