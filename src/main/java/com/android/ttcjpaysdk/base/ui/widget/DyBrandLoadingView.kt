/*
 * Shows a payment loading dialog in one of two styles: a three-dot branded animation with a
 * message, or an older loading view. Both styles are inflated into one dialog when the object is
 * built. showLoading or showOldLoading picks which child is visible, and hideLoading stops the
 * animation and dismisses the dialog. If the context is already gone at construction, every view
 * field stays null and the later calls do nothing.
 */
package com.android.ttcjpaysdk.base.ui.widget

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog

import jaldalix.optional.union.ResourceIds

import java.lang.ref.WeakReference

class DyBrandLoadingView(context: Context) {
    /**
     * Held weakly so this object does not keep the context alive. Each use reads it again and may
     * get null.
     */
    private var contextRef: WeakReference<Context>
    private var loadingDialog: CJPayCommonDialog? = null
    private var loadingMessage: TextView? = null
    private var oldLoading: CJPayTextLoadingView? = null
    private var dyBrandLoading: LinearLayout? = null
    private var animator: ValueAnimator? = null
    /**
     * Filled in the order iv1, iv2, iv3, so the animator's index 0..2 maps straight to the dot's
     * position.
     */
    private val dotsList = mutableListOf<ImageView>()

    init {
        contextRef = WeakReference(context)
        contextRef.get()?.let {
            val loadingView: View = LayoutInflater.from(it).inflate(ResourceIds.layout.cj_pay_dy_brand_loading_view_layout, null)
            dotsList.add(loadingView.findViewById(ResourceIds.id.dy_brand_loading_dot_iv1))
            dotsList.add(loadingView.findViewById(ResourceIds.id.dy_brand_loading_dot_iv2))
            dotsList.add(loadingView.findViewById(ResourceIds.id.dy_brand_loading_dot_iv3))
            loadingMessage = loadingView.findViewById<TextView>(ResourceIds.id.dy_brand_loading_message)
            dyBrandLoading = loadingView.findViewById<LinearLayout>(ResourceIds.id.cj_pay_douyin_brand_loading)
            oldLoading = loadingView.findViewById(ResourceIds.id.cj_pay_loading_view)
            val builder = CJPayCommonDialog.DialogBuilder(it, ResourceIds.style.CJ_Pay_Dialog_Without_Layer)
            loadingDialog = builder.setContentView(loadingView).build()
        }
    }

    fun setLoadingBackground() {
        loadingDialog?.window?.setDimAmount(0.3f)
    }

    /**
     * Returns true only when the context is a live Activity and the dialog exists but is not
     * showing. A null dialog gives null == false, which is false, so nothing is shown.
     */
    fun showLoading(): Boolean {
        if (contextRef.get() is Activity && !(contextRef.get() as Activity).isFinishing &&
            (loadingDialog?.isShowing == false)
        ) {
            loadingDialog?.show()
            dyBrandLoading?.visibility = View.VISIBLE
            oldLoading?.visibility = View.GONE
            startAnimation()
            return true
        }
        return false
    }

    /**
     * Unlike showLoading, this has no Activity, finishing or isShowing check.
     */
    fun showOldLoading() {
        loadingDialog?.show()
        dyBrandLoading?.visibility = View.GONE
        oldLoading?.visibility = View.VISIBLE
        oldLoading?.show()
    }

    fun hideLoading() {
        animator?.end()
        oldLoading?.hide()
        // The animator and old view are stopped either way, but dismiss only runs while the
        // Activity is not finishing.
        if (contextRef.get() is Activity && !(contextRef.get() as Activity).isFinishing) {
            loadingDialog?.dismiss()
        }
    }

    fun setLoadingMessage(message: String?) {
        // A null or empty message falls back to the string resource. If the context is gone, the
        // text becomes null.
        loadingMessage?.text = if (!message.isNullOrEmpty()) message else contextRef.get()?.resources?.getString(ResourceIds.string.cj_pay_dy_pay)
    }

    /**
     * Null means the dialog was never built.
     */
    fun isShowing(): Boolean? {
        return loadingDialog?.isShowing
    }

    private fun startAnimation() {
        // Each call replaces the previous animator. With linear timing over 750 ms, the value is
        // 0, 1 and then 2 for about 250 ms each, and reaches 3 only at the cycle's end. The 0..2
        // check skips 3.
        animator = ValueAnimator.ofInt(0, 3)
        animator?.duration = 750L
        animator?.repeatCount = ValueAnimator.INFINITE
        animator?.interpolator = LinearInterpolator()
        // Reset every dot, then highlight the one at the current animated index
        animator?.addUpdateListener {
            dotsList.forEach { dot ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    dot.background = contextRef.get()?.resources?.getDrawable(ResourceIds.drawable.cj_pay_dy_brand_loading_dot)
                    if ((it.animatedValue as Int) in 0..2) {
                        dotsList[it.animatedValue as Int].background = contextRef.get()?.resources?.getDrawable(ResourceIds.drawable.cj_pay_dy_brand_loading_dot_white)
                    }
                } else {
                    dot.setBackgroundDrawable(contextRef.get()?.resources?.getDrawable(ResourceIds.drawable.cj_pay_dy_brand_loading_dot))
                    if ((it.animatedValue as Int) in 0..2) {
                        dotsList[it.animatedValue as Int].setBackgroundDrawable(contextRef.get()?.resources?.getDrawable(ResourceIds.drawable.cj_pay_dy_brand_loading_dot_white))
                    }
                }
            }
        }
        animator?.start()
    }
}
