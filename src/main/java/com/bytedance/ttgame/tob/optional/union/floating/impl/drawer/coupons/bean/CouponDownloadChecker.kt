/*
 * Decides whether a coupon should offer a game download. A Robust patch hook may supply the answer
 * first. Otherwise the context is wrapped for the "jaldalix.plugin.union" plugin and four checks
 * on the coupon run in order.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.bean

import android.content.Context
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.optional.union.AppInstallUtils

object CouponDownloadChecker {

    /**
     * Patch hook read by the proxy call in shouldDownload; a non-null proxy result replaces the
     * method's own checks.
     */
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null

    /** 有包名和下载地址、应用未安装且优惠券处于状态 1 时需要下载 */
    @JvmStatic
    fun shouldDownload(item: VipCouponItem, context: Context): Boolean {
        val redirectParams = arrayOf(
            item,
            context
        )
        // The method is static, so the proxy gets null as receiver and true as the static flag.
        // The coupon is passed in redirectParams.
        val redirectResult = PatchProxy.proxy(
            redirectParams,
            null,
            patchRedirect,
            true,
            "236f947af524bf0834b5664f7f5b4cb5",

        )
        if (redirectResult != null) {
            return redirectResult.result as Boolean
        }
        val wrappedContext = ZeusTransformUtils.wrapperContextForParams(
            context,
            Context::class.java,
            "jaldalix.plugin.union"
        ) as Context
        // The && chain stops at the first false, so the install lookup runs only when both
        // packageName and downloadUrl are non-empty; an already installed app or a status of
        // STATE_2 gives false.
        return item.packageName.isNullOrEmpty().not()
                && item.downloadUrl.isNullOrEmpty().not()
                && AppInstallUtils.isAppInstalled(wrappedContext, item.packageName).not()
                && (item.status == VipCouponItem.STATE_1)
    }
}
