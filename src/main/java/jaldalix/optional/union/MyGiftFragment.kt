/*
 * Shows the user's gifts in a RecyclerView, filled from MyGiftViewModel's LiveData, and switches
 * between two drawer tabs: the first fetches with loadAll false and the second with loadAll true.
 * Tapping a row opens GiftDetailPage with that GiftItem serialized into the arguments. The
 * fragment instance outlives its view, so onStop saves the selected tab and scroll position and
 * the next onViewCreated restores them instead of fetching again. View lookups go through a per-id
 * cache that onDestroyView clears.
 */
package jaldalix.optional.union

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftInfo
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftItem
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.vm.MyGiftViewModel
import com.volcengine.zeus.transform.ZeusTransformUtils

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

/**
 * 我的礼券 Fragment
 */
class MyGiftFragment : BaseDrawerFragment() {

    /**
     * Rebuilt on each showDrawer call; stays null if the tab container or context was missing.
     */
    private var drawer: DrawerTabController? = null
    /**
     * Saved in onStop and passed to setTabs when the view is next created, so the tab choice
     * survives a trip to the detail page.
     */
    private var selectedIndex: Int = 0
    /**
     * Reset in onCreate and cleared after the first fetch, so later view recreations of the same
     * instance skip the network load.
     */
    private var isFirstLoad = true
    private var firstVisiblePosition: Int = 0
    /**
     * Pixel top of the first visible row, usually zero or negative, paired with
     * firstVisiblePosition.
     */
    private var firstVisibleOffset: Int = 0
    /**
     * Created lazily on the first lookup, keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun getTitle(): String {
        return getString(ZeusTransformUtils.mapRes(R.string.union_drawer_my_gift_title, "string", "union_drawer_my_gift_title"))
    }

    override fun getLayoutId(): Int {
        return ZeusTransformUtils.mapRes(R.layout.union_drawer_fragment_my_gift, "layout", "union_drawer_fragment_my_gift")
    }

    private lateinit var mViewModel: MyGiftViewModel
    /**
     * The same list instance is given to every adapter and indexed by openDetail, so refilling it
     * in place keeps positions in step with the rows shown.
     */
    private val gifts = ArrayList<GiftItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProviders.of(this).get(MyGiftViewModel::class.java)
        recordCreateTime(System.currentTimeMillis())
        isFirstLoad = true
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        showLoading()
        val rv = findViewById(ZeusTransformUtils.mapRes(R.id.rv_gift_list, "id", "rv_gift_list")) as RecyclerView
        rv.layoutManager = LinearLayoutManager(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") as Context?)

        // Bound to viewLifecycleOwner, so observers die with the view; LiveData delivers its
        // latest value to each new observer, which refills the list after recreation without a
        // refetch.
        mViewModel.getGiftLiveData().observe(viewLifecycleOwner, Observer<GiftInfo> { vo ->
            if (vo != null && vo.giftItemList.isNotEmpty()) {
                showContent()
                gifts.clear()
                gifts.addAll(vo.giftItemList)
                (findViewById(ZeusTransformUtils.mapRes(R.id.rv_gift_list, "id", "rv_gift_list")) as RecyclerView)
                    .adapter = GiftAdapter(gifts) { position ->
                    openDetail(position)
                }
            } else {
                showEmptyView()
            }
        })

        // On error the list is hidden and the message is shown as a toast.
        mViewModel.getErrorEvent().observe(viewLifecycleOwner, Observer<String> {
            showEmptyView()
            CustomToast.showToast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") as Context?, it)
        })

        showDrawer(selectedIndex)
        
        // 只在第一次加载时拉取数据
        if (isFirstLoad) {
            fetchGifts(loadAll = false)
            isFirstLoad = false
        } else {
            // 非首次加载，使用上次保存的滚动位置
            val recyclerView = findViewById(ZeusTransformUtils.mapRes(R.id.rv_gift_list, "id", "rv_gift_list")) as RecyclerView
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
            // LinearLayoutManager keeps this as a pending position for its next layout, so it
            // still applies when the observer sets the adapter later.
            layoutManager?.scrollToPositionWithOffset(firstVisiblePosition, firstVisibleOffset)
        }
    }

