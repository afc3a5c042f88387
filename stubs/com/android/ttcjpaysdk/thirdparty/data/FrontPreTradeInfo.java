/* Stand-in for the payment SDK's front counter order answer: its payment methods. */
package com.android.ttcjpaysdk.thirdparty.data;

import java.util.ArrayList;

/** The order's payment methods, in the server's order. */
public class FrontPreTradeInfo {
    public PreTradeInfo pre_trade_info = new PreTradeInfo();

    public static class PreTradeInfo {
        public PayTypeInfo paytype_info = new PayTypeInfo();
    }

    public static class PayTypeInfo {
        public SubPayTypeSumInfo sub_pay_type_sum_info = new SubPayTypeSumInfo();
    }

    public static class SubPayTypeSumInfo {
        public ArrayList<FrontSubPayTypeInfo> sub_pay_type_info_list = new ArrayList<>();
    }
}
