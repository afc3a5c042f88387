package com.bytedance.ttgame.tob.optional.union.update.api

import android.arch.lifecycle.LiveData
import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService

/**
 * The game's update: its state, and the download and install steps, for the normal update
 * (isForce false) or the force update (isForce true).
 */
interface IUpdateService : ILifecycleService {
    fun getUpdateState(isForce: Boolean): LiveData<UpdateState>

    fun startDownloadUpdate(isForce: Boolean)

    fun pauseDownloadUpdate(isForce: Boolean)

    fun resumeDownloadUpdate(isForce: Boolean)

    fun restartDownloadUpdate(isForce: Boolean)

    fun installUpdate(isForce: Boolean)
}
