package com.bytedance.ttgame.tob.optional.union.account.impl.edit

import android.net.Uri
import android.os.Handler
import android.os.Looper
import java.io.File

/**
 * Takes the cropped avatar at the path: its uri once the crop app has written it, or an error
 * (1) when there is no picture there.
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
                main.post { listener.onSuccess(Uri.fromFile(file).toString()) }
            } else {
                main.post { listener.onError(1, "no cropped picture at $path") }
            }
        }.start()
    }
}
