package jaldalix.optional.union

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * A page of the drawer: its arguments, the orientation it shows in, its loading / empty / error
 * states (the views of union_drwer_layout_loading_empty, which a page's layout includes) and
 * back.
 */
abstract class BaseDrawerFragment : BaseTitlePage() {
    /** When the page was created, for the time the user stays on it. */
    @JvmField
    var mDurationStartTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parseArguments(arguments)
    }

    /**
     * Before the page's own views: the title image (iv_title_image), the title bar's extra view
     * (fl_title_action) and the search button (iv_search), where the layout has them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val url = getTitleImageUrl()
        val titleImage = view.findViewById<ImageView>(R.id.iv_title_image)
        if (titleImage != null && !url.isNullOrEmpty()) {
            titleImage.visibility = View.VISIBLE
            Glide.with(this).load(url).into(titleImage)
        }
        val action = view.findViewById<ViewGroup>(R.id.fl_title_action)
        action?.let { parent -> createDrawerView(parent)?.let { parent.addView(it) } }
        view.findViewById<View>(R.id.iv_search)?.setOnClickListener { openSearch() }
        super.onViewCreated(view, savedInstanceState)
    }

    /** The url of the page's title image, or none. */
    open fun getTitleImageUrl(): String? = null

    /** The view the page shows at the end of its title bar (e.g. its filter button), or none. */
    open fun createDrawerView(parent: ViewGroup): View? = null

    /** Opens the page's search. */
    open fun openSearch() {
    }

    /** Where the page's filter list drops down (fl_tab_container), if its layout has one. */
    fun getTabContainer(): ViewGroup? = view?.findViewById(R.id.fl_tab_container)

    /** The page is still sliding in or out. */
    fun isAnimatingListener(): Boolean = view?.animation?.hasEnded() == false

    /** Reads the page's arguments, once it is created. */
    open fun parseArguments(bundle: Bundle?) {
    }

    /** A page that is only a state shows the state layout. */
    override fun getLayoutId(): Int = getStateLayoutId()

    open fun getStateLayoutId(): Int = R.layout.union_drwer_layout_loading_empty

    fun recordCreateTime(time: Long) {
        mDurationStartTime = time
    }

    /** Where the user came to this page from. */
    open fun getEnterFrom(): String? = arguments?.getString("page_enter_from")

    fun isLandscape(): Boolean = "sensorPortrait" != UnionCoreData.getInstance().config.screenOrientation

    /** The orientation the page shows in: 1 portrait, 2 landscape. */
    fun currentTabIndex(): Int = if (isLandscape()) 2 else 1

    /** Only the landscape drawer, at the screen's left edge, makes room for a display cutout. */
    fun shouldSkipAdjust(): Boolean = !isLandscape()

    fun isDrawerClosed(): Boolean = !isAdded || isRemoving

    /** Back on this page; true when the page went back itself. */
    open fun onBackPressed(): Boolean = false

    fun showLoading() = showState(R.id.pb_state_loading)

    fun showError() = showState(R.id.tv_state_error)

    fun showEmptyView() = showState(R.id.tv_state_empty)

    fun showContent() = showState(0)

    /** Shows one of the state views over the page's content, or none (0). */
    private fun showState(stateId: Int) {
        val root = view ?: return
        root.findViewById<View>(R.id.layout_state)?.visibility = if (stateId == 0) View.GONE else View.VISIBLE
        for (id in intArrayOf(R.id.pb_state_loading, R.id.tv_state_error, R.id.tv_state_empty)) {
            root.findViewById<View>(id)?.visibility = if (id == stateId) View.VISIBLE else View.GONE
        }
    }
}
