/*
 * Shows the user's coupons as three pager pages (available, used, expired) under a sliding tab
 * strip, with a two-item filter (current game or all games) in the drawer's tab container.
 * onViewCreated creates or reattaches the ViewPager and then calls populateTabs, whose item
 * actions go through the companion to applyPageFilter, which passes the flag to every page
 * fragment. The pager and the chosen filter index live on the fragment, not the view: the index is
 * saved in onStop and reapplied on the next onViewCreated. The id lookup cache is cleared in
 * onDestroyView.
 */
package jaldalix.optional.union

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout

import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.common.view.SlidingTabLayout

class MyCouponsFragment : BaseDrawerFragment() {
    /**
     * Rebuilt on every populateTabs call and null until the first one succeeds; while it is null,
     * clicks on the filter button do nothing.
     */
    private var tabController: DrawerTabController? = null

    /**
     * Kept after the view is destroyed, so a later onViewCreated moves this same pager, with its
     * adapter and pages, into the new layout instead of building another.
     */
    private var viewPager: ViewPager? = null
    /**
     * Filter tab to mark as selected: 0 is current game and 1 is all games. Written in onStop and
     * read in onViewCreated.
     */
    private var selectedTabIndex: Int = 0

    // Views already looked up by id
    private var viewCache: HashMap<Int, View?>? = null

    override fun getTitle(): String {
        var coreData = UnionCoreData.getInstance()
        return ((coreData.appContext as Context).getString(R.string.union_drawer_my_coupons_title))
    }

    // Reattaches an existing pager, or builds a new one inside this page's container
    override fun onViewCreated(view: View) {
        // The adapter gets the child manager, so the coupon pages are nested fragments of this
        // one.
        var fragmentManager = (childFragmentManager as FragmentManager)
        var existingPager = viewPager

        // A surviving pager is still a child of the old container, and ViewGroup.addView throws if
        // a child already has a parent, so it is detached first.
        if (existingPager != null) {
            if (existingPager != null) {
                var pagerParent: ViewParent? = existingPager.getParent()

                if (pagerParent != null) {
                    var parentGroup: ViewGroup? = pagerParent as? ViewGroup

                    if (parentGroup != null) {
                        parentGroup.removeView((existingPager as View))
                    }
                }
            }

            // Goes through the cached lookup on getView(), as the new-pager branch does.
            var containerLayout = findViewById(R.id.container) as FrameLayout
            containerLayout.addView((viewPager as View))

            var tabLayout = (findViewById(R.id.tab_layout)) as SlidingTabLayout
            // The tab strip in the new layout is a new view and must be bound to the pager again.
            tabLayout.setViewPager(viewPager)
        } else {
            // With no host activity, no pager is built and the container stays empty, but
            // populateTabs below still runs.
            var hostActivity: FragmentActivity? = activity

            if (hostActivity != null) {
                viewPager = ViewPager(hostActivity)

                // FragmentPagerAdapter tags its fragments with the pager's id, so the pager must
                // have an id before the adapter is set.
                viewPager?.setId(View.generateViewId())
                // Keeps two pages on each side alive, so all three pages stay attached whichever
                // one is shown: from page 0, pages 1 and 2 are kept.
                viewPager?.setOffscreenPageLimit(2)

                viewPager?.setAdapter(UserCouponsPagerAdapter(fragmentManager))

                var containerLayout = findViewById(R.id.container) as FrameLayout
                containerLayout.addView((viewPager as View))

                var tabLayout = findViewById(R.id.tab_layout) as SlidingTabLayout
                tabLayout.setViewPager(viewPager)
            }
        }

        // Runs in both branches, so a filter chosen before onStop, for example index 1 (all
        // games), is marked again.
        populateTabs(selectedTabIndex)
    }

