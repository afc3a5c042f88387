/*
 * Attaches one observer to the login-status LiveData for the cached user. A successful response
 * carrying VIP data is copied onto that user. Any other outcome schedules a retry on the main
 * thread 30 seconds later, which re-runs the whole registration through observeLoginStatus.
 */
package jaldalix.optional.union

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer
import android.os.Handler
import android.os.Looper
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.optional.union.account.api.VipInfo
import com.bytedance.ttgame.tob.optional.union.account.api.UserInfo2
import com.bytedance.ttgame.tob.optional.union.account.impl.AccountLoginManager
import com.bytedance.ttgame.tob.optional.union.account.impl.aggregation.StandAloneDeviceLoginManager

object AccountLoginHelper {
    private val loginStatusHolder = LoginStatusLiveDataHolder()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var loginObserver: LoginResponseObserver? = null
    private var loginStatus: LiveData<ApiResponse<AccountResponse>>? = null
    /**
     * Reads from the cached user on every access, so it is null whenever no user is cached or that
     * user has no VIP info.
     */
    val accountApi: VipInfo?
        get() {
            val userInfo = AccountLoginManager.getInstance().cachedUser
            return userInfo?.vipInfo
        }

    fun observeLoginStatus() {
        // Without a cached user nothing is observed and no retry is scheduled, so the retry cycle
        // stops here.
        val userInfo = AccountLoginManager.getInstance().cachedUser ?: return
        // Login way 5 is only observed when cloud is enabled and a stand-alone device token exists
        if (userInfo.loginWay == 5) {
            if (!AccountPolicyConfig.getInstance().isEnabled) {
                return
            }
            val token: String? = StandAloneDeviceLoginManager.getInstance().loginToken
            if (token.isNullOrEmpty()) {
                return
            }
        }
        // Detaching the previous observer first keeps at most one observer registered; because
        // every retry calls back into this method, skipping it would add another observer every 30
        // seconds.
        loginObserver?.let { loginStatus?.removeObserver(it) }
        val observer = LoginResponseObserver(userInfo)
        loginObserver = observer
        loginStatus = loginStatusHolder.liveData
        loginStatus?.observeForever(observer)
    }

    private class LoginResponseObserver(private val userInfo: UserInfo2) : Observer<ApiResponse<AccountResponse>> {
        override fun onChanged(response: ApiResponse<AccountResponse>?) {
            handleResponse(response)
        }

        fun handleResponse(response: ApiResponse<AccountResponse>?) {
            val accountResponse = response?.body
            val vipInfo = accountResponse?.vipInfo
            if (response != null && response.isSuccessful) {
                val adResponse = response.body
                // Transport success, body success and non-null VIP info are all required; a
                // successful response whose body reports failure still falls through to the retry.
                if (adResponse != null && adResponse.isSuccess() && vipInfo != null) {
                    userInfo.setVipInfo(vipInfo)
                    return
                }
            }
            // Retry after 30 seconds
            mainHandler.removeCallbacks(RetryTask)
            mainHandler.postDelayed(RetryTask, 30000L)
        }

        private object RetryTask : Runnable {
            override fun run() {
                observeLoginStatus()
            }
        }
    }
}
