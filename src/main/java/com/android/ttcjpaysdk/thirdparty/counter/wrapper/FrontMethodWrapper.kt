/*
 * Binds the views of a payment-method picker screen (back button, title bar, method list, loading
 * indicator and empty view) and turns pre-trade data into the ordered list of methods it shows.
 * The init block runs setBackImage, setTitleData and then initActions, so the icon and title are
 * set before any caller uses the wrapper. getCardInfoList sorts sub pay types into usable methods
 * and disabled bank cards, then appends the disabled ones, so they always come after every usable
 * method. Back clicks are passed to whatever listener is stored in onMethodWrapperListener.
 * showLoading and showEmptyView only switch their views on and off.
 */
package com.android.ttcjpaysdk.thirdparty.counter.wrapper

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.framework.BaseWrapper
import com.android.ttcjpaysdk.base.framework.manager.CJPayFragmentManager
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView
import com.android.ttcjpaysdk.base.ui.widget.ExtendRecyclerView
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayFrontCheckoutCounterActivity
import com.android.ttcjpaysdk.thirdparty.counter.data.FrontPaymentMethodInfo
import com.android.ttcjpaysdk.thirdparty.counter.utils.FrontMethodUtils
import com.android.ttcjpaysdk.thirdparty.data.FrontPreTradeInfo
import com.android.ttcjpaysdk.thirdparty.data.FrontSubPayTypeInfo
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.optional.union.R
import java.util.ArrayList

class FrontMethodWrapper(contentView: View, val anim: Int) : BaseWrapper(contentView) {

