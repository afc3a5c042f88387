/* Stand-in for the payment SDK's checkout counter answer: the fields its pages read. */
package com.android.ttcjpaysdk.thirdparty.counter.data;

import org.json.JSONException;
import org.json.JSONObject;

/** The order's amount in cents, the user, the process and the trade number. */
public class CJPayCheckoutCounterResponseBean {
    public PayInfo pay_info = new PayInfo();
    public UserInfo user_info = new UserInfo();
    public ProcessInfo process_info = new ProcessInfo();
    public TradeInfo trade_info = new TradeInfo();

    public static class PayInfo {
        public long real_trade_amount_raw;
    }

    /** pwd_check_way "3": the user pays without a password. */
    public static class UserInfo {
        public String pwd_check_way;
        public String uid;
    }

    public static class ProcessInfo {
        public String process_id;

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("process_id", process_id);
            } catch (JSONException ignored) {
            }
            return json;
        }
    }

    public static class TradeInfo {
        public String trade_no;
    }
}
