package com.bytedance.ttgame.tob.optional.union.account.impl.edit

import android.os.Handler
import android.os.Looper

/**
 * Fetches the user's profile from the account server again after a delay; a later schedule
 * replaces an earlier one.
 */
internal object RefreshUserInfoService {
    private val handler = Handler(Looper.getMainLooper())
    private val refresh = Runnable { UserProfileCache.registerProfileObserver() }

    fun scheduleRefresh(delayMs: Long) {
        handler.removeCallbacks(refresh)
        handler.postDelayed(refresh, delayMs)
    }
}
