/* Stand-in for the integrated counter's method page wrapper base. */
package com.android.ttcjpaysdk.integrated.counter.wrapper

import android.content.Context
import android.view.View
import com.android.ttcjpaysdk.base.ui.widget.ExtendRecyclerView
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean

/**
 * A payment method page. Its layout id can be given either as the resId property or by a
 * getResId() function: each answers with the other unless overridden, so a wrapper overrides one.
 */
abstract class BaseMethodWrapper(val contentView: View) {
    val context: Context? = contentView.context
    private var showInsufficient = false
    private var outAnim = 0

    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("resIdValue")
    open val resId: Int
        get() = getResId()

    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("resIdFunction")
    open fun getResId(): Int = resId

    abstract fun initActions()

    abstract fun bindData(checkoutResponseBean: CounterResponseBean?)

    abstract fun showLoading(show: Boolean)

    abstract fun getRecyclerView(): ExtendRecyclerView

    /** Whether the page shows the balance-too-low state; the counter sets it. */
    fun isShowInsufficient(): Boolean = showInsufficient

    fun setShowInsufficient(show: Boolean) {
        showInsufficient = show
    }

    /** The animation the page leaves with, a CJPayFragmentManager kind. */
    fun getOutAnim(): Int = outAnim

    fun setOutAnim(anim: Int) {
        outAnim = anim
    }
}
