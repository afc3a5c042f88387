package com.bytedance.ttgame.tob.optional.union.floating.impl

import android.app.Activity

import com.bytedance.ttgame.tob.common.host.base.api.service.AbsLifecycleService
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService
import com.bytedance.ttgame.tob.optional.union.api.account.ILogoutCallback
import com.bytedance.ttgame.tob.optional.union.customer.api.ICustomerService
import com.bytedance.ttgame.tob.optional.union.floating.api.IFloatingService

import jaldalix.optional.union.DrawerEvents
import jaldalix.optional.union.UnionDrawerController

/**
 * The floating sphere over the game's activity: a tap opens the drawer, which hides the sphere
 * until it closes; its red dot shows while the drawer has news.
 */
class FloatingService : AbsLifecycleService(), IFloatingService {
    private var sphere: FloatingSphere? = null
    private var showDot = true

    override fun showFloatingSphere(activity: Activity?) {
        if (activity == null) {
            ALogger.i(TAG, "showFloatingSphere without an activity")
            return
        }
        val current = sphere
        if (current != null && current.activity === activity) {
            current.show()
            return
        }
        current?.detach()
        sphere = FloatingSphere(activity).also { it.attach(showDot) }
        UnionDrawerController.drawerCallback = object : UnionDrawerController.DrawerCallback {
            override fun onShow() {
                sphere?.hide()
            }

            override fun onDismiss() {
                sphere?.show()
            }
        }
        UnionDrawerController.loadDrawerData()
        refreshRedDot(showDot)
    }

    override fun hideFloatingSphereImmediately() {
        sphere?.detach()
        sphere = null
    }

    override fun resetRedDotState() {
        DrawerEvents.reset()
    }

    override fun refreshRedDot(show: Boolean) {
        showDot = show
        sphere?.setDotEnabled(show)
        val user = ServiceManager.getService(IAccountService::class.java)?.userInfo
        DrawerEvents.post(FLAG_REAL_NAME, if (user != null && !user.isVerified) 1 else 0)
        ServiceManager.getService(ICustomerService::class.java)?.queryUnreadMsgCount()
    }

    override fun setLogoutCallback(callback: ILogoutCallback?) {
        UnionDrawerController.logoutCallback = callback
    }

    companion object {
        private const val TAG = "FloatingService"
        /** The drawer's news flag for a user who has not verified a real name. */
        const val FLAG_REAL_NAME = 64
    }
}
