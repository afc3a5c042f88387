package jaldalix.optional.union

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.customer.api.ICustomerService
import com.bytedance.ttgame.tob.optional.union.update.api.IUpdateService
import com.bytedance.ttgame.tob.optional.union.update.api.UpdateState
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.HostPartUtils
import com.volcengine.zeus.transform.ZeusTransformUtils

/**
 * This is the "more" drawer page, with rows for settings, customer service, contact and app
 * update. It also shows an unread badge on the customer service row.
 */
class MoreDrawerFragment : BaseDrawerFragment() {
    companion object{
        @JvmField
        var redirect: ChangeQuickRedirect? = null
    }
    private var updateState: Int = 0
    private var customerService: ICustomerService? = null
    /**
     * The update service is resolved when the fragment is constructed, while customerService waits
     * until onCreate. Calls on either one are null-safe.
     */
    private val updateService: IUpdateService? = (ZeusTransformUtils.preCheckCast(ServiceManager.getService(IUpdateService::class.java), IUpdateService::class.java, "jaldalix.plugin.union") as IUpdateService?)
    private var viewCache: HashMap<Int, View?>? = null
    private var needQueryUnread = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // When PatchProxy.proxy returns a non-null result, the call is treated as handled
        // elsewhere and this body is skipped. The same guard wraps every method below.
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, redirect, false, "01cc84eebef35463c90ca87ca45df847") == null) {
            super.onCreate(savedInstanceState)
            customerService = (ZeusTransformUtils.preCheckCast(ServiceManager.getService(ICustomerService::class.java), ICustomerService::class.java, "jaldalix.plugin.union") as ICustomerService?)
            recordCreateTime(System.currentTimeMillis())
        }
    }

    override fun getLayoutId(): Int {
        // A non-null proxy result supplies the layout id directly. Otherwise the id is resolved
        // through mapRes.
        val robust: PatchProxyResult? = PatchProxy.proxy(emptyArray(),this, redirect, false, "851427add26ae9287b61fd9f37a6db2b")
        return if (robust != null) {
            robust.result as Int
        } else {
            ZeusTransformUtils.mapRes(ResourceIds.LayoutRes.union_drawer_layout_more, "layout", "union_drawer_layout_more")
        }
    }

    override fun onViewCreated(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, redirect, false, "ab00223deed38954aa4e148891e4f8e4") == null) {
            (ZeusTransformUtils.preCheckCast(findCachedView(ZeusTransformUtils.mapRes(ResourceIds.IdRes.ll_settings, "id", "ll_settings")), LinearLayout::class.java, "jaldalix.plugin.union") as LinearLayout?)?.setOnClickListener((ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val redirect: ChangeQuickRedirect? = null
                    if (PatchProxy.proxy(arrayOf(v), this, redirect, false, "cecbec70888096b2d8f355eb43d1e3ef") == null) {
                        val args = Bundle()
                        // This marks SettingsFragment as entered from this page, and the value
                        // matches getPageName.
                        args.putString("page_enter_from", "more")
                        val fragment = SettingsFragment()
                        fragment.arguments = args
                        this@MoreDrawerFragment.navController?.navigateTo((ZeusTransformUtils.preCheckCast(fragment, Fragment::class.java, "jaldalix.plugin.union") as Fragment), "SettingsPage")
                    }
                }
            }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener))
            (ZeusTransformUtils.preCheckCast(findCachedView(ZeusTransformUtils.mapRes(ResourceIds.IdRes.ll_customer_service, "id", "ll_customer_service")), LinearLayout::class.java, "jaldalix.plugin.union") as LinearLayout).setOnClickListener((ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val redirect: ChangeQuickRedirect? = null
                    if (PatchProxy.proxy(arrayOf(v), this, redirect, false, "98b404b9f1c62548633fc36ed549870c") == null) {
                        val activity = HostPartUtils.getFragmentActivity(this@MoreDrawerFragment, "jaldalix.plugin.union")
                        // Without an attached activity the click does nothing, and needQueryUnread
                        // stays unchanged.
                        activity?.let { it ->
                            customerService?.openCustomerService((ZeusTransformUtils.preCheckCast(it, Context::class.java, "jaldalix.plugin.union") as Context?))
                            needQueryUnread = true
                        }
                    }
                }
            }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener))
            (ZeusTransformUtils.preCheckCast(findCachedView(ZeusTransformUtils.mapRes(ResourceIds.IdRes.ll_contact, "id", "ll_contact")), LinearLayout::class.java, "jaldalix.plugin.union") as LinearLayout?)?.setOnClickListener((ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val redirect: ChangeQuickRedirect? = null
                    if (PatchProxy.proxy(arrayOf(v), this, redirect, false, "577ad5371acc5f063a70753f1b429a8d") == null) {
                        val fragment = CustomerServiceFragment()
                        this@MoreDrawerFragment.navController?.navigateTo((ZeusTransformUtils.preCheckCast(fragment, Fragment::class.java, "jaldalix.plugin.union") as Fragment), "ContactPage")
                    }
                }
            }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener))
            (ZeusTransformUtils.preCheckCast(findCachedView(ZeusTransformUtils.mapRes(ResourceIds.IdRes.fl_update_action, "id", "fl_update_action")), FrameLayout::class.java, "jaldalix.plugin.union") as FrameLayout).setOnClickListener((ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val redirect: ChangeQuickRedirect? = null
                    if (PatchProxy.proxy(arrayOf(v), this, redirect, false, "3314511ee67184619d4a2e3c6997fc1c") == null) {
                        // The action depends on the last update state reported by the observer below
                        when (updateState) {
                            // State 0 and any value not listed fall through, so a click in those
                            // states does nothing.
                            1 -> updateService?.startDownloadUpdate(false)
                            2 -> updateService?.pauseDownloadUpdate(false)
                            3 -> updateService?.resumeDownloadUpdate(false)
                            4 -> updateService?.restartDownloadUpdate(false)
                            5 -> updateService?.installUpdate(false)
                        }
                    }
                }
            }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener))
            // With no update service, no observer is registered and updateState stays 0, so the
            // update action does nothing.
            updateService?.let { s ->
                s.getUpdateState(false).observe((ZeusTransformUtils.preCheckCast(this, LifecycleOwner::class.java, "jaldalix.plugin.union") as LifecycleOwner), (ZeusTransformUtils.preCheckCast(object : Observer<UpdateState> {
                    override fun onChanged(data: UpdateState?) {
                        val redirect: ChangeQuickRedirect? = null
                        if (PatchProxy.proxy(arrayOf(data), this, redirect, false, "fe53c9504c9788f02618c2d1b8a1de03") == null) {
                            updateChanged((ZeusTransformUtils.preCheckCast(data, UpdateState::class.java, "jaldalix.plugin.union") as UpdateState?))
                        }
                    }

                    fun updateChanged(updateState: UpdateState?) {
                        val redirect: ChangeQuickRedirect? = null
                        if (PatchProxy.proxy(arrayOf(updateState), this, redirect, false, "3c22234145cf113b853f918bc28aa076") == null) {
                            // A null state is ignored and leaves updateState unchanged.
                            updateState?.let { it ->
                                when (it.state) {
                                    // State 0 hides the action block and shows the no-update hint.
                                    // The empty text leaves the action label as it was.
                                    0 -> this@MoreDrawerFragment.applyUpdateUi(false, 0, "")
                                    // States 1, 4 and 5 pass 100, so the bar is drawn full behind
                                    // the action label.
                                    1 -> this@MoreDrawerFragment.applyUpdateUi(true, 100, getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_drawer_more_update_action_download_start, "string", "union_drawer_more_update_action_download_start")))
                                    // The same progress value drives both the bar and the
                                    // formatted label, for example 42 fills the bar to 42 and is
                                    // passed into the progress string.
                                    2 -> this@MoreDrawerFragment.applyUpdateUi(true, it.progress, getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_drawer_more_update_progress, "string", "union_drawer_more_update_progress"), it.progress))
                                    3 -> this@MoreDrawerFragment.applyUpdateUi(true, it.progress, getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_drawer_more_update_action_download_continue, "string", "union_drawer_more_update_action_download_continue")))
                                    4 -> {
                                        this@MoreDrawerFragment.applyUpdateUi(true, 100, getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_drawer_more_update_action_download_retry, "string", "union_drawer_more_update_action_download_retry")))
                                        // Only notify when the failure interrupts a running download
                                        if (this@MoreDrawerFragment.updateState == 2) {
                                            CustomToast.showToast((ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this@MoreDrawerFragment, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?), ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_drawer_more_update_download_failed, "string", "union_drawer_more_update_download_failed"))
                                        }
                                    }
                                    5 -> this@MoreDrawerFragment.applyUpdateUi(true, 100, getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_drawer_more_update_action_install, "string", "union_drawer_more_update_action_install")))
                                }
                                // This must stay after the when so that the state 4 branch can
                                // still compare against the prior value. The click handler on
                                // fl_update_action also reads this field to pick its action.
                                this@MoreDrawerFragment.updateState = it.state
                            }
                        }
                    }
                }, Observer::class.java, "jaldalix.plugin.union") as Observer<UpdateState>))
            }
            // The update and contact rows are made visible only after their listeners are
            // attached.
            (ZeusTransformUtils.preCheckCast(findCachedView(ZeusTransformUtils.mapRes(ResourceIds.IdRes.ll_update, "id", "ll_update")), LinearLayout::class.java, "jaldalix.plugin.union") as LinearLayout).setVisibility(View.VISIBLE)
            (ZeusTransformUtils.preCheckCast(findCachedView(ZeusTransformUtils.mapRes(ResourceIds.IdRes.ll_contact, "id", "ll_contact")), LinearLayout::class.java, "jaldalix.plugin.union") as LinearLayout).setVisibility(View.VISIBLE)
            DrawerEvents.observe(32).observe((ZeusTransformUtils.preCheckCast(this, LifecycleOwner::class.java, "jaldalix.plugin.union") as LifecycleOwner), (ZeusTransformUtils.preCheckCast(object : Observer<DeviceInfo> {
                override fun onChanged(data: DeviceInfo?) {
                    val redirect: ChangeQuickRedirect? = null
                    if (PatchProxy.proxy(arrayOf(data), this, redirect, false, "ab8d9bf501d1a720ef3efbb5b4ada27b") == null) {
                        countChanged((ZeusTransformUtils.preCheckCast(data, DeviceInfo::class.java, "jaldalix.plugin.union") as DeviceInfo?))
                    }
                }

                fun countChanged(deviceInfo: DeviceInfo?) {
                    val redirect: ChangeQuickRedirect? = null
                    if (PatchProxy.proxy(arrayOf(deviceInfo), this, redirect, false, "7de6e0e93c27305c1d26470a6488bf4b") == null) {
                        // A null DeviceInfo counts as 0 and hides the red dot and the hint.
                        val count = deviceInfo?.count ?: 0
                        // Any positive count shows both the dot and the hint, with the count
                        // formatted into the hint text.
                        if (count > 0) {
                            findCachedView(ZeusTransformUtils.mapRes(ResourceIds.IdRes.view_red_dot, "id", "view_red_dot"))?.setVisibility(View.VISIBLE)
                            (ZeusTransformUtils.preCheckCast(findCachedView(ZeusTransformUtils.mapRes(ResourceIds.IdRes.tv_customer_desc, "id", "tv_customer_desc")), TextView::class.java, "jaldalix.plugin.union") as TextView?)?.setVisibility(View.VISIBLE)
                            (ZeusTransformUtils.preCheckCast(findCachedView(ZeusTransformUtils.mapRes(ResourceIds.IdRes.tv_customer_desc, "id", "tv_customer_desc")), TextView::class.java, "jaldalix.plugin.union") as TextView?)?.setText(getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_drawer_customer_service_hint, "string", "union_drawer_customer_service_hint"), count))
                        } else {
                            findCachedView(ZeusTransformUtils.mapRes(ResourceIds.IdRes.view_red_dot, "id", "view_red_dot"))?.setVisibility(View.GONE)
                            (ZeusTransformUtils.preCheckCast(findCachedView(ZeusTransformUtils.mapRes(ResourceIds.IdRes.tv_customer_desc, "id", "tv_customer_desc")), TextView::class.java, "jaldalix.plugin.union") as TextView?)?.setVisibility(View.GONE)
                        }
                    }
                }
            }, Observer::class.java, "jaldalix.plugin.union") as Observer<DeviceInfo>))
        }
    }

    /**
     * needQueryUnread is set only after customer service was opened. This refreshes the unread
     * count once on return and then clears the flag, so ordinary resumes do not query.
     */
    override fun onResume() {
        if (PatchProxy.proxy(emptyArray(), this, redirect, false, "ebab124673ea6523fe56d9f28279b6a1") == null) {
            super.onResume()
            if (needQueryUnread) {
                (ZeusTransformUtils.preCheckCast(ServiceManager.getService(ICustomerService::class.java), ICustomerService::class.java, "jaldalix.plugin.union") as ICustomerService?)?.queryUnreadMsgCount()
                needQueryUnread = false
            }
        }
    }

    private fun applyUpdateUi(visible: Boolean, progress: Int, actionText: String) {
        if (PatchProxy.proxy(arrayOf(visible, progress, actionText), this, redirect, false, "9a8e3f08e1b3c6893ead204dd80b488a") == null) {
            // The numbers are View.GONE (8) and View.VISIBLE (0). The no-update hint and the
            // action frame are always shown opposite to each other.
            (ZeusTransformUtils.preCheckCast(findCachedView(ZeusTransformUtils.mapRes(ResourceIds.IdRes.tv_no_update_hint, "id", "tv_no_update_hint")), TextView::class.java, "jaldalix.plugin.union") as TextView).setVisibility(if (visible) 8 else 0)
            (ZeusTransformUtils.preCheckCast(findCachedView(ZeusTransformUtils.mapRes(ResourceIds.IdRes.fl_update_action, "id", "fl_update_action")), FrameLayout::class.java, "jaldalix.plugin.union") as FrameLayout).setVisibility(if (visible) 0 else 8)
            (ZeusTransformUtils.preCheckCast(findCachedView(ZeusTransformUtils.mapRes(ResourceIds.IdRes.pb_update, "id", "pb_update")), ProgressBar::class.java, "jaldalix.plugin.union") as ProgressBar).setProgress(progress)
            // A blank text keeps whatever label was set before, so state 0 can hide the block
            // without clearing it.
            if (!actionText.isBlank()) {
                (ZeusTransformUtils.preCheckCast(findCachedView(ZeusTransformUtils.mapRes(ResourceIds.IdRes.tv_update_action, "id", "tv_update_action")), TextView::class.java, "jaldalix.plugin.union") as TextView).setText(actionText)
            }
        }
    }

    /**
     * Lookups go through a lazily created map keyed by view id. Before the fragment has a view,
     * this returns null and stores nothing. A null result from findViewById is stored but reads
     * back as null, so that id is searched again on the next call.
     */
    fun findCachedView(id: Int): View? {
        val robust: PatchProxyResult? = PatchProxy.proxy(arrayOf(id),this, redirect, false, "f307e9ae4c39792a7415113c1382e7c1")
        if (robust != null) {
            return robust.result as View?
        }
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = (ZeusTransformUtils.preCheckCast(viewCache?.get(id), View::class.java, "jaldalix.plugin.union") as View?)
        if (view == null) {
            val root = this.view ?: return null
            view = root.findViewById<View>(id)
            viewCache?.put(id, view)
        }
        return view
    }

    override fun getPageName(): String {
        return "more"
    }

    override fun clearViewCache() {
        if (PatchProxy.proxy(emptyArray(), this, redirect, false, "8f3517948cec6c1d5c823b4ed025c688") == null) {
            viewCache?.clear()
        }
    }

    /**
     * The cached views belong to the hierarchy being torn down. The cache is emptied here so that
     * a later view does not get stale references.
     */
    override fun onDestroyView() {
        if (PatchProxy.proxy(emptyArray(), this, redirect, false, "a1f763b9eca7c1bd73489cac3628d3bf") == null) {
            super.onDestroyView()
            clearViewCache()
        }
    }
}
