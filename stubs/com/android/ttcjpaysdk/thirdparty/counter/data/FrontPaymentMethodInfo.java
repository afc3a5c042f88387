/* Stand-in for the payment SDK's front counter payment method bean. */
package com.android.ttcjpaysdk.thirdparty.counter.data;

/** A payment method row: its kind, its card and the line under its name. */
public class FrontPaymentMethodInfo {
    public String paymentType;
    public String card_no;
    public String sub_title;
}
