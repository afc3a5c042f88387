/*
 * Shows the drawer's home screen: a header with the signed-in user's avatar, nickname, masked
 * account and member level, a tab strip, three entry buttons (wallet, welfare, order), and one
 * child container where every sub-page is placed. Tab clicks, entry clicks, header clicks and
 * incoming URIs each build an argument Bundle and navigate that container through NavHostHelper.
 * currentTabType is the shared selection state that all of these paths read and write. The tab
 * list is cached in UnionDrawerController so a rebuilt fragment can reuse it. Red-dot and tab
 * flags are driven by DrawerEvents LiveData registered in onCreate.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentTransaction
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.account.AccountViewModel
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.common.view.CircleImageView
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.TabAdapter
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.TabModel
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.TabModel.TabItem
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.TabViewModel
import com.bytedance.ttnet.config.AppConfig
import com.volcengine.zeus.transform.HostPartUtils
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.optional.union.BasePage
import jaldalix.optional.union.DeviceInfo
import jaldalix.optional.union.BaseDrawerActivity
import jaldalix.optional.union.BaseDrawerFragment
import jaldalix.optional.union.GiftListFragment as GameGiftFragment
import jaldalix.optional.union.MoreDrawerFragment
import jaldalix.optional.union.NavHostHelper
import jaldalix.optional.union.NotchHelper
import jaldalix.optional.union.ResourceIds
import jaldalix.optional.union.SlideAnimations
import jaldalix.optional.union.StatsReporter
import jaldalix.optional.union.UnionCoreData
import jaldalix.optional.union.UnionDrawerController
import jaldalix.optional.union.UserCenterFragment
import jaldalix.optional.union.WebViewPage
import jaldalix.optional.union.WelfareFragment
import jaldalix.optional.union.DrawerEvents

import java.net.URI

import org.greenrobot.eventbus.EventBus

/**
 * Each page this fragment opens is placed in the layout_sub_fragment container; onBackPressed pops
 * that container's back stack before the host handles back.
 */
class DrawerHomeFragment : BaseDrawerFragment(), TabAdapter.TabSelectListener {
    /**
     * Created in onViewCreated(View); it supplies TabModel updates to the tab strip.
     */
    private var tabViewModel: TabViewModel? = null
    private var tabAdapter: TabAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    private lateinit var windowManager: WindowManager
    /**
     * Set in onResume and reset to 0 in onPause; 0 means no stay time is pending.
     */
    private var pageResumeTime: Long = 0
    /**
     * Created lazily by findViewById and emptied in onDestroyView.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * The type of the open page, or -1 when no tab or entry is highlighted. Entry clicks,
     * handleUriPath, openTabPage and the account header all write it.
     */
    private var currentTabType: Int = -1
    /**
     * Secondary items keyed by type. openTabById reads it for types 2, 6 and 7; populateTabMap and
     * the tab observer fill it.
     */
    private var tabMap: HashMap<Int, TabItem> = HashMap()
    /**
     * Guards adjustPaddingView so the cutout padding is applied at most once per instance.
     */
    private var uriHandled = false
    private var accountService: IAccountService? = ServiceManager.getService(IAccountService::class.java)

    /**
     * Picks the landscape or portrait home layout. The same isLandscape() test also sets the tab
     * strip's direction and the enter animation.
     */
    override fun getLayoutId(): Int {
        return if (isLandscape()) {
            ZeusTransformUtils.mapRes(
                ResourceIds.LayoutRes.union_drawer_layout_home_land,
                "layout",
                "union_drawer_layout_home_land"
            )
        } else {
            ZeusTransformUtils.mapRes(
                ResourceIds.LayoutRes.union_drawer_layout_home,
                "layout",
                "union_drawer_layout_home"
            )
        }
    }

    override fun parseArguments(bundle: Bundle?) {

    }

