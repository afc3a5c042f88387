package com.bytedance.ttgame.tob.optional.union.update.api

/**
 * An update's state: 0 idle, 1 update available, 2 downloading, 3 paused, 4 download failed,
 * 5 downloaded; progress in percent.
 */
class UpdateState(val state: Int, val progress: Int = 0) {
    companion object {
        @JvmStatic fun idle() = UpdateState(0)
        @JvmStatic fun updateAvailable() = UpdateState(1)
        @JvmStatic fun downloading(progress: Int) = UpdateState(2, progress)
        @JvmStatic fun paused(progress: Int) = UpdateState(3, progress)
        @JvmStatic fun downloadFailed(progress: Int) = UpdateState(4, progress)
        @JvmStatic fun downloadSuccess() = UpdateState(5, 100)
    }
}
