/*
 * Fills the blue-styled operation variant of the keep dialog when the object is built. It looks up
 * its views and starts an async load of pic_url into the background of the safe-keep layout. It
 * then copies title, pic_title and pic_msg into three text views. The message goes, with
 * tvSafeText and the bean's color, to the fragment's initSpanStr, whose result is not used here.
 * The buttons are exposed through getContinueBtn and getExitBtn, each giving a patch result first
 * when one exists. Unlike the discount variant, this one has no bank icons and applies no default
 * color.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.imageloader.ImageLoader
import com.android.ttcjpaysdk.base.imageloader.ImageLoader.OnImageLoaderListener
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayKeepDialogBean
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.optional.union.ResourceIds

class CJPayBindCardKeepDialogOperationWrapper(
    activity: FragmentActivity?,
    contentView: View,
    dialogBean: CJPayKeepDialogBean,
    fragment: CJPayBindCardKeepDialogFragment
) : CJPayBindCardKeepDialogBaseWrapper {
    /**
     * Every id ends in _blue, so contentView must come from a layout that holds this variant's
     * ids. These initializers run before the init block below.
     */
    private val tvExit: TextView = contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.keep_dialog_btn_exit_blue, "id", "keep_dialog_btn_exit_blue"))
    private val tvContinue: TextView = contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.keep_dialog_btn_continue_blue, "id", "keep_dialog_btn_continue_blue"))
    /**
     * Takes the bitmap downloaded from pic_url as its background, set in loadFinished.
     */
    private val rlSafeKeep: RelativeLayout = contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.keep_dialog_subtitle_layout_blue, "id", "keep_dialog_subtitle_layout_blue"))
    private val tvTitle: TextView =
        contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.keep_dialog_title_blue, "id", "keep_dialog_title_blue"))
    private val tvSubTitle: TextView =
        contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.keep_dialog_subtitle1_text_blue, "id", "keep_dialog_subtitle1_text_blue"))
    private val tvSubSubTitle: TextView =
        contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.keep_dialog_subtitle2_text_blue, "id", "keep_dialog_subtitle2_text_blue"))
    private val tvSafeText: TextView =
        contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.keep_dialog_safe_text_blue, "id", "keep_dialog_safe_text_blue"))

    /**
     * Returns the proxy's result when PatchProxy.proxy gives a non-null one. Otherwise it returns
     * tvContinue routed through preCheckCast.
     */
    override fun getContinueBtn(): View {
        val patchProxyResult: PatchProxyResult? = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect,
            false,
            "d6dae1b56f429d92d291093fb3076734"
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
     * Uses the same pattern as getContinueBtn, falling back to tvExit.
     */
    override fun getExitBtn(): View {
        val patchProxyResult: PatchProxyResult? = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect,
            false,
            "db8076c9d4adab0d7b7d3542cf002c65"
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
     * Always null, since this layout has no such icon.
     */
    override fun getFollowDyPayIcon(): View? {
        return null
    }

    companion object {
        /**
         * Read by PatchProxy.proxy in both button getters; it starts as null.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    init {
        // Wrapped once here. The listener's init wraps it again into hostActivity, which is the
        // only reference the callback uses.
        val wrappedActivity: FragmentActivity? =
            ZeusTransformUtils.wrapperContextForParams(activity, FragmentActivity::class.java, "jaldalix.plugin.union") as FragmentActivity?
        ImageLoader.instance.loadImage(dialogBean.pic_url, ZeusTransformUtils.preCheckCast(object : OnImageLoaderListener {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            private val hostActivity: FragmentActivity?
            override fun loadFinished(bitmap: Bitmap) {
                // A non-null proxy result means the callback does nothing more and the background
                // stays unchanged.
                if (PatchProxy.proxy(arrayOf<Any>(bitmap), this, changeQuickRedirect,
                        false,
                        "0a751b5c3f9a3d25fefea1332de6c92d"
                    ) != null
                ) {
                    return
                }
                // The background is set only while the activity exists and is not finishing;
                // otherwise the bitmap is dropped.
                if (hostActivity != null && !hostActivity!!.isFinishing) {
                    rlSafeKeep.setBackgroundDrawable(ZeusTransformUtils.preCheckCast(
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
                    FragmentActivity::class.java,
                    "jaldalix.plugin.union"
                ) as FragmentActivity?
            }
        }, OnImageLoaderListener::class.java, "jaldalix.plugin.union") as OnImageLoaderListener)
        // The three texts are copied from the bean unchanged, and a null field leaves its view
        // empty. dialogBean.color is then passed to initSpanStr as it comes, with no fallback
        // applied here.
        tvTitle.text = ZeusTransformUtils.preCheckCast(
            dialogBean.title,
            CharSequence::class.java,
            "jaldalix.plugin.union"
        ) as CharSequence?
        tvSubTitle.text = ZeusTransformUtils.preCheckCast(
            dialogBean.pic_title,
            CharSequence::class.java,
            "jaldalix.plugin.union"
        ) as CharSequence?
        tvSubSubTitle.text = ZeusTransformUtils.preCheckCast(
            dialogBean.pic_msg,
            CharSequence::class.java,
            "jaldalix.plugin.union"
        ) as CharSequence?
        fragment.initSpanStr(dialogBean.msg, tvSafeText, dialogBean.color)
    }
}
