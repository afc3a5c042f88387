/*
 * Wraps a gray input box for entering a name. The box reuses the auth input backgrounds and resets
 * its label color when an error clears. A nested keyboard helper extends the shared helper so that
 * a registered show/hide listener is told each time the keyboard opens. The wrapper's constructor
 * requires this helper type rather than the base helper.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.auth

import android.content.Context
import android.view.View
import android.widget.EditText
import com.android.ttcjpaysdk.base.ui.CJPayInputKeyboardHelper
import com.android.ttcjpaysdk.base.ui.widget.CJPayKeyboardView
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper.CJPayInputBoxGrayBaseWrapper
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.optional.union.AppResources

class CJPayNameInputWrapper(view: View?, keyboardHelper: CJPayNameInputWrapper.CJPayNameInputKeyBoardHelper) : CJPayInputBoxGrayBaseWrapper(view, ZeusTransformUtils.preCheckCast(keyboardHelper, CJPayInputKeyboardHelper::class.java, "jaldalix.plugin.union") as CJPayInputKeyboardHelper) {
    /**
     * Restores the gray label color after the base class clears the error state.
     */
    override fun clearErrorMsg() {
        super.clearErrorMsg()
        var color = ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(this.getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(AppResources.ColorRes.cj_pay_color_gray_161823_opacity_75, "color", "cj_pay_color_gray_161823_opacity_75"))
        this.mTvLabel.setTextColor(color)
    }

    /**
     * Unlike the ID wrapper, no paste handler or keyboard X key is set up here; only the
     * backgrounds and the label and hint strings are bound.
     */
    init {
        setBackGroundDrawables(ZeusTransformUtils.mapRes(jaldalix.optional.union.AppResources.DrawableRes.cj_pay_auth_input_bg, "drawable", "cj_pay_auth_input_bg"), ZeusTransformUtils.mapRes(jaldalix.optional.union.AppResources.DrawableRes.cj_pay_input_box_background_b_error, "drawable", "cj_pay_input_box_background_b_error"))
        var labelHint = (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(this.getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?)?.getString(ZeusTransformUtils.mapRes(jaldalix.optional.union.AppResources.StringRes.cj_pay_name_input_hint, "string", "cj_pay_name_input_hint"))
        var labelText = (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(this.getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?)?.getString(ZeusTransformUtils.mapRes(jaldalix.optional.union.AppResources.StringRes.cj_pay_add_new_bank_card_input_name_label, "string", "cj_pay_add_new_bank_card_input_name_label"))
        bindData(CJPayInputBoxGrayBaseWrapper.InputData(labelHint, labelText))
    }

    class CJPayNameInputKeyBoardHelper(keyboard: CJPayKeyboardView) : CJPayInputKeyboardHelper(false, keyboard) {
        /**
         * Holds the same listener passed to the base class, so this class can call onShow itself.
         */
        private var onShowHideListener: OnShowHideListener? = null

        override fun showKeyboard(context: Context?, view: EditText?) {
            super.showKeyboard(ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context?, view)
            // Called only after the base call returns, so the listener runs after the keyboard is
            // shown; if no listener is set, nothing is called.
            onShowHideListener?.onShow(true)
        }

        override fun setOnExpandCollapseListener(listener: OnShowHideListener?) {
            val listener = ZeusTransformUtils.wrapperContextForParams(listener, OnShowHideListener::class.java, "jaldalix.plugin.union") as OnShowHideListener?
            super.setOnExpandCollapseListener(listener)
            // Storing a null listener stops later onShow calls from showKeyboard.
            onShowHideListener = listener
        }
    }
}
