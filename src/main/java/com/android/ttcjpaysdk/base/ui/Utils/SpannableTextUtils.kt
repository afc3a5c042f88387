/*
 * Colors the first occurrence of a substring within a text and returns the result as a
 * SpannableString, which stays unstyled when the substring is absent or styling fails.
 */
package com.android.ttcjpaysdk.base.ui.Utils

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import com.volcengine.zeus.transform.ZeusTransformUtils

object SpannableTextUtils {
    /**
     * color is a color resource id resolved with ContextCompat; e.g. text "Pay 10 now" with params
     * "10" colors indices 4 to 6.
     */
    fun getSpannableText(context: Context?, text: String?, params: String, color: Int): SpannableString {
        val context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context?
        val spanStr = SpannableString(ZeusTransformUtils.preCheckCast(text, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)
        // Any exception is swallowed, so a match with a null context, or an empty params yielding
        // a zero-length exclusive span, returns the plain string.
        try {
            val startStr = (ZeusTransformUtils.preCheckCast(spanStr.toString(), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence).indexOf(params)
            if (startStr >= 0) {
                if (context == null) {
                    throw NullPointerException()
                }
                spanStr.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, color)), startStr, startStr + params.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } catch (e: Exception) {
        }
        return spanStr
    }
}
