/*
 * Opens ApkUpdateNoticeActivity, passing the popup ID and optional update text under the
 * activity's extra keys. The context comes from the top activity wrapped for the plugin package.
 * If that is null, it falls back to the UnionCoreData context.
 */
package com.bytedance.ttgame.tob.optional.union.update.impl.apk_force

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.optional.union.UnionCoreData

object ApkUpdateNoticeLauncher {
    fun show(popupWindowId: Int, updateInfo: String?) {
        var context = ZeusTransformUtils.preCheckCast(
            ZeusTransformUtils.wrapperContext(
                ActivityLifecycleManager.getInstance().topActivity, "jaldalix.plugin.union"
            ), Activity::class.java, "jaldalix.plugin.union"
        ) as Activity? as Context?
        if (context == null) {
            // If this is also null, no activity is started.
            context = UnionCoreData.getInstance().context
        }

        val intent = Intent(context, ApkUpdateNoticeActivity::class.java)
        intent.putExtra(ApkUpdateNoticeActivity.POPUP_WINDOW_ID_KEY, popupWindowId)
        updateInfo?.let {
            intent.putExtra(ApkUpdateNoticeActivity.UPDATE_INFO_KEY, it)
        }
        // NEW_TASK lets the fallback non-Activity context start an activity; assigning flags also
        // replaces any flags set earlier.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context?.let {
            ZeusTransformUtils.startActivity(it,
                    intent
                    , "jaldalix.plugin.union");
        }
    }
}
