/*
 * Shows an update notice screen that follows the shared update state from IUpdateService and lets
 * the user act on it. initViews registers UpdateStateObserver with observeForever. Each state
 * change updates the progress bar and action label, then stores the state in updateStatus.
 * UpdateActionClickListener reads updateStatus to choose whether to start, pause, resume, restart
 * or install. onDestroy removes the observer, resets the shared state to idle and reports the
 * dismissed popup ID from the intent to PopupManager.
 */
package com.bytedance.ttgame.tob.optional.union.update.impl.apk_force

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.bytedance.ttgame.tob.common.host.framework.popup.PopupManager
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.update.api.IUpdateService
import com.bytedance.ttgame.tob.optional.union.update.api.UpdateState
import com.bytedance.ttgame.tob.optional.union.update.impl.update.UpdateTracker
import com.volcengine.zeus.activity.GeneratePluginActivity

import jaldalix.optional.union.ResourceIds

class ApkUpdateNoticeActivity : GeneratePluginActivity() {

    /**
     * Last state value the observer stored; it starts at 0, and the click listener ignores 0, so
     * taps do nothing until a state arrives.
     */
    private var updateStatus = 0
    /**
     * Kept so onDestroy can remove the same instance; observeForever is not bound to the
     * lifecycle, so the observer would keep this activity referenced until it is removed.
     */
    private var updateStateObserver: UpdateStateObserver? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIds.layout.jaldalix_update_activity_apk_update_notice)
        initViews()

        // tracker
        val updateInfo = getUpdateInfo()
        UpdateTracker.onNoticeShow(updateInfo)
    }

    private fun getUpdateInfo(): String? {
        return intent?.getStringExtra(UPDATE_INFO_KEY)
    }

    private fun initViews() {
        val popupShow = ServiceManager.getService(IUpdateService::class.java).getUpdateState(true)

        val observer = UpdateStateObserver(this)
        updateStateObserver = observer
        // If the LiveData already holds a value, observeForever delivers it at once, so the label
        // and updateStatus match the current state as soon as the screen opens.
        popupShow.observeForever(observer)
        findViewById<FrameLayout>(ResourceIds.id.fl_update_action).let { frameLayout ->
            frameLayout.setOnClickListener(UpdateActionClickListener(this))
        }

        val updateInfo = getUpdateInfo()
        // The hint text is replaced only when the extra is non-empty; otherwise the layout's own
        // text stays.
        if (updateInfo.isNullOrEmpty().not()) {
            findViewById<TextView>(ResourceIds.id.tv_update_hints).let {
                it.text = updateInfo
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        val popupShow = ServiceManager.getService(IUpdateService::class.java).getUpdateState(true)
        // Removing the observer first means this activity does not react to the idle value posted
        // next.
        updateStateObserver?.let { popupShow.removeObserver(it) }
        // The next step casts the shared state to MutableLiveData and posts idle, so a later
        // notice starts from idle; the cast throws if the service returns another LiveData type.
        updateStateObserver = null
        (popupShow as MutableLiveData<UpdateState>).postValue(UpdateState.idle())

        // The popup ID defaults to 0 when the extra is missing.
        PopupManager.onPopupWindowDismiss(
            intent.getIntExtra(
                POPUP_WINDOW_ID_KEY,
                0
            )
        )
    }

    /**
     * The bar always takes the new progress, but a blank action keeps the current label, as state
     * 0 passes an empty string.
     */
    private fun updateProgress(progress: Int, action: String) {
        findViewById<ProgressBar>(ResourceIds.id.pb_update).let { progressBar ->
            progressBar.progress = progress
        }
        if (action.isBlank()) {
            return
        }
        findViewById<TextView>(ResourceIds.id.tv_update_action).let { textView ->
            textView.text = action
        }
    }

    // 不响应返回键
    override fun onBackPressed() {}

    class UpdateActionClickListener(activity: ApkUpdateNoticeActivity) : View.OnClickListener {
        private val activity = activity

        // The action depends on the last state the observer saw, as in the drawer's update entry.
        override fun onClick(v: View?) {
            val updateService = ServiceManager.getService(IUpdateService::class.java)
            // States other than 1 to 5, including the initial 0, leave the click with no effect.
            when (activity.updateStatus) {
                1 -> updateService.startDownloadUpdate(true)
                2 -> updateService.pauseDownloadUpdate(true)
                3 -> updateService.resumeDownloadUpdate(true)
                4 -> updateService.restartDownloadUpdate(true)
                5 -> updateService.installUpdate(true)
            }
        }
    }

    class UpdateStateObserver(activity: ApkUpdateNoticeActivity) : Observer<UpdateState> {
        private val activity = activity
        override fun onChanged(t: UpdateState?) {
            handleUpdateState(t)
        }

        /**
         * A null state is ignored and leaves updateStatus unchanged.
         */
        private fun handleUpdateState(t: UpdateState?) {
            if (t == null) {
                return
            }
            when (t.state) {
                0 -> {
                    activity.updateProgress(0, "")
                }
                1 -> {
                    activity.updateProgress(
                        100,
                        activity.getString(ResourceIds.string.jaldalix_popup_update_action_download_start)
                    )
                }
                // Example: state 2 with progress 45 sets the bar to 45 and formats the progress
                // string with 45.
                2 -> {
                    activity.updateProgress(
                        t.progress,
                        activity.getString(ResourceIds.string.jaldalix_popup_update_progress, t.progress)
                    )
                }
                3 -> {
                    activity.updateProgress(
                        t.progress,
                        activity.getString(ResourceIds.string.jaldalix_popup_update_action_download_continue)
                    )
                }
                4 -> {
                    activity.updateProgress(
                        100,
                        activity.getString(ResourceIds.string.jaldalix_popup_update_action_download_retry)
                    )
                    // updateStatus still holds the previous state here, so the failure toast
                    // appears only on a change from 2 to 4; reaching 4 from any other state just
                    // shows the retry label.
                    if (activity.updateStatus == 2) {
                        CustomToast.showToast(
                            activity,
                            activity.getString(ResourceIds.string.jaldalix_popup_update_download_failed)
                        )
                    }
                }
                5 -> {
                    activity.updateProgress(
                        100,
                        activity.getString(ResourceIds.string.jaldalix_popup_update_action_install)
                    )
                }
            }

            // This is stored after the when block so the branch above can compare against the
            // previous state; values outside 0 to 5 are stored too.
            activity.updateStatus = t.state
        }
    }

    companion object {
        const val UPDATE_INFO_KEY = "update_info"
        const val POPUP_WINDOW_ID_KEY = "popup_window_id"
    }
    override fun getPluginPkgName(): String {
        return "jaldalix.plugin.union"
    }
}
