/*
 * Shows a full-screen list of payment methods with a back button, a title and a loading indicator,
 * all taken from the given content view. Construction looks up the views. initActions wires the
 * back click. bindData ignores the response and only sets a close icon and a fixed title string.
 * getRecyclerView hands the list to the base wrapper, and showLoading toggles the loading view.
 */
package com.android.ttcjpaysdk.integrated.counter.fullscreen.wrapper

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView
import com.android.ttcjpaysdk.base.ui.widget.ExtendRecyclerView
import com.android.ttcjpaysdk.integrated.counter.R
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.wrapper.BaseMethodWrapper

class MethodFullScreenWrapper(contentView: View) : BaseMethodWrapper(contentView) {

    private lateinit var backView: ImageView

    private lateinit var middleTitleView: TextView

    private lateinit var recyclerView: ExtendRecyclerView

    private lateinit var loadingView: CJPayTextLoadingView

    /**
     * The views are looked up once, at construction, so every lateinit field is set before any
     * overridden method reads it.
     */
    init {
        backView = contentView.findViewById(R.id.cj_pay_back_view)
        middleTitleView = contentView.findViewById(R.id.cj_pay_middle_title)
        recyclerView = contentView.findViewById(R.id.cj_pay_payment_method_recycler_view)
        loadingView = contentView.findViewById(R.id.cj_pay_loading_view)
    }

    override fun getResId(): Int {
        return R.layout.cj_pay_fragment_integrated_method_style
    }

    override fun initActions() {
        backView.setOnClickListener {
            // The safe cast makes the click do nothing when context is null or not an Activity.
            val activity = context as? Activity
            activity?.onBackPressed()
        }
    }

    /**
     * The response bean is not read, so every call shows the same icon and title whatever data is
     * passed.
     */
    override fun bindData(checkoutResponseBean: CounterResponseBean?) {
        setBackImage()
        setTitleData()
    }

    override fun showLoading(show: Boolean) {
        if (show) {
            loadingView.show()
        } else {
            loadingView.hide()
        }
    }

    override fun getRecyclerView(): ExtendRecyclerView {
        return recyclerView
    }

    private fun setBackImage() {
        backView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close)
    }

    private fun setTitleData() {
        // A null context leaves the title as an empty string instead of failing.
        middleTitleView.text = context?.resources?.getString(R.string.cj_pay_title_more_card) ?: ""
    }

}
