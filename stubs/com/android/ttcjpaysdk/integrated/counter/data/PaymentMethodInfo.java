/* Stand-in for the integrated counter's payment method bean. */
package com.android.ttcjpaysdk.integrated.counter.data;

/** A payment method row, e.g. paymentType "quickpay" (a card), "addcard", "addnormalcard". */
public class PaymentMethodInfo {
    public String paymentType;
}
