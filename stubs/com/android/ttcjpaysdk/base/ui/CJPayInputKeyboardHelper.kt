/* Stand-in for the payment SDK's number keyboard helper. */
package com.android.ttcjpaysdk.base.ui

import android.content.Context
import android.view.View
import android.widget.EditText
import com.android.ttcjpaysdk.base.ui.widget.CJPayKeyboardView

/** Shows the SDK's own keyboard for an input field; X can be put on it for ID numbers. */
open class CJPayInputKeyboardHelper(val newStyle: Boolean, val keyboardView: CJPayKeyboardView) {
    private var listener: OnShowHideListener? = null
    var showXInKeyboard = false
        private set

    interface OnShowHideListener {
        fun onShow(isShow: Boolean)
    }

    open fun showKeyboard(context: Context?, view: EditText?) {
        keyboardView.visibility = View.VISIBLE
        view?.requestFocus()
    }

    open fun setOnExpandCollapseListener(listener: OnShowHideListener?) {
        this.listener = listener
    }

    fun setShowXInKeyboard(show: Boolean) {
        showXInKeyboard = show
    }
}
