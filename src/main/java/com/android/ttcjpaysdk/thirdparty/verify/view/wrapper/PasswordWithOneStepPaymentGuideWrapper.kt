/*
 * Fills a password-entry page that also carries a one-step payment guide, built on
 * NoPwdGuideAgreementBaseWrapper. The constructor looks up every view by id under contentView,
 * hides the page and its loading layout, and sets the title, the forget-password text and the
 * error-tip style. It picks a tint from the theme button color and then writes the amount and
 * discount texts once through setDiscountInfo. The getter overrides hand these views to the base
 * class and its callers. The one-step button and the agreement text come from base-class fields
 * rather than from views looked up here.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper

import android.graphics.Color
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.CJPayNewLoadingWrapper
import com.android.ttcjpaysdk.base.ui.Utils.CJPayBrandPromotionUtils
import com.android.ttcjpaysdk.base.ui.widget.CJPayKeyboardView
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.verify.R
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment
import com.android.ttcjpaysdk.thirdparty.view.CJPayAutoAlignmentTextView
import com.android.ttcjpaysdk.thirdparty.view.CJPayPwdEditText
import com.meituan.robust.ChangeQuickRedirect

/**
 * contentView must contain every id looked up in init. resId and mGetParams go to the base
 * constructor, and mGetParams is also kept here for the theme color and the pay info.
 */