    /**
     * Items are added in a fixed order, and selectedIndex refers to that order: index 0 is current
     * game (allGames false), index 1 is all games (true).
     */
    private fun populateTabs(selectedIndex: Int = 0) {
        var group: ViewGroup? = getTabContainer()
        var hostContext: Context? = getContext()

        // If either is missing, nothing is built and tabController keeps whatever it held before.
        if (group != null && hostContext != null) {
            tabController = DrawerTabController(group, hostContext)
            var items = (ArrayList<DrawerTabController.DrawerItem>(2))
            var coreData = UnionCoreData.getInstance()
            var currentGameTitle = (coreData.appContext as Context).getString(R.string.union_drawer_current_game)
            var currentGameAction = (object : DrawerTabController.DrawerAction {
                override fun execute(): Unit {
                    // Goes through the companion helper, which calls applyPageFilter on this
                    // fragment.
                    updateCouponPageFilter(this@MyCouponsFragment, false)
                }
            }) as DrawerTabController.DrawerAction

            var currentGameItem = DrawerTabController.DrawerItem(currentGameTitle, currentGameAction)
            items.add(currentGameItem)

            var allGameTitle = (coreData.appContext as Context).getString(R.string.union_drawer_all_game)
            var allGameAction = (object : DrawerTabController.DrawerAction {
                override fun execute(): Unit {
                    updateCouponPageFilter(this@MyCouponsFragment, true)
                }
            }) as DrawerTabController.DrawerAction

            var allGameItem = DrawerTabController.DrawerItem(allGameTitle, allGameAction)
            items.add(allGameItem)

            var itemList = (items as MutableList<DrawerTabController.DrawerItem?>)
            var controller = tabController

            if (controller != null) {
                controller.setItems(itemList, selectedIndex)
            }
        }
    }

    /**
     * Does nothing when the pager is null or holds another adapter type; otherwise every page gets
     * the flag, not just the visible one.
     */
    private fun applyPageFilter(allGames: Boolean) {
        if (viewPager?.adapter is UserCouponsPagerAdapter) {
            var pagerAdapter: PagerAdapter? = null

            var pager = viewPager

            if (pager != null) {
                pagerAdapter = pager.getAdapter()
            }

            var couponsAdapter = (pagerAdapter as UserCouponsPagerAdapter)

            couponsAdapter.setPagesSelected(allGames)
        }
    }

    override fun onStop(): Unit {
        super.onStop()
        // Runs after super.onStop(), while tabController still holds the controller for this view.
        saveSelectedTab()
    }

    private fun saveSelectedTab(): Unit {
        var controller = tabController
        // With no controller, the saved index falls back to 0, the current game filter.
        selectedTabIndex = if (controller != null) ((controller.selectedIndex())) else 0
    }

    override fun getLayoutId(): Int {
        return R.layout.union_drawer_fragment_my_coupons
    }

    /**
     * Inflates the screen-filter button. Clicks are ignored while busy. Otherwise the tab
     * controller opens or closes its list and is given a binder over the clicked view.
     */
    override fun createDrawerView(parentView: ViewGroup): View {
        var hostContext = (getContext() as Context)
        var inflater = LayoutInflater.from(hostContext)
        var filterButton = inflater.inflate(R.layout.union_drawer_layout_screen_img, parentView, false)
        var clickListener = (object : View.OnClickListener {
            override fun onClick(view: View): Unit {
                if (!this@MyCouponsFragment.isAnimatingListener()) {
                    var controller = getTabController(this@MyCouponsFragment)

                    if (controller != null) {
                        controller.toggle()
                        // A new binder tied to the clicked button is made on each click and handed
                        // to the controller.
                        var binder = (ScreenFilterBinder(view))
                        controller.setScreenFilterListener(binder)
                    }
                }
            }
        }) as View.OnClickListener
        filterButton.setOnClickListener(clickListener)
        return filterButton
    }

