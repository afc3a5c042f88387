/* Stand-in for the integrated counter's payment method rows. */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.view.View
import android.widget.TextView
import android.support.v7.widget.RecyclerView
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo

/** A payment method row; it shows the method's type. */
open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    open fun bindData(info: PaymentMethodInfo) {
        (itemView as? TextView)?.text = info.paymentType
    }
}

class MethodViewHolder(itemView: View) : BaseViewHolder(itemView)

class MoreMethodViewHolder(itemView: View) : BaseViewHolder(itemView)
