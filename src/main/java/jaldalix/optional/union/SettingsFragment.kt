/*
 * Shows the drawer's settings page, whose logout action asks IAccountService to log out for the
 * hosting activity. On success it calls the game's logout callback, if one is set, and finishes
 * the drawer's transparent activity. On failure it shows a toast with the server's message.
 */
package jaldalix.optional.union

import android.view.View

import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult

/**
 * The drawer's settings: logging out logs the user out, tells the game through the logout
 * callback it set, and closes the drawer.
 */
class SettingsFragment : BaseDrawerFragment() {

    override fun getLayoutId(): Int = R.layout.union_drawer_fragment_settings

    override fun getTitle(): String = getString(R.string.union_drawer_settings)

    override fun getPageName(): String = "settings"

    override fun onViewCreated(view: View) {
        view.findViewById<View>(R.id.tv_logout).setOnClickListener {
            // When the fragment is no longer attached to an activity, the click does nothing.
            val activity = activity ?: return@setOnClickListener
            ServiceManager.getService(IAccountService::class.java).logout(activity, object : IAccountCallback<UserInfoResult> {
                override fun onSuccess(result: UserInfoResult?) {
                    // The logout callback is optional. With none set, the drawer still closes.
                    UnionDrawerController.logoutCallback?.onLogout()
                    UnionDrawerController.finishTransparentActivity()
                }

                override fun onFailed(result: UserInfoResult?) {
                    // A null result, or a result with a null message, falls back to the
                    // unknown-error string.
                    CustomToast.showToast(activity, result?.message ?: getString(R.string.union_drawer_error_unknown))
                }
            })
        }
    }
}
