/* Stand-in for the payment SDK's size extensions: dp to px, done for real. */
package com.android.ttcjpaysdk.base.auth.ktextension

import android.content.Context
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils

/** The pixel size of dp on the context's screen. */
fun dip2px(dp: Float, context: Context): Int = CJPayBasicUtils.dipToPX(context, dp)
