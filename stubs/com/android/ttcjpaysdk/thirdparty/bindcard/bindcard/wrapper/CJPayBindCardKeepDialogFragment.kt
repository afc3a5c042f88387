/* Stand-in for the payment SDK's bind-card keep dialog: the text helpers its wrappers call. */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper

import android.graphics.Color
import android.support.v4.app.DialogFragment
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/** The dialog asking a user who leaves card binding to stay. */
open class CJPayBindCardKeepDialogFragment : DialogFragment() {

    /** Shows msg with the part between its first and last '$' in color, the markers removed. */
    fun initSpanStr(msg: String?, textView: TextView, color: String?) {
        val text = msg ?: ""
        val start = text.indexOf('$')
        val end = text.lastIndexOf('$')
        if (start < 0 || start == end) {
            textView.text = text
            return
        }
        val span = SpannableString(text.replace("$", ""))
        parse(color)?.let { span.setSpan(ForegroundColorSpan(it), start, end - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
        textView.text = span
    }

    /** Shows the part of msg between '$' marks (the discount) in textView, in color; returns the rest. */
    fun initDiscountStr(msg: String?, textView: TextView, color: String?): String {
        val text = msg ?: ""
        val start = text.indexOf('$')
        val end = text.lastIndexOf('$')
        if (start < 0 || start == end) {
            return text
        }
        textView.text = text.substring(start + 1, end)
        parse(color)?.let { textView.setTextColor(it) }
        return text.removeRange(start, end + 1).trim()
    }

    private fun parse(color: String?): Int? = try {
        Color.parseColor(color)
    } catch (e: Exception) {
        null
    }
}
