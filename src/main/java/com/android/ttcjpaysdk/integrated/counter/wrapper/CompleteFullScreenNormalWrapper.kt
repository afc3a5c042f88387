/*
 * Drives a full-screen payment result page that starts on a centred loading block and, as the base
 * class reports the trade query outcome through the process*Status callbacks, swaps in a status
 * icon, text and button, the paid amount and a list of coupon and payment rows. Most status paths
 * go through updateView, which hides the loading block and picks icon, colour and text by a
 * numeric type (1 success, 2 processing, 3 timeout, 4 failure, 5 network timeout). It then calls
 * releaseQuery and shows the back view. The processing and generic-error paths keep polling
 * through mTradeQueryLiveHeart and draw a final state only once its last request has come back.
 * Resources and the Activity come from ZeusTransformUtils.wrapperContext(context, ...), and most
 * methods skip their work when that call yields null. queryResponseBean, the ShareData beans and
 * the listeners are state read here but held outside this class.
 */
package com.android.ttcjpaysdk.integrated.counter.wrapper

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.TTCJPayBaseUtils
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayFontUtils
import com.android.ttcjpaysdk.integrated.counter.CJPayIntegratedAdBannerCarouselView
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.optional.union.ResourceIds

import java.util.ArrayList

/**
 * Takes the already inflated root view and the layout id it came from; resId is handed back
 * unchanged by getContentViewLayoutId.
 */
class CompleteFullScreenNormalWrapper(contentView: View, private val resId: Int) : BaseCompleteWrapper(contentView, resId) {

    @Volatile
    private var mIsFollowed = false
    /**
     * View references are looked up once in init from contentView, each id passed through
     * ZeusTransformUtils.mapRes with its resource type and name, so every method below works on
     * these same instances.
     */
    private var mRootView: LinearLayout
    private var mBackView: ImageView
    private var mTitleBarView: FrameLayout
    private var mMiddleTitleView: TextView
    private var mPayStatusLayout: LinearLayout
    private var mPayStatusIconLayout: FrameLayout
    private var mPayStatusIconView: ImageView
    private var mPayStatusTextView: TextView
    private var mPayStatusButtonView: TextView
    private var mPayStatusButtonShadowView: TextView
    private var mLoadingOuterLayout: FrameLayout
    private var mLoadingLayout: LinearLayout
    private var mPayTotalUnitView: TextView
    private var mPayTotalValueView: TextView
    private var mPayTotalValueLayout: RelativeLayout
    private var mOriginalValueLayout: RelativeLayout
    private var mOriginalValueView: TextView
    private var mPayCouponAndPaymentContentLayout: LinearLayout
    private var mRecommendFocusLayout: FrameLayout
    private var mRecommendFocusIconView: ImageView
    private var mRecommendFocusTitleView: TextView
    private var mRecommendFocusSubTitleView: TextView
    private var mRecommendFocusButtonView: TextView
    private var mBottomBannerTipLayout: LinearLayout
    private var mBottomBannerTipView: TextView
    private var mBottomAdBannerCarouselView: CJPayIntegratedAdBannerCarouselView

