/* Stand-in for the payment SDK's front counter method rows. */
package com.android.ttcjpaysdk.thirdparty.counter.utils;

import com.android.ttcjpaysdk.thirdparty.counter.data.FrontPaymentMethodInfo;
import com.android.ttcjpaysdk.thirdparty.data.FrontSubPayTypeInfo;

/** Makes the row for each kind of payment method. */
public class FrontMethodUtils {
    public static FrontPaymentMethodInfo createPaymentMethodForBalance(FrontSubPayTypeInfo info, boolean isChecked) {
        return create("balance", info);
    }

    public static FrontPaymentMethodInfo createPaymentMethodForCreditPay(FrontSubPayTypeInfo info, boolean isChecked) {
        return create("creditpay", info);
    }

    public static FrontPaymentMethodInfo createPaymentMethodForBankCard(FrontSubPayTypeInfo info, boolean isChecked) {
        return create("quickpay", info);
    }

    public static FrontPaymentMethodInfo createPaymentMethodForNewCard(FrontSubPayTypeInfo info, boolean isChecked) {
        return create("addcard", info);
    }

    private static FrontPaymentMethodInfo create(String paymentType, FrontSubPayTypeInfo info) {
        FrontPaymentMethodInfo method = new FrontPaymentMethodInfo();
        method.paymentType = paymentType;
        method.card_no = info.pay_type_data.card_no;
        return method;
    }
}
