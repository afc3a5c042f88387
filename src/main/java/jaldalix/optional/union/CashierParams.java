package jaldalix.optional.union;

import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.CashierInfo;

/**
 * What the cashier offered and which coupon the user chose (-1 none), for the pay result event.
 */
public class CashierParams {
    private final CashierInfo cashierInfo;
    private final int selectedCouponIndex;

    public CashierParams(CashierInfo cashierInfo, int selectedCouponIndex) {
        this.cashierInfo = cashierInfo;
        this.selectedCouponIndex = selectedCouponIndex;
    }

    public CashierInfo getCashierInfo() {
        return cashierInfo;
    }

    public int getSelectedCouponIndex() {
        return selectedCouponIndex;
    }
}
