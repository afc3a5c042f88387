/*
 * Downloads one image url into the app cache on a fresh background thread. An http or https url is
 * opened through URL, and any other scheme through the activity's content resolver. The bytes are
 * copied into the cache's gallery folder, and the file path or the error text is posted to the
 * callback through the main-thread handler.
 */
package com.bytedance.ttgame.tob.optional.union.webview.impl.gallery.widget

import android.app.Activity
import android.net.Uri
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.InputStream
import java.net.URL

/** Downloads an image (http, https, file or content url) into the app's cache. */
object ImageDownloader {
    /** Hears the cached file's path, or why the download failed; on the main thread. */
    interface DownloadCallback {
        fun onSuccess(filePath: String)

        fun onFailure(errorMessage: String)
    }

    /**
     * Bound to the main looper, so both callback methods run on the main thread whichever thread
     * posts them.
     */
    private val main = Handler(Looper.getMainLooper())

    @JvmStatic
    fun download(activity: Activity?, url: String, callback: DownloadCallback) {
        // Without an activity there is no cache dir or resolver, so this failure is reported at
        // once on the caller's thread rather than posted.
        if (activity == null) {
            callback.onFailure("no activity")
            return
        }
        // The folder and resolver are taken here, before the thread starts, so the worker lambda
        // refers to these two and not to the activity.
        val dir = File(activity.cacheDir, "gallery")
        val resolver = activity.contentResolver
        Thread {
            try {
                val uri = Uri.parse(url)
                val input: InputStream? = if (uri.scheme == "http" || uri.scheme == "https") {
                    URL(url).openStream()
                } else {
                    resolver.openInputStream(uri)
                }
                // The file name is the url's hash in hex plus its last path segment, e.g. hash 255
                // and ".../a.png" give "ff_a.png". The same url always maps to the same file,
                // which a new download overwrites.
                val name = Integer.toHexString(url.hashCode()) + "_" + (uri.lastPathSegment ?: "image")
                dir.mkdirs()
                val file = File(dir, name)
                // A null stream is turned into an exception so that it reaches onFailure through
                // the catch below. `use` closes both streams even when the copy throws.
                input?.use { stream -> file.outputStream().use { stream.copyTo(it) } } ?: throw IllegalStateException("cannot open $url")
                main.post { callback.onSuccess(file.absolutePath) }
            } catch (e: Exception) {
                main.post { callback.onFailure(e.toString()) }
            }
        }.start()
    }
}
