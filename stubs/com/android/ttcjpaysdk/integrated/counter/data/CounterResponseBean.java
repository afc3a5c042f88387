/* Stand-in for the integrated counter's cash desk answer: the fields its pages read. */
package com.android.ttcjpaysdk.integrated.counter.data;

/** The cash desk's settings for the order. */
public class CounterResponseBean {
    public Data data = new Data();

    public static class Data {
        public CashdeskShowConf cashdesk_show_conf = new CashdeskShowConf();
    }

    /** remain_time_s: seconds the result page stays up after success; 0 closes it at once, below 0 keeps it. */
    public static class CashdeskShowConf {
        public long remain_time_s;
    }
}