    /**
     * Cached lookup against getView(). A null result from the real lookup is stored but reads back
     * as a miss, so it is searched again next time. When getView() is null, nothing is cached and
     * null is returned.
     */
    override fun findViewById(id: Int): View? {
        var result: View? = null
        var currentCache = viewCache

        if (currentCache == null) {
            var newCache = (HashMap<Int, View?>())
            viewCache = newCache
        }

        var cache = viewCache
        var cachedView = (if (cache == null) null else cache.get(id)) as View?
        if (cachedView == null) {
            var rootView: View? = getView()

            if (rootView != null) {
                cachedView = rootView.findViewById(id)
                var cacheToFill = viewCache

                if (cacheToFill != null) {
                    cacheToFill.put(id, cachedView)
                }
                result = cachedView
            } else {
                result = null
            }

            return result
        } else {
            return cachedView
        }
    }

    override fun getPageName(): String {
        return "mycoupon"
    }

    /**
     * Cached views belong to the current view hierarchy, so they must not be reused once that view
     * is gone.
     */
    override fun clearViewCache(): Unit {
        var cache = viewCache
        if (cache != null) cache.clear()
    }

    override fun onDestroyView(): Unit {
        super.onDestroyView()
        // Runs after super.onDestroyView(), so the next view starts with an empty cache.
        clearViewCache()
    }

    /**
     * Builds all three page fragments at construction, in the same order as the titles, so
     * position 0 is available, 1 is used and 2 is expired.
     */
    class UserCouponsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        private val pageTitles: List<String>
        private val pages: MutableList<CouponPageFragment>

        init {
            var availableTitle = getTitleString(R.string.union_drawer_my_coupon_available)
            var usedTitle = getTitleString(R.string.union_drawer_my_coupon_used)
            var expiredTitle = getTitleString(R.string.union_drawer_my_coupon_expired)
            var titles = listOf(availableTitle, usedTitle, expiredTitle)
            pageTitles = titles

            var pageList = mutableListOf<CouponPageFragment>()

            var availableType = CouponPageFragment.CouponPageFactory.typeAvailable()
            var availablePage = CouponPageFragment.CouponPageFactory.create(availableType)
            pageList.add(availablePage)

            var usedType = CouponPageFragment.CouponPageFactory.typeUsed()
            var usedPage = CouponPageFragment.CouponPageFactory.create(usedType)
            pageList.add(usedPage)

            var expiredType = CouponPageFragment.CouponPageFactory.typeExpired()
            var expiredPage = CouponPageFragment.CouponPageFactory.create(expiredType)
            pageList.add(expiredPage)

            pages = pageList
        }

        override fun getCount(): Int {
            // Must match the sizes of pageTitles and pages; a larger count would make getItem and
            // getPageTitle throw IndexOutOfBoundsException.
            return 3
        }

        fun getPageTitles(): List<String> {
            return pageTitles
        }

        fun getPages(): MutableList<CouponPageFragment> {
            return pages
        }

        /**
         * Returns the same instance each time. FragmentPagerAdapter only calls this when no
         * fragment with that position's tag is already in the manager.
         */
        override fun getItem(position: Int): Fragment {
            return (pages.get(position) as Fragment)
        }

        override fun getPageTitle(position: Int): CharSequence {
            return (pageTitles.get(position) as CharSequence)
        }

        private fun getTitleString(id: Int): String {
            var coreData = UnionCoreData.getInstance()
            return ((coreData.appContext as Context).getString(id))
        }

        /**
         * The flag goes to all pages in list order, whether or not they are attached.
         */
        fun setPagesSelected(allGames: Boolean): Unit {
            var pageIterator = pages.iterator()
            var hasMore = pageIterator.hasNext()

            while (hasMore) {
                var page = (pageIterator.next() as CouponPageFragment)
                page.setSelected(allGames)

                hasMore = pageIterator.hasNext()
            }
        }
    }

    companion object {
        /**
         * Lets the anonymous listeners reach the private field; the result is null when no
         * controller has been built.
         */
        private fun getTabController(fragment: MyCouponsFragment): DrawerTabController? {
            return fragment.tabController
        }

        private fun updateCouponPageFilter(fragment: MyCouponsFragment, allGames: Boolean): Unit {
            fragment.applyPageFilter(allGames)
        }
    }
}
