/*
 * Shows the welfare tab. onCreate reads the user's VIP level into vipLevel, and onViewCreated then
 * uses it for the heading, the paged gift source and the coupon page arguments, so the level is
 * fixed for the life of the fragment. Gift taps and button presses come back from VipGiftAdapter
 * through onGiftAction, which either opens the detail page or claims the gift through the
 * GiftDetailViewModel. Every navigation passes through open, which stamps the page with its entry
 * point before handing it to navController. The adapter's downloads follow the fragment's
 * lifecycle: they resume in onResume, pause in onPause and are released in onDestroy.
 */
package jaldalix.optional.union

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.arch.paging.LivePagedListBuilder
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftItem
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.vm.GiftDetailViewModel
import org.greenrobot.eventbus.EventBus

/**
 * The drawer's welfare tab: the VIP gifts of the user's VIP level (paged; a tap opens the detail, the
 * button collects or downloads the game), the platform and game coupons of that level, and the
 * user's own gifts and coupons.
 */
class WelfareFragment : BaseDrawerFragment() {
    /**
     * The level stays 0 when the account service, user info, VIP info or level is missing.
     */
    private var vipLevel = 0
    private lateinit var detailViewModel: GiftDetailViewModel

    /**
     * The adapter is built lazily, on first use. Its second lambda finds a row view by tag inside
     * the gift list and yields null when the list view is not found.
     */
    private val giftAdapter: VipGiftAdapter by lazy {
        VipGiftAdapter(getPageName(), { action, _, gift -> onGiftAction(action, gift) }, { tag ->
            (findViewById(R.id.rv_vip_gifts) as RecyclerView?)?.findViewWithTag<View>(tag)
        })
    }

    override fun getLayoutId(): Int = R.layout.union_drawer_fragment_welfare

    override fun getPageName(): String = "welfare"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to this fragment, so each collect call below reuses the same
        // instance.
        detailViewModel = ViewModelProviders.of(this).get(GiftDetailViewModel::class.java)
        vipLevel = ServiceManager.getService(IAccountService::class.java)?.userInfo?.vipInfo?.level ?: 0
    }

    override fun onViewCreated(view: View) {
        (findViewById(R.id.tv_vip_gifts) as TextView).text = getString(R.string.union_drawer_welfare_vip_gifts, vipLevel)
        val list = findViewById(R.id.rv_vip_gifts) as RecyclerView
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = giftAdapter
        // The factory captures vipLevel as it is now and gets a callback that ignores its three
        // arguments. Each PagedList it produces is handed to the adapter for as long as the
        // fragment's lifecycle allows observation.
        LivePagedListBuilder(GiftDataSource.GiftDataSourceFactory(vipLevel, { _, _, _ -> }), GiftDataSource.PAGE_SIZE)
            .build().observe(this, Observer { giftAdapter.submitList(it) })
        // Coupon type 1 opens the platform coupons and type 2 the game coupons. Both pages use the
        // same navigation tag.
        findViewById(R.id.tv_platform_coupons)?.setOnClickListener { open(couponsPage(1), "VipCouponsPage") }
        findViewById(R.id.tv_games_coupons)?.setOnClickListener { open(couponsPage(2), "VipCouponsPage") }
        findViewById(R.id.tv_my_gifts)?.setOnClickListener { open(MyGiftFragment(), "MyGiftPage") }
        findViewById(R.id.tv_my_coupons)?.setOnClickListener { open(MyCouponsFragment(), "MyCouponsPage") }
    }

    private fun couponsPage(couponType: Int): Fragment {
        val page = VipCouponsFragment()
        page.arguments = Bundle().apply {
            putInt(VipCouponsFragment.VIP_LEVEL_KEY, vipLevel)
            putInt(VipCouponsFragment.COUPON_TYPE_KEY, couponType)
        }
        return page
    }

    /**
     * If the page has no arguments, an empty Bundle is added first. Pages that already carry
     * arguments, such as the coupon and detail pages, keep them and only gain "page_enter_from".
     */
    private fun open(page: Fragment, tag: String) {
        if (page.arguments == null) {
            page.arguments = Bundle()
        }
        page.arguments?.putString("page_enter_from", "welfare")
        // When navController is null, the page is built but never shown.
        navController?.navigateTo(page, tag)
    }

    /** A tap on a VIP gift opens its detail; its button collected it (download started already). */
    private fun onGiftAction(action: Int, gift: GiftItem) {
        // Action values other than click and collect are ignored.
        when (action) {
            VipGiftAdapter.ACTION_CLICK -> {
                val detail = GiftDetailFragment()
                detail.arguments = Bundle().apply {
                    // The whole GiftItem travels serialized in the arguments, so the detail page
                    // needs no second lookup by id.
                    putSerializable(GiftDetailFragment.ARG_GIFT_ITEM, gift)
                    putString(GiftDetailFragment.ARG_FROM, GiftDetailFragment.GIFT_LIST_GAME)
                }
                open(detail, "GiftDetailPage")
            }
            VipGiftAdapter.ACTION_COLLECT -> collect(gift)
        }
    }

    /** Claims the gift: its key goes to the clipboard and the list; a refusal shows the server's message. */
    private fun collect(gift: GiftItem) {
        // Each collect attaches a fresh observer to the LiveData that fetchGift returns. The
        // observer is tied to this fragment's lifecycle.
        detailViewModel.fetchGift(gift.id).observe(this, Observer { response ->
            val detail = ApiUtils.getData(response)
            // A claim counts as won only when the response succeeded and carries data. Otherwise a
            // network error gets its own toast, and any other failure shows the server's message
            // or falls back to the unknown-error text.
            if (ApiUtils.isSuccess(response) && detail != null) {
                (context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)
                    ?.setPrimaryClip(ClipData.newPlainText("cdkey", detail.cdKey))
                CustomToast.showToast(context, R.string.union_drawer_gift_cdkey_copy_notice)
                // The gift id and its key are posted on the default EventBus, so subscribers
                // elsewhere can update their copy of the gift.
                EventBus.getDefault().post(CdKeyEvent(gift.id, detail.cdKey))
            } else if (ApiUtils.isNetworkError(response)) {
                CustomToast.showToast(context, R.string.union_drawer_error_network)
            } else {
                CustomToast.showToast(context, response?.body?.message ?: getString(R.string.union_drawer_error_unknown))
            }
        })
    }

    override fun onResume() {
        super.onResume()
        giftAdapter.resumeDownloads(context)
    }

    override fun onPause() {
        super.onPause()
        giftAdapter.pauseDownloads()
    }

    override fun onDestroy() {
        super.onDestroy()
        giftAdapter.release()
    }
}
