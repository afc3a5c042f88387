/*
 * Shows a paged list of VIP coupons for a level and coupon type taken from the fragment's
 * arguments. onCreate hands both values to the view model, and onViewCreated connects the
 * RecyclerView to a lazily built adapter. It also observes the view model's loading flag and its
 * coupon pages. The adapter reports taps through onAction, which either opens a detail page or
 * asks the view model to collect a coupon, then shows a toast, redraws that row and reports the
 * outcome. Views found by id are cached until the view hierarchy is destroyed.
 */
package jaldalix.optional.union

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.arch.paging.PagedList
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.bean.VipCouponItem
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.vm.VipCouponsViewModel

class VipCouponsFragment : BaseDrawerFragment() {

    companion object {
        const val VIP_LEVEL_KEY = "vip_level"
        const val COUPON_TYPE_KEY = "coupon_type"
    }

    /**
     * Maps a view id to the view found for it. A null entry does not count as a hit, so
     * findChildView repeats the lookup for it.
     */
    private val viewCache = HashMap<Int, View?>()
    private lateinit var viewModel: VipCouponsViewModel

    /**
     * Called by the adapter with an action code, the adapter position and the item. Code 0 opens
     * details, code 2 collects the coupon, and any other code is ignored.
     */
    private val onAction = { action: Int, position: Int, item: VipCouponItem ->
        when (action) {
            // open the coupon details page
            0 -> {
                // Skips navigation once the fragment no longer has a view.
                if (view != null) {
                    val bundle = Bundle()
                    bundle.putLong("batch_id", item.id)
                    bundle.putLong("activity_id", item.activityId)
                    bundle.putInt("send_type", 3)
                    val fragment = CouponDetailFragment()
                    fragment.arguments = bundle
                    navController?.navigateTo(fragment, "CouponDetailPage")
                }
            }
            // collect the coupon
            2 -> {
                // Each collect tap registers a new observer, tied to this fragment's lifecycle, on
                // the LiveData that resolveCouponCode returns.
                viewModel.resolveCouponCode(item.id).observe(this, Observer<ApiResponse<BaseResponse>> { response ->
                    if (view == null || !isAdded) {
                        return@Observer
                    }
                    val body = response?.body
                    // Counts as successful only when there is a response, it reports success, and
                    // it carries a body. The server code in the body then picks the message.
                    val isSuccessful =
                        response != null && response.isSuccessful && body != null
                    val isSendSuccessful: Boolean = if (isSuccessful) {
                        // The body is known to be non-null here because isSuccessful already
                        // checked it.
                        when (body!!.code) {
                            0 -> {
                                // Sets the item's status in place, so the row redraw below shows
                                // the change without reloading the list.
                                item.status = 2
                                CustomToast.showToast(
                                    context,
                                    R.string.union_drawer_vip_coupons_collect_success
                                )
                                true
                            }
                            -5003 -> {
                                CustomToast.showToast(
                                    context,
                                    R.string.union_drawer_vip_coupons_level_not_enough
                                )
                                false
                            }
                            -5001 -> {
                                CustomToast.showToast(
                                    context,
                                    R.string.union_drawer_vip_coupons_collected
                                )
                                false
                            }
                            5003 -> {
                                // For this code the server code is passed as a format argument to
                                // the string.
                                CustomToast.showToast(
                                    context, R.string.union_drawer_vip_coupons_unsafe, body.code)
                                false
                            }
                            else -> {
                                CustomToast.showToast(
                                    context,
                                    R.string.union_drawer_error_unknown
                                )
                                false
                            }
                        }
                    } else {
                        CustomToast.showToast(context, R.string.union_drawer_error_network)
                        false
                    }

                    // Runs for every outcome, success or failure.
                    adapter.notifyItemChanged(position)

                    // Falls back to -1 when there is no response or no body. For example, a
                    // network failure with no body is reported as code -1 with isSendSuccessful
                    // false.
                    val code: Int = response?.body?.code ?: -1
                    val msg = response?.body?.message
                    StatsReporter.reportReceive(
                        "coupon_list", item.id.toString(),
                        item.description ?: "", isSendSuccessful, code, msg
                    )
                })
            }
            else -> {
            }
        }
    }

