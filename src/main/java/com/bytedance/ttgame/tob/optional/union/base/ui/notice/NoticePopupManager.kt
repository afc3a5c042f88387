/*
 * Shows at most one notice view at a time, added over the activity's window decor view, centered
 * horizontally and 28dp from the top. A weak reference to the current view is the only shared
 * state. show returns early while that reference still yields a view, and onDismiss clears it so
 * the next call can show again.
 */
package com.bytedance.ttgame.tob.optional.union.base.ui.notice

import android.app.Activity
import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.bytedance.ttgame.tob.common.host.framework.util.DpUtils

import jaldalix.optional.union.ResourceIds

import java.lang.ref.WeakReference

object NoticePopupManager : NoticeView.DismissListener {
    /**
     * A weak reference lets the view, and its activity, be collected. Both null and a cleared
     * reference mean no notice is showing.
     */
    private var popupRef: WeakReference<View>? = null

    fun show(activity: Activity, content: CharSequence, listener: View.OnClickListener?) {

        // Only one notice is shown at a time
        if (popupRef != null && popupRef!!.get() != null) {
            return
        }

        val popupNotice = NoticeView(activity)
        popupNotice.setContentText(content)
        popupNotice.setOnClickListener(listener)
        popupNotice.setOnDismissListener(this)
        val width: Int
        // Orientations other than portrait take the landscape width.
        width = if (activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            activity.resources.getDimension(ResourceIds.dimen.union_popup_notice_width_portrait).toInt()
        } else {
            activity.resources.getDimension(ResourceIds.dimen.union_popup_notice_width_landscape).toInt()
        }
        val height = activity.resources.getDimension(ResourceIds.dimen.union_popup_notice_height).toInt()
        val params = FrameLayout.LayoutParams(width, height)
        params.topMargin = DpUtils.dip2px(activity, 28f)
        params.gravity = Gravity.CENTER_HORIZONTAL
        getRootViewGroup(activity).addView(popupNotice, params)
        // The reference is set only after the view is added, so later calls see it.
        popupRef = WeakReference(popupNotice)
    }

    private fun getRootViewGroup(activity: Activity): ViewGroup {
        return activity.window.decorView as ViewGroup
    }

    override fun onDismiss() {
        popupRef = null
    }
}
