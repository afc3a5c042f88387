/*
 * Keeps at most one FloatingSphere and follows the game's activities through application-wide
 * lifecycle callbacks registered in onInit. showFloatingSphere moves the sphere to a new activity,
 * wires the drawer's show and dismiss to hiding and showing it, loads drawer data and refreshes
 * the red dot. onActivityResumed calls showFloatingSphere again once the sphere's activity is
 * finishing. showDot is shared state: refreshRedDot stores it, and each new sphere is attached
 * with it. onInit must run before the sphere can follow activities.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

import com.bytedance.ttgame.tob.common.host.base.api.service.AbsLifecycleService
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService
import com.bytedance.ttgame.tob.optional.union.api.account.ILogoutCallback
import com.bytedance.ttgame.tob.optional.union.customer.api.ICustomerService
import com.bytedance.ttgame.tob.optional.union.floating.api.IFloatingService
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui.TransparentActivity

import jaldalix.optional.union.DrawerEvents
import jaldalix.optional.union.UnionDrawerController

/**
 * The floating sphere over the game's activity: a tap opens the drawer, which hides the sphere
 * until it closes; its red dot shows while the drawer has news. When the activity it shows on
 * finishes (the login screen it was shown over after login), it moves to the next one that
 * resumes, other than the drawer.
 */
class FloatingService : AbsLifecycleService(), IFloatingService, Application.ActivityLifecycleCallbacks {
    /**
     * The one sphere this service holds; null before the first show and after
     * hideFloatingSphereImmediately.
     */
    private var sphere: FloatingSphere? = null
    /**
     * The last value given to refreshRedDot; a sphere made later starts with it, so a dot switched
     * off stays off after the sphere moves to another activity.
     */
    private var showDot = true

    /**
     * Registering on the application lets resumes of every activity reach onActivityResumed;
     * without it the sphere never follows to the next activity.
     */
    override fun onInit(context: Context) {
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(this)
    }

    override fun showFloatingSphere(activity: Activity?) {
        if (activity == null) {
            ALogger.i(TAG, "showFloatingSphere without an activity")
            return
        }
        val current = sphere
        // On the same activity the sphere is only made visible again, which keeps its attached
        // view and observer instead of adding a second view.
        if (current != null && current.activity === activity) {
            current.show()
            return
        }
        // The old sphere is detached first, so its view and news observer don't stay on the
        // previous activity.
        current?.detach()
        sphere = FloatingSphere(activity).also { it.attach(showDot) }
        // This is replaced with each new sphere; the callback reads the sphere field when it
        // fires, so it acts on the current sphere, or on nothing after a hide.
        UnionDrawerController.drawerCallback = object : UnionDrawerController.DrawerCallback {
            override fun onShow() {
                sphere?.hide()
            }

            override fun onDismiss() {
                sphere?.show()
            }
        }
        UnionDrawerController.loadDrawerData()
        // Applies the stored dot setting to the new sphere and posts the real-name flag again.
        refreshRedDot(showDot)
    }

    override fun hideFloatingSphereImmediately() {
        // Detaching also removes the news observer, and the null that follows makes
        // onActivityResumed and the drawer callback do nothing until the next show.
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
        // Posts 1 only for a logged-in user who is not verified; with no user (before login) or
        // with a verified user it posts 0.
        DrawerEvents.post(FLAG_REAL_NAME, if (user != null && !user.isVerified) 1 else 0)
        ServiceManager.getService(ICustomerService::class.java)?.queryUnreadMsgCount()
    }

    override fun setLogoutCallback(callback: ILogoutCallback?) {
        UnionDrawerController.logoutCallback = callback
    }

    override fun onActivityResumed(activity: Activity) {
        val current = sphere ?: return
        // The resumed activity must differ from the sphere's activity, and the sphere's activity
        // must be finishing. Opening the drawer's TransparentActivity never moves the sphere, so
        // it stays on the game behind the drawer.
        if (current.activity !== activity && current.activity.isFinishing && activity !is TransparentActivity) {
            showFloatingSphere(activity)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        private const val TAG = "FloatingService"
        /** The drawer's news flag for a user who has not verified a real name. */
        const val FLAG_REAL_NAME = 64
    }
}
