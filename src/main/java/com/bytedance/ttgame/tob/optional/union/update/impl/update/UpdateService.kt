/*
 * Service entry point for updates. On init it starts both the regular check and the force-update
 * check. Every later call is sent by isForce to ForceUpdateManager when true and to UpdateManager
 * otherwise. The force check gets a callback that queues PopupShowListener with the offered
 * version, so the notice appears only after a reply with a non-blank download URL. Force-mode
 * downloads need the URL that this check stores.
 */
package com.bytedance.ttgame.tob.optional.union.update.impl.update

import android.arch.lifecycle.LiveData
import android.content.Context
import com.bytedance.ttgame.tob.common.host.base.api.service.AbsLifecycleService
import com.bytedance.ttgame.tob.common.host.framework.popup.PopupManager
import com.bytedance.ttgame.tob.optional.union.update.api.IUpdateService
import com.bytedance.ttgame.tob.optional.union.update.api.UpdateState
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class UpdateService : AbsLifecycleService(), IUpdateService {
    override fun onInit(context: Context) {
        if (PatchProxy.proxy(
                arrayOf(context),
                this,
                changeQuickRedirect,
                false,
                "b40a7a81ebbe36f299ce7765c7099be8"
            ) != null
        ) {
            return
        }
        super.onInit(context)
        UpdateManager.checkUpdate()
        // Shows the force-update notice once a new version is found
        ForceUpdateManager.checkUpdate { version ->
            PopupManager.addPopupWindow(PopupShowListener.WINDOW_TYPE, PopupShowListener(version))
        }
    }

    override fun getUpdateState(isForce: Boolean): LiveData<UpdateState> {
        val result = PatchProxy.proxy(
            arrayOf(isForce),
            this,
            changeQuickRedirect,
            false,
            "55d82c8f13b9d6c713bfb8a4a17e8169"
        )
        // A non-null patch result takes the place of the normal routing.
        if (result != null) {
            return result.result as LiveData<UpdateState>
        }
        // With isForce true, the call may also start a force check, but only while no download URL
        // is stored yet; the other branch is left wholly to UpdateManager.
        return if (isForce) {

            ForceUpdateManager.getUpdateState()
        } else {
            UpdateManager.fetchStatus()
        }
    }

    /**
     * 开始下载新版本
     */
    override fun startDownloadUpdate(isForce: Boolean) {
        if (PatchProxy.proxy(
                arrayOf(isForce),
                this,
                changeQuickRedirect,
                false,
                "cb63127fecac46966f58719edf75b42c"
            ) != null
        ) {
            return
        }
        // In force mode this does nothing if no check has stored a URL or fetched the download
        // service.
        if (isForce) {
            ForceUpdateManager.startDownload()
        } else {
            UpdateManager.startDownload()
        }
    }

    /**
     * 暂停下载
     */
    override fun pauseDownloadUpdate(isForce: Boolean) {
        if (PatchProxy.proxy(
                arrayOf(isForce),
                this,
                changeQuickRedirect,
                false,
                "aae0da0b2136ff26bc84ae81f1b6f0c9"
            ) != null
        ) {
            return
        }
        // Pausing in force mode adds no tracking; the state changes only when the download service
        // calls back.
        if (isForce) {
            ForceUpdateManager.pauseDownload()
        } else {
            UpdateManager.pauseDownload()
        }
    }

    /**
     * 继续下载
     */
    override fun resumeDownloadUpdate(isForce: Boolean) {
        if (PatchProxy.proxy(
                arrayOf(isForce),
                this,
                changeQuickRedirect,
                false,
                "7dd8ed278ed4a58ba8489cdb75af8ad6"
            ) != null
        ) {
            return
        }
        if (isForce) {
            ForceUpdateManager.resumeDownload()
        } else {
            UpdateManager.resumeDownload()
        }
    }

    /**
     * 重新下载新版本
     */
    override fun restartDownloadUpdate(isForce: Boolean) {
        if (PatchProxy.proxy(
                arrayOf(isForce),
                this,
                changeQuickRedirect,
                false,
                "ababf8e73f931a1748e718c4710d76ea"
            ) != null
        ) {
            return
        }
        if (isForce) {
            ForceUpdateManager.restartDownload()
        } else {
            UpdateManager.restartDownload()
        }
    }

    /**
     * 安装新版本
     */
    override fun installUpdate(isForce: Boolean) {
        if (PatchProxy.proxy(
                arrayOf(isForce),
                this,
                changeQuickRedirect,
                false,
                "ee28b8707c4ae1896dcc82f004446438"
            ) != null
        ) {
            return
        }
        // A force install goes through the download service by URL, while the regular path calls
        // UpdateManager.startInstall.
        if (isForce) {
            ForceUpdateManager.installUpdate()
        } else {
            UpdateManager.startInstall()
        }
    }

    companion object {
        /**
         * Robust hook for this service. While it is null, each method runs its own body.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