    private var backView: ImageView = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_back_view, "id", "cj_pay_back_view")), ImageView::class.java, "jaldalix.plugin.union") as ImageView

    private var middleTitleView: TextView = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_middle_title, "id", "cj_pay_middle_title")), TextView::class.java, "jaldalix.plugin.union") as TextView

    /**
     * Callers can read the list view to attach adapters or data, but only this class can replace
     * it.
     */
    var recyclerView: ExtendRecyclerView = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_recycler_view, "id", "cj_pay_payment_method_recycler_view")), ExtendRecyclerView::class.java, "jaldalix.plugin.union") as ExtendRecyclerView
        private set

    private var loadingView: CJPayTextLoadingView = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_loading_view, "id", "cj_pay_loading_view")), CJPayTextLoadingView::class.java, "jaldalix.plugin.union") as CJPayTextLoadingView

    /**
     * setTitleData casts this view's layout params to LinearLayout.LayoutParams, so the title bar
     * must sit inside a LinearLayout or that cast fails.
     */
    private var mHeaderLayout: View = contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_titlebar_root_view, "id", "cj_pay_titlebar_root_view"))

    private var emptyView: View = contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_empty_view, "id", "cj_pay_empty_view"))

    /**
     * Reads return the value the setter stored after passing it through wrapperContextForParams. A
     * null listener makes back clicks do nothing.
     */
    var onMethodWrapperListener: OnMethodWrapperListener? = null
        set(value) {
            // The listener is checked at click time, not bound once, so it can be set or changed
            // after construction.
            field = ZeusTransformUtils.wrapperContextForParams(value, OnMethodWrapperListener::class.java, "jaldalix.plugin.union") as OnMethodWrapperListener?
        }

    /**
     * Kotlin runs property initializers and init blocks in source order, so every view field above
     * is already found here; moving this block above them would leave those fields unset when
     * these methods run.
     */
    init {
        setBackImage()
        setTitleData()
        initActions()
    }

    fun initActions() {
        backView.setOnClickListener(ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onMethodWrapperListener?.onExitClick()
            }
        }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
        // An empty listener makes the empty view clickable, so taps on it are used up and do not
        // reach the views behind it.
        emptyView.setOnClickListener(ZeusTransformUtils.preCheckCast(View.OnClickListener { }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
    }

    fun showLoading(show: Boolean) {
        if (show) {
            loadingView.show()
        } else {
            loadingView.hide()
        }
    }

    private fun setBackImage() {
        // Horizontal fragment animation gets a back arrow; any other anim value gets a close icon.
        if (anim == CJPayFragmentManager.ANIM_HORIZONTAL) {
            backView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_titlebar_left_arrow, "drawable", "cj_pay_icon_titlebar_left_arrow"))
        } else {
            backView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_titlebar_left_close, "drawable", "cj_pay_icon_titlebar_left_close"))
        }
    }

    private fun setTitleData() {
        (ZeusTransformUtils.preCheckCast(mHeaderLayout.layoutParams, LinearLayout.LayoutParams::class.java, "jaldalix.plugin.union") as LinearLayout.LayoutParams).height = CJPayBasicUtils.dipToPX((ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context), 54f)
        // Sets the default title, or an empty string if no context or resources are available.
        middleTitleView.text = (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?)?.let { ZeusTransformUtils.getResources(it, "jaldalix.plugin.union") }?.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_method_select_title, "string", "cj_pay_method_select_title"))?.let { ZeusTransformUtils.preCheckCast(it, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence } ?: ZeusTransformUtils.preCheckCast("", CharSequence::class.java, "jaldalix.plugin.union") as CharSequence
        // The default title is replaced only when a checkout response exists and its pwd_check_way
        // equals "3". Otherwise the default stays.
        CJPayCheckoutCounterActivity.checkoutResponseBean?.run {
            if (user_info.pwd_check_way == "3") {
                middleTitleView.text = (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?)?.let { ZeusTransformUtils.getResources(it, "jaldalix.plugin.union") }?.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_method_select_title_no_pwd, "string", "cj_pay_method_select_title_no_pwd"))?.let { ZeusTransformUtils.preCheckCast(it, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence } ?: ZeusTransformUtils.preCheckCast("", CharSequence::class.java, "jaldalix.plugin.union") as CharSequence
            }
        }
        // Runs after both possible title assignments, so the bold style applies to whichever text
        // is final.
        CJPayFakeBoldUtils.fakeBold(middleTitleView)
    }

    /**
     * Builds new lists on every call. A null at any step of the pre-trade chain gives an empty
     * list. Sub pay types other than the four handled are dropped. Example: balance, a disabled
     * bank_card, then new_bank_card gives balance, new_bank_card, then the disabled card.
     */
    fun getCardInfoList(frontPreTradeInfo: FrontPreTradeInfo?): ArrayList<FrontPaymentMethodInfo> {
        val resultMethodList: ArrayList<FrontPaymentMethodInfo> = ArrayList<FrontPaymentMethodInfo>()
        val disableCardList = ArrayList<FrontPaymentMethodInfo>()
        frontPreTradeInfo?.pre_trade_info?.paytype_info?.sub_pay_type_sum_info?.let {
            it.sub_pay_type_info_list?.let {
                for (item in ZeusTransformUtils.preCheckCast(it, Iterable::class.java, "jaldalix.plugin.union") as Iterable<*>) {
                    val subPayTypeInfo = ZeusTransformUtils.preCheckCast(item, FrontSubPayTypeInfo::class.java, "jaldalix.plugin.union") as FrontSubPayTypeInfo
                    // The first three cases keep the input order within the usable list, and any
                    // bank card is added to only one of the two lists.
                    when (subPayTypeInfo.sub_pay_type) {
                        "balance" -> resultMethodList.add(FrontMethodUtils.createPaymentMethodForBalance(subPayTypeInfo, false))
                        "credit_pay" -> resultMethodList.add(FrontMethodUtils.createPaymentMethodForCreditPay(subPayTypeInfo, false))
                        "bank_card" -> {
                            // Cards are unavailable unless the front checkout activity reports them as enabled
                            if ((ZeusTransformUtils.preCheckCast((ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?)?.takeIf { ZeusTransformUtils.instanceOf(it, CJPayFrontCheckoutCounterActivity::class.java) }, CJPayFrontCheckoutCounterActivity::class.java, "jaldalix.plugin.union") as CJPayFrontCheckoutCounterActivity?)?.getIsDisable(subPayTypeInfo.pay_type_data.card_no) != false) {
                                // The disabled card's subtitle comes from getUnavailableMsg. It
                                // stays null when the context is not the front checkout activity.
                                disableCardList.add(FrontMethodUtils.createPaymentMethodForBankCard(subPayTypeInfo, false).also { cardInfo ->
                                    cardInfo.sub_title = (ZeusTransformUtils.preCheckCast((ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?)?.takeIf { ZeusTransformUtils.instanceOf(it, CJPayFrontCheckoutCounterActivity::class.java) }, CJPayFrontCheckoutCounterActivity::class.java, "jaldalix.plugin.union") as CJPayFrontCheckoutCounterActivity?)?.getUnavailableMsg(subPayTypeInfo.pay_type_data.card_no)
                                })
                            } else {
                                // getIsDisable returned exactly false, so the card keeps its place
                                // among the usable methods.
                                resultMethodList.add(FrontMethodUtils.createPaymentMethodForBankCard(subPayTypeInfo, false))
                            }
                        }
                        "new_bank_card" -> resultMethodList.add(FrontMethodUtils.createPaymentMethodForNewCard(subPayTypeInfo, false))
                    }
                }
            }
        }
        // Disabled cards go to the end, in the same order they had in the input.
        resultMethodList.addAll(disableCardList)
        return resultMethodList
    }

    fun showEmptyView(show: Boolean) {
        if (show) {
            emptyView.visibility = View.VISIBLE
        } else {
            emptyView.visibility = View.GONE
        }
    }

    interface OnMethodWrapperListener {
        fun onExitClick()
    }
}
