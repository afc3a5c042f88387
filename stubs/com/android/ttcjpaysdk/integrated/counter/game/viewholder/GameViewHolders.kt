/* Stand-in for the integrated counter's game-style payment method rows. */
package com.android.ttcjpaysdk.integrated.counter.game.viewholder

import android.view.View
import com.android.ttcjpaysdk.integrated.counter.viewholder.BaseViewHolder

class GroupTypeGameViewHolder(itemView: View) : BaseViewHolder(itemView)

class SingleTypeGameViewHolder(itemView: View) : BaseViewHolder(itemView)
