/* Stand-in for the payment SDK's bold colour span. */
package com.android.ttcjpaysdk.base.ui.widget

import android.text.TextPaint
import android.text.style.CharacterStyle

/** Draws its text in the colour, in fake bold. */
class FakeBoldColorSpan(private val color: Int) : CharacterStyle() {
    override fun updateDrawState(paint: TextPaint) {
        paint.color = color
        paint.isFakeBoldText = true
    }
}
