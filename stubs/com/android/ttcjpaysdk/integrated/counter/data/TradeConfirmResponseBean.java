/* Stand-in for the integrated counter's confirm answer: the fields its pages read. */
package com.android.ttcjpaysdk.integrated.counter.data;

/** How the confirmed order is paid, e.g. trade_type "MWEB" for a WeChat web payment. */
public class TradeConfirmResponseBean {
    public Data data = new Data();

    public static class Data {
        public PayParams pay_params = new PayParams();
    }

    public static class PayParams {
        public String trade_type;
    }
}
