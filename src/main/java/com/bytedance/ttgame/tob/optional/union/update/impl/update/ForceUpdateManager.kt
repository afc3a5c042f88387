/*
 * Runs the forced-update flow. It queries the update API for the installed version and stores a
 * download URL when the reply offers one. It then drives the download service with that URL and
 * turns the download callbacks into UpdateState values on one shared LiveData. checkUpdate fetches
 * the download service and starts the query, whose UpdateCheckObserver stores the URL and posts
 * updateAvailable. startDownload, pauseDownload, resumeDownload, restartDownload and installUpdate
 * act only when that URL is non-blank and the service has been fetched.
 */
package com.bytedance.ttgame.tob.optional.union.update.impl.update

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.content.pm.PackageInfo
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadConfig
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadResult
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadListener
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadService
import com.bytedance.ttgame.tob.optional.union.update.api.UpdateResult
import com.bytedance.ttgame.tob.optional.union.update.api.UpdateState
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import jaldalix.optional.union.UnionCoreData

/**
 * 强更检测更新下载安装等
 */
object ForceUpdateManager : IDownloadListener {

    /**
     * Retrofit proxy for UpdateApi against the gsdk domain from the network settings, created once
     * when the object is first used.
     */
    private val updateApi =
        (ServiceManager.getService(IRetrofitService::class.java)
            .getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain).create(UpdateApi::class.java))

    /**
     * Set true by checkUpdate and cleared when the query's response reaches UpdateCheckObserver,
     * so it marks a check in flight. While it is set, checkUpdate returns at once and that
     * caller's callback is never used.
     */
    @Volatile
    private var downloading = false

    /**
     * Callers observe this state. The idle value is sent with postValue, which delivers later on
     * the main thread, so value stays null until that runs.
     */
    private val updateState = MutableLiveData<UpdateState>().apply { postValue(UpdateState.idle()) }

    /**
     * Fetched by checkUpdate. Until a check has run it stays null, and every download action below
     * does nothing.
     */
    private var downloadService: IDownloadService? = null

    /**
     * Stored by the check observer once a reply has a non-blank URL. Pause, resume, restart and
     * install also use it as the key for the task.
     */
    private var downloadUrl: String? = null

    /**
     * Id returned by the last startDownload; the other download calls here address the task by URL
     * instead.
     */
    private var taskId: Int? = null

    fun setDownloadUrl(url: String?) {
        downloadUrl = url
    }

    fun setDownloading(value: Boolean) {
        downloading = value
    }
    fun isDownloading() = downloading

    fun getStateLiveData() = updateState

    fun getDownloadUrl() = downloadUrl

    /**
     * Starts a check only while no download URL is known. Once a URL is stored, later calls return
     * the same LiveData without querying again.
     */
    fun getUpdateState(): LiveData<UpdateState> {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            "293f1f30b8392ad7bd61df2950e2854e"
        )
        // A non-null result means a patch handled the call, so its value is returned instead.
        if (result != null) {
            return result.result as LiveData<UpdateState>
        }
        if (downloadUrl == null) {
            checkUpdate()
        }
        return updateState
    }

    class UpdateCheckObserver<T> (
        function: ((String) -> Unit)?
    ) : Observer<ApiResponse<UpdateResult>> {

        private val callback = function

        override fun onChanged(response: ApiResponse<UpdateResult>?) {
            if (PatchProxy.proxy(
                    arrayOf(response),
                    this,
                    changeQuickRedirect,
                    false,
                    "14b85dfe1cd7d3da5ab66184efb57bf7"
                ) != null
            ) {
                return
            }
            // Cleared before any other check, so a failed or empty reply still lets the next
            // checkUpdate query again.
            setDownloading(false)
            // A reply counts as an offer only when the HTTP call succeeded, the body code is 0,
            // data is present and downloadUrl is not blank. In every other case only the flag
            // changes.
            if (response?.isSuccessful == true && response.body != null) {
                // 通知有新版本
                if (response.body?.code == 0 && response.body?.data != null) {
                    val data = response.body!!.data
                    val downloadUrl = data!!.downloadUrl
                    if (!downloadUrl.isNullOrBlank()) {
                        val updateState = getStateLiveData().value
                        // Only a state of 0 is replaced. For any other value, or a null value
                        // because the idle post has not landed yet, the URL is not stored and the
                        // callback is not called.
                        if (updateState?.state == 0) { // 避免状态值发生变化 此时已经在下载处
                            getStateLiveData().postValue(UpdateState.updateAvailable())
                            setDownloadUrl(downloadUrl)
                            callback?.let { it(data.version) }
                        }
                    }
                }
            }
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Sends the installed versionName, "android" and 1 to the force-update endpoint and observes
     * the result forever with a new UpdateCheckObserver. The function argument is called only when
     * a reply offers a version.
     */
    fun checkUpdate(function: ((String) -> Unit)? = null) {
        if (PatchProxy.proxy(
                arrayOf(function),
                this,
                changeQuickRedirect,
                false,
                "300cc375ef5bd4b693723fd5dc13f167"
            ) != null
        ) {
            return
        }
        if (downloading) {
            return
        }
        if (downloadService == null) {
            downloadService = ServiceManager.getService(IDownloadService::class.java);
        }
        setDownloading(true)
        UpdateTracker.trackCheckUpdate(true)
        val context = UnionCoreData.getInstance().appContext
        val packageManager = context.packageManager
        val pkgInfo: PackageInfo = packageManager.getPackageInfo(UnionCoreData.getInstance().appContext.packageName, 0)
        val versionName: String = pkgInfo.versionName
        val updateObserver = UpdateCheckObserver<UpdateResult>(function)
        updateApi.queryForceUpdate(versionName, "android", 1).observeForever(updateObserver)
    }

    fun startDownload() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                "6bff9ccc21b9218eb045aa6cbd9f2c39"
            ) != null
        ) {
            return
        }
        val downloadUrl = getDownloadUrl()
        if (!downloadUrl.isNullOrBlank()) {
            // Saves into the app's private files directory with the APK MIME type, and passes this
            // object as the listener so progress comes back through the callbacks below.
            val downloadConfig = DownloadConfig.Builder(UnionCoreData.getInstance().appContext, downloadUrl)
                .setFilePath(UnionCoreData.getInstance().appContext.filesDir.toString())
                .setMimeType("application/vnd.android.package-archive")
                .build();
            taskId = downloadService?.startDownload(downloadConfig, this);
            UpdateTracker.trackUpdateAction(true)
        }
    }

    fun pauseDownload() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                "80c19315773183ed24533730ec2a1342"
            ) != null
        ) {
            return
        }
        val downloadUrl = getDownloadUrl()
        if (!downloadUrl.isNullOrBlank()) {
            downloadService?.pauseDownload(downloadUrl)
        }
    }

    fun resumeDownload() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                "bb616066fac05a91594129a53224c5eb"
            ) != null
        ) {
            return
        }
        val downloadUrl = getDownloadUrl()
        if (!downloadUrl.isNullOrBlank()) {
            downloadService?.resumeDownload(downloadUrl)
        }
    }

    fun restartDownload() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                "16ddaefbca1191fb6ba4b82b12c7edac"
            ) != null
        ) {
            return
        }
        val downloadUrl = getDownloadUrl()
        if (!downloadUrl.isNullOrBlank()) {
            // Restart and install report the update action to the tracker; pause and resume do
            // not.
            downloadService?.restartDownload(downloadUrl)
            UpdateTracker.trackUpdateAction(true)
        }
    }

    fun installUpdate() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                "9d412c5450f49cef3e703643dac973a7"
            ) != null
        ) {
            return
        }
        val downloadUrl = getDownloadUrl()
        if (!downloadUrl.isNullOrBlank()) {
            downloadService?.startInstall(downloadUrl)
            UpdateTracker.trackUpdateAction(true)
        }
    }

    override fun onStartDownload(downloadResult: DownloadResult) {
        if (PatchProxy.proxy(
                arrayOf(downloadResult),
                this,
                changeQuickRedirect,
                false,
                "ce362ec39c6ef86736eaa9da3b391b04"
            ) != null
        ) {
            return
        }
        // Status 1 posts downloadFailed with the progress and tracks the error, using an empty
        // message when it is null. Status 2 posts downloading with the progress. Status 0 posts
        // downloadSuccess and tracks success and finish. Any other status changes nothing.
        when (downloadResult.status) {
            1 -> {
                updateState.postValue(UpdateState.downloadFailed(downloadResult.progress))
                UpdateTracker.trackDownloadFail(downloadResult.errorCode, downloadResult.errorMsg ?: "", true)
            }
            2 -> {
                updateState.postValue(UpdateState.downloading(downloadResult.progress))
            }
            0 -> {
                updateState.postValue(UpdateState.downloadSuccess())
                UpdateTracker.trackDownloadSuccess(true)
                UpdateTracker.trackDownloadFinish()
            }
        }
    }

    override fun onPauseDownload(downloadResult: DownloadResult) {
        if (PatchProxy.proxy(
                arrayOf(downloadResult),
                this,
                changeQuickRedirect,
                false,
                "e526c3613caedfc5d95c0b5203bf5c16"
            ) != null
        ) {
            return
        }
        // Only status 4 is shown, as paused with the reported progress.
        when (downloadResult.status) {
            4 -> {
                updateState.postValue(UpdateState.paused(downloadResult.progress))
            }
        }
    }

    override fun onResumeDownload(downloadResult: DownloadResult) {
        if (PatchProxy.proxy(
                arrayOf(downloadResult),
                this,
                changeQuickRedirect,
                false,
                "d61269d01d9aba4abf8710105a14d6c4"
            ) != null
        ) {
            // Apart from the patch hook this callback does nothing, so a resume leaves the last
            // posted state in place.
            return
        }
    }

    override fun onDeleteDownload(downloadResult: DownloadResult) {
        if (PatchProxy.proxy(
                arrayOf(downloadResult),
                this,
                changeQuickRedirect,
                false,
                "097987811119adb680abed79144d3a3e"
            ) != null
        ) {
            return
        }
        // Status 5 is shown as downloadFailed, keeping the reported progress.
        when (downloadResult.status) {
            5 -> {
                updateState.postValue(UpdateState.downloadFailed(downloadResult.progress))
            }
        }
    }

    /**
     * Robust patch hook for this object's methods. While it is null, PatchProxy.proxy returns null
     * and each method runs its own body.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

}
