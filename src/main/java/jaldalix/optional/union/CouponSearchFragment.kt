/*
 * Runs a keyword search over paged coupon data and shows the coupons found in the search view's
 * list. A search action on the keyword field builds a new paged source from the fragment's VIP
 * level and coupon type arguments and the keyword. Only the first page's answer moves the search
 * view from loading to results or empty, and a tap on a coupon opens its detail page.
 */
package jaldalix.optional.union

import android.arch.lifecycle.Observer
import android.arch.paging.LivePagedListBuilder
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.search.view.SearchView

/**
 * Searches the VIP coupons of a level and type (args vip_level, coupon_type) by a keyword: the
 * pages of coupons whose titles hold it, or nothing found; a coupon opens its detail.
 */
class CouponSearchFragment : BaseDrawerFragment() {
    /**
     * Built on first use; each tap opens the detail page with the coupon's batch and activity ids
     * and send type 3.
     */
    private val adapter: CouponDrawerAdapter by lazy {
        CouponDrawerAdapter(getPageName(), { _, _, item ->
            val detail = CouponDetailFragment()
            detail.arguments = Bundle().apply {
                putLong("batch_id", item.id)
                putLong("activity_id", item.activityId)
                putInt("send_type", 3)
            }
            navController?.navigateTo(detail, "CouponDetailPage")
        }, { tag -> searchView()?.resultView?.findViewWithTag<View>(tag) })
    }

    override fun getLayoutId(): Int = R.layout.union_drawer_fragment_coupon_search

    override fun getPageName(): String = "coupon_search"

    override fun onViewCreated(view: View) {
        // Without a search view no keyword listener is set, so the page never searches.
        val search = searchView() ?: return
        search.resultView.layoutManager = LinearLayoutManager(context)
        search.resultView.adapter = adapter
        (findViewById(R.id.et_keyword) as EditText).setOnEditorActionListener { field, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(field.text.toString())
            }
            // Returning true marks every editor action as handled, though only the search action
            // runs a search.
            true
        }
    }

    /** Shows loading, then the coupons found or the empty state. */
    private fun search(keyword: String) {
        val search = searchView() ?: return
        search.setState(SearchView.STATE_LOADING)
        // Missing arguments give level and type 0.
        val factory = CouponDataSource.CouponDataSourceFactory(
            arguments?.getInt(VipCouponsFragment.VIP_LEVEL_KEY) ?: 0, { page, hasData, size ->
                if (page == CouponDataSource.INITIAL_PAGE_KEY) {
                    // Results show only when the first page has data and a size above 0, so a
                    // first page of 0 coupons shows the empty state.
                    search.setState(if (hasData && size > 0) SearchView.STATE_RESULT else SearchView.STATE_EMPTY)
                }
            }, arguments?.getInt(VipCouponsFragment.COUPON_TYPE_KEY) ?: 0, keyword)
        LivePagedListBuilder(factory, CouponDataSource.PAGE_SIZE).build().observe(this, Observer { adapter.submitList(it) })
    }

    private fun searchView(): SearchView? = findViewById(R.id.search_view) as SearchView?

    override fun onDestroy() {
        super.onDestroy()
        adapter.destroy()
    }
}
