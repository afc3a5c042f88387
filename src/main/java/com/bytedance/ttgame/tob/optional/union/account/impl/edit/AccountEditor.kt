/*
 * Routes a nickname change or an avatar pick from the caller to the edit backend, wrapping the
 * caller's ResultCallback in an EditCallback so that a success first writes the new value into
 * UserProfileCache and only then reaches the caller. Nickname edits go to
 * ProfileEditRepository.modifyNickname, and NicknameResultObserver watches its LiveData result.
 * Avatar edits go to AvatarPicker, chosen by type. Errors pass straight to the caller without
 * touching the cache.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.edit

import android.support.v4.app.Fragment
import com.bytedance.ttgame.tob.optional.union.account.api.FileChooser
import jaldalix.optional.union.ProfileEditRepository
import java.io.File
import java.lang.ref.WeakReference

object AccountEditor : FileChooser {

    /**
     * A null or empty nickname or a missing callback returns silently, so the caller gets no
     * callback at all.
     */
    override fun fetchFile(nickname: String?, callback: FileChooser.ResultCallback<String>?) {
        if (nickname.isNullOrEmpty() || callback == null) {
            return
        }

        val editCallback = EditCallback.Factory.createStringCallback(callback)
        // The nickname is handed to the observer so that it reports the submitted value on success
        // rather than reading it from the response.
        ProfileEditRepository.modifyNickname(nickname).observeForever(NicknameResultObserver(
            editCallback,
            nickname
        ))
    }

    /**
     * Type 0 picks from the album and 1 from the camera. Any other type, or a null fragment or
     * callback, does nothing, and the callback is never invoked.
     */
    override fun chooseFile(fragment: Fragment?, type: Int, callback: FileChooser.ResultCallback<File>?) {
        if (fragment == null || callback == null) {
            return
        }

        val editCallback = EditCallback.Factory.createFileCallback(callback)
        when (type) {
            0 -> AvatarPicker.pickFromAlbum(
                fragment,
                editCallback
            )

            1 -> AvatarPicker.pickFromCamera(
                fragment,
                editCallback
            )
        }
    }

    // Stores the edited value locally before handing the result to the caller's callback.
    internal class EditCallback<T> private constructor(
        private val isFile: Boolean,
        private val callback: FileChooser.ResultCallback<T>
    ) : FileChooser.ResultCallback<T> {
        /**
         * The caller's callback is also held strongly by this object, so this reference stays
         * valid for as long as the edit callback itself is alive.
         */
        private val callbackRef = WeakReference<FileChooser.ResultCallback<T>>(
            callback
        )

        /**
         * Each factory method fixes isFile, which is what makes the casts in onSuccess hold: file
         * callbacks only receive File and string callbacks only receive String.
         */
        companion object Factory {
            fun createFileCallback(callback: FileChooser.ResultCallback<File>): EditCallback<File> {
                return EditCallback(
                    true,
                    callback
                )
            }

            fun createStringCallback(callback: FileChooser.ResultCallback<String>): EditCallback<String> {
                return EditCallback(
                    false,
                    callback
                )
            }
        }
        /**
         * The cache is updated before the caller is told, so the local copy and its refresh timer
         * are already set when the caller's onSuccess runs. If the cache write throws, the caller
         * is not notified.
         */
        override fun onSuccess(result: T) {
            if (isFile) {
                UserProfileCache.updateAvatar(result as File)
            } else {
                UserProfileCache.updateNickname(result as String)
            }

            callbackRef.get()?.onSuccess(result)
        }

        /**
         * Errors leave the cache and refreshAllowed untouched.
         */
        override fun onError(code: Int, message: String?) {
            callbackRef.get()
                ?.onError(code, message)
        }
    }
}
