/*
 * Fills the discount variant of the bind-card keep dialog when the object is built. It looks up
 * its views in the given content view and starts an async load of pic_url into the background of
 * the icon container. It loads up to three icon URLs into fixed image views and sets the title and
 * description text, taking the description from the fragment's initDiscountStr. Callers reach the
 * buttons through getContinueBtn and getExitBtn, and getFollowDyPayIcon always gives null. All the
 * filling happens in init, so the views are set once and nothing here refreshes them.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.android.ttcjpaysdk.base.imageloader.ImageLoader
import com.android.ttcjpaysdk.base.imageloader.ImageLoader.OnImageLoaderListener
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayKeepDialogBean
import com.android.ttcjpaysdk.thirdparty.view.CJPayRoundCornerImageView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.optional.union.ResourceIds

class CJPayBindCardKeepDialogOperationDiscountWrapper(
    activity: Activity?,
    contentView: View,
    dialogBean: CJPayKeepDialogBean,
    icons: List<String>,
    fragment: CJPayBindCardKeepDialogFragment
) : CJPayBindCardKeepDialogBaseWrapper {
    /**
     * Each view is resolved through ZeusTransformUtils.mapRes from its id constant plus its type
     * and name. These property initializers run before the init block declared below them, which
     * is why init can already use every view.
     */
    private val tvTitle: TextView = contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.keep_dialog_title, "id", "keep_dialog_title"))
    private val tvSubTitle: TextView = contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.keep_dialog_subtitle_text, "id", "keep_dialog_subtitle_text"))
    private val tvDesc: TextView = contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.keep_dialog_desc_text, "id", "keep_dialog_desc_text"))
    /**
     * Takes the bitmap downloaded from pic_url as its background, set in loadFinished.
     */
    private val bankIconContainer: View = contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.keep_dialog_subtitle_layout, "id", "keep_dialog_subtitle_layout"))
    /**
     * The three icon views, in this order, receive the first three URLs of the icons list.
     */
    private val ivBankIconA: CJPayRoundCornerImageView = contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.keep_dialog_subtitle_image1, "id", "keep_dialog_subtitle_image1"))
    private val ivBankIconB: CJPayRoundCornerImageView = contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.keep_dialog_subtitle_image2, "id", "keep_dialog_subtitle_image2"))
    private val ivBankIconC: CJPayRoundCornerImageView = contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.keep_dialog_subtitle_image3, "id", "keep_dialog_subtitle_image3"))
    private val tvExit: TextView = contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.keep_dialog_btn_exit, "id", "keep_dialog_btn_exit"))
    private val tvContinue: TextView = contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.keep_dialog_btn_continue, "id", "keep_dialog_btn_continue"))

    /**
     * When PatchProxy.proxy returns a non-null result, that result's value is returned as the
     * button. Otherwise tvContinue is returned after going through preCheckCast.
     */
    override fun getContinueBtn(): View {
        val patchProxyResult: PatchProxyResult? = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect,
            false,
            "893895ecc0eb8361003b875a7fc9bac1"
        )
        return if (patchProxyResult != null) {
            patchProxyResult.result as View
        } else ZeusTransformUtils.preCheckCast(
            tvContinue,
            View::class.java,
            "jaldalix.plugin.union"
        ) as View
    }

    /**
     * Follows the same dispatch as getContinueBtn, falling back to tvExit.
     */
    override fun getExitBtn(): View {
        val patchProxyResult: PatchProxyResult? = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect,
            false,
            "be4f9aecbaf8e67e15c3a69cc7c3bee5"
        )
        return if (patchProxyResult != null) {
            patchProxyResult.result as View
        } else ZeusTransformUtils.preCheckCast(
            tvExit,
            View::class.java,
            "jaldalix.plugin.union"
        ) as View
    }

    /**
     * This variant has no such icon, so callers must accept null.
     */
    override fun getFollowDyPayIcon(): View? {
        return null
    }

    companion object {
        /**
         * Shared by all instances and read by PatchProxy.proxy in both button getters; it starts
         * as null.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    init {
        // The activity and the icon list are wrapped before use, and the listener and icon loop
        // below work only with the wrapped values.
        val wrappedActivity: Activity? =
            ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "jaldalix.plugin.union") as Activity?
        val wrappedIcons: List<String> = ZeusTransformUtils.wrapperContextForParams(
            icons,
            List::class.java,
            "jaldalix.plugin.union"
        ) as List<String>
        // The picture loads asynchronously, so loadFinished can run after the activity has begun
        // finishing. That is why the listener keeps its own activity reference to check.
        ImageLoader.instance.loadImage(dialogBean.pic_url, ZeusTransformUtils.preCheckCast(object : OnImageLoaderListener {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            // Set once in the listener's init from the wrapped activity.
            private val hostActivity: Activity?
            override fun loadFinished(bitmap: Bitmap) {
                // A non-null proxy result ends the callback and leaves the background unchanged.
                if (PatchProxy.proxy(arrayOf<Any>(bitmap), this, changeQuickRedirect,
                        false,
                        "6030ff1ba23a43f5776c226fedb0da6e"
                    ) != null
                ) {
                    return
                }
                // A bitmap that arrives when there is no activity, or when the activity is
                // finishing, is dropped rather than set as the background.
                if (hostActivity != null && !hostActivity!!.isFinishing) {
                    bankIconContainer.setBackgroundDrawable(ZeusTransformUtils.preCheckCast(
                        BitmapDrawable(
                            ZeusTransformUtils.getResources(hostActivity, "jaldalix.plugin.union"),
                            bitmap
                        ),
                        Drawable::class.java,
                        "jaldalix.plugin.union"
                    ) as Drawable)
                }
            }

            init {
                hostActivity = ZeusTransformUtils.wrapperContextForParams(
                    wrappedActivity,
                    Activity::class.java,
                    "jaldalix.plugin.union"
                ) as Activity?
            }
        }, OnImageLoaderListener::class.java, "jaldalix.plugin.union") as OnImageLoaderListener)
        // This local list shadows the icons parameter; the URLs themselves come from wrappedIcons.
        val icons = listOf(
            ivBankIconA as CJPayRoundCornerImageView,
            ivBankIconB as CJPayRoundCornerImageView,
            ivBankIconC as CJPayRoundCornerImageView
        )
        // zip stops at the shorter list. With two URLs, only ivBankIconA and ivBankIconB are
        // loaded and ivBankIconC is left as it was; URLs past the third are ignored.
        for ((url, imageView) in ZeusTransformUtils.preCheckCast(
            wrappedIcons.zip(
                icons
            ),
            Iterable::class.java,
            "jaldalix.plugin.union"
        ) as Iterable<Pair<String, CJPayRoundCornerImageView>>) {
            ImageLoader.instance.loadImage(wrappedActivity, ZeusTransformUtils.preCheckCast(url, String::class.java, "jaldalix.plugin.union") as String?,
                ZeusTransformUtils.preCheckCast(imageView, ImageView::class.java, "jaldalix.plugin.union") as ImageView?
            )
        }
        tvTitle.text = ZeusTransformUtils.preCheckCast(
            dialogBean.title,
            CharSequence::class.java,
            "jaldalix.plugin.union"
        ) as CharSequence?
        var color = "#6A4A2F"
        // TextUtils.isEmpty is true for both null and "", so either keeps the default color
        // string. Any other value, such as "#FF0000", replaces it.
        if (!TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(dialogBean.color, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)) {
            color = dialogBean.color
        }
        // initDiscountStr receives the message, the subtitle view and the chosen color. Only its
        // return value is used here, as tvDesc's text.
        tvDesc.text = ZeusTransformUtils.preCheckCast(
            fragment.initDiscountStr(dialogBean.msg, tvSubTitle, color),
            CharSequence::class.java,
            "jaldalix.plugin.union"
        ) as CharSequence?
    }
}
