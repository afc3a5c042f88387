/*
 * Drives a half-screen payment result view that opens in a loading state and switches to a result
 * once the trade query reports an outcome. The process*Status callbacks turn each outcome into a
 * numeric type for updateView (1 success, 2 processing, 3 timeout, 4 failed, 5 network timeout).
 * updateView fills the icon, colour, status text and the amount or detail tip, then releases the
 * query and shows the back view. State comes from the base class (queryResponseBean,
 * mTradeQueryLiveHeart, listeners) and from ShareData. Taps go to mOnCompleteWrapperListener, and
 * delayed runnables for closing or returning to confirm are posted on the root view.
 */
package com.android.ttcjpaysdk.integrated.counter.wrapper

import android.app.Activity
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.TTCJPayBaseUtils
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayFontUtils
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.optional.union.ResourceIds

/**
 * resId is both handed to the base class and returned as the layout id, so the view ids looked up
 * below have to exist in whatever layout it names.
 */
open class CompleteHalfScreenNormalWrapper(contentView: View, private val resId: Int) : BaseCompleteWrapper(contentView, resId) {
    /**
     * Every view field is looked up once in contentView when the object is built, and each result
     * is cast to a non-null type, so if a lookup yields null the cast throws during construction
     * rather than later.
     */
    private val mRootView : LinearLayout = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_payment_complete_root_view, "id", "cj_pay_payment_complete_root_view")), LinearLayout::class.java, "jaldalix.plugin.union") as LinearLayout
    private val mBackView : ImageView = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_back_view, "id", "cj_pay_back_view")), ImageView::class.java, "jaldalix.plugin.union") as ImageView
    /**
     * Public and mutable, unlike most view fields; setTitleData writes its text.
     */
    var mMiddleTitleView : TextView = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_middle_title, "id", "cj_pay_middle_title")), TextView::class.java, "jaldalix.plugin.union") as TextView
    private val mPayStatusLayout : LinearLayout = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_status_layout, "id", "cj_pay_status_layout")), LinearLayout::class.java, "jaldalix.plugin.union") as LinearLayout
    /**
     * Public var; updateViewByButtonInfo and the success and network-timeout branches paint its
     * background with the status colour.
     */
    var mPayStatusIconLayout : FrameLayout = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_status_icon_layout, "id", "cj_pay_status_icon_layout")), FrameLayout::class.java, "jaldalix.plugin.union") as FrameLayout
    private val mPayStatusIconView : ImageView = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_status_icon, "id", "cj_pay_status_icon")), ImageView::class.java, "jaldalix.plugin.union") as ImageView
    private val mPayStatusTextLayout : LinearLayout = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_status_text_layout, "id", "cj_pay_status_text_layout")), LinearLayout::class.java, "jaldalix.plugin.union") as LinearLayout
    private val mPayStatusTextView : TextView = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_status_view, "id", "cj_pay_status_view")), TextView::class.java, "jaldalix.plugin.union") as TextView
    /**
     * The single status button: its label and click listener are reset on each
     * updateViewByButtonInfo call and in the network-timeout branch, and the listener reports
     * whatever text the button currently shows.
     */
    private var mPayStatusButtonView : CJPayCustomButton = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_status_button, "id", "cj_pay_status_button")), CJPayCustomButton::class.java, "jaldalix.plugin.union") as CJPayCustomButton
    /**
     * Shown and hidden together with the status button, and forced visible in the network-timeout
     * branch.
     */
    private val mPayStatusButtonShadowView : TextView = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_status_button_shadow, "id", "cj_pay_status_button_shadow")), TextView::class.java, "jaldalix.plugin.union") as TextView
    /**
     * The outer loading container: initLoadingView shows it and updateView hides it as soon as a
     * result is drawn.
     */
    private val mLoadingOuterLayout : FrameLayout = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_loading_outer_layout, "id", "cj_pay_loading_outer_layout")), FrameLayout::class.java, "jaldalix.plugin.union") as FrameLayout
    private val mLoadingLayout : LinearLayout = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_loading_layout, "id", "cj_pay_loading_layout")), LinearLayout::class.java, "jaldalix.plugin.union") as LinearLayout
    private val mPayTotalUnitView : TextView = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_total_unit, "id", "cj_pay_total_unit")), TextView::class.java, "jaldalix.plugin.union") as TextView
    private val mPayTotalValueView : TextView = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_total_value, "id", "cj_pay_total_value")), TextView::class.java, "jaldalix.plugin.union") as TextView
    /**
     * Free-text tip under the status: updateResultStyle fills it from the query's status message,
     * and the WeChat H5 processing path fills it with two joined strings.
     */
    private val mDetailInfoTip : TextView = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_detail_info, "id", "cj_pay_detail_info")), TextView::class.java, "jaldalix.plugin.union") as TextView

    /**
     * Puts the page in its initial state: close icon on the back view, an enabled and visible
     * status button, and the loading layout shown; updateView later replaces the loading layout
     * with the status layout.
     */
    override fun bindViews() {
        mBackView.setImageResource(ZeusTransformUtils.mapRes(ResourceIds.drawable.cj_pay_icon_titlebar_left_close, "drawable", "cj_pay_icon_titlebar_left_close"))
        mPayStatusButtonView.isEnabled = true
        // Also applies the DIN typeface, when one is returned, to the currency unit view before
        // any amount is shown.
        updatePayStatusView(true)
        initLoadingView()
    }

    override fun bindData() {
        setTitleData()
    }

    /**
     * The back view closes nothing itself; it reports a fixed label to the listener, which decides
     * what happens next.
     */
    override fun initActions() {
        mBackView.setOnClickListener(ZeusTransformUtils.preCheckCast(View.OnClickListener {
            mOnCompleteWrapperListener?.onPayButtonClick("返回")
        }, android.view.View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
    }

    /**
     * Returns the id given to the constructor rather than a fixed layout.
     */
    override fun getContentViewLayoutId(): Int {
        return resId
    }

    /**
     * The 100dp top padding is converted to pixels with the wrapped context, so the loading
     * content sits that far below the top of its container.
     */
    private fun initLoadingView() {
        mLoadingOuterLayout.visibility = View.VISIBLE
        mLoadingLayout.visibility = View.VISIBLE
        mLoadingOuterLayout.setPadding(0, CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), android.content.Context::class.java, "jaldalix.plugin.union") as Context?, 100f), 0, 0)
    }

    /**
     * type selects the branch set by the callbacks below; isShowStatusButton decides whether the
     * status button and its shadow appear, and isDefaultBackToCashDesk is only passed on to
     * updateViewByButtonInfo.
     */
    private fun updateView(type: Int, isDefaultBackToCashDesk: Boolean, isShowStatusButton: Boolean) {
        // the network timeout view (type 5) is shown even without a query result
        if (queryResponseBean == null && type != 5 || (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), android.content.Context::class.java, "jaldalix.plugin.union") as Context?) == null) {
            // Since && binds tighter than ||, this returns when there is no query result and the
            // type is not 5, or when there is no context; e.g. type 5 with a null
            // queryResponseBean still draws the network-timeout view, while type 1 with a null
            // result draws nothing.
            return
        }
        // From here the loading layout stays hidden on this page; no branch turns it back on.
        mLoadingOuterLayout.visibility = View.GONE
        mPayStatusLayout.visibility = View.VISIBLE
        when (type) {
            // success
            1 -> {
                val statusIconId: Int = ZeusTransformUtils.mapRes(ResourceIds.drawable.cj_pay_icon_pay_succeed, "drawable", "cj_pay_icon_pay_succeed")
                val statusIconBgColorId: Int = ZeusTransformUtils.mapRes(ResourceIds.color.cj_pay_color_green, "color", "cj_pay_color_green")
                val statusStr: String = ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), android.content.Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(ResourceIds.string.cj_pay_integrated_succeed, "string", "cj_pay_integrated_succeed"))
                // Runs before the icon lines below, so the icon chosen next overrides the one set
                // inside updateViewByButtonInfo.
                updateViewByButtonInfo(statusIconId, statusIconBgColorId, statusStr, isDefaultBackToCashDesk, isShowStatusButton)
                // With the brand setting on, the icon becomes an animated drawable that has to be
                // an AnimationDrawable for the cast and start; otherwise the static success icon
                // and green background are set again.
                if (CJPaySettingsManager.getInstance().brandPromotion.show_new_loading) {
                    mPayStatusIconView.setImageResource(ZeusTransformUtils.mapRes(ResourceIds.drawable.cj_pay_gif_result_success_loading_animal, "drawable", "cj_pay_gif_result_success_loading_animal"))
                    val progressDrawable = mPayStatusIconView.getDrawable()
                    (ZeusTransformUtils.preCheckCast(progressDrawable, android.graphics.drawable.AnimationDrawable::class.java, "jaldalix.plugin.union") as AnimationDrawable).start()
                } else {
                    mPayStatusIconView.setImageResource(ZeusTransformUtils.mapRes(ResourceIds.drawable.cj_pay_icon_pay_succeed, "drawable", "cj_pay_icon_pay_succeed"))
                    mPayStatusIconLayout.setBackgroundColor(ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), android.content.Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(ResourceIds.color.cj_pay_color_green, "color", "cj_pay_color_green")))
                }
                // The !! is backed by the guard above, which lets a null result through only for
                // type 5. An amount above zero is formatted by CJPayBasicUtils.getValueStr and
                // shown with its unit; an amount of zero or less hides both views.
                if (queryResponseBean!!.data.trade_info.amount > 0) {
                    mPayTotalValueView.setText(ZeusTransformUtils.preCheckCast(CJPayBasicUtils.getValueStr(queryResponseBean!!.data.trade_info.amount), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)
                    mPayTotalValueView.setVisibility(View.VISIBLE)
                    mPayTotalUnitView.setVisibility(View.VISIBLE)
                } else {
                    mPayTotalValueView.setVisibility(View.GONE)
                    mPayTotalUnitView.setVisibility(View.GONE)
                }
            }
            // processing
            2 -> {
                if ((ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), android.content.Context::class.java, "jaldalix.plugin.union") as Context?) != null) {
                    // WeChat H5 payment still processing: go back to the confirm page
                    if (queryResponseBean?.data?.trade_info?.ptcode == "wx" && ShareData.tradeConfirmResponseBean?.data?.pay_params?.trade_type == "MWEB") {
                        // Both ptcode "wx" and trade type "MWEB" are needed, otherwise the normal
                        // processing view below is drawn. Order: restyle first, schedule the
                        // return to confirm 1500 ms later, then stop the query; the early return
                        // skips the generic processing styling and the shared releaseQuery at the
                        // end, already done here.
                        updateResultStyleForWxH5Processing()
                        backToConfirmDelay()
                        releaseQuery()
                        mBackView.setVisibility(View.VISIBLE)
                        return
                    }
                }
                // Standard processing look: processing icon, blue background and processing text
                // through the shared painter.
                val statusIconId: Int = ZeusTransformUtils.mapRes(ResourceIds.drawable.cj_pay_icon_pay_processing, "drawable", "cj_pay_icon_pay_processing")
                val statusIconBgColorId: Int = ZeusTransformUtils.mapRes(ResourceIds.color.cj_pay_color_blue_4c99f3, "color", "cj_pay_color_blue_4c99f3")
                val statusStr: String = ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), android.content.Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(ResourceIds.string.cj_pay_integrated_processing, "string", "cj_pay_integrated_processing"))
                updateViewByButtonInfo(statusIconId, statusIconBgColorId, statusStr, isDefaultBackToCashDesk, isShowStatusButton)
                // Processing, failed, timeout and network timeout all end with updateResultStyle,
                // so none of them show the amount; only success does.
                updateResultStyle()
            }
            // failed
            4 -> {
                val statusIconId: Int = ZeusTransformUtils.mapRes(ResourceIds.drawable.cj_pay_icon_pay_failed, "drawable", "cj_pay_icon_pay_failed")
                val statusIconBgColorId: Int = ZeusTransformUtils.mapRes(ResourceIds.color.cj_pay_color_red, "color", "cj_pay_color_red")
                val statusStr: String = ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), android.content.Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(ResourceIds.string.cj_pay_integrated_failed, "string", "cj_pay_integrated_failed"))
                updateViewByButtonInfo(statusIconId, statusIconBgColorId, statusStr, isDefaultBackToCashDesk, isShowStatusButton)
                updateResultStyle()
            }
            // timeout
            3 -> {
                val statusIconId: Int = ZeusTransformUtils.mapRes(ResourceIds.drawable.cj_pay_icon_pay_timeout, "drawable", "cj_pay_icon_pay_timeout")
                val statusIconBgColorId: Int = ZeusTransformUtils.mapRes(ResourceIds.color.cj_pay_color_orange, "color", "cj_pay_color_orange")
                val statusStr: String = ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), android.content.Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(ResourceIds.string.cj_pay_integrated_timeout, "string", "cj_pay_integrated_timeout"))
                updateViewByButtonInfo(statusIconId, statusIconBgColorId, statusStr, isDefaultBackToCashDesk, isShowStatusButton)
                updateResultStyle()
            }
            // network timeout
            5 -> {
                // Unlike the other branches this one sets icon, colour, text and button directly
                // instead of through updateViewByButtonInfo, and shows the button whatever
                // isShowStatusButton says, since within updateView that flag is only read by the
                // helper.
                mPayStatusIconView.setImageResource(ZeusTransformUtils.mapRes(ResourceIds.drawable.cj_pay_icon_pay_timeout, "drawable", "cj_pay_icon_pay_timeout"))
                mPayStatusIconLayout.setBackgroundColor(ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), android.content.Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(ResourceIds.color.cj_pay_color_orange, "color", "cj_pay_color_orange")))
                mPayStatusTextView.setText(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), android.content.Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(ResourceIds.string.cj_pay_integrated_network_timeout, "string", "cj_pay_integrated_network_timeout")), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)
                mPayStatusButtonShadowView.visibility = View.VISIBLE
                // The label is fetched through the button's own context rather than the page
                // context.
                mPayStatusButtonView.setText(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(mPayStatusButtonView.context, "jaldalix.plugin.union"), android.content.Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(ResourceIds.string.cj_pay_i_know, "string", "cj_pay_i_know")), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)
                mPayStatusButtonView.visibility = View.VISIBLE
                mPayStatusButtonView.setOnClickListener(ZeusTransformUtils.preCheckCast(View.OnClickListener { mOnCompleteWrapperListener?.onPayButtonClick(mPayStatusButtonView.getText().toString()) }, android.view.View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
                updateResultStyle()
            }
        }
        // Reached by every branch except the WeChat H5 processing path, which returns earlier. A
        // type outside 1 to 5 matches no branch but still hides loading, shows the status layout
        // as it stands, stops the query and shows back.
        releaseQuery()
        mBackView.setVisibility(View.VISIBLE)
    }

    /**
     * Hides the amount for non-success results and shows the trade's status message in gray when
     * it is non-empty, hiding the tip when it is empty; with no query result (type 5) the tip is
     * left as it was.
     */
    private fun updateResultStyle() {
        mPayTotalValueView.visibility = View.GONE
        mPayTotalUnitView.visibility = View.GONE
        if (mDetailInfoTip != null && queryResponseBean != null) {
            if (!TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(queryResponseBean!!.data.trade_info.trade_status_desc_msg, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)) {
                mDetailInfoTip.setText(ZeusTransformUtils.preCheckCast(queryResponseBean!!.data.trade_info.trade_status_desc_msg, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)
                mDetailInfoTip.setTextColor(ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(mDetailInfoTip.getContext(), "jaldalix.plugin.union"), android.content.Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(ResourceIds.color.cj_pay_color_gray_153, "color", "cj_pay_color_gray_153")))
                mDetailInfoTip.visibility = View.VISIBLE
            } else {
                mDetailInfoTip.visibility = View.GONE
            }
        }
    }

    /**
     * Replaces the processing look with a cry-face icon, hides the status text layout, button and
     * shadow, and writes two strings joined by a newline into the detail tip; the tip is only
     * written when a context is available.
     */
    private fun updateResultStyleForWxH5Processing() {
        mPayStatusIconView.setImageResource(ZeusTransformUtils.mapRes(ResourceIds.drawable.cj_pay_cry_face_icon, "drawable", "cj_pay_cry_face_icon"))
        mPayStatusTextLayout.visibility = View.GONE
        mPayStatusButtonView.visibility = View.GONE
        mPayStatusButtonShadowView.visibility = View.GONE
        val context: Context? = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(mDetailInfoTip.context, "jaldalix.plugin.union"), android.content.Context::class.java, "jaldalix.plugin.union") as Context?
        if (context != null) {
            mDetailInfoTip.text = ZeusTransformUtils.preCheckCast(((ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(mDetailInfoTip.context, "jaldalix.plugin.union"), android.content.Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(ResourceIds.string.cj_pay_query_result_not_success, "string", "cj_pay_query_result_not_success")) + "\n") + ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(mDetailInfoTip.context, "jaldalix.plugin.union"), android.content.Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(ResourceIds.string.cj_pay_going_to_confirm, "string", "cj_pay_going_to_confirm"))), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
            mDetailInfoTip.setTextColor(ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(mDetailInfoTip.context, "jaldalix.plugin.union"), android.content.Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(ResourceIds.color.cj_pay_color_gray_161823_opacity_75, "color", "cj_pay_color_gray_161823_opacity_75")))
            mDetailInfoTip.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Shared painter for success, processing, failed and timeout: icon and background colour are
     * always set, while status text, button label, click listener and button visibility are only
     * set when a context exists. Open so subclasses can change the styling.
     */
    open fun updateViewByButtonInfo(iconResId: Int, iconBgColorId: Int, defaultStatusStr: String, isDefaultBackToCashDesk: Boolean, isShowStatusButton: Boolean) {
        mPayStatusIconView.setImageResource(iconResId)
        mPayStatusIconLayout.setBackgroundColor(ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), android.content.Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getColor(iconBgColorId))
        if ((ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), android.content.Context::class.java, "jaldalix.plugin.union") as Context?) != null) {
            mPayStatusTextView.setText(ZeusTransformUtils.preCheckCast(defaultStatusStr, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)
            mPayStatusButtonView.setText(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), android.content.Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(ResourceIds.string.cj_pay_i_know, "string", "cj_pay_i_know")), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)
            // Because the listener reads the button's current text, a subclass that changes the
            // label also changes what the listener receives.
            mPayStatusButtonView.setOnClickListener(ZeusTransformUtils.preCheckCast(View.OnClickListener { mOnCompleteWrapperListener?.onPayButtonClick(mPayStatusButtonView.getText().toString()) }, android.view.View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
            if (isShowStatusButton) {
                mPayStatusButtonView.setVisibility(View.VISIBLE)
                mPayStatusButtonShadowView.setVisibility(View.VISIBLE)
            } else {
                mPayStatusButtonView.setVisibility(View.GONE)
                mPayStatusButtonShadowView.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Enables or disables the button by isEnable and always makes it visible; bindViews calls this
     * with true, and the result branches later decide the final visibility.
     */
    private fun updatePayStatusView(isEnable: Boolean) {
        if (mPayStatusButtonView == null) {
            return
        }
        // The DIN typeface goes only on the unit view; when the font util returns null the default
        // face stays.
        val typeface = CJPayFontUtils.getDinFontTypeface(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), android.content.Context::class.java, "jaldalix.plugin.union") as Context?)
        if (typeface != null) {
            mPayTotalUnitView.setTypeface(typeface)
        }
        mPayStatusButtonView.isEnabled = isEnable
        mPayStatusButtonView.visibility = View.VISIBLE
    }

    /**
     * Uses the host-supplied title when it is non-empty, otherwise the built-in payment-result
     * string; e.g. a null hostInfo or an empty titleStr both fall back to the built-in string.
     */
    open fun setTitleData() {
        mMiddleTitleView.text = ZeusTransformUtils.preCheckCast(if (!TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(ShareData.hostInfo?.titleStr, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)) ShareData.hostInfo?.titleStr else ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), android.content.Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(ResourceIds.string.cj_pay_integrated_payment_result, "string", "cj_pay_integrated_payment_result")), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
    }

    /**
     * Schedules a back press after time milliseconds; when it fires it does nothing if the context
     * is gone or the activity is finishing, so no back press reaches an activity that is already
     * closing.
     */
    private fun delayClosePage(time : Long) {
        mRootView.postDelayed(ZeusTransformUtils.preCheckCast(Runnable {
            // The wrapped context is expected to be an Activity here, since it is cast to read
            // isFinishing.
            if ((ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), android.content.Context::class.java, "jaldalix.plugin.union") as Context?) == null || (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), android.content.Context::class.java, "jaldalix.plugin.union"), android.app.Activity::class.java, "jaldalix.plugin.union") as Activity).isFinishing()) {
                return@Runnable
            }
            if ((ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), android.content.Context::class.java, "jaldalix.plugin.union") as Context?) != null) {
                (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), android.content.Context::class.java, "jaldalix.plugin.union"), android.app.Activity::class.java, "jaldalix.plugin.union") as Activity).onBackPressed()
            }
        }, Runnable::class.java, "jaldalix.plugin.union") as Runnable, time)
    }

    /**
     * After 1500 ms asks actionListener to return to the confirm fragment, behind the same context
     * and finishing check as delayClosePage; a null actionListener makes the runnable do nothing.
     */
    private fun backToConfirmDelay() {
        mRootView.postDelayed(ZeusTransformUtils.preCheckCast(Runnable {
            if ((ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), android.content.Context::class.java, "jaldalix.plugin.union") as Context?) == null || (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), android.content.Context::class.java, "jaldalix.plugin.union"), android.app.Activity::class.java, "jaldalix.plugin.union") as Activity).isFinishing()) {
                return@Runnable
            }
            actionListener?.backToConfirmFragment()
        }, Runnable::class.java, "jaldalix.plugin.union") as Runnable, 1500L)
    }

    /**
     * Network timeout carries no query result, which is why updateView lets type 5 through with a
     * null queryResponseBean; the flags passed here are not read by that branch.
     */
    override fun processNetworkTimeoutStatus() {
        updateView(5, false, false)
    }

    /**
     * The code GW400008 skips the result view entirely: the query is stopped, result code 108 is
     * set on the callback centre and all pages are finished. Any other code is treated like
     * processing.
     */
    override fun processErrorStatus(errorCode: String) {
        when (errorCode) {
            "GW400008" -> {
                releaseQuery()
                CJPayCallBackCenter.getInstance().setResultCode(108)
                TTCJPayBaseUtils.finishAll()
            }
            else -> if (mTradeQueryLiveHeart != null && mTradeQueryLiveHeart!!.isLastRequest) {
                updateView(2, false, true)
            } else {
                mTradeQueryLiveHeart?.goOnQuerying()
            }
        }
    }

    /**
     * A processing answer becomes final only on the last request; e.g. while isLastRequest is
     * false the page stays on loading and querying goes on.
     */
    override fun processProcessingStatus() {
        if (mTradeQueryLiveHeart != null && mTradeQueryLiveHeart!!.isLastRequest) {
            updateView(2, false, true)
        } else {
            mTradeQueryLiveHeart?.goOnQuerying()
        }
    }

    /**
     * Failure is final at once, without waiting for the last request, and shows no status button.
     */
    override fun processFailStatus() {
        updateView(4, false, false)
    }

    /**
     * Draws the success view first, then decides closing from remain_time_s in the checkout
     * response: positive values close after that many seconds, zero closes at once, and the
     * default of -1 (no checkout response) or any negative value leaves the page open.
     */
    override fun processSuccessStatus() {
        updateView(1, false, false)
        var remainTimeS = -1
        if (ShareData.checkoutResponseBean != null) {
            remainTimeS = ShareData.checkoutResponseBean!!.data.cashdesk_show_conf.remain_time_s.toInt()
        }
        if (remainTimeS > 0) {
            // Seconds to milliseconds; e.g. remain_time_s of 3 posts the close for 3000 ms later.
            delayClosePage((remainTimeS * 1000).toLong())
        } else if (remainTimeS == 0) {
            // Zero remaining time means an immediate back press, without the finishing check that
            // delayClosePage runs.
            if ((ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), android.content.Context::class.java, "jaldalix.plugin.union") as Context?) != null) {
                (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), android.content.Context::class.java, "jaldalix.plugin.union"), android.app.Activity::class.java, "jaldalix.plugin.union") as Activity).onBackPressed()
            }
        }
    }

    /**
     * Timeout is the only callback that passes true for both flags, so its status button is shown.
     */
    override fun processTimeoutStatus() {
        updateView(3, true, true)
    }

    /**
     * Nothing to start or stop here; the page state is driven only by the process callbacks and
     * the posted runnables.
     */
    override fun onStart() {
    }

    override fun onStop() {
    }

    /**
     * Left empty: loading on this page is shown by initLoadingView and hidden by updateView, not
     * through this hook.
     */
    override fun setLoadingViewAndStatusBar(isShow: Boolean) {
    }
}
