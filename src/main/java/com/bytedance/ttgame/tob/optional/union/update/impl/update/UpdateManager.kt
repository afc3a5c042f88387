/*
 * Runs one app-update flow as a process-wide singleton: checkUpdate queries the server with this
 * package's name and version code, UpdateObserver stores the returned data in updateInfo, and the
 * download methods then act on its download URL through IDownloadService. Download callbacks come
 * back to this object as the listener and become UpdateState values on statusLiveData, which
 * fetchStatus hands to callers. The download service is fetched lazily in checkUpdate, and every
 * download method returns early until a check has stored update data.
 */
package com.bytedance.ttgame.tob.optional.union.update.impl.update

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.content.Context

import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadConfig
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadResult
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadListener
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadService
import com.bytedance.ttgame.tob.optional.union.update.api.UpdateState
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.optional.union.UnionCoreData

object UpdateManager : IDownloadListener {
    /**
     * Stays null until a response with code 0 carries data; fetchStatus treats null as a reason to
     * check again. It is kept even when its URL is blank.
     */
    private var updateInfo: UpdateResponse.UpdateData? = null
    /** 下载得到服务id **/
    private var downloadId: Int? = null
    /** 下载服务 **/
    private var downloadService: IDownloadService? = null
    /** 下载状态livedata **/
    private val statusLiveData = MutableLiveData<UpdateState>().apply {
        // postValue delivers later on the main thread, so value can still be null just after this
        // object is created.
        this.postValue(UpdateState.idle())
    }
/** 检测更新接口 **/
    private val updateApi =  ZeusTransformUtils.preCheckCast (
        
        (ZeusTransformUtils.preCheckCast (
            ServiceManager.getService(IRetrofitService::class.java),IRetrofitService::class.java,"jaldalix.plugin.union") as IRetrofitService)
            .getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain).create(
            UpdateApi::class.java),UpdateApi::class.java,"jaldalix.plugin.union") as UpdateApi
    /** 防抖动 **/
    @Volatile
    private var downloadStarted = false

    /**
     * 检测更新
     */
    fun checkUpdate() {
        // Only one query runs at a time: the flag is set before the request and cleared in
        // handleResponse, so calls made in between are dropped.
        if (downloadStarted) {
            return
        }
        if (null == downloadService) {
            downloadService = ZeusTransformUtils.preCheckCast (
                
                ServiceManager.getService(IDownloadService::class.java),IDownloadService::class.java,"jaldalix.plugin.union") as IDownloadService
        }

        downloadStarted = true
        /** 检测更新 **/
        UpdateTracker.trackCheckUpdate(false)
        // Each call yields a new LiveData, and UpdateObserver is attached with observeForever, so
        // it gets the response whatever the caller's lifecycle.
        updateApi.queryPkgUpdate(
            
            (ZeusTransformUtils.preCheckCast (
                ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().appContext, "jaldalix.plugin.union"),Context::class.java,"jaldalix.plugin.union") as Context)
                .packageName,
            
            (ZeusTransformUtils.preCheckCast (
                ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().appContext, "jaldalix.plugin.union"),Context::class.java,"jaldalix.plugin.union") as Context)
                .packageManager.getPackageInfo(
                    (ZeusTransformUtils.preCheckCast (
                        ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().appContext, "jaldalix.plugin.union"),Context::class.java,"jaldalix.plugin.union") as Context)
                        .packageName, 0).versionCode
        ).observeForever(ZeusTransformUtils.preCheckCast (
            
            UpdateObserver,Observer::class.java,"jaldalix.plugin.union") as Observer<ApiResponse<UpdateResponse>>)
    }

    /**
     * 获取升级状态
     */
    fun fetchStatus(): LiveData<UpdateState> {
        // Before any stored update data this starts a check, unless one is already running; the
        // same shared LiveData is returned either way, so callers see later posts.
        if (updateInfo == null) {
            checkUpdate()
        }
        return ZeusTransformUtils.preCheckCast (
            statusLiveData,LiveData::class.java,"jaldalix.plugin.union") as LiveData<UpdateState>
    }

    /**
     * 开始下载
     */
    fun startDownload() {
        // Every download method shares this guard: with no update data or a null or blank URL it
        // returns silently. Pause, resume, restart and install pass the URL, not downloadId, to
        // the service.
        val downloadUrl = updateInfo?.downloadUrl ?: return
        if (downloadUrl.isBlank()) {
            return
        }
        val downloadConfig = DownloadConfig.Builder(
            
            ZeusTransformUtils.preCheckCast (
                ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().appContext, "jaldalix.plugin.union"),Context::class.java,"jaldalix.plugin.union") as Context,
            downloadUrl
        ).setFilePath(
            
            (ZeusTransformUtils.preCheckCast (
                ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().appContext, "jaldalix.plugin.union"),Context::class.java,"jaldalix.plugin.union") as Context)
                .filesDir.toString()
        ).setMimeType("application/vnd.android.package-archive")
            .build()
        // Passing this object as the listener routes progress and results back to onStartDownload
        // and onPauseDownload.
        downloadId = downloadService?.startDownload(downloadConfig,ZeusTransformUtils.preCheckCast (
            
            this,IDownloadListener::class.java,"jaldalix.plugin.union") as IDownloadListener)
        UpdateTracker.trackDownloadStart(false)
    }

    /**
     * 暂停下载
     */
    fun pauseDownload() {
        val downloadUrl = updateInfo?.downloadUrl ?: return
        if (downloadUrl.isBlank()) {
            return
        }
        downloadService?.pauseDownload(downloadUrl)
    }

    /**
     * 继续下载
     */
    fun resumeDownload() {
        val downloadUrl = updateInfo?.downloadUrl ?: return
        if (downloadUrl.isBlank()) {
            return
        }
        downloadService?.resumeDownload(downloadUrl)
    }

    /**
     * 重新下载
     */
    fun restartDownload() {
        val downloadUrl = updateInfo?.downloadUrl ?: return
        if (downloadUrl.isBlank()) {
            return
        }
        downloadService?.restartDownload(downloadUrl)
    }

    /**
     * 开始安装
     */
    fun startInstall() {
        val downloadUrl = updateInfo?.downloadUrl ?: return
        if (downloadUrl.isBlank()) {
            return
        }
        downloadService?.startInstall(downloadUrl)
    }

    override fun onStartDownload(result: DownloadResult) {
        // Status 0 posts success and tracks success and finish, 2 posts downloading with progress,
        // 1 posts failure with progress and tracks the error, sending a null message as an empty
        // string; any other status is ignored.
        when (result.status) {
            0 -> {
                statusLiveData.postValue(UpdateState.downloadSuccess())
                UpdateTracker.trackDownloadSuccess(false)
                UpdateTracker.trackDownloadFinish()
            }
            2 -> {
                statusLiveData.postValue(UpdateState.downloading(result.progress))
            }
            1 -> {
                statusLiveData.postValue(UpdateState.downloadFailed(result.progress))
                UpdateTracker.trackDownloadFail(result.errorCode,result.errorMsg?: "", false)
            }
        }
    }

    /**
     * Resume and delete post nothing, so after a resume the state stays paused until
     * onStartDownload posts again.
     */
    override fun onPauseDownload(result: DownloadResult) {
        statusLiveData.postValue(UpdateState.paused(result.progress))
    }

    override fun onResumeDownload(result: DownloadResult) {
    }

    override fun onDeleteDownload(result: DownloadResult) {
    }

    /**
     * 检测更新接口返回监听
     */
    object UpdateObserver : Observer<ApiResponse<UpdateResponse>> {
        /**
         * Every value, null included, goes to handleResponse.
         */
        override fun onChanged(t: ApiResponse<UpdateResponse>?) {
            when (t) {
                else -> {
                    handleResponse(t)
                }
            }
        }

        fun handleResponse(t: ApiResponse<UpdateResponse>?) {
            /**防抖失效 **/
            downloadStarted = false
            if (t != null && t.isSuccessful() && t.body != null) {
                if ((ZeusTransformUtils.preCheckCast (
                    t.body,UpdateResponse::class.java,"jaldalix.plugin.union") as UpdateResponse?)
                        ?.code == 0) {
                    val data = (ZeusTransformUtils.preCheckCast (
                        t.body,UpdateResponse::class.java,"jaldalix.plugin.union") as UpdateResponse?)
                        ?.data
                    if (null == data) {
                        return
                    }
                    updateInfo = data
                    val url = data.downloadUrl
                    if (null == url || url.isBlank()) {
                        return
                    }
                    /** 尚未开始下载时，标记为有可用更新 **/
                    if ((ZeusTransformUtils.preCheckCast (
                            statusLiveData.value,UpdateState::class.java,"jaldalix.plugin.union") as UpdateState?)?.state == 0) {
                        statusLiveData.postValue(UpdateState.updateAvailable())
                    }
                }
            }

        }

    }

}
