/* Stand-in for the payment SDK's brand promotion titles: no promotion is set here, so each page keeps its own title. */
package com.android.ttcjpaysdk.base.ui.Utils

/** The title a page shows under the current brand promotion. */
class CJPayBrandPromotionUtils {
    companion object {
        fun getMiddleTitle(default: String): String = default

        fun getFullSetPasswordTitle(default: String): String = default

        fun getFullSetPasswordTitleAgain(default: String): String = default

        fun getInputPasswordTitle(default: String): String = default
    }
}
