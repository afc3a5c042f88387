/*
 * Sets up a guide screen offering password-free payment, built on PasswordRelatedGuideWrapper.
 * initViews copies the guide's new-style flag into newStyle and passes it, along with the button
 * text, close icon and skip and payment strings, to initBaseViews. It then sets the common views,
 * agreements and title, and shows security tips only in the new style. The overridden getters read
 * the same newStyle field, so they give old-style values until initViews runs with a non-null
 * guide.
 */
package com.android.ttcjpaysdk.thirdparty.counter.wrapper

import android.content.Context
import android.graphics.Rect
import android.view.View
import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupContentsBean
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.optional.union.R

class PasswordFreeGuideWrapper(view: View) : PasswordRelatedGuideWrapper(view) {

    /**
     * Stays false unless initViews receives a non-null guide, and every override below depends on
     * it.
     */
    private var newStyle: Boolean = false

    /**
     * A null guide leaves every view as it is and newStyle unchanged.
     */
    fun initViews(guide: CJPayProtocolGroupContentsBean?) {
        guide?.run {
            newStyle = is_guide_after_pay_new_style
            val facadeType = button_text
            val leftIcon = ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_titlebar_left_close, "drawable", "cj_pay_icon_titlebar_left_close")
            // The close icon is shown only in the old style.
            val hasLeftIcon = !newStyle
            val btmRightText = ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_password_free_skip, "string", "cj_pay_password_free_skip"))
            // This local holds the same value as the field, so the field and the local are
            // interchangeable in the call below.
            val newStyle = this@PasswordFreeGuideWrapper.newStyle
            val subTitle = ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_payment, "string", "cj_pay_payment"))
            initBaseViews(facadeType, leftIcon, hasLeftIcon, btmRightText, newStyle, subTitle, null, this@PasswordFreeGuideWrapper.newStyle)
            setCommon()
            // Agreement text is 12 in the new style and 13 in the old. The padding Rect is left,
            // top, right, bottom: 16dp at the sides, and 12dp or 16dp above and below depending on
            // the style.
            setAgreements(tvGuideAgreement, protocol_group_names, guide_message, protocol_list, if (this@PasswordFreeGuideWrapper.newStyle) 12f else 13f, Rect(CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 16f), CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, if (this@PasswordFreeGuideWrapper.newStyle) 12f else 16f), CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 16f), CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, if (this@PasswordFreeGuideWrapper.newStyle) 12f else 16f)))
            tvTitle.text = ZeusTransformUtils.preCheckCast(guide.title, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
            if (this@PasswordFreeGuideWrapper.newStyle) {
                // Security tips, with a 6dp value, are set only in the new style. In the old style
                // they are left unset.
                setSecurityTips(sub_guide_desc, CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 6f))
            }
        }
    }

    override fun getTitleColor(): Int {
        // The title colour resource depends on newStyle at the time of the call.
        return ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getColor(if (newStyle) ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_161823_opacity_90, "color", "cj_pay_color_gray_161823_opacity_90") else ZeusTransformUtils.mapRes(R.color.cj_pay_color_black_34, "color", "cj_pay_color_black_34"))
    }

    override fun getTitleSize(): Float {
        // Title text size is 22 in the new style and 18 otherwise.
        return if (newStyle) 22f else 18f
    }

    override fun getBtnHeight(): Int {
        // The button is 44dp tall in the new style and 40dp otherwise, converted to pixels for the
        // current context.
        return CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, if (newStyle) 44f else 40f)
    }

    override fun isTitleBold(): Boolean {
        return newStyle
    }
}
