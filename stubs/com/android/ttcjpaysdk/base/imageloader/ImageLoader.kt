/* Stand-in for the payment SDK's image loader: loads with Glide. */
package com.android.ttcjpaysdk.base.imageloader

import android.app.Activity
import android.graphics.Bitmap
import android.widget.ImageView
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

/** Loads a picture from its URL into a view, or hands the bitmap to a listener. */
class ImageLoader private constructor() {

    interface OnImageLoaderListener {
        fun loadFinished(bitmap: Bitmap)
    }

    fun loadImage(activity: Activity?, url: String?, imageView: ImageView?) {
        if (activity == null || activity.isFinishing || imageView == null || url.isNullOrEmpty()) {
            return
        }
        Glide.with(activity).load(url).into(imageView)
    }

    /** Needs the host's application context; without it nothing loads. */
    @Suppress("DEPRECATION")
    fun loadImage(url: String?, listener: OnImageLoaderListener) {
        val context = CJPayHostInfo.applicationContext ?: return
        if (url.isNullOrEmpty()) {
            return
        }
        Glide.with(context).asBitmap().load(url).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                listener.loadFinished(resource)
            }
        })
    }

    companion object {
        @get:JvmName("instanceValue")
        val instance = ImageLoader()

        fun getInstance(): ImageLoader = instance
    }
}
