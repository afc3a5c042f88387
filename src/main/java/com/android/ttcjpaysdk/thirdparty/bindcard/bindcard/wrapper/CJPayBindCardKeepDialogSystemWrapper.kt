/*
 * Fills in an already-inflated keep dialog for the bind-card flow in one of two layouts, chosen
 * once in the constructor by the type code. The safe layout shows the shield image and, for some
 * source types, a checkbox row. The discount layout shows the discount text and three bank icons.
 * Every view is looked up from contentView while the instance is built, so that view must already
 * contain each id used here. Message formatting is passed to the fragment, and callers get the
 * exit button, continue button and checkbox through the getters the base wrapper declares, so they
 * can attach their own handlers.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper

import android.app.Activity
import android.content.Context
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.auth.ktextension.dip2px
import com.android.ttcjpaysdk.base.imageloader.ImageLoader
import com.android.ttcjpaysdk.base.service.ICJPayBindCardService
import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.utils.CJPayExtentSizeUtils
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayKeepDialogBean
import com.android.ttcjpaysdk.thirdparty.view.CJPayRoundCornerImageView
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.optional.union.ResourceIds

/**
 * The type code selects the layout. sourceType is read only by the safe layout, and icons only by
 * the discount layout.
 */
class CJPayBindCardKeepDialogSystemWrapper(type: Int, private val sourceType: ICJPayBindCardService.SourceType, activity: FragmentActivity?, contentView: View, dialogBean: CJPayKeepDialogBean, icons: List<String>, fragment: CJPayBindCardKeepDialogFragment) : CJPayBindCardKeepDialogBaseWrapper {
    
    /**
     * The activity can be null, and both layout methods later cast this same reference to Context
     * or Activity.
     */
    private val activity = ZeusTransformUtils.wrapperContextForParams(activity, FragmentActivity::class.java, "jaldalix.plugin.union") as FragmentActivity?
    private val dialogBean = dialogBean
    private val icons = ZeusTransformUtils.wrapperContextForParams(icons, List::class.java, "jaldalix.plugin.union") as List<String>
  
