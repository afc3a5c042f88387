/*
 * Drives the views of a payment-method page whose layout is given by `resId`. The constructor
 * looks up the back button, title, list and loading view once, and every other member reads those
 * fields. `initActions` wires the back button to close the hosting `Activity`, and `bindData` only
 * sets the back icon and the title text. `showLoading` toggles the loading view, and
 * `getRecyclerView` hands out the list so other code can attach an adapter. Each member except
 * `getRecyclerView` is routed through `PatchProxy` first.
 */
package com.android.ttcjpaysdk.integrated.counter.normal.wrapper

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.android.ttcjpaysdk.base.framework.manager.CJPayFragmentManager
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView
import com.android.ttcjpaysdk.base.ui.widget.ExtendRecyclerView
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.wrapper.BaseMethodWrapper
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.optional.union.ResourceIds

class MethodNormalWrapper : BaseMethodWrapper {

    companion object {
        // Hot-fix redirect, set by the patch framework
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * These `lateinit` fields are all assigned in the constructor, so the later methods never see
     * them uninitialised.
     */
    private lateinit var backView: ImageView
    private lateinit var middleTitleView: TextView
    private lateinit var recyclerView: ExtendRecyclerView
    private lateinit var loadingView: CJPayTextLoadingView

    constructor(contentView: View) : super(contentView) {
        backView = contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_back_view, "id", "cj_pay_back_view"))
        middleTitleView = contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_middle_title, "id", "cj_pay_middle_title"))
        recyclerView = contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_payment_method_recycler_view, "id", "cj_pay_payment_method_recycler_view"))
        loadingView = contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_loading_view, "id", "cj_pay_loading_view"))

    }

    /**
     * Maps the page's layout through `mapRes` by type and name. It does not depend on the views
     * found in the constructor.
     */
    override val resId: Int
        get() {
            val conflictResult: PatchProxyResult? = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "dc1441d75583a562c877d775eb8f6d9a")
            if (conflictResult != null) {
                return conflictResult.result as Int
            }
            return ZeusTransformUtils.mapRes(ResourceIds.layout.cj_pay_fragment_integrated_method_style, "layout", "cj_pay_fragment_integrated_method_style")
        }

    override fun initActions() {
        val conflictResult: PatchProxyResult? = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "d49d89fab7ed8df0f5eec53017f01cc6")
        if (conflictResult != null) {
            return
        }
        // When `isShowInsufficient()` is true, the vertical out-animation is set before
        // `onBackPressed`, so that this back navigation uses it.
        backView.setOnClickListener {
            if (isShowInsufficient()) {
                setOutAnim(CJPayFragmentManager.ANIM_VERTICAL)
            }
            // The wrapped context is safely cast to `Activity`. If it is not an `Activity`, or is
            // null, the click only applies the animation choice and does not navigate back.
            val activity = ((ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") as Context?) as? Activity)
            activity?.onBackPressed()
        }
    }

    /**
     * The `checkoutResponseBean` argument goes only to the proxy. The unpatched path ignores it
     * and fills static content.
     */
    override fun bindData(checkoutResponseBean: CounterResponseBean?) {
        val conflictResult: PatchProxyResult? = PatchProxy.proxy(arrayOf(checkoutResponseBean), this, changeQuickRedirect, false, "c1e08246fe6e58d95461f6227d896f86")
        if (conflictResult != null) {
            return
        }
        setBackImage()
        setTitleData()
    }

    override fun showLoading(show: Boolean) {
        // The `Boolean` is passed to the proxy as a byte, 1 for true and 0 for false.
        val conflictResult: PatchProxyResult? = PatchProxy.proxy(arrayOf(if (show) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, "05be140565119efdabf2c4e9caeaee35")
        if (conflictResult != null) {
            return
        }
        if (show) {
            loadingView.show()
        } else {
            loadingView.hide()
        }
    }

    /**
     * This getter has no `PatchProxy` check and always returns the list found in the constructor.
     */
    override fun getRecyclerView(): ExtendRecyclerView {
        return recyclerView
    }

    private fun setBackImage() {
        val conflictResult: PatchProxyResult? = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "eda3cef3dc31c355d2e549452c208cc5")
        if (conflictResult != null) {
            return
        }
        backView.setImageResource(ZeusTransformUtils.mapRes(ResourceIds.drawable.cj_pay_icon_titlebar_left_arrow, "drawable", "cj_pay_icon_titlebar_left_arrow"))
    }

    private fun setTitleData() {
        val conflictResult: PatchProxyResult? = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "9a199ca265c2d987b5dbf23156a2bd14")
        if (conflictResult != null) {
            return
        }
        // If the wrapped context or its resources come back null, the chain yields null and the
        // title falls back to an empty string.
        middleTitleView.text = (ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") as Context?)
            ?.let { ZeusTransformUtils.getResources(it, "jaldalix.plugin.union") }
            ?.getString(ZeusTransformUtils.mapRes(ResourceIds.string.cj_pay_title_more_card, "string", "cj_pay_title_more_card")) ?: ""
    }
}
