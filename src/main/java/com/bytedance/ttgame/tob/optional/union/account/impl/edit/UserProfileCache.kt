/*
 * Keeps a user's own avatar and nickname edits on the device for one policy interval so they can
 * be overlaid on profile data. Each edit stores a per-user timestamp in CachedDataUtils, and an
 * avatar edit also copies the image into a private folder. Each edit then clears refreshAllowed
 * and schedules a user-info refresh for when the interval ends. ProfileUpdateObserver sets the
 * flag back once the server answers, and refreshForUser recomputes it from the stored timestamps.
 * getCachedProfile and applyCachedProfile return the stored values only while the window lasts.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.edit

import android.util.Pair
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils
import com.bytedance.ttgame.tob.optional.union.account.api.UserInfo2
import com.bytedance.ttgame.tob.optional.union.account.impl.AccountLoginManager
import jaldalix.optional.union.AccountPolicyConfig
import jaldalix.optional.union.AvatarFileUtils
import jaldalix.optional.union.ProfileEditRepository
import jaldalix.optional.union.UnionCoreData
import java.io.File

// Keeps an edited avatar and nickname locally until the server reflects them.
internal object UserProfileCache {

    private const val NICKNAME_UPDATE_PREFIX = "nickname_update_"
    private const val NICKNAME_UPDATE_TIME_PREFIX = "nickname_update_time_"
    private const val AVATAR_UPDATE_PREFIX = "avatar_update_"

    private const val UPDATE_INTERVAL_MS = 60 * 1000L
    /**
     * Avatar copies are named "<uid>.jpg" in this folder, one per user, and each new edit
     * overwrites the old file.
     */
    private val avatarDir = File(UnionCoreData.getInstance().appContext.filesDir, "usdk_avatar")

    init {
        if (!avatarDir.exists() || !avatarDir.isDirectory) {
            avatarDir.mkdir()
        }
    }

    /**
     * Shared flag that is false while a local edit is pending, which makes applyCachedProfile
     * overlay the stored values. It is changed by the edit methods, by refreshForUser and by
     * ProfileUpdateObserver.
     */
    var refreshAllowed: Boolean = true
        internal set

    fun isRefreshAllowed(): Boolean {
        return refreshAllowed
    }

    /**
     * Uses the later of the avatar and nickname timestamps. Example: with a 1 800 000 ms interval
     * and the last edit 600 000 ms ago, the flag goes false and a refresh is scheduled in 1 200
     * 000 ms. With no stored edit, max is 0 and refreshing is allowed at once.
     */
    fun refreshForUser(uid: Long) {
        val max = Math.max(CachedDataUtils.getLong(AVATAR_UPDATE_PREFIX + uid, 0L), CachedDataUtils.getLong(NICKNAME_UPDATE_TIME_PREFIX + uid, 0L))
        val deltaT = System.currentTimeMillis() - max
        val policyInternalMs = getUpdateIntervalMs()

        if (max != 0L && deltaT < policyInternalMs) {
            refreshAllowed = false
            RefreshUserInfoService.scheduleRefresh(policyInternalMs - deltaT)
        } else {
            refreshAllowed = true
        }
    }

    /**
     * Unlike applyCachedProfile, this ignores refreshAllowed and uses one combined window, so a
     * recent nickname edit also makes an older avatar file count. Each element of the pair is null
     * when nothing usable is stored, and an empty stored nickname stays null.
     */
    fun getCachedProfile(userId: Long): Pair<String?, String?> {
        val max = Math.max(CachedDataUtils.getLong(AVATAR_UPDATE_PREFIX + userId, 0L), CachedDataUtils.getLong(NICKNAME_UPDATE_TIME_PREFIX + userId, 0L))
        val deltaT = System.currentTimeMillis() - max
        val policyInternalMs = getUpdateIntervalMs()
        var avatar: String? = null
        var nickname: String? = null

        if (max != 0L && deltaT < policyInternalMs) {
            val file = File(avatarDir, "$userId.jpg")
            if (file.exists() && file.isFile) {
                avatar = AvatarFileUtils.toAvatarUrl(
                    file
                )
            }
            CachedDataUtils.getString(NICKNAME_UPDATE_PREFIX + userId, "").takeIf { it?.isNotEmpty() ?: false }?.let {
                nickname = it
            }
        }

        return Pair(avatar, nickname)
    }

    /**
     * Mutates and returns the same object. While refreshAllowed is false, each field is overlaid
     * only within the window of its own timestamp.
     */
    fun applyCachedProfile(userInfo: UserInfo2?): UserInfo2? {
        if (userInfo == null) return null

        if (!refreshAllowed) {
            val file = File(avatarDir, "${userInfo.getUserId()}.jpg")
            if (isWithinUpdateWindow(AVATAR_UPDATE_PREFIX + userInfo.getUserId()) &&
                file.exists() && file.isFile
            ) {
                userInfo.setAvatarUrl(AvatarFileUtils.toAvatarUrl(file))
            }

            val nickname = CachedDataUtils.getString(NICKNAME_UPDATE_PREFIX + userInfo.getUserId(), "")
            if (isWithinUpdateWindow(NICKNAME_UPDATE_TIME_PREFIX + userInfo.getUserId()) && !nickname.isNullOrBlank()) {
                userInfo.setNickname(nickname)
            }
        }

        return userInfo
    }

    /**
     * Starts a user-info fetch whose result ProfileUpdateObserver applies.
     */
    fun registerProfileObserver() {
        ProfileEditRepository.fetchUserInfo().observeForever(ProfileUpdateObserver)
    }

    /**
     * The flag is cleared even when no user is cached, though nothing is stored then. The refresh
     * is scheduled for the full interval, which is when this edit's window ends.
     */
    fun updateNickname(nickname: String) {
        refreshAllowed = false

        val user = AccountLoginManager.getInstance().getCachedUser()
        if (user != null) {
            val uid = user.getUserId()
            CachedDataUtils.putLong(NICKNAME_UPDATE_TIME_PREFIX + uid, System.currentTimeMillis())
            CachedDataUtils.putString(NICKNAME_UPDATE_PREFIX + uid, nickname)
            RefreshUserInfoService.scheduleRefresh(getUpdateIntervalMs())
        }
    }

    /**
     * If the copy throws, no timestamp is saved and no refresh is scheduled. The exception then
     * propagates out of EditCallback.onSuccess before the caller is notified.
     */
    fun updateAvatar(image: File) {
        refreshAllowed = false

        val user = AccountLoginManager.getInstance().getCachedUser()
        if (user != null) {
            val uid = user.getUserId()
            image.copyTo(File(avatarDir, "$uid.jpg"), true)
            CachedDataUtils.putLong(AVATAR_UPDATE_PREFIX + uid, System.currentTimeMillis())
            RefreshUserInfoService.scheduleRefresh(getUpdateIntervalMs())
        }
    }

    /**
     * A stored 0 means the key was never written, so it is treated as outside the window.
     */
    private fun isWithinUpdateWindow(flag: String): Boolean {
        val lastTime = CachedDataUtils.getLong(flag, 0L)
        val deltaT = System.currentTimeMillis() - lastTime
        return lastTime != 0L && deltaT < getUpdateIntervalMs()
    }

    // Configured interval is in minutes; 30 minutes when not set.
    private fun getUpdateIntervalMs(): Long {
        val min = AccountPolicyConfig.getInstance().updateIntervalMinutes
        return if (min <= 0) 30 * 60 * 1000L else min * 60 * 1000L
    }
}
