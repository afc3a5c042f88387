/*
 * Adapts a list of payment methods for a confirm screen, choosing between two row layouts by each
 * item's paymentType. getItemViewType maps "quickpay" and "addcard" to type 0, the group layout
 * with GroupTypeGameViewHolder; every other type maps to 1, the single layout with
 * SingleTypeGameViewHolder. onCreateViewHolder inflates through the inherited inflate.
 * onBindViewHolder passes the item to the holder's bindData. Every entry of the inherited data
 * list is cast to PaymentMethodInfo.
 */
package com.android.ttcjpaysdk.integrated.counter.game.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.android.ttcjpaysdk.integrated.counter.R
import com.android.ttcjpaysdk.integrated.counter.adapter.ConfirmAdapterProxy
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.game.viewholder.GroupTypeGameViewHolder
import com.android.ttcjpaysdk.integrated.counter.game.viewholder.SingleTypeGameViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.BaseViewHolder

class ConfirmGameAdapter(context: Context?) : ConfirmAdapterProxy(context) {

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Example: "quickpay" gives 0, "addcard" gives 0, and any other string or null gives 1. An
     * item that is not a PaymentMethodInfo throws ClassCastException here.
     */
    override fun getItemViewType(position: Int): Int {
        return when ((data[position] as PaymentMethodInfo).paymentType) {
            "quickpay" -> {
                0
            }
            "addcard" -> {
                0
            }
            else -> 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                // Passing false for attachToRoot lets parent supply layout params while
                // RecyclerView attaches the row itself.
                val groupTypeGameView = inflate.inflate(
                    R.layout.cj_pay_item_confirm_group_type_layout,
                    parent,
                    false
                )
                GroupTypeGameViewHolder(groupTypeGameView)
            }
            1 -> {
                val singleTypeGameView = inflate.inflate(
                    R.layout.cj_pay_item_confirm_single_type_layout,
                    parent,
                    false
                )
                SingleTypeGameViewHolder(singleTypeGameView)
            }
            else -> {
                // Any viewType other than 0 or 1 gets the same single-type row as type 1.
                val singleTypeGameView = inflate.inflate(
                    R.layout.cj_pay_item_confirm_single_type_layout,
                    parent,
                    false
                )
                SingleTypeGameViewHolder(singleTypeGameView)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val info = data[position] as PaymentMethodInfo

        // A holder that is not a BaseViewHolder is left without data.
        if (holder is BaseViewHolder) {
            holder.bindData(info)
        }
    }

}
