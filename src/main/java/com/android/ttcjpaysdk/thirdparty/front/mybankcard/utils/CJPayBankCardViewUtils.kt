/*
 * Sets backgrounds on bank-card views according to the active payment theme. setViewBgWithStroke
 * applies a drawable taken from a theme attribute. setViewBackgroundColor chooses between a fixed
 * dark drawable and a light gradient built from the theme's button colors. That choice follows a
 * fixed precedence: first the host's inherited theme string, then the system night mode when the
 * host follows it, then the theme manager's own theme type. The light path runs through
 * setLightDrawable and getGradientDrawable, and both paths end in setDrawable, which hides the
 * API-level split.
 */
package com.android.ttcjpaysdk.thirdparty.front.mybankcard.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.support.v7.app.AppCompatDelegate
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.theme.CJPayThemeManager
import com.android.ttcjpaysdk.base.theme.CJPayThemeUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.optional.union.ResourceIds

/**
 * Holds no state except changeQuickRedirect, so callers need no setup order before using these
 * methods.
 */
object CJPayBankCardViewUtils {

    // Hot-patch redirect; when a patch is installed, each method below hands its work to it.
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun setViewBgWithStroke(activity: Activity?, viewGroup: ViewGroup) {
        // A non-null proxy result means a patch handled the call, so the original body is skipped.
        if (PatchProxy.proxy(
                arrayOf<Any?>(activity, viewGroup),
                this,
                changeQuickRedirect,
                false,
                "2e96fd94c73bfd0b0ad90ca2f808ab18"
            ) != null
        ) {
            return
        }
        // If the wrapped activity is null, both let blocks below are skipped and the view keeps
        // its current background.
        val wrappedActivity = ZeusTransformUtils.wrapperContextForParams(
            activity,
            Activity::class.java,
            "jaldalix.plugin.union"
        ) as Activity?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wrappedActivity?.let {
                // The drawable is resolved from a theme attribute, so the result depends on the
                // activity's theme rather than on a fixed resource.
                viewGroup.background = CJPayThemeUtils.getDrawable(
                    ZeusTransformUtils.preCheckCast(
                        it,
                        Context::class.java,
                        "jaldalix.plugin.union"
                    ) as Context?,
                    ZeusTransformUtils.mapRes(
                        ResourceIds.AttrRes.cj_pay_bg_add_card_no_card_btn,
                        "attr",
                        "cj_pay_bg_add_card_no_card_btn"
                    )
                )
            }
        } else {
            // Applies the same drawable as the branch above, but before Lollipop it is set through
            // the older setBackgroundDrawable call.
            wrappedActivity?.let {
                viewGroup.setBackgroundDrawable(
                    CJPayThemeUtils.getDrawable(
                        ZeusTransformUtils.preCheckCast(
                            it,
                            Context::class.java,
                            "jaldalix.plugin.union"
                        ) as Context?,
                        ZeusTransformUtils.mapRes(
                            ResourceIds.AttrRes.cj_pay_bg_add_card_no_card_btn,
                            "attr",
                            "cj_pay_bg_add_card_no_card_btn"
                        )
                    )
                )
            }
        }
    }

    fun setViewBackgroundColor(activity: Activity?, view: View) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(activity, view),
                this,
                changeQuickRedirect,
                false,
                "f32ff7873013b90e0e9848f7200425da"
            ) != null
        ) {
            return
        }
        val wrappedActivity = ZeusTransformUtils.wrapperContextForParams(
            activity,
            Activity::class.java,
            "jaldalix.plugin.union"
        ) as Activity?
        val inheritTheme = CJPayHostInfo.inheritTheme
        // A non-empty inherited theme decides the result alone and returns, even if the host also
        // follows the system theme. Any value other than "dark", such as "light", gives the
        // gradient without the night mode ever being read.
        if (!TextUtils.isEmpty(
                ZeusTransformUtils.preCheckCast(
                    inheritTheme,
                    java.lang.CharSequence::class.java,
                    "jaldalix.plugin.union"
                ) as CharSequence?
            )
        ) {
            if ("dark" == inheritTheme) {
                // With a null wrapped activity, the drawable passed here is null, which clears the
                // view's background instead of leaving it unchanged.
                setDrawable(
                    view, wrappedActivity?.let { ZeusTransformUtils.getResources(it, "jaldalix.plugin.union") }?.getDrawable(
                        ZeusTransformUtils.mapRes(
                            ResourceIds.DrawableRes.cj_pay_bg_add_bank_card_new,
                            "drawable",
                            "cj_pay_bg_add_bank_card_new"
                        )
                    )
                )
            } else {
                setLightDrawable(view)
            }
            return
        }
        if (CJPayHostInfo.isFollowSystemTheme) {
            // 2 is AppCompat's MODE_NIGHT_YES. The follow-system and auto modes have other values,
            // so they fall through to the light gradient.
            if (AppCompatDelegate.getDefaultNightMode() == 2) {
                setDrawable(
                    view, wrappedActivity?.let { ZeusTransformUtils.getResources(it, "jaldalix.plugin.union") }?.getDrawable(
                        ZeusTransformUtils.mapRes(
                            ResourceIds.DrawableRes.cj_pay_bg_add_bank_card_new,
                            "drawable",
                            "cj_pay_bg_add_bank_card_new"
                        )
                    )
                )
            } else {
                setLightDrawable(view)
            }
            return
        }

        // This point is reached only when there is no inherited theme and the host does not follow
        // the system theme. A null theme info counts as not dark.
        val themeInfo = CJPayThemeManager.getInstance().getThemeInfo()
        if ("dark" == themeInfo?.themeType) {
            setDrawable(
                view, wrappedActivity?.let { ZeusTransformUtils.getResources(it, "jaldalix.plugin.union") }?.getDrawable(
                    ZeusTransformUtils.mapRes(
                        ResourceIds.DrawableRes.cj_pay_bg_add_bank_card_new,
                        "drawable",
                        "cj_pay_bg_add_bank_card_new"
                    )
                )
            )
        } else {
            setLightDrawable(view)
        }
    }

    private fun setLightDrawable(view: View) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(view),
                this,
                changeQuickRedirect,
                false,
                "2f059d352207097f81cf8edc9012c77d"
            ) != null
        ) {
            return
        }
        // With no theme info or no buttonInfo, the method returns without touching the view.
        val buttonInfo = CJPayThemeManager.getInstance().getThemeInfo()?.buttonInfo
        if (buttonInfo != null) {
            // Both colors must be strings that Color.parseColor accepts, such as #RRGGBB or
            // #AARRGGBB.
            val startBgColor = Color.parseColor(buttonInfo.startBgColor)
            val endBgColor = Color.parseColor(buttonInfo.endBgColor)
            // The 2dp corner radius is converted to pixels using the view's own context, so it
            // scales with that screen's density.
            val radius = CJPayBasicUtils.dipToPX(
                ZeusTransformUtils.preCheckCast(
                    ZeusTransformUtils.wrapperContext(
                        view.getContext(),
                        "jaldalix.plugin.union"
                    ), Context::class.java, "jaldalix.plugin.union"
                ) as Context?, 2f
            )
            setDrawable(
                view, ZeusTransformUtils.preCheckCast(
                    getGradientDrawable(startBgColor, endBgColor, radius.toFloat()),
                    Drawable::class.java,
                    "jaldalix.plugin.union"
                ) as Drawable?
            )
        }
    }

    private fun setDrawable(view: View, drawable: Drawable?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(view, drawable),
                this,
                changeQuickRedirect,
                false,
                "fc1a083c99f7eb1732354e0ae15d0e2c"
            ) != null
        ) {
            return
        }
        // Devices below Lollipop use setBackgroundDrawable, and either path accepts a null
        // drawable to clear the background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.background = drawable
        } else {
            view.setBackgroundDrawable(drawable)
        }
    }

    private fun getGradientDrawable(startColor: Int, endColor: Int, radius: Float): GradientDrawable {
        val result: PatchProxyResult? = PatchProxy.proxy(
            arrayOf<Any?>(startColor, endColor, radius),
            this,
            changeQuickRedirect,
            false,
            "51bdca5ce461d1aed3eb5cb95fe5e35c"
        )
        // A patched implementation supplies the drawable itself, and its result is cast to
        // GradientDrawable without a check.
        if (result != null) {
            return result.result as GradientDrawable
        }
        val colors = intArrayOf(startColor, endColor)
        // LEFT_RIGHT puts startColor at the left edge and endColor at the right. For example, a
        // start of #FF0000 and an end of #0000FF blend through purple across the view's width.
        val drawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
        // A single radius rounds all four corners equally.
        drawable.cornerRadius = radius
        return drawable
    }
}
