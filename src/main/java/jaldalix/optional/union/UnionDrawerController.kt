/*
 * Holds the drawer's shared state as a process-wide singleton and drives the transparent activity
 * that hosts the drawer. Callers start that activity with a page URI, an orientation and an entry
 * source. Registering an activity finishes any earlier one and fires the callback's show event,
 * while dismissal fires the dismiss event and forgets the reference. Tab data is fetched
 * separately and handed to an observer that preloads the icons.
 */
package jaldalix.optional.union

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bytedance.ttgame.tob.optional.union.api.account.ILogoutCallback
import com.bytedance.ttgame.tob.optional.union.floating.api.PageParams
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.TabModel
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.TabRepository
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui.TransparentActivity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.Serializable
import java.lang.ref.SoftReference

object UnionDrawerController {
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null

    /**
     * This field is stored apart from logoutCallback, whose setter writes here only when no patch
     * handles the call.
     */
    private var logoutCallbackField : ILogoutCallback? = null

    var logoutCallback: ILogoutCallback?
        get() = logoutCallbackField
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, patchRedirect, false, "16bb173417572df707d3161e56944c28") != null) {
                return
            }
            logoutCallbackField = value
        }

    var drawerCallback: DrawerCallback? = null
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, patchRedirect, false, "cadc28339a6c07a0a2d7476a5a83822c") != null) {
                return
            }
            field = value
        }
    var drawerItems: List<TabModel.TabItem>? = null
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, patchRedirect, false, "982e4f8e97f9fd74cc2d4b7fc693a2f4") != null) {
                return
            }
            field = value
        }
    var secondaryItems: List<TabModel.TabItem>? = null
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, patchRedirect, false, "eb6f4753592be1f7476e00a2d6d0083c") != null) {
                return
            }
            field = value
        }
    var orientation: Int? = null

    /**
     * The activity is held softly, so it can still be collected. After that, get() returns null
     * and the finish calls below do nothing.
     */
    var transparentActivity: SoftReference<Activity>? = null

    fun startTransparentActivity(context: Context, pageUri: String?, pageOrientation: PageParams.Orientation?, pageEnterFrom: String?) {
        if (PatchProxy.proxy(arrayOf(context, pageUri, pageOrientation, pageEnterFrom), this, patchRedirect, false, "bc004c8b4cba9dcdb943359bd18de024") != null) {
            return
        }
        val intent = Intent(context, TransparentActivity::class.java)
        // A null pageUri leaves the intent without data. The orientation extra is null when no
        // orientation is given.
        intent.data = if (pageUri != null) Uri.parse(pageUri) else null
        intent.putExtra("page_enter_from", pageEnterFrom)
        intent.putExtra("orientation", pageOrientation?.code as Serializable?)
        context.startActivity(intent)
    }

    fun registerTransparentActivity(activity: Activity) {
        if (PatchProxy.proxy(arrayOf(activity), this, patchRedirect, false, "0baa4f9e7905f7de52f0625b722dd40b") != null) {
            return
        }
        // The previously tracked activity is finished first, so only one drawer host stays tracked
        // before the new one is stored and the show event is sent.
        if (transparentActivity != null) {
            transparentActivity!!.get()?.finish()
        }
        transparentActivity = SoftReference(activity)
        drawerCallback?.onShow()
    }

    fun dismissDrawer() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, "d9ee86d07eecadaf8ee483ca28473518") != null) {
            return
        }
        // This drops the reference without finishing the activity.
        drawerCallback?.onDismiss()
        transparentActivity = null
    }

    fun finishTransparentActivity() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, "b82781996e3fc1195cfa8fc78eb8112b") != null) {
            return
        }
        // This finishes the tracked activity but leaves the reference set, and only dismissDrawer
        // clears it.
        if (transparentActivity != null) {
            transparentActivity!!.get()?.finish()
        }
    }

    fun loadDrawerData() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, "4c9dc2b41d18d0faa934f602d4f58395") != null) {
            return
        }
        // The request flag is true for every configured orientation except sensorPortrait.
        // observeForever registers without a lifecycle owner, so the observer receives each later
        // value until it is removed.
        val response = TabRepository().getTabs("sensorPortrait" != UnionCoreData.getInstance().config.screenOrientation)
        response.observeForever(DrawerDataObserver<Any>(response))
    }

    interface DrawerCallback {

        fun onDismiss()

        fun onShow()

    }

}
