/*
 * Gson model for a coupon list response, where the page sits under "data" as a coupon list plus a
 * page total. Data hand-writes equals, hashCode and toString. Each first passes the call to the
 * Robust patch proxy and returns its result when that is non-null. Otherwise it falls back to
 * comparing, hashing or printing the two fields.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.bean

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

class CouponListResponse : BaseResponse() {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Gson leaves this null when the JSON has no "data" key.
     */
    @SerializedName("data")
    var data: Data? = null

    /**
     * 优惠券列表分页信息
     *
     * @property couponItemList 优惠券列表
     * @property pageCount 分页总页数
     */
    data class Data(
        @SerializedName("coupon_list")
        val couponItemList: List<VipCouponItem?>,
        @SerializedName("page_total")
        val pageCount: Int
    ) {
        companion object {
            /**
             * Patch hook shared by the equals, hashCode and toString of every Data instance.
             */
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }

        override fun equals(
            other: Any?
        ): Boolean {
            val redirectParams = arrayOf(
                other
            )
            val redirectResult = PatchProxy.proxy(
                redirectParams,
                this,
                patchRedirect,
                false,
                "05888a94247af9c41ca4af50802503c0",

            )
            if (redirectResult != null) {
                return redirectResult.result as Boolean
            }
            if (this === other) return true
            // The type test and cast go through ZeusTransformUtils with the plugin name instead of
            // plain is/as.
            if (!ZeusTransformUtils.instanceOf(other, Data::class.java)) return false
            val data = ZeusTransformUtils.preCheckCast(
                other,
                Data::class.java,
                "jaldalix.plugin.union"
            ) as Data

            // List equality is element by element and order-sensitive, and null entries match only
            // null entries.
            return couponItemList == data.couponItemList && pageCount == data.pageCount
        }

        override fun hashCode(): Int {
            val redirectResult = PatchProxy.proxy(
                arrayOf(),
                this,
                patchRedirect,
                false,
                "687088257d241edf4ec57b08d6f80c39",

            )
            if (redirectResult != null) {
                return redirectResult.result as Int
            }
            var result = couponItemList.hashCode()
            // Uses the same two fields as equals, so equal pages hash alike; for example a list
            // hash of 7 and a pageCount of 3 give 31 * 7 + 3 = 220.
            result = 31 * result + pageCount
            return result
        }

        override fun toString(): String {
            val redirectResult = PatchProxy.proxy(
                arrayOf(),
                this,
                patchRedirect,
                false,
                "dbe13f514c2ad03fbfc4809055794e7b",

            )
            if (redirectResult != null) {
                return redirectResult.result as String
            }
            return "Data(couponItemList=$couponItemList, pageCount=$pageCount)"
        }
    }
}
