/*
 * Draws a white three-quarter ring that starts at the top and sits inside the view's bounds.
 */
package com.bytedance.ttgame.tob.optional.union.webview.impl.gallery.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A ring with a gap, shown while an image loads. */
class UsdkCircularProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        // The stroke is 4dp, converted to pixels with the screen density.
        strokeWidth = 4 * resources.displayMetrics.density
    }
    private val bounds = RectF()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The stroke is drawn centred on its path, so insetting by half its width keeps the ring's
        // outer edge inside the view.
        val inset = paint.strokeWidth / 2
        bounds.set(inset, inset, width - inset, height - inset)
        // Starts at -90 degrees (12 o'clock) and sweeps 270 degrees clockwise to 9 o'clock,
        // leaving the upper-left quarter open.
        canvas.drawArc(bounds, -90f, 270f, false, paint)
    }
}
