/*
 * Builds the text for a notice popup from a string resource or a plain string and passes it to
 * NoticePopupManager.show. The two action variants color the last actionLen characters with the
 * popup action color and pass a click listener, while the plain variants pass null.
 */
package com.bytedance.ttgame.tob.optional.union.base.ui.notice

import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View

import jaldalix.optional.union.ResourceIds

class NoticeHelper {

    companion object NoticeDisplay {
        @JvmStatic
        fun showTextRes(activity: Activity, textResId: Int) {
            // getText keeps any styling held in the resource, so the styling reaches the popup
            // along with the text.
            val text = activity.resources.getText(textResId)
            NoticePopupManager.show(activity, text, null)
        }

        @JvmStatic
        fun showText(activity: Activity, text: String) {
            NoticePopupManager.show(activity, text, null)
        }

        @JvmStatic
        fun showTextResWithAction(activity: Activity, textResId: Int, actionLen: Int, listener: View.OnClickListener) {
            val text = activity.resources.getText(textResId)
            // Highlight the trailing action part of the text
            val span = SpannableString(text)
            // The colored range runs from length minus actionLen to length. For example, a
            // 10-character text with actionLen 4 colors characters 6 through 9. actionLen must be
            // between 0 and the text length, or setSpan gets an invalid range.
            span.setSpan(
                    ForegroundColorSpan(activity.resources.getColor(ResourceIds.color.union_popup_action)),
                    text.length - actionLen,
                    text.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            NoticePopupManager.show(activity, span, listener)
        }

        @JvmStatic
        fun showTextWithAction(activity: Activity, text: String, actionLen: Int, listener: View.OnClickListener) {
            // Highlight the trailing action part of the text
            val span = SpannableString(text)
            span.setSpan(
                    ForegroundColorSpan(activity.resources.getColor(ResourceIds.color.union_popup_action)),
                    text.length - actionLen,
                    text.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            NoticePopupManager.show(activity, span, listener)
        }
    }
}