    private val fragment = fragment
    /**
     * Each view field is resolved by id at construction. The trailing non-null cast throws unless
     * the returned object is the named view type, so a layout missing one of these ids fails here
     * and not during a later click.
     */
    private val ivExit = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(ResourceIds.IdRes.keep_dialog_image_close_red, "id", "keep_dialog_image_close_red")), ImageView::class.java, "jaldalix.plugin.union") as ImageView
    private val ivSafeShield = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(ResourceIds.IdRes.keep_dialog_title_image_red, "id", "keep_dialog_title_image_red")), ImageView::class.java, "jaldalix.plugin.union") as ImageView
    private val flBankIcons = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(ResourceIds.IdRes.keep_dialog_subtitle_images_red, "id", "keep_dialog_subtitle_images_red")), FrameLayout::class.java, "jaldalix.plugin.union") as FrameLayout
    private val ivBankIconA = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(ResourceIds.IdRes.keep_dialog_subtitle_image1_red, "id", "keep_dialog_subtitle_image1_red")), CJPayRoundCornerImageView::class.java, "jaldalix.plugin.union") as CJPayRoundCornerImageView
    private val ivBankIconB = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(ResourceIds.IdRes.keep_dialog_subtitle_image2_red, "id", "keep_dialog_subtitle_image2_red")), CJPayRoundCornerImageView::class.java, "jaldalix.plugin.union") as CJPayRoundCornerImageView
    private val ivBankIconC = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(ResourceIds.IdRes.keep_dialog_subtitle_image3_red, "id", "keep_dialog_subtitle_image3_red")), CJPayRoundCornerImageView::class.java, "jaldalix.plugin.union") as CJPayRoundCornerImageView
    private val btnContinue = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(ResourceIds.IdRes.keep_dialog_btn_red, "id", "keep_dialog_btn_red")), CJPayCustomButton::class.java, "jaldalix.plugin.union") as CJPayCustomButton
    private val tvTitle = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(ResourceIds.IdRes.keep_dialog_title_text_red, "id", "keep_dialog_title_text_red")), TextView::class.java, "jaldalix.plugin.union") as TextView
    private val tvSubTitle = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(ResourceIds.IdRes.keep_dialog_subtitle_text_red, "id", "keep_dialog_subtitle_text_red")), TextView::class.java, "jaldalix.plugin.union") as TextView
    private val tvDiscount = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(ResourceIds.IdRes.keep_dialog_text_discount_red, "id", "keep_dialog_text_discount_red")), TextView::class.java, "jaldalix.plugin.union") as TextView
    /**
     * This is the only public view field, so outside code can read the checkbox row directly. Both
     * layout methods set its visibility.
     */
    val followDyPayLayout = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(ResourceIds.IdRes.cj_pay_follow_dy_account_layout, "id", "cj_pay_follow_dy_account_layout")), LinearLayout::class.java, "jaldalix.plugin.union") as LinearLayout
    private val followDyPayIcon = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(ResourceIds.IdRes.cj_pay_dy_account_selected_icon, "id", "cj_pay_dy_account_selected_icon")), CJPayCircleCheckBox::class.java, "jaldalix.plugin.union") as CJPayCircleCheckBox

    /**
     * Property initializers and init blocks run in textual order, so this block must stay below
     * the view fields it uses.
     */
    init {
        // Type 3 selects the discount layout, and 1, 4 or 5 select the safe layout. For example,
        // type 2 runs neither method, so every view keeps its inflated visibility and the title
        // and subtitle stay unset.
        when(type){
            3 -> initDiscountDialog()
            1, 4, 5 -> initSafeDialog()
        }
    }

    /**
     * Returns the same checkbox as getFollowDyPayCheckBox, typed as a plain View for the base
     * wrapper.
     */
    override fun getFollowDyPayIcon(): View {
        return this.getFollowDyPayCheckBox() as android.view.View
    }

    fun getFollowDyPayCheckBox(): CJPayCircleCheckBox {
        return this.followDyPayIcon
    }

    override fun getContinueBtn(): View {
        return this.btnContinue as android.view.View
    }

    override fun getExitBtn(): View {
        return this.ivExit as android.view.View
    }

    /**
     * Shows the shield and hides the discount text and bank icon row before it fills the text.
     */
    private fun initSafeDialog() {
        ivSafeShield.visibility = View.VISIBLE
        tvDiscount.visibility = View.GONE
        flBankIcons.visibility = View.GONE
        // Only Charge, WithDraw, MyBindCard and CardList show the checkbox row. Every other source
        // type hides it.
        when (sourceType) {
            ICJPayBindCardService.SourceType.Charge,
            ICJPayBindCardService.SourceType.WithDraw,
            ICJPayBindCardService.SourceType.MyBindCard,
            ICJPayBindCardService.SourceType.CardList-> {
                followDyPayLayout.visibility = View.VISIBLE
                followDyPayIcon.setIESNewStyle(true)
                followDyPayIcon.setWithCircleWhenUnchecked(true)
                // The box starts checked only when default_checked is exactly "Y". Any other
                // value, null included, leaves it unchecked.
                followDyPayIcon.setChecked(dialogBean.default_checked == "Y")

                // Each dp amount is converted to pixels with the activity as Context. The four
                // values are handed to expendTouchArea in this order, so the small checkbox gets a
                // tap target larger than its drawn size.
                val viewTouchSize = intArrayOf(
                    dip2px(9F, ZeusTransformUtils.preCheckCast(activity, Context::class.java, "jaldalix.plugin.union") as android.content.Context), dip2px(8F, ZeusTransformUtils.preCheckCast(activity, Context::class.java, "jaldalix.plugin.union") as android.content.Context), dip2px(9F, ZeusTransformUtils.preCheckCast(activity, Context::class.java, "jaldalix.plugin.union") as android.content.Context), dip2px(8F, ZeusTransformUtils.preCheckCast(activity, Context::class.java, "jaldalix.plugin.union") as android.content.Context)
                )
                CJPayExtentSizeUtils.expendTouchArea(ZeusTransformUtils.preCheckCast(followDyPayIcon, View::class.java, "jaldalix.plugin.union") as android.view.View, viewTouchSize)
            }
            else -> followDyPayLayout.visibility = View.GONE
        }
        val dialogData = dialogBean
        // The title is shown as given. The fragment builds the subtitle's spans from msg and
        // color.
        tvTitle.text = dialogData.title
        fragment.initSpanStr(dialogData.msg, tvSubTitle, dialogData.color)
    }

    /**
     * Hides the shield and the checkbox row, and shows the discount text and bank icon row.
     */
    private fun initDiscountDialog() {
        ivSafeShield.visibility = View.GONE
        tvDiscount.visibility = View.VISIBLE
        flBankIcons.visibility = View.VISIBLE
        followDyPayLayout.visibility = View.GONE
        val dialogData = dialogBean
        tvTitle.text = dialogData.title
        // initDiscountStr receives tvDiscount to fill and returns the text that becomes the
        // subtitle.
        val subTitleOfAmount = fragment.initDiscountStr(dialogData.msg, tvDiscount, dialogData.color)
        tvSubTitle.text = subTitleOfAmount
        // The icons are indexed 0 to 2 directly, so this layout needs at least three URLs. A
        // shorter list throws IndexOutOfBoundsException, and any entries past the third are
        // ignored. Each image loads with the activity as its Activity.
        val instance = ImageLoader.getInstance()
        instance.loadImage(ZeusTransformUtils.preCheckCast(activity, Activity::class.java, "jaldalix.plugin.union") as android.app.Activity, icons[0], ivBankIconA)
        instance.loadImage(ZeusTransformUtils.preCheckCast(activity, Activity::class.java, "jaldalix.plugin.union") as android.app.Activity, icons[1], ivBankIconB)
        instance.loadImage(ZeusTransformUtils.preCheckCast(activity, Activity::class.java, "jaldalix.plugin.union") as android.app.Activity, icons[2], ivBankIconC)
    }
}
