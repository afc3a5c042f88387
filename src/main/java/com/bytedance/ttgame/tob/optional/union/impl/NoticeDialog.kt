package com.bytedance.ttgame.tob.optional.union.impl

import android.app.Activity
import android.text.TextUtils
import com.bytedance.ttgame.tob.common.host.base.api.core.IInitInterceptor
import com.bytedance.ttgame.tob.optional.union.base.ui.notice.NoticeHelper
import jaldalix.optional.union.CloudConfig

/**
 * Shows the start-up notice of the cloud settings ("notice") over the game's activity when the
 * host's init reaches it and the settings have come (or their fetch failed), then lets the init go on.
 */
class NoticeDialog : IInitInterceptor {
    override fun intercept(activity: Activity, next: Runnable) {
        CloudConfig.getInstance().whenFetched {
            val notice = CloudConfig.getInstance().getValue("notice", String::class.java)
            if (!TextUtils.isEmpty(notice)) {
                NoticeHelper.showText(activity, notice!!)
            }
            next.run()
        }
    }
}
