/* Stand-in for the payment SDK's front counter payment method answer. */
package com.android.ttcjpaysdk.thirdparty.data;

/** A payment method: sub_pay_type "balance", "credit_pay", "bank_card" or "new_bank_card", and its card. */
public class FrontSubPayTypeInfo {
    public String sub_pay_type;
    public PayTypeData pay_type_data = new PayTypeData();

    public static class PayTypeData {
        public String card_no;
    }
}
