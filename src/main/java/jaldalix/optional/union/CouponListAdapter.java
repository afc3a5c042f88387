/*
 * Backs a list view of coupons split into groups, with positions numbered straight through all
 * groups. Each group's first position is a header row and the rest are coupon rows. getCount sums
 * the groups' item counts. getItem and getItemViewType walk the groups with a running offset to
 * turn a flat position into a group and an index inside it, and getView uses both to choose and
 * fill a layout. The chosen row is kept as a flat position, changed only by toggleSelection, which
 * redraws the list so getView can tick the matching radio button.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.CashierCouponsItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class CouponListAdapter extends BaseAdapter {

    /**
     * Static hook passed to each PatchProxy.proxy call in this class; whenever that call returns a
     * non-null result, the calling method returns it and skips its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * The two row types; getViewTypeCount has to stay equal to the number of these values, since
     * the list sizes its recycling pools from that count.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    /**
     * Groups in display order, with the flat positions being their item counts laid end to end; a
     * null list behaves as an empty one.
     */
    private List<CouponGroup> groups;
    /**
     * Starts with no row selected (-1), and holds -1 again after the selected row is toggled off.
     */
    private int selectedIndex = -1;

    /**
     * Built once from the wrapped context and used for every header and coupon row inflation.
     */
    private LayoutInflater inflater;

    /**
     * The context and group list are wrapped for the "jaldalix.plugin.union" plugin before use, and
     * the inflater is built from the wrapped context.
     */
    public CouponListAdapter(Context context, List<CouponGroup> groups) {
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        this.groups = (List<CouponGroup>) ZeusTransformUtils.wrapperContextForParams(groups, List.class, "jaldalix.plugin.union");
        this.inflater = LayoutInflater.from(wrappedContext);
    }

    @Override
    public int getCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2ec3e3df19985ad4dd9a5bea98b1b20c");
        if (proxyResult != null) return (int) proxyResult.result;
        // With groups of 3 and 4 items the list has 7 rows; a null group list gives 0.
        int count = 0;
        if (groups != null) {
            for (Object groupObj : groups) {
                CouponGroup group = (CouponGroup) ZeusTransformUtils.preCheckCast(groupObj, CouponGroup.class, "jaldalix.plugin.union");
                count += group.getItemCount();
            }
        }
        return count;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each row, which is how header rows are
        // kept from taking clicks.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position}, this, patchRedirect, false, "ff1975eb80f347f31072bbc28bf4538d");
        if (proxyResult != null) return (boolean) proxyResult.result;
        // Only headers are disabled; coupon rows report enabled even when the coupon is unusable,
        // and toggleSelection filters those instead.
        return getItemViewType(position) != VIEW_TYPE_HEADER;
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{(int) position}, this, patchRedirect, false, "d8ed1a269059f2033beaea4ca476b108");
        if (proxyResult != null) return proxyResult.result;
        int offset = 0;
        // Subtracts each group's count until the position falls inside a group. With counts 3 and
        // 4, position 4 skips the first group (offset becomes 3) and returns index 1 of the
        // second. Index 0 of a group is its header row. A position past every group returns null.
        if (groups != null && position >= 0 && position <= getCount()) {
            for (Object groupObj : groups) {
                CouponGroup group = (CouponGroup) ZeusTransformUtils.preCheckCast(groupObj, CouponGroup.class, "jaldalix.plugin.union");
                int groupCount = group.getItemCount();
                int groupPosition = position - offset;
                if (groupPosition < groupCount) {
                    return group.getItem(groupPosition);
                }
                offset += groupCount;
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the flat positions themselves, so a row's id changes when rows before it are
        // added or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position}, this, patchRedirect, false, "2b7c2e9898fd081380ca9b48d4cc5d49");
        if (proxyResult != null) return (int) proxyResult.result;
        // A position is a header when it equals the running offset at the start of some group.
        // With counts 3 and 4, position 3 gives 3 in the first group (offset grows to 3) and 0 in
        // the second, so it is a header. Position 5 matches no group start and is an item.
        if (groups != null && position >= 0 && position <= getCount()) {
            int offset = 0;
            for (Object groupObj : groups) {
                CouponGroup group = (CouponGroup) ZeusTransformUtils.preCheckCast(groupObj, CouponGroup.class, "jaldalix.plugin.union");
                int groupCount = group.getItemCount();
                int groupPosition = position - offset;
                if (groupPosition == 0) {
                    return VIEW_TYPE_HEADER;
                } else {
                    offset += groupCount;
                }
            }

        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns: header and item.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position, convertView, parent}, this, patchRedirect, false, "9f92d6547214396d9a05e170aee0b6af");
        if (proxyResult != null) return (View) proxyResult.result;
        View v;
        switch (getItemViewType(position)) {
            case VIEW_TYPE_HEADER:
                v = convertView == null ? ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(ResourceIds.LayoutRes.union_sdk_pay_core_coupons_header, "layout", "union_sdk_pay_core_coupons_header"), parent, false, "jaldalix.plugin.union") : convertView;
                TextView title = (TextView) ZeusTransformUtils.preCheckCast(v.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.tv_title, "id", "tv_title")), TextView.class, "jaldalix.plugin.union");
                Object item = getItem(position);
                // The title is only set when the header's item is a String; otherwise a recycled
                // view keeps the title it showed before.
                if (ZeusTransformUtils.instanceOf(item, String.class)) {
                    title.setText(item.toString());
                }
                break;
            case VIEW_TYPE_ITEM:
                Object entry = getItem(position);
                if (ZeusTransformUtils.instanceOf(entry, CashierCouponsItem.class)) {
                    CashierCouponsItem coupon = (CashierCouponsItem) ZeusTransformUtils.preCheckCast(entry, CashierCouponsItem.class, "jaldalix.plugin.union");
                    // Type 1 coupons get the layout with an extra bottom line for the discount
                    // cap. Usable equal to 1 enables the row's parts, and any other value disables
                    // them.
                    boolean isDesc = coupon.getCouponsType() == 1;
                    boolean isEnable = coupon.getUsable() == 1;

                    // Item views are always inflated fresh, since the layout depends on the coupon type
                    ViewHolder holder;
                    if (isDesc) {
                        v = ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(ResourceIds.LayoutRes.union_sdk_pay_core_item_coupons_desc, "layout", "union_sdk_pay_core_item_coupons_desc"), parent, false, "jaldalix.plugin.union");
                        holder = new ViewHolder();
                        // bottomText is looked up only in the type 1 layout, so it stays null for
                        // other types and later code checks it first.
                        holder.bottomText = (TextView) ZeusTransformUtils.preCheckCast(v.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.tv_coupons_bottom, "id", "tv_coupons_bottom")), TextView.class, "jaldalix.plugin.union");
                    } else {
                        v = ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(ResourceIds.LayoutRes.union_sdk_pay_core_item_coupons, "layout", "union_sdk_pay_core_item_coupons"), parent, false, "jaldalix.plugin.union");
                        holder = new ViewHolder();
                    }

                    holder.rootView = v.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.root_view_coupons_item, "id", "root_view_coupons_item"));
                    holder.radioButton = (RadioButton) ZeusTransformUtils.preCheckCast(v.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.rb_select, "id", "rb_select")), RadioButton.class, "jaldalix.plugin.union");
                    holder.leftFirstText = (TextView) ZeusTransformUtils.preCheckCast(v.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.tv_coupons_left_first, "id", "tv_coupons_left_first")), TextView.class, "jaldalix.plugin.union");
                    holder.leftSecondText = (TextView) ZeusTransformUtils.preCheckCast(v.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.tv_coupons_left_second, "id", "tv_coupons_left_second")), TextView.class, "jaldalix.plugin.union");
                    holder.rightFirstText = (TextView) ZeusTransformUtils.preCheckCast(v.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.tv_coupons_right_first, "id", "tv_coupons_right_first")), TextView.class, "jaldalix.plugin.union");
                    holder.rightSecondText = (TextView) ZeusTransformUtils.preCheckCast(v.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.tv_coupons_right_second, "id", "tv_coupons_right_second")), TextView.class, "jaldalix.plugin.union");
                    holder.leftBackground = v.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.bg_coupons_left, "id", "bg_coupons_left"));
                    holder.rightBackground = v.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.bg_coupons_right, "id", "bg_coupons_right"));
                    // bottomBackground is looked up in both layouts and may be missing from one,
                    // hence the null checks below.
                    holder.bottomBackground = v.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.bg_coupons_bottom, "id", "bg_coupons_bottom"));

                    holder.radioButton.setButtonDrawable(ZeusTransformUtils.mapRes(ResourceIds.DrawableRes.union_sdk_pay_core_drawable_radio_button_red, "drawable", "union_sdk_pay_core_drawable_radio_button_red"));

                    // Usability is applied to every part except rightSecondText and rootView.
                    holder.leftFirstText.setEnabled(isEnable);
                    holder.leftSecondText.setEnabled(isEnable);
                    holder.rightFirstText.setEnabled(isEnable);
                    if (holder.bottomBackground != null) {
                        holder.bottomBackground.setEnabled(isEnable);
                    }
                    holder.leftBackground.setEnabled(isEnable);
                    holder.rightBackground.setEnabled(isEnable);
                    holder.radioButton.setEnabled(isEnable);

                    holder.rightFirstText.setText(coupon.getCouponsName());
                    // Validity times are multiplied by 1000, so they are read as seconds and
                    // formatted as milliseconds; the two dates fill the two arguments of the
                    // time-range string.
                    holder.rightSecondText.setText(((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(v.getContext(), "jaldalix.plugin.union"), Context.class,"jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_sdk_pay_core_coupons_time_range, "string", "union_sdk_pay_core_coupons_time_range"), formatDate(coupon.getValidStartTime() * 1000L), formatDate(coupon.getValidEndTime() * 1000L)));

                    Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(v.getContext(), "jaldalix.plugin.union"), Context.class,"jaldalix.plugin.union");
                    // The coupon type decides the left-hand texts; a type other than 1, 2 or 3
                    // leaves them as inflated.
                    switch (coupon.getCouponsType()) {
                        case 1: {
                            String rate = coupon.getDiscountRate();
                            String str = context.getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_sdk_pay_core_coupons_discount_rate, "string", "union_sdk_pay_core_coupons_discount_rate"), rate);
                            SpannableString spannable = new SpannableString(str);
                            // The larger size covers the first rate.length() characters, which
                            // relies on the formatted string starting with the rate; for rate
                            // "8.5" the first three characters get 24sp.
                            spannable.setSpan(new AbsoluteSizeSpan((int) UIUtils.sp2px(context, getTextSize(rate))), 0, rate.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            holder.leftFirstText.setText(spannable);
                            holder.leftSecondText.setText(context.getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_sdk_pay_core_coupons_threshold_amount, "string", "union_sdk_pay_core_coupons_threshold_amount"), formatAmount(Long.valueOf(coupon.getThresholdAmount()))));
                            if (holder.bottomText != null) {
                                holder.bottomText.setText(context.getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_sdk_pay_core_coupons_discount_limit_amount, "string", "union_sdk_pay_core_coupons_discount_limit_amount"), formatAmount(Long.valueOf(coupon.getDiscountLimitAmount()))));
                            }
                            if (holder.bottomBackground != null) {
                                holder.bottomBackground.setEnabled(isEnable);
                            }
                            break;
                        }
                        case 2: {
                            String amount = formatAmount(Long.valueOf(coupon.getReduceAmount()));
                            String str = context.getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_sdk_pay_core_coupons_reduce_amount, "string", "union_sdk_pay_core_coupons_reduce_amount"), amount);
                            SpannableString spannable = new SpannableString(str);
                            try {
                                // The span starts at index 1, skipping one leading character
                                // before the amount. For amount "12.5" it covers characters 1 to
                                // 4. If the string is too short for that range, setSpan throws and
                                // the catch leaves the text at its default size.
                                spannable.setSpan(new AbsoluteSizeSpan((int) UIUtils.sp2px(context, getTextSize(amount))), 1, amount.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } catch (Throwable ignored) {
                            }
                            holder.leftFirstText.setText(spannable);
                            holder.leftSecondText.setText(context.getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_sdk_pay_core_coupons_threshold_amount, "string", "union_sdk_pay_core_coupons_threshold_amount"), formatAmount(Long.valueOf(coupon.getThresholdAmount()))));
                            break;
                        }
                        case 3: {
                            String amount = formatAmount(Long.valueOf(coupon.getReduceAmount()));
                            String str = context.getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_sdk_pay_core_coupons_reduce_amount, "string", "union_sdk_pay_core_coupons_reduce_amount"), amount);
                            SpannableString spannable = new SpannableString(str);
                            try {
                                spannable.setSpan(new AbsoluteSizeSpan((int) UIUtils.sp2px(context, getTextSize(amount))), 1, amount.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } catch (Throwable ignored) {
                            }
                            holder.leftFirstText.setText(spannable);
                            // Type 3 is drawn like type 2 but shows the no-threshold text in place
                            // of a threshold amount.
                            holder.leftSecondText.setText(context.getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_sdk_pay_core_coupons_threshold_amount_unlimited, "string", "union_sdk_pay_core_coupons_threshold_amount_unlimited")));
                            break;
                        }
                    }

                    // Unusable coupons hide the radio button; since coupon rows are never reused,
                    // no branch has to make it visible again.
                    if (!isEnable) {
                        holder.radioButton.setVisibility(View.GONE);
                    }
                    // A row shows as checked only when its flat position equals selectedIndex.
                    holder.radioButton.setChecked(selectedIndex == position);
                } else {
                    // A row whose item is not a coupon, including the null returned past the end,
                    // is drawn as an empty View.
                    v = new View((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(parent.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"));
                }
                break;
            default:
                v = convertView;
                break;
        }
        return v;
    }

    private float getTextSize(String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, "2539643f42834d3c805493ab1f32bf10");
        if (proxyResult != null) return (float) proxyResult.result;
        // Longer strings get the smaller size so they fit: "8.5" (3 characters) gives 24sp, while
        // "85" and null both give 28sp.
        return str != null && str.length() > 2 ? 24f : 28f;
    }

    private String formatDate(long time) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{time}, this, patchRedirect, false, "9f756cdb458013f77d9430bb1a640d9f");
        if (proxyResult != null) return (String) proxyResult.result;
        // A new formatter is made on each call and uses the default locale and time zone to turn
        // epoch milliseconds into year.month.day.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
        return dateFormat.format(time);
    }

    private String formatAmount(Long amount) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{amount}, this, patchRedirect, false, "f45118f87c8df2fb1f6ef43c9857edc9");
        if (proxyResult != null) return (String) proxyResult.result;
        // Amounts are in cents: no decimals for whole units, one for tens of cents, otherwise two
        int decimals = amount % 10 != 0 ? 2 : 1;
        // Traces: 1234 gives decimals 2 and scale 2 for the value 12.34; 1250 gives decimals 1 and
        // scale 1 for 12.5; 1200 gives scale 0 for 12.
        int scale = amount % 100 != 0 ? decimals : 0;
        // Zero and negative amounts are formatted as 0.
        return AmountFormatUtils.formatDecimal(Double.toString(amount > 0 ? amount / 100f : 0), scale);
    }

    public void toggleSelection(int index) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{(int) index}, this, patchRedirect, false, "fdcd4f199fae223ca7a543d90fef670a");
        if (proxyResult != null) return;
        // Index 0 skips the usability check. Any higher index is read as a coupon, and an unusable
        // one (usable 0) returns early, leaving the selection as it was.
        if (index >= 1) {
            CashierCouponsItem item = (CashierCouponsItem) ZeusTransformUtils.preCheckCast(getItem(index), CashierCouponsItem.class, "jaldalix.plugin.union");
            if (item.getUsable() == 0) {
                return;
            }
        }
        // Choosing a different row replaces the old choice, so at most one row is selected at a
        // time.
        if (selectedIndex != index) {
            selectedIndex = index;
        } else {
            selectedIndex = -1;
        }
        // Redraws every row so getView updates each radio button's checked state.
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Holds the views found in one freshly inflated coupon row; it is filled and used within a
     * single getView call and is not attached to the view.
     */
    private static class ViewHolder {
        public View rootView;
        public RadioButton radioButton;
        public TextView leftFirstText;
        public TextView leftSecondText;
        public TextView rightFirstText;
        public TextView rightSecondText;

        public TextView bottomText;

        public View leftBackground;
        public View rightBackground;
        public View bottomBackground;
    }

}