    /**
     * Built on first use, whether that comes from onViewCreated or a lifecycle callback.
     * viewFinder looks up a row view by its tag inside the list and gives null if the list view is
     * not found.
     */
    private val adapter: CouponDrawerAdapter by lazy {
        CouponDrawerAdapter(getPageName(),
            onAction, viewFinder = { tag: Any? ->
                val list = findChildView(R.id.rv_coupons_list) as RecyclerView?
                list?.findViewWithTag<View>(tag)
            })
    }

    /**
     * -1 means the value was not supplied in the arguments.
     */
    private var vipLevel = -1
    private var couponType = -1

    override fun parseArguments(bundle: Bundle?) {
        super.parseArguments(bundle)
        // A missing bundle or key leaves the value at -1, which onViewCreated treats as "show empty
        // state".
        vipLevel = bundle?.getInt(VIP_LEVEL_KEY, -1) ?: -1
        couponType = bundle?.getInt(COUPON_TYPE_KEY, -1) ?: -1
    }

    override fun getLayoutId(): Int {
        return R.layout.union_drawer_layout_vip_coupons
    }

    /**
     * Carries the current level and type over to the search page.
     */
    override fun openSearch() {
        if (view != null) {
            val bundle = Bundle()
            bundle.putInt(VIP_LEVEL_KEY, vipLevel)
            bundle.putInt(COUPON_TYPE_KEY, couponType)
            val fragment = CouponSearchFragment()
            fragment.arguments = bundle
            navController?.navigateTo(fragment, "CouponSearchPage")
        }
    }

    override fun getTitle(): String {
        // A negative level is shown as 0, so -1 gives 0. Type 1 uses the platform title and any
        // other type uses the games title.
        val resultLevel = if (vipLevel >= 0) {
            vipLevel
        } else {
            0
        }
        return if (couponType == 1) {
            getString(R.string.union_drawer_vip_platform_coupons_page_title, resultLevel)
        } else {
            getString(R.string.union_drawer_vip_games_coupons_page_title, resultLevel)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(VipCouponsViewModel::class.java)
        // Uses vipLevel and couponType as they stand when onCreate runs. If the arguments have not
        // been parsed by then, both are still -1.
        viewModel.resolveLevel(vipLevel, couponType)
    }

    override fun onPause() {
        super.onPause()
        adapter.pause()
    }

    override fun onResume() {
        super.onResume()
        adapter.resume(requireContext())
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter.destroy()
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        showContent()

        // When either value is missing, the list gets no adapter and no observers are registered.
        if (vipLevel == -1 || couponType == -1) {
            showEmptyView()
            return
        }

        // Only type 2 shows the loading indicator before data arrives.
        if (couponType == 2) {
            showLoading()
        }

        (findChildView(R.id.rv_coupons_list) as RecyclerView?)?.layoutManager =
            LinearLayoutManager(context)
        (findChildView(R.id.rv_coupons_list) as RecyclerView?)?.itemAnimator = null
        (findChildView(R.id.rv_coupons_list) as RecyclerView).adapter = adapter

        viewModel.loading.observe(this, Observer {
            if (this@VipCouponsFragment.view == null || !isAdded) {
                return@Observer
            }
            // True shows the content. False or null shows the empty view.
            if (it == true) {
                showContent()
            } else {
                showEmptyView()
            }
        })

        viewModel.coupons.observe(this, Observer<PagedList<VipCouponItem>> {
            // Each new PagedList replaces the one the adapter is showing.
            adapter.submitList(it)
        })
    }

    /**
     * On a cache miss, looks the view up in the current fragment view and caches the result. With
     * no fragment view it returns null and caches nothing.
     */
    fun findChildView(id: Int): View? {
        var child = viewCache[id]
        if (child == null) {
            child = (view ?: return null).findViewById<View>(id)
            viewCache[id] =  child
        }
        return child
    }

    override fun getPageName(): String {
        return "coupon_list"
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached views belong to the destroyed hierarchy. Clearing them stops findChildView
        // from returning stale views after the view is recreated.
        clearViewCache()
    }

}
