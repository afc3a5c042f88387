/*
 * Saves gallery images to the device's public pictures folder and loads an image into the zoomable
 * view. Saving first downloads the image, then copies the downloaded file under a new name and has
 * the media scanner index it. finish then shows the optional toast and hands the saved path, or
 * null, to the callback.
 */
package jaldalix.optional.union

import android.app.Activity
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.optional.union.webview.impl.gallery.widget.ImageDownloader
import com.ixigua.touchtileimageview.TouchTileImageView
import java.io.File

/** Saving the gallery's images and showing them at full size. */
object GalleryImageHelper {
    /**
     * Downloads the image and writes it to the public pictures; the callback hears the saved
     * file's path, or null when it failed.
     */
    @JvmStatic
    fun saveImage(activity: Activity, url: String, showToast: Boolean, callback: ((String?) -> Unit)?) {
        ImageDownloader.download(activity, url, object : ImageDownloader.DownloadCallback {
            override fun onSuccess(filePath: String) {
                val saved = try {
                    val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    dir.mkdirs()
                    // The extension is the part after the last dot of the URL's last path segment,
                    // else jpg: photo.png gives png and photo gives jpg.
                    val extension = Uri.parse(url).lastPathSegment?.substringAfterLast('.', "jpg") ?: "jpg"
                    // Naming by the current millisecond gives each save its own file; overwrite
                    // true replaces one only if two saves share a millisecond.
                    val target = File(dir, "union_" + System.currentTimeMillis() + "." + extension)
                    File(filePath).copyTo(target, true)
                    MediaScannerConnection.scanFile(activity, arrayOf(target.absolutePath), null, null)
                    target.absolutePath
                } catch (e: Exception) {
                    // Any exception while creating, copying or scanning is reported as a failed
                    // save.
                    null
                }
                finish(activity, showToast, saved, callback)
            }

            override fun onFailure(errorMessage: String) {
                // The downloader's message is dropped, so the caller only learns that nothing was
                // saved.
                finish(activity, showToast, null, callback)
            }
        })
    }

    private fun finish(activity: Activity, showToast: Boolean, saved: String?, callback: ((String?) -> Unit)?) {
        if (showToast) {
            CustomToast.showToast(activity, if (saved != null) R.string.gsdk_webview_save_image_success else R.string.gsdk_webview_save_image_failed)
        }
        callback?.invoke(saved)
    }

    /** Shows the image at its full size once it has loaded, in place of the small preview. */
    @JvmStatic
    fun attachImage(activity: Activity?, uri: Uri?, imageView: TouchTileImageView) {
        // Nothing loads without an activity or URI, or while the activity is finishing.
        if (activity == null || uri == null || activity.isFinishing) {
            return
        }
        Glide.with(activity).load(uri).into(object : SimpleTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                imageView.a(resource)
            }
        })
    }
}
