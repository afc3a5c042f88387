/* Stand-in for the integrated counter's trade status answer: the fields its pages read. */
package com.android.ttcjpaysdk.integrated.counter.data;

import java.util.ArrayList;

/** The paid amount in cents, the status message, the channel and the discount rows. */
public class TradeQueryBean {
    public Data data = new Data();

    public static class Data {
        public TradeInfo trade_info = new TradeInfo();
        public ArrayList<PayInfo> payment_desc_infos = new ArrayList<>();
    }

    public static class TradeInfo {
        public long amount;
        public String trade_status_desc_msg;
        public String ptcode;
    }

    /** A row: name on the left, desc on the right; color_type "1" shows the desc in red. */
    public static class PayInfo {
        public String name;
        public String desc;
        public String color_type;
    }
}
