package com.bytedance.ttgame.tob.optional.union.base.ui.notice

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.TextView

/**
 * A one-line text that scrolls once from its start to its end, then tells its listener.
 */
class MarqueeTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    var scrolledFinishListener: OnScrollFinishedListener? = null

    /** Scrolls the text by the part that doesn't fit, at about 50dp a second. */
    fun startScroll() {
        val distance = (paint.measureText(text.toString()) - width).toInt().coerceAtLeast(0)
        val animator = ValueAnimator.ofInt(0, distance)
        animator.duration = (distance * 1000L / (50 * resources.displayMetrics.density)).toLong()
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener { scrollTo(it.animatedValue as Int, 0) }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                scrolledFinishListener?.onScrollFinished()
            }
        })
        animator.start()
    }

    interface OnScrollFinishedListener {
        fun onScrollFinished()
    }
}
