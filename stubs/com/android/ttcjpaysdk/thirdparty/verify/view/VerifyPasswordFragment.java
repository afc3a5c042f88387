/* Stand-in for the payment SDK's password verify page: only the parameters its wrappers read. */
package com.android.ttcjpaysdk.thirdparty.verify.view;

/** The password verify page. */
public class VerifyPasswordFragment {
    /** What the page is shown with. */
    public interface GetParams {
        ThemeParams getThemeParams();

        PayInfo getPayInfo();
    }

    public static class ThemeParams {
        private final String mButtonColor;

        public ThemeParams(String buttonColor) {
            mButtonColor = buttonColor;
        }

        /** A colour string such as "#FE2C55", or empty for the default. */
        public String getButtonColor() {
            return mButtonColor;
        }
    }

    /** The amounts shown, as display text; voucher_type "1" to "10" picks how discounts read. */
    public static class PayInfo {
        public String voucher_type;
        public String real_trade_amount;
        public String voucher_msg;
        public String origin_trade_amount;
        public String pay_amount_per_installment;
        public String credit_pay_installment;
        public String real_fee_per_installment;
        public String origin_fee_per_installment;
    }
}