    private fun fetchGifts(loadAll: Boolean) {
        showLoading()
        mViewModel.loadMyGifts(loadAll)
    }

    private fun openDetail(position: Int) {
        val bundle = Bundle()
        bundle.putString("from", "my_gift_list")
        // The position comes from the adapter built over gifts, so it indexes the current list.
        bundle.putSerializable("gift_item", gifts[position] as Serializable)
        bundle.putString("page_enter_from", "mygift")
        val fragment = GiftDetailFragment()
        fragment.arguments = bundle
        navController?.navigateTo(fragment, "GiftDetailPage")
    }

    private fun showDrawer(selectedIndex: Int = 0) {
        // Returns without building tabs when there is no container or context.
        val rootView = getTabContainer() ?: return
        val ctx = ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") as Context? ?: return
        drawer = DrawerTabController(rootView, ctx)
        val items = arrayListOf(
            DrawerTabController.DrawerItem(
                (ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getAppContext(), "jaldalix.plugin.union") as Context)
                    .getString(ZeusTransformUtils.mapRes(R.string.union_drawer_current_game, "string", "union_drawer_current_game")),
                object : DrawerTabController.OnTabSelectListener {
                    override fun onTabSelected() {
                        // Each tab selection shows loading and refetches.
                        fetchGifts(false)
                    }
                }),
            DrawerTabController.DrawerItem(
                (ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getAppContext(), "jaldalix.plugin.union") as Context)
                    .getString(ZeusTransformUtils.mapRes(R.string.union_drawer_all_game, "string", "union_drawer_all_game")),
                object : DrawerTabController.OnTabSelectListener {
                    override fun onTabSelected() {
                        fetchGifts(true)
                    }
                })
        )
        drawer?.setTabs(items, selectedIndex)
    }

    override fun onStop() {
        super.onStop()
        // 保存当前的滚动位置和选中状态
        saveSelectedIndex()
        saveScrollPosition()
    }
    
    private fun saveSelectedIndex() {
        // Falls back to tab 0 when no drawer was built.
        selectedIndex = drawer?.getSelectedIndex() ?: 0
    }
    
    private fun saveScrollPosition() {
        val recyclerView = findViewById(ZeusTransformUtils.mapRes(R.id.rv_gift_list, "id", "rv_gift_list")) as RecyclerView
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
        firstVisiblePosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
        // the first attached child is the first visible item
        val firstVisibleView = (findViewById(ZeusTransformUtils.mapRes(R.id.rv_gift_list, "id", "rv_gift_list")) as RecyclerView)
            .getChildAt(0)
        // Example: if row 5 is scrolled 40 px above the top, this saves position 5 and offset -40,
        // restored by scrollToPositionWithOffset(5, -40); with no child attached, the previous
        // offset is kept.
        if (firstVisibleView != null) {
            firstVisibleOffset = firstVisibleView.top
        }
    }

    override fun createDrawerView(parent: ViewGroup): View {
        val view = ZeusTransformUtils.inflate(
            LayoutInflater.from(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") as Context?),
            ZeusTransformUtils.mapRes(R.layout.union_drawer_layout_screen_img, "layout", "union_drawer_layout_screen_img"),
            parent, false, "jaldalix.plugin.union")
        view.setOnClickListener {
            // Clicks during the drawer animation are ignored.
            if (isAnimatingListener()) return@setOnClickListener

            drawer?.apply {
                toggle()
                // Rebinds the clicked view each time so that its selected look follows the
                // drawer's state.
                setScreenFilterListener(ScreenSelectListener(it))
            }
        }
        return view
    }

    override fun findViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cached = viewCache?.get(id)
        // A null result is stored but reads back as null, so missing ids are looked up again on
        // each call.
        if (cached == null) {
            // Returns null without caching when the fragment has no view.
            val root = view ?: return null
            cached = root.findViewById(id)
            viewCache?.put(id, cached)
        }
        return cached
    }

    override fun getPageName(): String = "mygift"
    
    override fun clearViewCache() {
        viewCache?.clear()
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // Drops references to the destroyed hierarchy; otherwise findViewById would return stale
        // views after recreation.
        clearViewCache()
    }
}