class PasswordWithOneStepPaymentGuideWrapper(contentView: View, resId: Int, mGetParams: VerifyPasswordFragment.GetParams?) :
    NoPwdGuideAgreementBaseWrapper(contentView, resId, mGetParams) {

    /**
     * May be null. Then the fallback color is used and setDiscountInfo returns without touching
     * any text.
     */
    private val mGetParams: VerifyPasswordFragment.GetParams?

    companion object {
        // @JvmField exposes this as a plain static field to Java callers; it starts as null.
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val mBackView: ImageView
    private val mForgetPwdView: TextView
    private val mMiddleTitleView: TextView
    private val mPwdEditTextView: CJPayPwdEditText
    private val mPwdInputErrorTipView: CJPayAutoAlignmentTextView
    private val mPwdKeyboardView: CJPayKeyboardView
    private val mLoadingLayout: FrameLayout
    private val mDiscount: TextView
    private val mAmount: TextView
    private val mOriginTradeAmount: TextView
    private val comma: TextView
    private val discountInfoLayout: LinearLayout

    /**
     * setDiscountInfo is called only after every view field below is assigned, because it writes
     * into mAmount, mDiscount, comma and mOriginTradeAmount.
     */
    init {
        this.mGetParams = mGetParams
        mBackView = contentView.findViewById(R.id.cj_pay_back_view)
        mMiddleTitleView = contentView.findViewById(R.id.cj_pay_middle_title)
        mForgetPwdView = contentView.findViewById(R.id.cj_pay_right_text_view)
        mPwdEditTextView = contentView.findViewById(R.id.cj_pay_pwd_view)
        mPwdInputErrorTipView = contentView.findViewById(R.id.cj_pay_password_input_error_tip)
        mPwdKeyboardView = contentView.findViewById(R.id.cj_pay_keyboard_view)
        mLoadingLayout = contentView.findViewById(R.id.cj_pay_loading_layout)
        mDiscount = contentView.findViewById(R.id.discount_info)
        mAmount = contentView.findViewById(R.id.amount)
        mOriginTradeAmount = contentView.findViewById(R.id.origin_trade_amount)
        comma = contentView.findViewById(R.id.cj_pay_pre_discount_comma)
        discountInfoLayout = contentView.findViewById(R.id.cj_pay_discount_info_layout)
        // The whole page starts hidden; nothing in this class makes it visible again.
        contentView.visibility = View.GONE
        mMiddleTitleView.text = CJPayBrandPromotionUtils.getInputPasswordTitle(context.resources.getString(R.string.cj_pay_input_pwd))
        mForgetPwdView.text = context.resources.getString(R.string.cj_pay_common_dialog_pwd_forget)
        mForgetPwdView.visibility = View.VISIBLE
        // Width is the screen width minus 30dp converted to pixels; for example, a 1080px screen
        // where 30dp is 90px gives 990px. Together with two lines and an end ellipsis, longer
        // messages are cut off.
        mPwdInputErrorTipView.maxWidth = (CJPayBasicUtils.getScreenWidth(context) - CJPayBasicUtils.dipToPX(context, 30f)).toInt()
        mPwdInputErrorTipView.ellipsize = TextUtils.TruncateAt.END
        mPwdInputErrorTipView.maxLines = 2
        mPwdInputErrorTipView.visibility = View.GONE
        // Assigning flags instead of OR-ing them leaves strike-through as the only paint flag. The
        // whole original-price text is therefore drawn struck through.
        val paint = mOriginTradeAmount.paint
        paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        // A non-empty theme button color tints the error tip; otherwise a fixed fallback color is
        // used.
        if (!TextUtils.isEmpty(this.mGetParams?.themeParams?.getButtonColor())) {
            mPwdInputErrorTipView.setTextColor(Color.parseColor(this.mGetParams?.themeParams?.getButtonColor()))
        } else {
            mPwdInputErrorTipView.setTextColor(Color.parseColor("#FE2C55"))
        }
        // The same color choice is written to a static on CJPayPwdEditText, so it applies to the
        // class as a whole, not just mPwdEditTextView.
        CJPayPwdEditText.CJPayPwdEditTextCusorDefaultColor = if (!TextUtils.isEmpty(this.mGetParams?.themeParams?.getButtonColor())) this.mGetParams?.themeParams?.getButtonColor().toString() else "#FE2C55"

        mLoadingLayout.visibility = View.GONE
        setDiscountInfo()
        // The instance is not kept, so any effect comes from its constructor acting on
        // mLoadingLayout.
        CJPayNewLoadingWrapper(mLoadingLayout)
    }

    override fun getForgetPwdView(): TextView? {
        return mForgetPwdView
    }

    override fun getPwdEditTextView(): CJPayPwdEditText? {
        return mPwdEditTextView
    }

    override fun getPwdKeyboardView(): CJPayKeyboardView? {
        return mPwdKeyboardView
    }

    override fun getBackView(): ImageView? {
        return mBackView
    }

    /**
     * This layout has no fingerprint guide button, so callers always receive null.
     */
    override fun getFingerprintGuideCustomButton(): CJPayCustomButton? {
        return null
    }

    override fun getLoadingView(): FrameLayout? {
        return mLoadingLayout
    }

    override fun getMiddleTitleView(): TextView? {
        return mMiddleTitleView
    }

    override fun getPwdInputErrorTipView(): TextView {
        return mPwdInputErrorTipView
    }

    /**
     * Returns a base-class field; no view for it is looked up in this class.
     */
    override fun getNoPwdCustomButton(): CJPayCustomButton {
        return mOneStepCustomButton
    }

    override fun getNoPwdAgreementTextView(): TextView {
        return mNoPwdGuideAgreementButtonWrapper.getText()
    }

    /**
     * Reflects the current checkbox state of the base-class agreement wrapper on each call.
     */
    override fun getIsChecked(): Boolean {
        return mNoPwdGuideAgreementButtonWrapper.isChecked
    }

    override fun getDiscountInfoLayout(): LinearLayout {
        return discountInfoLayout
    }

    // Fills amount and discount texts according to the voucher type of the pay info
    private fun setDiscountInfo() {
        // On a missing pay info or an empty voucher_type, every amount and discount view keeps its
        // layout default.
        if (mGetParams?.payInfo == null || TextUtils.isEmpty(mGetParams?.payInfo?.voucher_type)) return
        // The voucher type is matched as a string; an unlisted value falls to else, which sets
        // only the amount.
        when (mGetParams?.payInfo?.voucher_type) {
            "1" -> {
                // Types 1 and 6 behave the same. The voucher message and a comma appear only when
                // the message is non-empty, while the original-price line is always shown. For
                // example, real "9.90" and origin "12.00" show 9.90 as the amount and the fixed
                // prefix, currency unit and 12.00 struck through.
                mAmount.text = mGetParams?.payInfo?.real_trade_amount
                if (!TextUtils.isEmpty(mGetParams?.payInfo?.voucher_msg)) {
                    mDiscount.setText(mGetParams?.payInfo?.voucher_msg)
                    comma.setText(context.getString(R.string.cj_pay_comma))
                    comma.visibility = View.VISIBLE
                }
                mOriginTradeAmount.setText("原价" + context.resources.getString(R.string.cj_pay_currency_unit) + mGetParams.payInfo?.origin_trade_amount)
                mOriginTradeAmount.visibility = View.VISIBLE
            }
            "2" -> {
                // Types 2, 7 and 10 show only the amount and the raw voucher message, with no
                // comma and no original price.
                mAmount.text = mGetParams?.payInfo?.real_trade_amount
                mDiscount.text = mGetParams?.payInfo?.voucher_msg
            }
            "3" -> {
                mAmount.text = mGetParams?.payInfo?.real_trade_amount
                // Shows the currency unit, the per-installment amount, an x, the installment count
                // and a fixed suffix. For example, 33.33 and 3 read as the unit, then 33.33x3 and
                // the suffix.
                mDiscount.text = (context.resources.getString(R.string.cj_pay_currency_unit) + mGetParams.payInfo?.pay_amount_per_installment + "x️"
                        + mGetParams.payInfo?.credit_pay_installment + "期 (免手续费)")
            }
            "4" -> {
                mAmount.text = mGetParams?.payInfo?.real_trade_amount
                // priceText ends just before the original fee, so its length marks where the
                // struck-through part begins.
                val priceText = (context.resources.getString(R.string.cj_pay_currency_unit)
                        + mGetParams.payInfo?.pay_amount_per_installment
                        + "x️" + mGetParams.payInfo?.credit_pay_installment + "期"
                        + " (手续费" + context.resources.getString(R.string.cj_pay_currency_unit)
                        + mGetParams.payInfo?.real_fee_per_installment + " ")
                val originPriceText = (context.resources.getString(R.string.cj_pay_currency_unit)
                        + mGetParams?.payInfo?.origin_fee_per_installment)
                try {
                    val sp = SpannableString(priceText + originPriceText + "/期)")
                    // The span covers only originPriceText. For example, with priceText at 20
                    // chars and originPriceText at 5, chars 20 to 25 are struck and the closing
                    // "/期)" stays plain.
                    sp.setSpan(StrikethroughSpan(), priceText.length,
                        priceText.length + originPriceText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    mDiscount.text = sp
                } catch (e: Exception) {
                    // If building the span throws, the same text is shown without the
                    // strike-through.
                    mDiscount.text = priceText + originPriceText + "/期)"
                }
            }
            "5" -> {
                mAmount.text = mGetParams?.payInfo?.real_trade_amount
                // Type 5 shows the original fee per installment as plain text, with no voucher
                // message and no strike.
                mDiscount.text = (context.resources.getString(R.string.cj_pay_currency_unit)
                        + mGetParams.payInfo?.pay_amount_per_installment
                        + "x️" + mGetParams.payInfo?.credit_pay_installment + "期"
                        + " (手续费" + context.resources.getString(R.string.cj_pay_currency_unit)
                        + mGetParams.payInfo?.origin_fee_per_installment + "/期)")
            }
            "6" -> {
                mAmount.text = mGetParams?.payInfo?.real_trade_amount
                if (!TextUtils.isEmpty(mGetParams?.payInfo?.voucher_msg)) {
                    mDiscount.setText(mGetParams?.payInfo?.voucher_msg)
                    comma.setText(context.getString(R.string.cj_pay_comma))
                    comma.visibility = View.VISIBLE
                }
                mOriginTradeAmount.setText("原价" + context.resources.getString(R.string.cj_pay_currency_unit) + mGetParams.payInfo?.origin_trade_amount)
                mOriginTradeAmount.visibility = View.VISIBLE
            }
            "7" -> {
                mAmount.text = mGetParams?.payInfo?.real_trade_amount
                mDiscount.text = mGetParams?.payInfo?.voucher_msg
            }
            "8" -> {
                mAmount.text = mGetParams?.payInfo?.real_trade_amount
                var discountText = (context.resources.getString(R.string.cj_pay_currency_unit)
                        + mGetParams.payInfo?.pay_amount_per_installment + "x️" + mGetParams.payInfo?.credit_pay_installment + "期"
                        + " (手续费" + context.resources.getString(R.string.cj_pay_currency_unit)
                        + mGetParams.payInfo?.origin_fee_per_installment + "/期)")
                // A null message counts as length 0. A non-empty message is placed before the
                // installment text, joined by a full-width comma.
                if (mGetParams?.payInfo?.voucher_msg?.length ?: 0 > 0) {
                    discountText = mGetParams.payInfo?.voucher_msg + "，" + discountText
                }
                mDiscount.text = discountText
                // discountText always contains literal characters, so for type 8 this check passes
                // and the comma is shown.
                if (discountText.length > 0) {
                    comma.setText(context.getString(R.string.cj_pay_comma))
                    comma.visibility = View.VISIBLE
                }
                mOriginTradeAmount.setText("原价" + context.resources.getString(R.string.cj_pay_currency_unit) + mGetParams.payInfo?.origin_trade_amount)
                mOriginTradeAmount.visibility = View.VISIBLE
            }
            "9" -> {
                mAmount.text = mGetParams?.payInfo?.real_trade_amount
                val discountText = (context.resources.getString(R.string.cj_pay_currency_unit)
                        + mGetParams.payInfo?.pay_amount_per_installment + "x️"
                        + mGetParams.payInfo?.credit_pay_installment + "期 (手续费"
                        + context.resources.getString(R.string.cj_pay_currency_unit)
                        + mGetParams.payInfo?.origin_fee_per_installment + "/期)")
                // Type 9 builds the same text as type 8 but shows no comma and no original-price
                // line.
                var finalText = discountText
                if (mGetParams?.payInfo?.voucher_msg?.length ?: 0 > 0) {
                    finalText = mGetParams.payInfo?.voucher_msg + "，" + discountText
                }
                mDiscount.text = finalText
            }
            "10" -> {
                mAmount.text = mGetParams?.payInfo?.real_trade_amount
                mDiscount.text = mGetParams?.payInfo?.voucher_msg
            }
            else -> mAmount.text = mGetParams?.payInfo?.real_trade_amount
        }
    }


}
