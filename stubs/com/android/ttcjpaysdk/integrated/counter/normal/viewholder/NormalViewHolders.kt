/* Stand-in for the integrated counter's normal-style payment method rows. */
package com.android.ttcjpaysdk.integrated.counter.normal.viewholder

import android.view.View
import com.android.ttcjpaysdk.integrated.counter.viewholder.BaseViewHolder

class MethodNormalViewHolder(itemView: View) : BaseViewHolder(itemView)

class GroupTypeNormalViewHolder(itemView: View) : BaseViewHolder(itemView)

class SingleTypeNormalViewHolder(itemView: View) : BaseViewHolder(itemView)
