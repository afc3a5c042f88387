/*
 * Holds one coupon as Gson parses it from the JSON keys named in @SerializedName, and is
 * Serializable. isLast and isFirstShow carry no @SerializedName, so Gson matches them by their own
 * names. The companion's integer codes are what the status, discount and period fields are
 * compared against, as CouponDownloadChecker does with STATE_1. equals, hashCode and toString each
 * ask the Robust patch proxy first. When it returns null they work over all 21 constructor
 * properties.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.bean

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils
import java.io.Serializable

/**
 * status, isLast and isFirstShow are mutable yet take part in equals and hashCode, so changing one
 * while the item is a HashMap key or HashSet entry makes later lookups miss it.
 */
@Suppress("SpellCheckingInspection")
data class VipCouponItem(
    /** 优惠券 id */
    @SerializedName("id")
    val id: Long,
    /** 优惠券活动 id */
    @SerializedName("activity_id")
    val activityId: Long,
    /** 优惠券标题 */
    @SerializedName("title")
    val title: String?,
    /** 优惠券描述 */
    @SerializedName("description")
    val description: String?,
    /** 领取状态 */
    @SerializedName("status")
    var status: Int,
    /** 有效期类型 */
    @SerializedName("validity_period_type")
    val validityPeriodType: Int,
    /** 有效周期开始时间 */
    @SerializedName("valid_begin_time")
    val validBeginTime: Int,
    /** 有效周期结束时间 */
    @SerializedName("valid_end_time")
    val validEndTime: Int,
    /** 优惠券有效期时长 */
    @SerializedName("valid_period")
    val validPeriod: Int,
    /** 优惠券类型 */
    @SerializedName("discount_type")
    val discountType: Int,
    /** 优惠券减免门槛 */
    @SerializedName("threshold")
    val threshold: Int,
    /** 面值 */
    @SerializedName("break_denomination")
    val breakDenomination: Int,
    /** 折扣 */
    @SerializedName("ratio_denomination")
    val ratioDenomination: Int,
    /** 优惠券发放的总数量 */
    @SerializedName("total")
    val total: Int,
    /** 应用范围 */
    @SerializedName("has_only_one_app_id")
    val hasOnlyOneAppId: Int,
    /** 应用 id */
    @SerializedName("app_id")
    val appId: Int,
    /** 下载地址 */
    @SerializedName("download_url")
    val downloadUrl: String?,
    /** 包名 */
    @SerializedName("package_name")
    val packageName: String?,
    /** 游戏名称 */
    @SerializedName("game_name")
    val gameName: String,
    var isLast: Boolean = false,
    var isFirstShow: Boolean = false
) : Serializable {

    companion object {

        /**
         * Patch hook shared by all instances; the proxy calls below pass this as receiver and
         * false as the static flag.
         */
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

        /** 优惠券类型 */
        const val COUPON_TYPE_1 = 1
        const val COUPON_TYPE_2 = 2
        const val COUPON_TYPE_3 = 3
        const val COUPON_TYPE_4 = 4
        const val COUPON_TYPE_5 = 5

        /** 领取状态 */
        const val STATE_1 = 1
        /**
         * Status codes compared with the raw status value; CouponDownloadChecker offers a download
         * only for STATE_1.
         */
        const val STATE_2 = 2

        /** 有效期类型 */
        const val PERIOD_TYPE_1 = 1
        const val PERIOD_TYPE_2 = 2
        const val PERIOD_TYPE_3 = 3


    }

    override fun equals(
        other: Any?
    ): Boolean {
        val redirectParams = arrayOf(
            other
        )
        // A non-null proxy result replaces the comparison below.
        val redirectResult = PatchProxy.proxy(
            redirectParams,
            this,
            patchRedirect,
            false,
            "d5ba243008b0d59d4219c2d889a92b45",

        )
        if (redirectResult != null) {
            return redirectResult.result as Boolean
        }
        if (this === other) return true
        // The type test and cast use ZeusTransformUtils with the plugin name instead of plain
        // is/as.
        if (!ZeusTransformUtils.instanceOf(other, VipCouponItem::class.java)) return false
        val item = ZeusTransformUtils.preCheckCast(
            other,
            VipCouponItem::class.java,
            "jaldalix.plugin.union"
        ) as VipCouponItem

        // Compares every property, with nullable Strings compared by null-safe ==, so two items
        // parsed from the same JSON stop being equal once one has isLast or isFirstShow set.
        return id == item.id &&
            activityId == item.activityId &&
            title == item.title &&
            description == item.description &&
            status == item.status &&
            validityPeriodType == item.validityPeriodType &&
            validBeginTime == item.validBeginTime &&
            validEndTime == item.validEndTime &&
            validPeriod == item.validPeriod &&
            discountType == item.discountType &&
            threshold == item.threshold &&
            breakDenomination == item.breakDenomination &&
            ratioDenomination == item.ratioDenomination &&
            total == item.total &&
            hasOnlyOneAppId == item.hasOnlyOneAppId &&
            appId == item.appId &&
            downloadUrl == item.downloadUrl &&
            packageName == item.packageName &&
            gameName == item.gameName &&
            isLast == item.isLast &&
            isFirstShow == item.isFirstShow
    }


    /**
     * Must stay in step with equals, since a field added to one but not the other could make equal
     * items hash differently.
     */
    override fun hashCode(): Int {
        val redirectResult = PatchProxy.proxy(
            arrayOf(),
            this,
            patchRedirect,
            false,
            "d87a12f170fb42fb669c7fe322dca252",

        )
        if (redirectResult != null) {
            return redirectResult.result as Int
        }
        // The hash starts from the hash of the Long id and folds in each property as 31 * result +
        // value, in the same order and over the same fields as equals; for example id 1 and
        // activityId 2 give 31 * 1 + 2 = 33 so far. Int overflow wraps silently.
        var result = id.hashCode()
        result = 31 * result + activityId.hashCode()
        // A null String adds 0, so a null value and a String whose hash is 0 mix in alike.
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + status
        result = 31 * result + validityPeriodType
        result = 31 * result + validBeginTime
        result = 31 * result + validEndTime
        result = 31 * result + validPeriod
        result = 31 * result + discountType
        result = 31 * result + threshold
        result = 31 * result + breakDenomination
        result = 31 * result + ratioDenomination
        result = 31 * result + total
        result = 31 * result + hasOnlyOneAppId
        result = 31 * result + appId
        result = 31 * result + (downloadUrl?.hashCode() ?: 0)
        result = 31 * result + (packageName?.hashCode() ?: 0)
        result = 31 * result + gameName.hashCode()
        // Booleans add 1 for true and 0 for false.
        result = 31 * result + (if (isLast) 1 else 0)
        result = 31 * result + (if (isFirstShow) 1 else 0)
        return result
    }

    override fun toString(): String {
        val redirectResult = PatchProxy.proxy(
            arrayOf(),
            this,
            patchRedirect,
            false,
            "d82f1a5a4c7650ae95f85b7cdcc18b08",

        )
        if (redirectResult != null) {
            return redirectResult.result as String
        }
        // Prints every property, and null Strings appear as the text null.
        return "VipCouponItem(" +
            "id=$id, activityId=$activityId, " +
            "title=$title, description=$description, status=$status, " +
            "validityPeriodType=$validityPeriodType, " +
            "validBeginTime=$validBeginTime, " +
            "validEndTime=$validEndTime, validPeriod=$validPeriod, " +
            "discountType=$discountType, threshold=$threshold, " +
            "breakDenomination=$breakDenomination, " +
            "ratioDenomination=$ratioDenomination, " +
            "total=$total, hasOnlyOneAppId=$hasOnlyOneAppId, appId=$appId, " +
            "downloadUrl=$downloadUrl, packageName=$packageName, " +
            "gameName=$gameName, isLast=$isLast, isFirstShow=${this.isFirstShow})"
    }
}
