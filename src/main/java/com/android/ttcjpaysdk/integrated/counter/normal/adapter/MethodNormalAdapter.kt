/*
 * Supplies the rows of a payment-method picker from the inherited `data`, treating each element as
 * a `PaymentMethodInfo`. `getItemViewType` maps "addnormalcard" to the add-card type and every
 * other `paymentType` to the quick-pay type. `onCreateViewHolder` inflates one shared item layout
 * and wraps it in a holder class chosen by that type. `onBindViewHolder` passes the item to the
 * holder. Each override first consults `PatchProxy`, and a non-null result takes the place of the
 * normal path.
 */
package com.android.ttcjpaysdk.integrated.counter.normal.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.android.ttcjpaysdk.integrated.counter.adapter.MethodAdapterProxy
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.normal.viewholder.MethodNormalViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.BaseViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.MethodViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.MoreMethodViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.optional.union.ResourceIds

class MethodNormalAdapter(context: Context?) : MethodAdapterProxy(ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context?) {

    /**
     * These are the only two values `getItemViewType` returns on its unpatched path.
     */
    companion object {
        const val VIEW_TYPE_QUICK_PAY = 0
        const val VIEW_TYPE_ADD_BANK_CARD = 1

        // Hot-fix redirect, set by the patch framework
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * The count is the size of the inherited `data`, and it does no filtering.
     */
    override fun getItemCount(): Int {
        val conflictResult: PatchProxyResult? = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "b785153e9099310450c738d9c4126e34")
        if (conflictResult != null) {
            return conflictResult.result as Int
        }
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        val conflictResult: PatchProxyResult? = PatchProxy.proxy(arrayOf(position), this, changeQuickRedirect, false, "470615cf466dcacc6f5dc194261e2f4b")
        if (conflictResult != null) {
            return conflictResult.result as Int
        }
        // The cast throws a `ClassCastException` if the element is not a `PaymentMethodInfo`. The
        // index must also be within `data`.
        val item = data[position] as PaymentMethodInfo
        // "quickpay" and "addspecificcard" land on the same value as the `else` branch, so only
        // "addnormalcard" changes the outcome. For example, "addnormalcard" gives 1, while
        // "quickpay" or a null type gives 0.
        when (item.paymentType) {
            "addnormalcard" -> {
                return VIEW_TYPE_ADD_BANK_CARD
            }
            "quickpay", "addspecificcard" -> {
                return VIEW_TYPE_QUICK_PAY
            }
            else -> {
                return VIEW_TYPE_QUICK_PAY
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val conflictResult: PatchProxyResult? = PatchProxy.proxy(arrayOf(parent, viewType), this, changeQuickRedirect, false, "6ae70c951e815addbf3d4870a8903c8d")
        if (conflictResult != null) {
            return conflictResult.result as RecyclerView.ViewHolder
        }
        // All three branches inflate the same layout and differ only in the holder class. Type 0
        // gets `MethodNormalViewHolder` and type 1 gets `MoreMethodViewHolder`. The `else` branch
        // with `MethodViewHolder` is reached only if a patched `getItemViewType` returns some
        // other number.
        when (viewType) {
            VIEW_TYPE_QUICK_PAY -> {
                val itemView = ZeusTransformUtils.inflate(inflate, ZeusTransformUtils.mapRes(ResourceIds.layout.cj_pay_item_method_normal_layout, "layout", "cj_pay_item_method_normal_layout"), parent, false, "jaldalix.plugin.union")
                return MethodNormalViewHolder(itemView)
            }
            VIEW_TYPE_ADD_BANK_CARD -> {
                val itemView = ZeusTransformUtils.inflate(inflate, ZeusTransformUtils.mapRes(ResourceIds.layout.cj_pay_item_method_normal_layout, "layout", "cj_pay_item_method_normal_layout"), parent, false, "jaldalix.plugin.union")
                return MoreMethodViewHolder(itemView)
            }
            else -> {
                val itemView = ZeusTransformUtils.inflate(inflate, ZeusTransformUtils.mapRes(ResourceIds.layout.cj_pay_item_method_normal_layout, "layout", "cj_pay_item_method_normal_layout"), parent, false, "jaldalix.plugin.union")
                return MethodViewHolder(itemView)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val conflictResult: PatchProxyResult? = PatchProxy.proxy(arrayOf(holder, position), this, changeQuickRedirect, false, "eb60e625ca8978eed53a7442b61c311e")
        // As a `Unit` method, a patched call just stops here without using the proxy's result.
        if (conflictResult != null) {
            return
        }
        val paymentMethodInfo = data[position] as PaymentMethodInfo
        // Holders that are not a `BaseViewHolder` stay unbound, and no error is raised.
        if (holder is BaseViewHolder) {
            holder.bindData(paymentMethodInfo)
        }
    }
}
