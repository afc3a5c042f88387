package jaldalix.optional.union;

import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.CashierCouponsItem;

import java.util.List;

/**
 * A titled group of coupons in the coupon list: the title at 0, then the coupons.
 */
public class CouponGroup {
    private final String title;
    private final List<CashierCouponsItem> coupons;

    public CouponGroup(String title, List<CashierCouponsItem> coupons) {
        this.title = title;
        this.coupons = coupons;
    }

    public int getItemCount() {
        return coupons.size() + 1;
    }

    public Object getItem(int index) {
        return index == 0 ? title : coupons.get(index - 1);
    }
}
