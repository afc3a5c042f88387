package jaldalix.optional.union

import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui.StateFragment

/** The real-name page, which comes with the account part; until then the state page. */
typealias RealNameFragment = StateFragment

/** The customer-service contacts page, which comes with the account part; until then the state page. */
typealias ContactFragment = StateFragment

/** The account part's agreement links; until it comes, none. */
object AgreementLinks {
    fun getInstance() = this

    fun getPrivacyPolicyUrl(): String? = null

    fun getUserAgreementUrl(): String? = null
}

/** The account part's permission list link; until it comes, none. */
object PrivacyLinks {
    fun getInstance() = this

    val permissionListUrl: String? = null
}
