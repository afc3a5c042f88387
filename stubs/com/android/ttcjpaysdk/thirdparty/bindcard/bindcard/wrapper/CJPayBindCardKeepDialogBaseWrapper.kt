/* Stand-in for the payment SDK's bind-card keep dialog wrapper type. */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper

import android.view.View

/** The keep dialog's buttons, for its fragment to wire up. */
interface CJPayBindCardKeepDialogBaseWrapper {
    fun getContinueBtn(): View

    fun getExitBtn(): View

    fun getFollowDyPayIcon(): View?
}
