/*
 * Supplies the rows of a confirm-payment list from the inherited `data`, treating each element as
 * a `PaymentMethodInfo`. `getItemViewType` picks one of two view types from the item's
 * `paymentType`, and `onCreateViewHolder` inflates the matching plugin layout into a holder for
 * that type. `onBindViewHolder` then hands the item to the holder. Every overridden method first
 * calls `PatchProxy.proxy`, and a non-null result replaces the rest of the method body.
 */
package com.android.ttcjpaysdk.integrated.counter.normal.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.android.ttcjpaysdk.integrated.counter.adapter.ConfirmAdapterProxy
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.normal.viewholder.GroupTypeNormalViewHolder
import com.android.ttcjpaysdk.integrated.counter.normal.viewholder.SingleTypeNormalViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.BaseViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.optional.union.ResourceIds

/**
 * The context is wrapped for the "jaldalix.plugin.union" plugin before it reaches the superclass, so
 * inflation and resources resolve against that plugin.
 */
class ConfirmNormalAdapter(context: Context?) : ConfirmAdapterProxy(ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context?) {

    companion object {
        // Hot-fix redirect, set by the patch framework
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Counts every element of the inherited `data`. The other methods cast each element to
     * `PaymentMethodInfo`, so any element of another type would fail with a `ClassCastException`
     * once it is positioned or bound.
     */
    override fun getItemCount(): Int {
        val conflictResult: PatchProxyResult? = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "68cc843ee86fa93081bc386c764a310f")
        if (conflictResult != null) {
            return conflictResult.result as Int
        }
        return data.size
    }

    /**
     * Returns 0 for "quickpay" and "addcard" and 1 for any other value, including null. For
     * example, an item whose `paymentType` is "quickpay" gets type 0 and is shown with the
     * group-type layout.
     */
    override fun getItemViewType(position: Int): Int {
        val conflictResult: PatchProxyResult? = PatchProxy.proxy(arrayOf(position), this, changeQuickRedirect, false, "6c4e95202879bcf5540735b58354f023")
        if (conflictResult != null) {
            return conflictResult.result as Int
        }
        // `position` must lie within `data`, since the lookup and cast have no guard.
        val item = data[position] as PaymentMethodInfo
        return when (item.paymentType) {
            "quickpay", "addcard" -> 0
            else -> 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val conflictResult: PatchProxyResult? = PatchProxy.proxy(arrayOf(parent, viewType), this, changeQuickRedirect, false, "bd1865c5424479bebf91a89d1f1b2471")
        if (conflictResult != null) {
            return conflictResult.result as RecyclerView.ViewHolder
        }
        // Type 0 gets the group-type layout with `GroupTypeNormalViewHolder`. Type 1, and any
        // other number a patched `getItemViewType` might return, shares the single-type layout
        // with `SingleTypeNormalViewHolder`.
        when (viewType) {
            0 -> {
                // The layout id is passed through `mapRes` together with its resource type and
                // name, and inflation is tagged with the same plugin name the constructor used for
                // the context.
                val itemView = ZeusTransformUtils.inflate(inflate, ZeusTransformUtils.mapRes(ResourceIds.layout.cj_pay_item_confirm_group_type_layout, "layout", "cj_pay_item_confirm_group_type_layout"), parent, false, "jaldalix.plugin.union")
                return GroupTypeNormalViewHolder(itemView)
            }
            1 -> {
                val itemView = ZeusTransformUtils.inflate(inflate, ZeusTransformUtils.mapRes(ResourceIds.layout.cj_pay_item_confirm_single_type_layout, "layout", "cj_pay_item_confirm_single_type_layout"), parent, false, "jaldalix.plugin.union")
                return SingleTypeNormalViewHolder(itemView)
            }
            else -> {
                val itemView = ZeusTransformUtils.inflate(inflate, ZeusTransformUtils.mapRes(ResourceIds.layout.cj_pay_item_confirm_single_type_layout, "layout", "cj_pay_item_confirm_single_type_layout"), parent, false, "jaldalix.plugin.union")
                return SingleTypeNormalViewHolder(itemView)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The method returns nothing, so a patched call only needs to stop here, and the proxy's
        // result value is ignored.
        val conflictResult: PatchProxyResult? = PatchProxy.proxy(arrayOf(holder, position), this, changeQuickRedirect, false, "c47fb5b15ede4316d8d70acba679daba")
        if (conflictResult != null) {
            return
        }
        val paymentMethodInfo = data[position] as PaymentMethodInfo
        // Only a `BaseViewHolder` receives the item. Any other holder keeps its freshly inflated
        // content unchanged.
        if (holder is BaseViewHolder) {
            holder.bindData(paymentMethodInfo)
        }
    }
}
