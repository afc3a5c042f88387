/*
 * Wraps one inflated sphere view, tied to one activity, together with the red dot inside it.
 * FloatingService creates it, calls attach once, and then calls show, hide, setDotEnabled and
 * detach. attach starts observing the drawer's news and detach stops it, so each attach needs a
 * matching detach. The dot is visible only while both dotEnabled and hasNews are true.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl

import android.app.Activity
import android.arch.lifecycle.Observer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import jaldalix.optional.union.DrawerEvents
import jaldalix.optional.union.R
import jaldalix.optional.union.UnionDrawerController

/**
 * The sphere's view on one activity, at the left edge of its content; a tap opens the drawer.
 */
class FloatingSphere(val activity: Activity) {
    val view: View = LayoutInflater.from(activity).inflate(R.layout.union_floating_layout_sphere, null)
    private val redDot: View = view.findViewById(R.id.view_sphere_red_dot)
    private var dotEnabled = true
    private var hasNews = false
    /**
     * One LiveData over all NEWS_FLAGS, taken at construction and observed only between attach and
     * detach.
     */
    private val news = DrawerEvents.observe(*NEWS_FLAGS)
    /**
     * A null value counts as no news.
     */
    private val newsObserver = Observer<Boolean> { news ->
        hasNews = news == true
        updateDot()
    }

    init {
        view.setOnClickListener {
            // The sphere hides itself before the drawer is started, so it is not left showing over
            // the drawer as it opens.
            hide()
            UnionDrawerController.startTransparentActivity(activity, null, null, "popball")
        }
    }

    /** Puts the sphere on the activity's content and follows the drawer's news. */
    fun attach(showDot: Boolean) {
        dotEnabled = showDot
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        content.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START or Gravity.CENTER_VERTICAL))
        // observeForever is tied to no lifecycle, so the observer stays until detach removes it.
        news.observeForever(newsObserver)
    }

    fun detach() {
        news.removeObserver(newsObserver)
        (view.parent as ViewGroup?)?.removeView(view)
    }

    fun show() {
        view.visibility = View.VISIBLE
    }

    fun hide() {
        view.visibility = View.GONE
    }

    fun setDotEnabled(enabled: Boolean) {
        dotEnabled = enabled
        updateDot()
    }

    private fun updateDot() {
        // For example, news that arrives while dotEnabled is false leaves the dot hidden, and
        // enabling it later shows the dot because hasNews was kept.
        redDot.visibility = if (dotEnabled && hasNews) View.VISIBLE else View.GONE
    }

    companion object {
        private val NEWS_FLAGS = intArrayOf(1, 2, 4, 8, 16, 32, 64)
    }
}
