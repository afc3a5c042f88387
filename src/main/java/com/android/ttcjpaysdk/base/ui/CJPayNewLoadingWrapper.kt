/*
 * Picks the indeterminate drawable of a progress bar inside the given view from a settings flag
 * read once at construction. It uses cj_pay_gif_loading_animal when
 * brandPromotion.show_new_loading is true and cj_pay_bg_loading_circle otherwise. The old
 * drawable's bounds are carried over to the new one, and the bar is cycled through a visibility
 * change so it redraws with it.
 */
package com.android.ttcjpaysdk.base.ui

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.ProgressBar
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.optional.union.ResourceIds

class CJPayNewLoadingWrapper(view: View) {
    /**
     * A null lookup result fails the non-null cast, so the view must contain this id.
     */
    private val loadingView: ProgressBar =
        ZeusTransformUtils.preCheckCast(view.findViewById<View>(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_loading_view, "id", "cj_pay_loading_view")),
            ProgressBar::class.java, "jaldalix.plugin.union") as ProgressBar

    init {
        val brandPromotionModel = CJPaySettingsManager.getInstance().brandPromotion
        val showNewLoading = brandPromotionModel.show_new_loading
        // Captured before the swap so the replacement drawable keeps the old drawable's area; it
        // falls back to an empty Rect.
        var originIndeterminateBounds: Rect? = loadingView.getIndeterminateDrawable().getBounds()
        if (originIndeterminateBounds == null) {
            originIndeterminateBounds = Rect()
        }

        if (showNewLoading) {
            loadingView.setIndeterminateDrawable(ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(view.context, "jaldalix.plugin.union"),
                Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union")
                .getDrawable(ZeusTransformUtils.mapRes(ResourceIds.drawable.cj_pay_gif_loading_animal, "drawable", "cj_pay_gif_loading_animal")))
        } else {
            loadingView.setIndeterminateDrawable(ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(view.context, "jaldalix.plugin.union"),
                Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union")
                .getDrawable(ZeusTransformUtils.mapRes(ResourceIds.drawable.cj_pay_bg_loading_circle, "drawable", "cj_pay_bg_loading_circle")))
        }

        loadingView.getIndeterminateDrawable().setBounds(originIndeterminateBounds)
        loadingView.setVisibility(View.INVISIBLE)
        // View.setVisibility only dispatches on a real change, so going through INVISIBLE first
        // forces that dispatch even when the bar was already visible.
        loadingView.setVisibility(View.VISIBLE)
    }
}
