package com.bytedance.ttgame.tob.optional.union.account.impl.edit

import android.os.Handler
import android.os.Looper
import android.util.Base64
import jaldalix.optional.union.AvatarRepository
import java.io.File
import java.io.IOException

/**
 * Uploads the cropped avatar at the path once the crop app has written it: its token on the
 * account server, or an error (1) when there is no picture there, (2) when the upload fails.
 */
internal class CropTask(private val path: String, private val listener: CropListener) {
    interface CropListener {
        fun onSuccess(uri: String)

        fun onError(mainCode: Int, msg: String)
    }

    fun start() {
        val file = File(path)
        val main = Handler(Looper.getMainLooper())
        Thread {
            if (file.isFile && file.length() > 0) {
                val token = try {
                    AvatarRepository.instance.uploadAvatar(Base64.encodeToString(file.readBytes(), Base64.NO_WRAP))
                        .execute().body()?.takeIf { it.isSuccess }?.data?.avatarToken
                } catch (e: IOException) {
                    null
                }
                if (token != null) {
                    main.post { listener.onSuccess(token) }
                } else {
                    main.post { listener.onError(2, "the upload of $path failed") }
                }
            } else {
                main.post { listener.onError(1, "no cropped picture at $path") }
            }
        }.start()
    }
}
