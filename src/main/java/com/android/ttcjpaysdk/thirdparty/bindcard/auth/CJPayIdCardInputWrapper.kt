/*
 * Wraps a gray input box for entering a mainland ID number. The constructor sets the box's
 * backgrounds, label and hint, and registers a paste handler. The handler strips characters
 * matching the mainland ID filter regex from pasted text and appends the rest to the existing
 * digits. initEditText must be called separately to install the length limit and the validating
 * text watcher. That watcher sets or clears the error message on every change and then notifies
 * the caller's listener.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.auth

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import com.android.ttcjpaysdk.base.ui.CJPayInputKeyboardHelper
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper.CJPayInputBoxGrayBaseWrapper
import com.android.ttcjpaysdk.thirdparty.data.CJPayIdType
import com.android.ttcjpaysdk.thirdparty.utils.CJPayIdUtils
import com.android.ttcjpaysdk.thirdparty.utils.CJPaySpaceInsertTextWatcher
import com.android.ttcjpaysdk.thirdparty.view.CJPayPasteAwareEditText
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.optional.union.AppResources
import kotlin.text.Regex

class CJPayIdCardInputWrapper(view: View?, keyboardHelper: CJPayInputKeyboardHelper) : CJPayInputBoxGrayBaseWrapper(view, keyboardHelper) {
    /**
     * Resets the label to the gray color after the base class clears the error, so the label
     * leaves any error styling once the input validates.
     */
    override fun clearErrorMsg() {
        super.clearErrorMsg()
        this.mTvLabel.setTextColor(ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(this.getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(AppResources.ColorRes.cj_pay_color_gray_161823_opacity_75, "color", "cj_pay_color_gray_161823_opacity_75")))
    }

    init {
        // Enables the extra X key on the shared keyboard helper for this field only; the name
        // wrapper never makes this call.
        keyboardHelper.setShowXInKeyboard(true)
        // The first drawable is the normal background and the second is the one used while an
        // error is shown.
        setBackGroundDrawables(ZeusTransformUtils.mapRes(jaldalix.optional.union.AppResources.DrawableRes.cj_pay_auth_input_bg, "drawable", "cj_pay_auth_input_bg"), ZeusTransformUtils.mapRes(jaldalix.optional.union.AppResources.DrawableRes.cj_pay_input_box_background_b_error, "drawable", "cj_pay_input_box_background_b_error"))
        val labelHint = (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(this.getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?)?.getString(ZeusTransformUtils.mapRes(jaldalix.optional.union.AppResources.StringRes.cj_pay_id_card_input_hint, "string", "cj_pay_id_card_input_hint"))
        var labelText = (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(this.getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?)?.getString(ZeusTransformUtils.mapRes(jaldalix.optional.union.AppResources.StringRes.cj_pay_two_elements_auth_id_num, "string", "cj_pay_two_elements_auth_id_num"))
        bindData(CJPayInputBoxGrayBaseWrapper.InputData(labelHint, labelText))
        // The paste handler is registered here, so it works even if initEditText is never called.
        setPasteListenerForIdInput()
    }

    /**
     * Call once after construction: each call adds another length filter set and another watcher,
     * so repeated calls would validate and notify twice per edit.
     */
    fun initEditText(textChangeListener: CJPayIdUtils.TextChangeListener) {
        val listener = ZeusTransformUtils.wrapperContextForParams(textChangeListener, CJPayIdUtils.TextChangeListener::class.java, "jaldalix.plugin.union") as CJPayIdUtils.TextChangeListener
        // A limit of 20 leaves room for the 18 characters the paste handler allows plus the two
        // positions given to the space-inserting watcher below.
        this.getEditText().setFilters(arrayOf<InputFilter>(ZeusTransformUtils.preCheckCast(InputFilter.LengthFilter(20), InputFilter::class.java, "jaldalix.plugin.union") as InputFilter))
        this.getEditText().addTextChangedListener(ZeusTransformUtils.preCheckCast(object : CJPaySpaceInsertTextWatcher(listOf(6, 14)) {
            override fun afterTextChanged(s: Editable?) {
                // The base watcher runs first, so validation sees the text after the watcher's own
                // edits.
                val editable = ZeusTransformUtils.wrapperContextForParams(s, Editable::class.java, "jaldalix.plugin.union") as Editable?
                super.afterTextChanged(editable)
                var errorTip: String? = null
                // The whole field, including any inserted spaces, goes to the mainland detector; a
                // detected error shows the tip, otherwise the error is cleared.
                if (CJPayIdUtils.generateMainlandErrorDetector().checkError(editable.toString())) {
                    errorTip = (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(this@CJPayIdCardInputWrapper.getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context).getString(ZeusTransformUtils.mapRes(AppResources.StringRes.cj_pay_id_card_input_error_tip, "string", "cj_pay_id_card_input_error_tip"))
                    updateErrorMsg(errorTip)
                    // Both branches notify the listener only after the error state is updated, so
                    // the listener sees the current state.
                    listener.afterTextChanged()
                } else {
                    clearErrorMsg()
                    listener.afterTextChanged()
                }
            }
        }, TextWatcher::class.java, "jaldalix.plugin.union") as TextWatcher)
    }

    /**
     * Pasted text is always appended to the end of the current digits, whatever the cursor
     * position.
     */
    private fun setPasteListenerForIdInput() {
        this.getEditText().setOnPasteListener(ZeusTransformUtils.preCheckCast(object : CJPayPasteAwareEditText.OnPasteListener {
            override fun onPaste(s: String) {
                val clipBoardText = ZeusTransformUtils.preCheckCast(s, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence
                // Characters matching this regex are removed from the clipboard text before
                // appending.
                val regex = CJPayIdUtils.getIDFilterRegex(CJPayIdType.MAINLAND)
                val formatDataIdnum = Regex(regex).replace(clipBoardText, "")
                // Existing spaces are stripped so the length check counts only ID characters; for
                // example, 10 existing digits plus 12 filtered pasted characters gives 22, which
                // is cut to 18 below.
                var insertResult = Regex(" ").replace(ZeusTransformUtils.preCheckCast(this@CJPayIdCardInputWrapper.getEditText().text.toString(), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence, "") + formatDataIdnum
                if (insertResult.length > 18) {
                    insertResult = insertResult.substring(0, 18)
                }
                // Replacing the whole text fires the watcher from initEditText, if it is
                // installed, which reformats and revalidates the result.
                this@CJPayIdCardInputWrapper.getEditText().setText(ZeusTransformUtils.preCheckCast(insertResult, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence)
                // Moves the cursor to the end, since setText would otherwise leave it at the
                // start.
                this@CJPayIdCardInputWrapper.getEditText().setSelection(this@CJPayIdCardInputWrapper.getEditText().text.length)
            }
        }, CJPayPasteAwareEditText.OnPasteListener::class.java, "jaldalix.plugin.union") as CJPayPasteAwareEditText.OnPasteListener)
    }

}
