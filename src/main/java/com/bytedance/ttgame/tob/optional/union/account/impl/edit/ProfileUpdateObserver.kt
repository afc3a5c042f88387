/*
 * Applies the server's user-info response. A full success re-enables refreshing in
 * UserProfileCache and copies the server avatar URL and nickname onto the logged-in cached user.
 * Anything else retries later through RefreshUserInfoService. As a single object, it is the one
 * instance that UserProfileCache.registerProfileObserver attaches.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.edit

import android.arch.lifecycle.Observer
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.optional.union.account.impl.AccountLoginManager
import jaldalix.optional.union.UserInfoResponse

internal object ProfileUpdateObserver : Observer<ApiResponse<UserInfoResponse>> {
    override fun onChanged(response: ApiResponse<UserInfoResponse>?) {
        handleProfileResponse(response)
    }

    private fun handleProfileResponse(response: ApiResponse<UserInfoResponse>?) {
        val body = if (response != null) response.body else null
        val userInfo = body?.userInfo
        // A missing userInfo counts as a failure even when HTTP and body both succeed, so an empty
        // payload triggers a retry instead of an update.
        val success = response != null && response.isSuccessful && response.body?.isSuccess == true && userInfo != null

        if (success) {
            // Server data now takes over, so applyCachedProfile stops overlaying the local edits.
            UserProfileCache.refreshAllowed = true

            val user = AccountLoginManager.getInstance().getCachedUser()
            if (user != null) {
                user.setAvatarUrl(userInfo?.avatarUrl)
                user.setNickname(userInfo?.nickname)
            }
        } else {
            // Try again in a minute.
            RefreshUserInfoService.scheduleRefresh(60 * 1000L)
        }
    }
}
