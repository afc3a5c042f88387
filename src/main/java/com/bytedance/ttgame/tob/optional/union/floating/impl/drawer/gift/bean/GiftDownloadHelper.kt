package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean

import android.content.Context
import jaldalix.optional.union.AppInstallUtils

/**
 * 礼包下载助手
 */
object GiftDownloadHelper {

    /**
     * 判断礼包是否需要下载
     */
    @JvmStatic
    fun shouldDownload(item: GiftItem, context: Context): Boolean {
        // A null or empty package name or URL returns false before AppInstallUtils is queried.
        return !item.packageName.isNullOrEmpty() &&
                !item.downloadUrl.isNullOrEmpty() &&
                !AppInstallUtils.isAppInstalled(context, item.packageName) &&
                item.isUnCollected
    }
}
