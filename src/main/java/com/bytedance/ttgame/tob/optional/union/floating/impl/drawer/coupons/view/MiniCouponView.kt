/*
 * Renders one compact coupon as two stacked text views inflated from a layout: a top value line
 * and a bottom condition line. bindCoupon picks colors and backgrounds from the availability flag,
 * builds the condition text from the type and criteria, and builds the value text as a discount
 * rate or a reduction amount, with the number enlarged by a size span. Amounts arrive as integer
 * cents and go through formatPrice, while discount values go through formatDiscount. getCachedView
 * and clearCache share a lazily built map from id to view.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.common.utility.UIUtils
import jaldalix.optional.union.MathExtend
import jaldalix.optional.union.ResourceIds
import java.util.HashMap

class MiniCouponView : LinearLayout {

    private val discountView: TextView
    private val conditionView: TextView
    private var viewCache: HashMap<Int, View?>? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Every constructor ends here, and the layout is attached to this view itself, so the two ids
     * are looked up among its own children.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(ResourceIds.LayoutRes.union_drawer_view_mini_coupon, this, true)
        orientation = VERTICAL
        discountView = findViewById(ResourceIds.IdRes.tv_discount)
        conditionView = findViewById(ResourceIds.IdRes.tv_condition)
    }

    fun bindCoupon(type: Int, category: Int, criteria: Int, isAvailable: Boolean) {
        if (isAvailable) {
            discountView.setTextColor(context.resources.getColor(ResourceIds.ColorRes.union_drawer_color_red2))
            discountView.setBackgroundResource(ResourceIds.DrawableRes.union_drawer_bg_mini_coupon_available_top)
            conditionView.setTextColor(context.resources.getColor(ResourceIds.ColorRes.union_drawer_color_red2))
            conditionView.setBackgroundResource(ResourceIds.DrawableRes.union_drawer_bg_mini_coupon_available_bottom)
        } else {
            discountView.setTextColor(context.resources.getColor(ResourceIds.ColorRes.union_drawer_color_999))
            discountView.setBackgroundResource(ResourceIds.DrawableRes.union_drawer_bg_mini_coupon_unavailable_top)
            conditionView.setTextColor(context.resources.getColor(ResourceIds.ColorRes.union_drawer_color_999))
            conditionView.setBackgroundResource(ResourceIds.DrawableRes.union_drawer_bg_mini_coupon_unavailable_bottom)
        }
        // Type 3 shows the no-condition text and ignores criteria; any other type shows criteria
        // as a price, so 5000 cents has 0 decimals and reaches rounding as 50.0.
        if (type == TYPE_NO_CONDITION) {
            conditionView.text = context.getString(ResourceIds.StringRes.union_drawer_vip_coupons_without_condition)
        } else {
            conditionView.text = context.getString(ResourceIds.StringRes.union_drawer_vip_coupons_condition, formatPrice(criteria))
        }

        // Only TYPE_DISCOUNT uses the discount-rate string; every other type, TYPE_NO_CONDITION
        // included, is shown as a reduction of category cents.
        val content = if (type == TYPE_DISCOUNT) {
            val discountString = formatDiscount(category)
            SpannableString(context.getString(ResourceIds.StringRes.union_drawer_vip_coupons_discount_rate, discountString)).also {
                // The span covers the formatted rate at the start of the string, but its size
                // comes from the raw value: category 85 gives "8.5" yet measures "85", two
                // characters, so 20sp.
                it.setSpan(AbsoluteSizeSpan(measureTextSize(category.toString())), 0, discountString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else {
            val priceString = formatPrice(category)
            SpannableString(context.getString(ResourceIds.StringRes.union_drawer_vip_coupons_reduce_amount, priceString)).also {
                // The span starts at index 1, skipping one leading character of the formatted
                // string, and its size comes from the price string's length, where more than two
                // characters gives 14sp.
                it.setSpan(AbsoluteSizeSpan(measureTextSize(priceString)), 1, priceString.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        discountView.text = content
    }

    /**
     * Text of up to two characters gets 20sp and longer text gets 14sp, converted to pixels
     * because AbsoluteSizeSpan with one int argument takes pixels.
     */
    private fun measureTextSize(text: String): Int {
        return UIUtils.sp2px(context, if (text.length > 2) 14f else 20f).toInt()
    }

    private fun formatDiscount(value: Int): String {
        // Divides by 10 and drops the decimal when the result is whole: 80 gives "8", 85 gives
        // "8.5" through float division.
        return if (value % 10 == 0) (value / 10).toString() else (value / 10f).toString()
    }

    // value is in cents; keep only as many decimals as are needed
    private fun formatPrice(value: Int): String {
        // This is the number of decimals needed to show the cents exactly: 1200 needs 0, 1250
        // needs 1, 1255 needs 2.
        val decimals = when {
            value % 100 == 0 -> 0
            value % 10 == 0 -> 1
            else -> 2
        }
        // Zero and negative cents both become 0.0 before rounding.
        val yuan = if (value > 0) value / 100.0 else 0.0
        return MathExtend.round(yuan.toString(), decimals)
    }

    /**
     * Looks up a view by id once and reuses it, creating the map on first use. A null lookup is
     * stored too, but it reads back as null, so that id is searched again on every call.
     */
    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var view: View? = viewCache?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Empties the map but keeps it, so later calls search the view hierarchy again.
     */
    fun clearCache() {
        viewCache?.clear()
    }

    /**
     * These values are compared against bindCoupon's type argument.
     */
    companion object {
        const val TYPE_DISCOUNT = 1
        const val TYPE_REDUCE = 2
        const val TYPE_NO_CONDITION = 3
    }
}