    /**
     * Binds the views in a fixed order. The header comes first, then the tab strip, the initial
     * StateFragment and the tab observers. The network tab load starts last, after the adapter
     * exists to receive results.
     */
    override fun onViewCreated(view: View) {
        val mContext = ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") as Context?
        val userInfo = accountService?.userInfo
        // Each header field is set only when it is not blank, so a missing value leaves the
        // layout's default in place.
        if (!userInfo?.avatarUrl.isNullOrBlank()) {
            Glide.with(this)
                .load(userInfo?.avatarUrl)
                .apply(
                    RequestOptions.placeholderOf(
                        ZeusTransformUtils.mapRes(
                            ResourceIds.DrawableRes.union_drawer_default_avatar,
                            "drawable",
                            "union_drawer_default_avatar"
                        )
                    )
                        .error(
                            ZeusTransformUtils.mapRes(
                                ResourceIds.DrawableRes.union_drawer_default_avatar,
                                "drawable",
                                "union_drawer_default_avatar"
                            )
                        )
                )
                .into(findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.iv_avatar, "id", "iv_avatar")) as CircleImageView)
        }

        if (!userInfo?.nickname.isNullOrBlank()) {
            (findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.tv_nick_name, "id", "tv_nick_name")) as TextView).text = userInfo?.nickname
        }

        // tv_account is shown with the formatted mobile and hidden entirely when there is no
        // mobile.
        if (!userInfo?.mobile.isNullOrBlank()) {
            findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.tv_account, "id", "tv_account"))!!.visibility = View.VISIBLE
            (findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.tv_account, "id", "tv_account")) as TextView).text =
                getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_drawer_account_format, "string", "union_drawer_account_format"), userInfo?.mobile ?: "")
        } else {
            findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.tv_account, "id", "tv_account"))!!.visibility = View.GONE
        }

        val activity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")
        activity?.let {
            // The ViewModel is scoped to the activity, so account changes made on other drawer
            // pages reach this header too. The emitted value is ignored and the account service is
            // read again on each change.
            ViewModelProviders.of(it).get(AccountViewModel::class.java).userInfoLiveData.observe(
                this,
                Observer { _: Any? ->
                    val accountService: IAccountService = ServiceManager.getService(IAccountService::class.java)
                    val userInfo = accountService.userInfo
                    // Unlike the first bind, avatar and nickname are set whenever userInfo exists,
                    // even if blank. The Glide placeholder/error drawable then covers an empty
                    // avatar URL.
                    if (userInfo != null) {
                        Glide.with(this)
                            .load(userInfo.avatarUrl)
                            .apply(
                                RequestOptions.placeholderOf(ZeusTransformUtils.mapRes(ResourceIds.DrawableRes.union_drawer_default_avatar, "drawable", "union_drawer_default_avatar"))
                                    .error(ZeusTransformUtils.mapRes(ResourceIds.DrawableRes.union_drawer_default_avatar, "drawable", "union_drawer_default_avatar"))
                            )
                            .into(findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.iv_avatar, "id", "iv_avatar")) as CircleImageView)
                        (findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.tv_nick_name, "id", "tv_nick_name")) as TextView).text = userInfo.nickname
                    }
                }
            )
        }

        // Landscape stacks the tabs vertically; portrait lays them out horizontally.
        layoutManager = LinearLayoutManager(
            mContext,
            if (isLandscape()) LinearLayoutManager.VERTICAL else LinearLayoutManager.HORIZONTAL,
            false
        )
        (findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.rv_tab, "id", "rv_tab")) as RecyclerView).layoutManager =
            layoutManager
        // Must run before the adapter is built. Its result is passed inverted to every submitTabs
        // call below, and handleUri itself is posted to run after this method completes.
        val uriOpened = handleInitialUri()


        // submitTabs receives the cached or locally built list first. The observer below replaces
        // it when TabViewModel delivers a non-empty list.
        tabAdapter = TabAdapter(isLandscape(), this)
        tabAdapter?.setActivity(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"))
        tabAdapter?.run {
            submitTabs(
                buildTabList(),
                currentTabType,
                !uriOpened
            )
        }
        (findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.rv_tab, "id", "rv_tab")) as RecyclerView).adapter =
            tabAdapter
        // Loads secondary items cached by an earlier instance, so wallet, welfare and order clicks
        // can find their TabItem before loadTabs returns.
        populateTabMap()
        findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.iv_back, "id", "iv_back"))!!.setOnClickListener {
            val activity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")
            if (activity is TransparentActivity) {
                activity.playExitAnimation()
            }
        }

        // StateFragment is placed in the sub-page container as the initial content until a tab or
        // URI opens a page.
        val fragment = StateFragment()
        childFragmentManager.beginTransaction().replace(ZeusTransformUtils.mapRes(ResourceIds.IdRes.layout_sub_fragment, "id", "layout_sub_fragment"), fragment)
            .commitAllowingStateLoss()
        tabViewModel = ViewModelProviders.of(this).get(TabViewModel::class.java)

        tabViewModel?.tabs?.observe(
            this,
            Observer { tabModel: TabModel? ->
                if (tabModel != null) {
                    // An empty or null tabList leaves the current tabs in place. A non-empty one
                    // is shown and cached with the current tab index, so buildTabList can reuse it
                    // later.
                    if (tabModel.tabList != null && !tabModel.tabList.isEmpty()) {
                        tabAdapter?.submitTabs(
                            tabModel.tabList,
                            currentTabType,
                            !uriOpened
                        )
                        UnionDrawerController.drawerItems = tabModel.tabList
                        UnionDrawerController.orientation = currentTabIndex()
                    }
                    // The horizontal list feeds both the shared cache and tabMap; entries with the
                    // same type overwrite earlier ones.
                    if (tabModel.horizontalList != null && !tabModel.horizontalList.isEmpty()) {
                        UnionDrawerController.secondaryItems = tabModel.horizontalList
                        for (i in tabModel.horizontalList) {
                            tabMap[i.type] = i
                        }
                    }
                } else {
                    // A null model only re-applies the current selection to the existing tabs.
                    refreshTabs()
                }
            }
        )
        findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.account_info, "id", "account_info"))!!
            .setOnClickListener {
                // Clearing currentTabType to -1 also lets the next wallet, welfare or order click
                // open its page again.
                currentTabType = -1
                resetTabStates()
                tabAdapter?.resetSelection()
                val args = Bundle()
                args.putString("page_enter_from", "main")
                showSubFragment(UserCenterFragment(), args)
            }
        tabViewModel?.loadTabs(this, isLandscape())

        // 设置钱包、福利、订单等点击事件
        setupEntryClicks()

        // 显示三个 Tab 布局
        showThreeTab()
    }

    /**
     * 处理 URI
     */
    private fun handleInitialUri(): Boolean {
        // Any exception from Uri.parse is caught, so a URI that fails to parse returns false and
        // nothing is posted.
        val url = arguments?.getString("page_uri")
        val uri = runCatching { Uri.parse(url) }.getOrNull()
        if (uri != null) {
            // Posting defers handleUri until after onViewCreated finishes, when tabAdapter and
            // tabMap exist.
            Handler().post { handleUri(uri) }
            return true
        }
        return false
    }

    /**
     * 显示三个 Tab 布局
     */
    private fun showThreeTab() {
        val threeTab = findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.three_tab, "id", "three_tab"))
        threeTab?.visibility = View.VISIBLE
    }

    /**
     * 设置钱包、福利、订单等点击事件
     */
    private fun setupEntryClicks() {
        // 钱包
        val walletRoot = findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.wallet_root, "id", "wallet_root"))!!
        // Re-clicking the entry already open does nothing. The same pattern applies to welfare (2)
        // and order (7).
        walletRoot.setOnClickListener {
            if (currentTabType != 6) {
                openTabById(6)
            }
            currentTabType = 6
        }

        // 福利
        val welfareRoot = findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.welfare_root, "id", "welfare_root"))!!
        welfareRoot.setOnClickListener {
            if (currentTabType != 2) {
                openTabById(2)
            }
            currentTabType = 2
        }

        val orderRoot = findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.order_root, "id", "order_root"))!!
        orderRoot.setOnClickListener {
            if (currentTabType != 7) {
                openTabById(7)
            }
            currentTabType = 7
        }
    }

    /**
     * Clears every highlight and the adapter's selection, then enables only the text and icon pair
     * for 6, 2 or 7. Any other value, such as -1, leaves everything cleared.
     */
    private fun updateTabSelection(tabType: Int?) {
        resetTabStates()
        tabAdapter?.resetSelection()
        when (tabType) {
            6 -> {
                findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.wallet_text, "id", "wallet_text"))!!.isEnabled = true
                findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.wallet_icon, "id", "wallet_icon"))!!.isEnabled = true
            }
            2 -> {
                findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.welfare_text, "id", "welfare_text"))!!.isEnabled = true
                findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.welfare_icon, "id", "welfare_icon"))!!.isEnabled = true
            }
            7 -> {
                findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.order_text, "id", "order_text"))!!.isEnabled = true
                findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.order_icon, "id", "order_icon"))!!.isEnabled = true
            }
        }
    }

    /**
     * Uses safe calls, so a layout without one of these views is skipped instead of failing.
     */
    private fun resetTabStates() {
        findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.wallet_text, "id", "wallet_text"))?.isEnabled = false
        findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.wallet_icon, "id", "wallet_icon"))?.isEnabled = false
        findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.welfare_text, "id", "welfare_text"))?.isEnabled = false
        findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.welfare_icon, "id", "welfare_icon"))?.isEnabled = false
        findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.order_text, "id", "order_text"))?.isEnabled = false
        findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.order_icon, "id", "order_icon"))?.isEnabled = false
    }

    /**
     * 通过 Tab 类型打开对应页面
     */
    private fun openTabById(tabType: Int?) {
        // Runs filterUrl with the gsdk domain before any page for this type is built.
        val mContext = ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().context, "jaldalix.plugin.union") as Context
        AppConfig.getInstance(mContext).filterUrl(NetworkSettingsConfig.getInstance().gsdkDomain)
        updateTabSelection(tabType)
        // A type missing from tabMap still navigates, but the Bundle then carries no page_* keys
        // and no url.
        val tabItem: TabItem? = tabMap[tabType]
        val args = Bundle()
        if (tabItem != null) {
            args.putInt("page_type", tabItem.type)
            args.putString("page_title", tabItem.title)
            args.putString("page_title_img", tabItem.titleImage)
            args.putString("page_enter_from", "main")
            // Only wallet (6) and order (7) carry a url, made absolute by resolveAbsoluteUrl.
            if ((tabItem.type == 6 ||
                        tabItem.type == 7) && !tabItem.url.isNullOrEmpty()) {
                args.putString("url", resolveAbsoluteUrl(tabItem.url))
            }
        }
        // Types 6 and 7 share the web order page, and 2 opens WelfareFragment. Any other type only
        // changes the highlights.
        when (tabType) {
            6, 7 -> {
                showOrderFragment(args)
            }
            2 -> {
                showSubFragment(WelfareFragment(), args)
            }
        }
    }

    /**
     * 展示订单页面
     */
    private fun showOrderFragment(args: Bundle) {
        // Unlike showSubFragment, this attaches the WebViewPage directly through attachWebPage
        // with the tag "order", not through NavHostHelper.
        collapseDrawerIfNeeded()
        val webPageFragment = WebViewPage()
        webPageFragment.setArguments(args)
        webPageFragment.attachWebPage(
            ZeusTransformUtils.mapRes(
                ResourceIds.IdRes.layout_sub_fragment,
                "id",
                "layout_sub_fragment"
            ), childFragmentManager, object : BasePage.OnBackListener {
                // Back from the order page plays the activity's exit animation rather than
                // returning to the home page. This happens only when the host is a
                // TransparentActivity.
                override fun onBack() {
                    val activity: FragmentActivity? = HostPartUtils.getFragmentActivity(this@DrawerHomeFragment, "jaldalix.plugin.union")
                    if (activity is TransparentActivity) {
                        (HostPartUtils.getFragmentActivity(this@DrawerHomeFragment, "jaldalix.plugin.union") as TransparentActivity?)!!.playExitAnimation()
                    }
                }
            }, "order"
        )
    }

    private fun refreshTabs() {
        tabAdapter?.refreshSelection(currentTabType)
    }

    /**
     * Sets up the window manager, navigation host and event observers before any view exists. The
     * observers look up views through findViewById, which returns null until getView() is
     * available.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A failure to register is printed and creation continues without event delivery.
        try {
            EventBus.getDefault().register(this)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        val mContext = ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") as Context?
        windowManager = if (mContext is Activity) {
            mContext.windowManager
        } else {
            mContext?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        }
        // Registers the sub-page container with NavHostHelper. showSubFragment looks it up by the
        // same id, and onDestroy detaches it.
        NavHostHelper.attach(
            ZeusTransformUtils.mapRes(
                ResourceIds.IdRes.layout_sub_fragment,
                "id",
                "layout_sub_fragment"
            ), childFragmentManager
        )

        // The combined flag for event ids 4, 64, 16 and 8 toggles view_red_dot; true shows it, and
        // false or null hides it.
        DrawerEvents.observe(
            4,
            64,
            16,
            8
        ).observe(this, object : Observer<Boolean> {
            override fun onChanged(o: Boolean?) {
                if (o == true) findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.view_red_dot, "id", "view_red_dot"))!!.visibility =
                    View.VISIBLE else findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.view_red_dot, "id", "view_red_dot"))!!.visibility =
                    View.GONE
            }
        })

        // The flag for event ids 1 and 2 toggles the welfare red dot the same way.
        DrawerEvents.observe(
            1,
            2
        ).observe(this, object : Observer<Boolean> {
            override fun onChanged(o: Boolean?) {
                if (o == true)
                    findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.view_red_dot_welfare, "id", "view_red_dot_welfare"))!!.visibility =
                    View.VISIBLE else findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.view_red_dot_welfare, "id", "view_red_dot_welfare"))!!.visibility =
                    View.GONE
            }
        })

        DrawerEvents.observe(32)
            .observe(this, Observer<DeviceInfo> { info: DeviceInfo? ->
                if ((info?.count ?: 0) > 0) {
                    tabAdapter?.addSelectedId(3, true)
                } else {
                    tabAdapter?.removeSelectedId(3, true)
                }
            })
    }

    /**
     * Returns the cached drawer list when it was stored for the same tab index. Otherwise it drops
     * the cache and builds types 0, 1, 2 and 4. With no context the result is an empty list.
     */
    private fun buildTabList(): List<TabItem> {

        val list: MutableList<TabItem> = ArrayList()
        if (UnionDrawerController.drawerItems != null && currentTabIndex() == UnionDrawerController.orientation) {
            return UnionDrawerController.drawerItems!!
        } else {
            UnionDrawerController.drawerItems = null
        }
        val landscape = isLandscape()
        val context = ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") as Context?
        if (null != context) {
            list.add(
                TabItem.create(
                    context,
                    0,
                    landscape
                )
            )
            list.add(
                TabItem.create(
                    context,
                    1,
                    landscape
                )
            )
            list.add(
                TabItem.create(
                    context,
                    2,
                    landscape
                )
            )
            list.add(
                TabItem.create(
                    context,
                    4,
                    landscape
                )
            )
        }
        return list
    }

    /**
     * Copies cached secondary items into tabMap; it does nothing when the cache is null.
     */
    private fun populateTabMap() {
        UnionDrawerController.secondaryItems?.let {
            for (i in it) {
                tabMap[i.type] = i
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Posted so the cutout padding is measured after the view is attached and laid out.
        view.post { adjustPaddingView(view) }
        updateMemberLevel()
    }

    /**
     * Shows member_level with the formatted VIP level, or hides it when there is no VIP info. It
     * returns early if the view is gone or the fragment is detached.
     */
    private fun updateMemberLevel() {
        val userInfo = accountService?.userInfo
        val vipInfo = userInfo?.vipInfo

        if (view == null || !isAdded) {
            return
        }

        if (vipInfo == null) {
            findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.member_level, "id", "member_level"))!!.visibility = View.GONE
        } else {
            findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.member_level, "id", "member_level"))!!.visibility = View.VISIBLE
            (findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.member_level, "id", "member_level")) as TextView).text =
                (ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().context, "jaldalix.plugin.union") as Context)
                    .getString(
                        ZeusTransformUtils.mapRes(
                            ResourceIds.StringRes.union_drawer_member_level,
                            "string",
                            "union_drawer_member_level"
                        ), vipInfo.level
                    )
        }
    }

    /**
     * Any enter, or a transition of type TRANSIT_FRAGMENT_OPEN, slides forward in landscape and
     * backward in portrait. Other exits get a TranslateAnimation that moves 0 pixels, never null.
     * For example, a portrait exit with another transit gets the zero-distance animation.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        var animation: Animation? = null
        if (enter || transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
            animation =
                if (isLandscape()) SlideAnimations.forward() else SlideAnimations.backward()
        }
        return animation ?: TranslateAnimation(0f, 0f, 0f, 0f)
    }

    /**
     * Widens view_padding to the first cutout's width, but only when that cutout starts in the
     * left third of the real screen width. For example, on a screen 1080 wide the limit is 360, so
     * a cutout from 0 to 90 sets the width to 90. A cutout starting at 500 changes nothing. The
     * flag is set even when no cutout is found.
     */
    private fun adjustPaddingView(view: View) {
        if (!uriHandled && !shouldSkipAdjust()) {
            val mContext = ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") as Context?
            val lists = mContext?.let { NotchHelper.getCutoutRects(it, windowManager) }
            if (lists != null && !lists.isEmpty()) {
                val rect = lists[0]
                val metrics = DisplayMetrics()
                windowManager.defaultDisplay.getRealMetrics(metrics)
                if (rect.left < metrics.widthPixels / 3) {
                    val paddingView = view.findViewById<View>(ZeusTransformUtils.mapRes(ResourceIds.IdRes.view_padding, "id", "view_padding"))
                    if (paddingView != null) {
                        val params = paddingView.layoutParams
                        params.width = rect.right - rect.left
                        paddingView.layoutParams = params
                    }
                }
            }
            uriHandled = true
        }
    }

    /**
     * Returns true when a child page was popped. False lets the caller handle back, such as
     * closing the drawer.
     */
    override fun onBackPressed(): Boolean {
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
            return true
        }
        return false
    }

    /**
     * Clears the wallet, welfare and order highlights before opening the chosen tab, so only the
     * strip's selection remains.
     */
    override fun onTabSelected(tabItem: TabItem) {
        resetTabStates()
        openTabPage(tabItem)
    }

    /**
     * Maps the path to currentTabType first. An unrecognised path keeps the previous type. For
     * example, "/order" sets 7 and opens the order page via openTabById, and "/gifts" sets 0,
     * which only refreshes the strip's selection.
     */
    fun handleUri(uri: Uri?) {
        uri?.let {
            handleUriPath(uri)
            when (currentTabType) {
                1 -> {
                    // Web links open a type-1 page built from the URI's "title" and "url" query
                    // parameters, then clear every highlight.
                    openTabPage(TabItem(uri.getQueryParameter("title"), "", "", "", 0, uri.getQueryParameter("url"), 1))
                    updateTabSelection(-1)
                }
                2,
                6,
                7 -> {
                    openTabById(currentTabType)
                }
                else -> {
                    tabAdapter?.refreshSelection(currentTabType)
                }
            }
        }
    }

    /**
     * Builds the common page arguments and copies "orientation" from this fragment's own
     * arguments. Items with a subType are routed by showTabFragment and leave currentTabType
     * unchanged.
     */
    private fun openTabPage(tabItem: TabItem) {
        val args = Bundle()
        args.putInt("page_type", tabItem.type)
        args.putString("page_title", tabItem.title)
        args.putString("page_title_img", tabItem.titleImage)
        args.putString("page_enter_from", "main")
        val arguments: Bundle? = arguments
        if (arguments != null) {
            args.putInt("orientation", arguments.getInt("orientation"))
        }

        if (tabItem.subType != null) {
            showTabFragment(tabItem, args)
        } else {
            when (tabItem.type) {
                0 -> {
                    args.putString("title_image_url", tabItem.titleImage)
                    showSubFragment(GameGiftFragment(), args)
                }
                2 -> {
                    showSubFragment(WelfareFragment(), args)
                }
                3 -> {
                    showSubFragment(MoreDrawerFragment(), args)
                }
                // Types 1, 4, 5 and 10 all open WebViewPage. A null or empty url adds no "url"
                // argument.
                1, 4, 5, 10 -> {
                    if (!tabItem.url.isNullOrEmpty()) {
                        args.putString("url", resolveAbsoluteUrl(tabItem.url))
                    }
                    showSubFragment(WebViewPage(), args)
                }
                // The red-packet url gets an is_guide_red_packet flag read from the cache under
                // the prefix plus the user id. With no user the key ends in "null", and the stored
                // value defaults to true. For example, a url without '?' gains
                // "?is_guide_red_packet=1", and a url that already has a query gains
                // "&is_guide_red_packet=1".
                8 -> {
                    if (!tabItem.url.isNullOrEmpty()) {
                        val url = resolveAbsoluteUrl(tabItem.url)
                        val stringBuilder = StringBuilder(url)
                        if (url != null && url.indexOf('?') < 0) {
                            stringBuilder.append("?")
                        } else {
                            stringBuilder.append("&")
                        }
                        val accountService: IAccountService = ServiceManager.getService(IAccountService::class.java)
                        val userInfo = accountService.userInfo
                        val guide: Boolean = CachedDataUtils.getBoolean(GUIDE_RED_PACKET_PREFIX + userInfo?.userId, true)
                        if (guide) {
                            stringBuilder.append("is_guide_red_packet=1")
                        } else {
                            stringBuilder.append("is_guide_red_packet=0")
                        }
                        args.putString("url", stringBuilder.toString())
                    }
                    showSubFragment(WebViewPage(), args)
                }
            }
            // Types without a branch, such as 9, open nothing but still become the current type.
            currentTabType = tabItem.type
        }
    }

    /**
     * Subtype 4 opens the more page, 3 opens welfare, and 5 keeps the current page. Any other
     * subtype shows StateFragment with "show_error" set to true.
     */
    private fun showTabFragment(tabItem: TabItem, args: Bundle) {
        when (tabItem.subType) {
            4 -> {
                showSubFragment(MoreDrawerFragment(), args)
            }
            3 -> {
                showSubFragment(WelfareFragment(), args)
            }
            5 -> {
                // 此类型不切换子页面
            }
            else -> {
                args.putBoolean("show_error", true)
                showSubFragment(StateFragment(), args)
            }
        }
    }

    /**
     * Absolute urls pass through unchanged. Relative ones are resolved against the gsdk domain, so
     * a relative path gets that domain's scheme and host. If parsing or resolving throws, the
     * original string is returned as is.
     */
    private fun resolveAbsoluteUrl(url: String?): String? {
        return try {
            val uri = URI.create(url)
            if (uri.isAbsolute) {
                uri.toString()
            } else {
                URI.create(NetworkSettingsConfig.getInstance().gsdkDomain).resolve(uri).toString()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            url
        }
    }

    /**
     * Every sub-page here goes through NavHostHelper on the container attached in onCreate.
     * Nothing is shown if no host is registered for that id.
     */
    private fun showSubFragment(fragment: Fragment, args: Bundle) {
        collapseDrawerIfNeeded()
        fragment.arguments = args
        NavHostHelper.find(ZeusTransformUtils.mapRes(ResourceIds.IdRes.layout_sub_fragment, "id", "layout_sub_fragment"))?.navigate(fragment)
    }

    /**
     * Only a BaseDrawerActivity host is asked to close its sub pages before a new one opens here.
     */
    private fun collapseDrawerIfNeeded() {
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") is BaseDrawerActivity) {
            (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") as BaseDrawerActivity?)!!.closeSubPages()
        }
    }

    /**
     * Only these eight paths change currentTabType. The value decides which branch handleUri takes
     * next.
     */
    private fun handleUriPath(uri: Uri) {
        when (uri.path) {
            "/gifts" -> currentTabType = 0
            "/coupon_activity" -> currentTabType = 4
            "/game_video" -> currentTabType = 9
            "/web" -> currentTabType = 1
            "/community" -> currentTabType = 10
            "/red_packet" -> currentTabType = 8
            "/wallet/recharge" -> currentTabType = 6
            "/order" -> currentTabType = 7
            else -> {}
        }
    }

    /**
     * Undoes what onCreate set up: the navigation host for the sub-page container and the EventBus
     * registration.
     */
    override fun onDestroy() {
        super.onDestroy()
        NavHostHelper.detach(
            ZeusTransformUtils.mapRes(
                ResourceIds.IdRes.layout_sub_fragment,
                "id",
                "layout_sub_fragment"
            ), childFragmentManager
        )
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        val currentTime = System.currentTimeMillis()
        val duration = currentTime - pageResumeTime
        // Reports time since the last resume, then clears it, so a pause without a matching resume
        // reports nothing. For example, resuming at 1000 ms and pausing at 4000 ms reports 3000
        // ms.
        if (pageResumeTime > 0 && duration > 0) {
            StatsReporter.trackPageStay("main", getPageEnterFrom(), duration)
        }
        pageResumeTime = 0
    }

    override fun onResume() {
        super.onResume()
        pageResumeTime = System.currentTimeMillis()
        StatsReporter.trackPageEnter("main", getPageEnterFrom())
    }

    private fun getPageEnterFrom(): String {
        val arguments: Bundle? = arguments
        val pageEnterFrom: String? = arguments?.getString("page_enter_from")
        // A missing or empty "page_enter_from" argument reports as "popball".
        return if (pageEnterFrom.isNullOrEmpty()) "popball" else pageEnterFrom
    }

    // 按 id 缓存查找到的子 View
    override fun findViewById(id: Int): View? {
        // Found views are cached by id, but a null result is stored as null and looked up again on
        // the next call. Before the view exists, null is returned and nothing is cached.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            val root = getView() ?: return null
            view = root.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache here keeps views from a destroyed hierarchy from being returned once
        // a new view is created.
        clearViewCache()
    }

    companion object {
        /**
         * Prefix of the cache key that holds the red-packet guide flag for each user id.
         */
        const val GUIDE_RED_PACKET_PREFIX = "is_guide_red_packet_"
    }
}