    init {
        mRootView = contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_payment_complete_root_view, "id", "cj_pay_payment_complete_root_view"))
        mBackView = contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_back_view, "id", "cj_pay_back_view"))
        mTitleBarView = contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_titlebar_root_view, "id", "cj_pay_titlebar_root_view"))
        mMiddleTitleView = contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_middle_title, "id", "cj_pay_middle_title"))
        mPayStatusLayout = contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_status_layout, "id", "cj_pay_status_layout"))
        mPayStatusIconLayout = contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_status_icon_layout, "id", "cj_pay_status_icon_layout"))
        mPayStatusIconView = contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_status_icon, "id", "cj_pay_status_icon"))
        mPayStatusTextView = contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_status_view, "id", "cj_pay_status_view"))
        mPayStatusButtonView = contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_status_button, "id", "cj_pay_status_button"))
        mPayStatusButtonShadowView = contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_status_button_shadow, "id", "cj_pay_status_button_shadow"))
        mLoadingOuterLayout = contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_loading_outer_layout, "id", "cj_pay_loading_outer_layout"))
        mLoadingLayout = contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_loading_layout, "id", "cj_pay_loading_layout"))
        mPayTotalUnitView = contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_total_unit, "id", "cj_pay_total_unit"))
        mPayTotalValueView = contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_total_value, "id", "cj_pay_total_value"))
        mPayTotalValueLayout = contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_total_value_layout, "id", "cj_pay_total_value_layout"))
        mOriginalValueLayout = contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_total_original_value_layout, "id", "cj_pay_total_original_value_layout"))
        mOriginalValueView = contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_total_original_value, "id", "cj_pay_total_original_value"))
        mPayCouponAndPaymentContentLayout = contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_coupon_and_payment_content_layout, "id", "cj_pay_coupon_and_payment_content_layout"))
        mRecommendFocusLayout = contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_recommend_focus_layout, "id", "cj_pay_recommend_focus_layout"))
        mRecommendFocusIconView = contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_recommend_focus_icon, "id", "cj_pay_recommend_focus_icon"))
        mRecommendFocusTitleView = contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_recommend_focus_title, "id", "cj_pay_recommend_focus_title"))
        mRecommendFocusSubTitleView = contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_recommend_focus_sub_title, "id", "cj_pay_recommend_focus_sub_title"))
        mRecommendFocusButtonView = contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_recommend_focus_btn, "id", "cj_pay_recommend_focus_btn"))
        mBottomBannerTipLayout = contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_bottom_banner_tip_layout, "id", "cj_pay_bottom_banner_tip_layout"))
        mBottomBannerTipView = contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_bottom_banner_tip, "id", "cj_pay_bottom_banner_tip"))
        mBottomAdBannerCarouselView = contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_bottom_banner_view, "id", "cj_pay_bottom_banner_view"))
    }

    override fun getContentViewLayoutId(): Int {
        return resId
    }

    /**
     * Sets the close icon on the back view, enables and styles the status button, shows the
     * loading block and moves the title bar below the status bar; none of this reads the query
     * result, so it can run before any status callback.
     */
    override fun bindViews() {
        mBackView.setImageResource(ZeusTransformUtils.mapRes(ResourceIds.drawable.cj_pay_icon_titlebar_left_close, "drawable", "cj_pay_icon_titlebar_left_close"))
        updatePayStatusView(true)
        initLoadingView()
        setStatusBarColor()
    }

    /**
     * Only the title is bound here; amounts and rows are filled later by the status callbacks
     * through updatePaymentAndBannerData.
     */
    override fun bindData() {
        setTitleData()
    }

    override fun initActions() {
        // Back taps are reported through the same onPayButtonClick callback as the status button,
        // told apart only by the fixed label passed in.
        mBackView.setOnClickListener {
            mOnCompleteWrapperListener?.onPayButtonClick("返回")
        }
    }

    override fun onStart() {

    }

    override fun onStop() {

    }

    /**
     * Success path: draws type 1 without the status button, then overrides visibility so the
     * status button, not the back view, is the way out.
     */
    override fun processSuccessStatus() {
        updateView(1, false, false)
        // Must stay after updateView, which makes the back view visible on its way out; moving it
        // earlier would leave the back view showing.
        mBackView.visibility = View.GONE
        mPayStatusButtonView.visibility = View.VISIBLE
        // The label is replaced by the completed tip only when the wrapped context exists;
        // otherwise it keeps the text updateView gave it.
        if (ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") != null) {
            val wrappedContext = ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") as Context
            mPayStatusButtonView.text = ZeusTransformUtils.getResources(wrappedContext, "jaldalix.plugin.union")
                    .getString(ZeusTransformUtils.mapRes(ResourceIds.string.cj_pay_integrated_result_completed_tip, "string", "cj_pay_integrated_result_completed_tip"))
        }
        // Re-registers the click so the listener receives the label now on the button.
        mPayStatusButtonView.setOnClickListener {
            mOnCompleteWrapperListener?.onPayButtonClick(mPayStatusButtonView.text.toString())
        }
        updatePaymentAndBannerData()

        // Stays -1 when checkoutResponseBean is null, which falls through both branches below and
        // leaves the page open.
        var remainTimeSec = -1
        if (ShareData.checkoutResponseBean != null) {
            remainTimeSec = ShareData.checkoutResponseBean.data.cashdesk_show_conf.remain_time_s.toInt()
        }
        // Example: remain_time_s of 3 posts a close after 3000 ms; 0 calls onBackPressed at once;
        // any negative value leaves the page open. The wrapped context is cast to Activity for the
        // back press.
        if (remainTimeSec > 0) {
            //倒计时关闭支付结果页
            delayClosePage((remainTimeSec * 1000).toLong())
        } else if (remainTimeSec == 0 && ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") != null) {
            (ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") as Activity).onBackPressed()
        }
    }

    /**
     * Processing path: draws nothing until the heartbeat reports its last request, and only then
     * chooses between returning to confirm and showing the processing state.
     */
    override fun processProcessingStatus() {
        if (mTradeQueryLiveHeart != null && mTradeQueryLiveHeart!!.isLastRequest()) {
            var isMWeb = false
            // isMWeb is true only when ptcode is "wx" and the confirm response's trade_type is
            // "MWEB"; any null along either chain leaves it false.
            if (ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") != null
                    && queryResponseBean?.data?.trade_info?.ptcode == "wx") {
                val payType = ShareData.tradeConfirmResponseBean?.data?.pay_params?.trade_type
                if (payType == "MWEB") {
                    isMWeb = true
                }
            }
            // A MWEB trade is not shown as processing: a toast appears and the page returns to the
            // confirm fragment after 1500 ms.
            if (isMWeb) {
                backToConfirmDelay()
            } else {
                updateView(2, false, false)
                updatePaymentAndBannerData()
            }
        } else if (mTradeQueryLiveHeart != null) {
            mTradeQueryLiveHeart!!.goOnQuerying()
        }
    }

    override fun processFailStatus() {
        updateView(4, false, false)
        updatePaymentAndBannerData()
    }

    override fun processErrorStatus(errorCode: String) {
        when (errorCode) {
            "GW400008" -> {
                releaseQuery()
                CJPayCallBackCenter.getInstance().setResultCode(108)
                TTCJPayBaseUtils.finishAll()
            }
            else -> {
                // Other codes follow the processing rule: keep polling until the last request,
                // then draw type 2 with the button requested visible; hideBannerView then hides
                // that button together with the amount and coupon sections.
                if (mTradeQueryLiveHeart != null && mTradeQueryLiveHeart!!.isLastRequest()) {
                    updateView(2, false, true)
                    hideBannerView()
                } else if (mTradeQueryLiveHeart != null) {
                    mTradeQueryLiveHeart?.goOnQuerying()
                }
            }
        }
    }

    override fun processNetworkTimeoutStatus() {
        // Type 5 is the only type updateView draws without queryResponseBean. hideBannerView runs
        // right after it, so the button that case 5 made visible ends up hidden, along with the
        // amount and coupon sections.
        updateView(5, false, false)
        hideBannerView()
    }

    override fun processTimeoutStatus() {
        // Timeout passes isShowStatusButton true, so the button and its shadow stay visible while
        // the amount and coupon rows are refreshed from the query result.
        updateView(3, true, true)
        updatePaymentAndBannerData()
    }

    /**
     * Left empty: loading is shown by initLoadingView in bindViews and hidden by updateView.
     */
    override fun setLoadingViewAndStatusBar(isShow: Boolean) {
    }

    /**
     * Closes the page after time ms by posting to mRootView. At run time it fetches the Activity
     * again and skips the back press when the wrapped context is null or the Activity is already
     * finishing.
     */
    private fun delayClosePage(time: Long) {
        mRootView.postDelayed(object : Runnable {
            override fun run() {
                if (ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") != null
                        && !(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") as Activity).isFinishing) {
                    if (ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") != null) {
                        (ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") as Activity).onBackPressed()
                    }
                }
            }
        }, time)
    }

    /**
     * Shows a short toast that joins the not-success text and the going-to-confirm text with a
     * full-width comma. After 1500 ms it asks actionListener to go back to the confirm fragment,
     * but only if the Activity is present and not finishing.
     */
    private fun backToConfirmDelay() {
        val toastContext = ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") as Context?
        val notSuccessContext = ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") as Context
        val notSuccessStr = ZeusTransformUtils.getResources(notSuccessContext, "jaldalix.plugin.union")
                .getString(ZeusTransformUtils.mapRes(ResourceIds.string.cj_pay_query_result_not_success, "string", "cj_pay_query_result_not_success"))
        val goingToConfirmContext = ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") as Context
        CJPayBasicUtils.displayToast(toastContext, notSuccessStr + "，" + ZeusTransformUtils.getResources(goingToConfirmContext, "jaldalix.plugin.union")
                .getString(ZeusTransformUtils.mapRes(ResourceIds.string.cj_pay_going_to_confirm, "string", "cj_pay_going_to_confirm")), Toast.LENGTH_SHORT)
        mRootView.postDelayed(object : Runnable {
            override fun run() {
                if (ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") != null
                        && !(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") as Activity).isFinishing) {
                    actionListener?.backToConfirmFragment()
                    return
                }
            }
        }, 1500L)
    }

    /**
     * Hides the status button, its shadow, the total and original amounts and the coupon list,
     * leaving only icon and status text; used by the network-timeout and error paths.
     */
    private fun hideBannerView() {
        mPayStatusButtonView.visibility = View.GONE
        mPayStatusButtonShadowView.visibility = View.GONE
        mPayTotalValueLayout.visibility = View.GONE
        mOriginalValueLayout.visibility = View.GONE
        mPayCouponAndPaymentContentLayout.visibility = View.GONE
    }

    /**
     * Rebuilds the coupon and payment rows. Existing children are removed first so repeated status
     * callbacks do not stack duplicates, then one row is inflated per PayInfo; an empty list
     * leaves the layout empty.
     */
    private fun addCouponAndPaymentContentItem(payInfoList: ArrayList<TradeQueryBean.PayInfo>) {
        if (ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") == null) {
            return
        }
        var view: View
        var leftTitleView: TextView
        var rightTitleView: TextView
        mPayCouponAndPaymentContentLayout.removeAllViews()
        if (payInfoList.size > 0) {
            for (i in 0 until payInfoList.size) {
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                view = ZeusTransformUtils.inflate(LayoutInflater.from(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") as Context),
                        ZeusTransformUtils.mapRes(ResourceIds.layout.cj_pay_item_coupon_and_payment_layout, "layout", "cj_pay_item_coupon_and_payment_layout"), null,
                        "jaldalix.plugin.union")
                leftTitleView = view.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_left_title, "id", "cj_pay_left_title"))
                rightTitleView = view.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_right_title, "id", "cj_pay_right_title"))
                // An empty or null name or desc hides that side of the row instead of showing a
                // blank text view.
                if (!TextUtils.isEmpty(payInfoList[i].name)) {
                    leftTitleView.text = payInfoList[i].name
                    leftTitleView.visibility = View.VISIBLE
                } else {
                    leftTitleView.visibility = View.GONE
                }
                if (!TextUtils.isEmpty(payInfoList[i].desc)) {
                    rightTitleView.text = payInfoList[i].desc
                    rightTitleView.visibility = View.VISIBLE
                } else {
                    rightTitleView.visibility = View.GONE
                }
                // color_type "1" draws the right text red, and any other value, including null,
                // draws it black; the left text is gray either way. Example: {name, desc,
                // color_type "1"} gives a gray label with a red value.
                if ("1" == payInfoList[i].color_type) {
                    leftTitleView.setTextColor(ZeusTransformUtils.getResources(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union")
                            .getColor(ZeusTransformUtils.mapRes(ResourceIds.color.cj_pay_color_gray_153, "color", "cj_pay_color_gray_153")))
                    rightTitleView.setTextColor(ZeusTransformUtils.getResources(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union")
                            .getColor(ZeusTransformUtils.mapRes(ResourceIds.color.cj_pay_color_red, "color", "cj_pay_color_red")))
                } else {
                    leftTitleView.setTextColor(ZeusTransformUtils.getResources(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union")
                            .getColor(ZeusTransformUtils.mapRes(ResourceIds.color.cj_pay_color_gray_153, "color", "cj_pay_color_gray_153")))
                    rightTitleView.setTextColor(ZeusTransformUtils.getResources(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union")
                            .getColor(ZeusTransformUtils.mapRes(ResourceIds.color.cj_pay_color_black_34, "color", "cj_pay_color_black_34")))
                }
                mPayCouponAndPaymentContentLayout.addView(view, params)
            }
        }
    }

    /**
     * Shows the row list only when the query result holds at least one payment_desc_infos entry; a
     * null result or an empty list hides the section.
     */
    private fun bindCouponAndPaymentContentData() {
        if (mPayCouponAndPaymentContentLayout == null) {
            return
        }
        if (queryResponseBean != null && queryResponseBean!!.data.payment_desc_infos.size > 0) {
            addCouponAndPaymentContentItem(queryResponseBean!!.data.payment_desc_infos)
            mPayCouponAndPaymentContentLayout.visibility = View.VISIBLE
        } else {
            mPayCouponAndPaymentContentLayout.visibility = View.GONE
        }
    }

    /**
     * Refreshes the amount first, then the rows; callers use it after updateView so the summary
     * matches the drawn status.
     */
    private fun updatePaymentAndBannerData() {
        updatePayValueView()
        bindCouponAndPaymentContentData()
    }

    private fun setStatusBarColor() {
        // Sets the title bar's top margin to the status bar height so the bar sits below it; the
        // cast requires the title bar's layout params to be LinearLayout.LayoutParams.
        val layoutParams = mTitleBarView.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = CJPayBasicUtils.getStatusBarHeight(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") as Context?)
        mTitleBarView.layoutParams = layoutParams
    }

    private fun initLoadingView() {
        mLoadingOuterLayout.visibility = View.VISIBLE
        mLoadingLayout.visibility = View.VISIBLE
        // Centres the loading block by top padding. Example: screen height 2000 and dipToPX(153f)
        // returning 459 give a padding of (2000 - 459) / 2 = 770.
        mLoadingOuterLayout.setPadding(0, (CJPayBasicUtils.getScreenHeight(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") as Context?)
                - CJPayBasicUtils.dipToPX(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") as Context?, 153f)) / 2, 0, 0)
    }

    /**
     * type selects the state; isShowStatusButton reaches updateViewByButtonInfo for types 1–4
     * only, and case 5 shows its button regardless.
     */
    private fun updateView(type: Int, isDefaultBackToCashDesk: Boolean, isShowStatusButton: Boolean) {
        // Every type except 5 returns without touching any view when queryResponseBean is null;
        // any type returns when the wrapped context is null.
        if ((queryResponseBean == null && type != 5) || ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") == null) {
            return
        }

        var iconResId: Int
        var iconBgColorId: Int
        var defaultStatusStr = ""
        // Swapping loading for the status layout happens before the type switch, so even a type
        // outside 1–5 replaces the loading block.
        mLoadingOuterLayout.visibility = View.GONE
        mPayStatusLayout.visibility = View.VISIBLE

        when (type) {
            1 -> {
                iconResId = ZeusTransformUtils.mapRes(ResourceIds.drawable.cj_pay_icon_pay_succeed, "drawable", "cj_pay_icon_pay_succeed")
                iconBgColorId = ZeusTransformUtils.mapRes(ResourceIds.color.cj_pay_color_green, "color", "cj_pay_color_green")
                defaultStatusStr = ZeusTransformUtils.getResources(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union")
                        .getString(ZeusTransformUtils.mapRes(ResourceIds.string.cj_pay_integrated_succeed, "string", "cj_pay_integrated_succeed"))
                updateViewByButtonInfo(iconResId, iconBgColorId, defaultStatusStr,
                        isDefaultBackToCashDesk, isShowStatusButton)
                val instance = CJPaySettingsManager.getInstance()
                // With show_new_loading the icon becomes an animation started here; the drawable
                // must be an AnimationDrawable, or the cast throws. Otherwise the static success
                // icon on green is used.
                if (instance.brandPromotion.show_new_loading) {
                    mPayStatusIconView.setImageResource(ZeusTransformUtils.mapRes(ResourceIds.drawable.cj_pay_gif_result_success_loading_animal, "drawable", "cj_pay_gif_result_success_loading_animal"))
                    (mPayStatusIconView.drawable as AnimationDrawable).start()
                } else {
                    mPayStatusIconView.setImageResource(ZeusTransformUtils.mapRes(ResourceIds.drawable.cj_pay_icon_pay_succeed, "drawable", "cj_pay_icon_pay_succeed"))
                    mPayStatusIconLayout.setBackgroundColor(ZeusTransformUtils.getResources(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union")
                            .getColor(ZeusTransformUtils.mapRes(ResourceIds.color.cj_pay_color_green, "color", "cj_pay_color_green")))
                }
            }
            2 -> {
                iconResId = ZeusTransformUtils.mapRes(ResourceIds.drawable.cj_pay_icon_pay_processing, "drawable", "cj_pay_icon_pay_processing")
                iconBgColorId = ZeusTransformUtils.mapRes(ResourceIds.color.cj_pay_color_blue_4c99f3, "color", "cj_pay_color_blue_4c99f3")
                defaultStatusStr = ZeusTransformUtils.getResources(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union")
                        .getString(ZeusTransformUtils.mapRes(ResourceIds.string.cj_pay_integrated_processing, "string", "cj_pay_integrated_processing"))
                updateViewByButtonInfo(iconResId, iconBgColorId, defaultStatusStr,
                        isDefaultBackToCashDesk, isShowStatusButton)
            }
            4 -> {
                iconResId = ZeusTransformUtils.mapRes(ResourceIds.drawable.cj_pay_icon_pay_failed, "drawable", "cj_pay_icon_pay_failed")
                iconBgColorId = ZeusTransformUtils.mapRes(ResourceIds.color.cj_pay_color_red, "color", "cj_pay_color_red")
                defaultStatusStr = ZeusTransformUtils.getResources(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union")
                        .getString(ZeusTransformUtils.mapRes(ResourceIds.string.cj_pay_integrated_failed, "string", "cj_pay_integrated_failed"))
                updateViewByButtonInfo(iconResId, iconBgColorId, defaultStatusStr,
                        isDefaultBackToCashDesk, isShowStatusButton)
            }
            3 -> {
                iconResId = ZeusTransformUtils.mapRes(ResourceIds.drawable.cj_pay_icon_pay_timeout, "drawable", "cj_pay_icon_pay_timeout")
                iconBgColorId = ZeusTransformUtils.mapRes(ResourceIds.color.cj_pay_color_orange, "color", "cj_pay_color_orange")
                defaultStatusStr = ZeusTransformUtils.getResources(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union")
                        .getString(ZeusTransformUtils.mapRes(ResourceIds.string.cj_pay_integrated_timeout, "string", "cj_pay_integrated_timeout"))
                updateViewByButtonInfo(iconResId, iconBgColorId, defaultStatusStr,
                        isDefaultBackToCashDesk, isShowStatusButton)
            }
            // Type 5 sets icon, colour, text and button directly rather than through
            // updateViewByButtonInfo, and always makes the button and its shadow visible.
            5 -> {
                iconResId = ZeusTransformUtils.mapRes(ResourceIds.drawable.cj_pay_icon_pay_timeout, "drawable", "cj_pay_icon_pay_timeout")
                iconBgColorId = ZeusTransformUtils.mapRes(ResourceIds.color.cj_pay_color_orange, "color", "cj_pay_color_orange")
                mPayStatusIconView.setImageResource(iconResId)
                mPayStatusIconLayout.setBackgroundColor(ZeusTransformUtils.getResources(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union")
                        .getColor(iconBgColorId))
                mPayStatusTextView.text = ZeusTransformUtils.getResources(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union")
                        .getString(ZeusTransformUtils.mapRes(ResourceIds.string.cj_pay_integrated_network_timeout, "string", "cj_pay_integrated_network_timeout"))
                mPayStatusButtonShadowView.visibility = View.VISIBLE
                mPayStatusButtonView.text = ZeusTransformUtils.getResources(ZeusTransformUtils.wrapperContext(mPayStatusButtonView.context, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union")
                        .getString(ZeusTransformUtils.mapRes(ResourceIds.string.cj_pay_i_know, "string", "cj_pay_i_know"))
                mPayStatusButtonView.visibility = View.VISIBLE
                mPayStatusButtonView.setOnClickListener {
                    mOnCompleteWrapperListener?.onPayButtonClick(mPayStatusButtonView.text.toString())
                }
            }
        }
        // Each call that gets past the guard ends the trade query and shows the back view again,
        // which is why processSuccessStatus hides the back view afterwards.
        releaseQuery()
        mBackView.visibility = View.VISIBLE
    }

    // 非0元支付，显示支付金额
    private fun updatePayValueView() {
        // With a null result the amount layout keeps its current visibility. Example: amount 0
        // hides the total; amount 1 shows whatever getValueStr returns for 1.
        if (queryResponseBean != null && mPayTotalValueView != null && mPayTotalValueLayout != null) {
            if (queryResponseBean!!.data.trade_info.amount > 0) {
                mPayTotalValueView.text = CJPayBasicUtils.getValueStr(queryResponseBean!!.data.trade_info.amount)
                mPayTotalValueLayout.visibility = View.VISIBLE
            } else {
                mPayTotalValueLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Shared by types 1–4: applies icon and background colour, then the status text and a
     * cj_pay_i_know label whose click reports that label. Finally it shows or hides the button and
     * its shadow together according to isShowStatusButton.
     */
    private fun updateViewByButtonInfo(iconResId: Int, iconBgColorId: Int, defaultStatusStr: String,
                                       isDefaultBackToCashDesk: Boolean, isShowStatusButton: Boolean) {
        mPayStatusIconView.setImageResource(iconResId)
        mPayStatusIconLayout.setBackgroundColor(ZeusTransformUtils.getResources(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union")
                .getColor(iconBgColorId))
        if (ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") == null) {
            return
        }
        mPayStatusTextView.text = defaultStatusStr

        mPayStatusButtonView.text = ZeusTransformUtils.getResources(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union")
                .getString(ZeusTransformUtils.mapRes(ResourceIds.string.cj_pay_i_know, "string", "cj_pay_i_know"))
        mPayStatusButtonView.setOnClickListener {
            mOnCompleteWrapperListener?.onPayButtonClick(mPayStatusButtonView.text.toString())
        }

        if (isShowStatusButton) {
            mPayStatusButtonView.visibility = View.VISIBLE
            mPayStatusButtonShadowView.visibility = View.VISIBLE
        } else {
            mPayStatusButtonView.visibility = View.GONE
            mPayStatusButtonShadowView.visibility = View.GONE
        }
    }

    /**
     * Enables or disables the status button and sets its text colour to #2a90d7 when enabled or
     * #999999 otherwise. It also applies the DIN typeface to the currency unit view, but only when
     * CJPayFontUtils returns one.
     */
    private fun updatePayStatusView(isEnable: Boolean) {
        if (mPayStatusButtonView == null) {
            return
        }
        mPayStatusButtonView.isEnabled = isEnable
        var dinFontTypeface = CJPayFontUtils.getDinFontTypeface(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") as Context?)
        if (dinFontTypeface != null) {
            mPayTotalUnitView.typeface = dinFontTypeface
        }
        mPayStatusButtonView.setTextColor(Color.parseColor(if (isEnable) "#2a90d7" else "#999999"))
    }

    /**
     * Uses the host's title when ShareData.hostInfo has a non-empty titleStr; a null hostInfo or
     * an empty title falls back to the payment-result string resource.
     */
    private fun setTitleData() {
        mMiddleTitleView.text = if (!ShareData.hostInfo?.titleStr.isNullOrEmpty()) {
            ShareData.hostInfo?.titleStr
        } else {
            ZeusTransformUtils.getResources(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union")
                    .getString(ZeusTransformUtils.mapRes(ResourceIds.string.cj_pay_integrated_payment_result, "string", "cj_pay_integrated_payment_result"))
        }
    }
}
