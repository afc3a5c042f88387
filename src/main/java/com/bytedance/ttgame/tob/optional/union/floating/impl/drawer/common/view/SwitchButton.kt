/*
 * Keeps its state in checked and draws itself from it. The click listener set in init flips the
 * state through setChecked, which redraws, and then reports the new value. A setChecked call from
 * code redraws without reporting.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** An on/off switch of the drawer: a tap flips it and tells the listener. */
class SwitchButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    /** Hears the switch flip. */
    interface OnCheckedChangeListener {
        fun onCheckedChanged(isChecked: Boolean)
    }

    private var checked = false
    private var listener: OnCheckedChangeListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val track = RectF()

    init {
        isClickable = true
        setOnClickListener {
            // The state flips before the listener is called, so the listener sees the new value.
            setChecked(!checked)
            listener?.onCheckedChanged(checked)
        }
    }

    fun isChecked(): Boolean = checked

    /** Sets the state without telling the listener. */
    fun setChecked(isChecked: Boolean) {
        checked = isChecked
        invalidate()
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Half the height rounds the ends of the track fully and sets the knob's centre; a 100 by
        // 40 view puts the knob at x 20 when off and at x 80 when on.
        val radius = height / 2f
        track.set(0f, 0f, width.toFloat(), height.toFloat())
        paint.color = if (checked) Color.parseColor("#FF2A90D7") else Color.parseColor("#FFCCCCCC")
        canvas.drawRoundRect(track, radius, radius, paint)
        paint.color = Color.WHITE
        // The knob's radius is 0.8 of the half height, 16 in a view 40 high, which leaves a rim of
        // track colour around it.
        canvas.drawCircle(if (checked) width - radius else radius, radius, radius * 0.8f, paint)
    }
}
