/*
 * Shows a drawer page listing game gifts and lets the user claim a code for one. The gift list
 * arrives through a shared view model and is copied into the adapter's backing list. A claim tap
 * calls requestCdKey, whose answer lands in onCdKeyResult. That method updates the tapped item in
 * place, copies the code to the clipboard or shows a message or login flow, then redraws the list
 * and reports the outcome. The view model must be set in onCreate before any view or tap callback
 * uses it.
 */
package jaldalix.optional.union

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftDetail
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftItem
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.vm.GameGiftViewModel
import com.volcengine.zeus.transform.HostPartUtils
import com.volcengine.zeus.transform.ZeusTransformUtils

internal class GiftListFragment : BaseDrawerFragment() {

    private lateinit var viewModel: GameGiftViewModel
    private var titleImageUrl: String = ""
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place rather than
     * reassigned.
     */
    private val giftList = arrayListOf<GiftItem>()

    private val cdKeyHandler = { position:Int  -> requestCdKey(position)}
    /**
     * Both callbacks receive an adapter position, which indexes giftList directly.
     */
    private val giftAdapter = GiftAdapter(giftList, cdKeyHandler, {position: Int -> openGiftDetail(position)})

    companion object {
        const val TITLE_IMAGE_URL_KEY = "title_image_url"
    }

    private fun openGiftDetail(position:Int) {
        val args = Bundle()
        args.putString("from","game_gift_list")
        // The item is passed as a Serializable, so the detail page gets its own copy rather than
        // this list's object.
        args.putSerializable("gift_item", giftList[position])
        args.putString("page_enter_from", "gift")
        val giftDetail = GiftDetailFragment()
        giftDetail.arguments = args
        navController?.navigateTo(giftDetail, "GiftDetailPage")
    }

    /**
     * 请求cdKey
     */
    private fun requestCdKey(position: Int) {
        val item = giftList[position]
        // Each tap observes a fresh LiveData with the fragment as owner, so the result is
        // delivered only while the fragment is started.
        viewModel.fetchGift(item.id)
            .observe(
                this@GiftListFragment,
                Observer { response ->
                    onCdKeyResult(item, response)
                }
            )
    }

    /**
     * 领取礼包的请求返回
     * @param item 领取的礼包
     * @param response 返回值
     */
    private fun onCdKeyResult(item: GiftItem, response: ApiResponse<Response<GiftDetail>>?) {
        // The claim button is made clickable again on every outcome, success or failure.
        item.actionClickable = true
        val data = ApiUtils.getData(response) as GiftDetail?
        val result = ApiUtils.isSuccess(response).let { if (it) 1 else 0 }
        val responseCode = response?.body
        // Success needs both a parsed GiftDetail and a success status; otherwise a network error
        // is checked before the server code.
        if (data != null && ApiUtils.isSuccess(response)) {
            item.cdKey = data.cdKey
            // The item is changed locally without a reload, so a count of 10 is shown as 9 after
            // one claim.
            item.quantity = item.quantity - 1
            item.status = 1

            // If the fragment has no context, the clipboard step is skipped silently but the toast
            // call still runs.
            val clip = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            clip?.setPrimaryClip(
                ClipData.newPlainText("cdkey", data.cdKey)
            )
            CustomToast.showToast(
                context,
                ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_drawer_gift_cdkey_copy_notice, "string","union_drawer_gift_cdkey_copy_notice")
            )
        } else if (ApiUtils.isNetworkError(response)) {
            // 网络请求错误
            CustomToast.showToast(context, ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_drawer_error_network, "string", "union_drawer_error_network"))
        } else {
            // A missing body gives a null code, which falls to the unknown-error branch.
            when (responseCode?.code) {
                5001 -> {
                    // 领取失败，该礼包已被抢完
                    item.quantity = 0
                    CustomToast.showToast(context, ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_drawer_gift_collect_empty_notice, "string","union_drawer_gift_collect_empty_notice"))
                }
                5002 -> {
                    // 您已经领过该礼包
                    item.status = 1
                    CustomToast.showToast(context, ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_drawer_gift_collect_collected_notice, "string","union_drawer_gift_collect_collected_notice"))
                }
                5003 -> {
                    // 领取失败，该礼包有安全风险 + errorCode
                    CustomToast.showToast(context,
                        ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_drawer_gift_collect_unsafe, "string","union_drawer_gift_collect_unsafe"),
                        responseCode?.code
                    )
                }
                5005 -> {
                    // 领取失败，该礼包需要登录才能领取
                    if (AccountPolicyConfig.getInstance().isStandAlone) {
                        ServiceManager.getService(IAccountService::class.java)
                            .startStandAlonePhoneLogin(context,responseCode?.msg,null)
                    } else {
                        ServiceManager.getService(IAccountService::class.java)
                            .openDeviceUpgradePanel(context,1,"other",false)
                    }

                }
                else -> {
                    // 未知错误
                    CustomToast.showToast(
                        context,
                        ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_drawer_error_unknown, "string","union_drawer_error_unknown")
                    )
                }
            }
        }
        // The whole list is redrawn because the item was mutated in place and its position was not
        // tracked.
        giftAdapter.notifyDataSetChanged()
        // The outcome is reported after every answer, including network errors, where the code and
        // message are null.
        StatsReporter.instance.reportGiftCollect(
            "main",
            item.id.toString(),
            item.title,
            result,
            responseCode?.code,
            responseCode?.msg
        )
    }

    /**
     * 获取标题图片网址
     */
    override fun getTitleImageUrl(): String {
        return titleImageUrl
    }

    override fun getTitleIcon(): Int {
        return ZeusTransformUtils.mapRes(ResourceIds.DrawableRes.union_drawer_icon_gift_title, "drawable","union_drawer_icon_gift_title")
    }

    override fun getLayoutId(): Int = ZeusTransformUtils.mapRes(ResourceIds.LayoutRes.union_drawer_fragment_game_gift, "layout","union_drawer_fragment_game_gift")

    override fun parseArguments(bundle: Bundle?) {
        super.parseArguments(bundle)
        // A missing key leaves the title image URL empty.
        titleImageUrl = bundle?.getString(TITLE_IMAGE_URL_KEY) ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is taken from the host activity when one is found, so other fragments of
        // that activity share its data; otherwise it is scoped to this fragment.
        viewModel = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")?.let {
            ViewModelProviders.of(it).get(GameGiftViewModel::class.java)
        } ?: ViewModelProviders.of(this).get(GameGiftViewModel::class.java)
        recordCreateTime(System.currentTimeMillis())
        giftAdapter.setSourceTag("main")
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // Shown while the gifts load; each answer hides it.
        showLoading()
        view.findViewById<RecyclerView>(ZeusTransformUtils.mapRes(ResourceIds.IdRes.rv_gift_list, "id","rv_gift_list")).layoutManager =
            LinearLayoutManager(context)
        view.findViewById<RecyclerView>(ZeusTransformUtils.mapRes(ResourceIds.IdRes.rv_gift_list, "id","rv_gift_list")).adapter = giftAdapter
        // Both observers use the view lifecycle, so they stop when the view is destroyed and are
        // added again when it is recreated.
        viewModel.getGiftLiveData().observe(viewLifecycleOwner, Observer { data ->
            this@GiftListFragment.view ?: return@Observer
            // Results that arrive after the fragment leaves its activity are ignored.
            if (!isAdded) {
                return@Observer
            }
            data?.let {
                // An empty result only hides the loading state; the list and its visibility are
                // left as they were.
                if (it.giftItemList.isEmpty()) {
                    showContent()
                } else {
                    showContent()
                    requireView().findViewById<RecyclerView>(ZeusTransformUtils.mapRes(ResourceIds.IdRes.rv_gift_list, "id", "rv_gift_list")).visibility =
                        View.VISIBLE
                    giftList.clear()
                    // The adapter's list is replaced wholesale, so any local claim changes are
                    // lost on reload.
                    giftList.addAll(it.giftItemList)
                    giftAdapter.notifyDataSetChanged()
                }
            }
        })
        viewModel.getErrorEvent().observe(viewLifecycleOwner, Observer { msg ->
            this@GiftListFragment.view ?: return@Observer
            if (!isAdded) {
                return@Observer
            }
            showContent()
            // The error message from the view model is shown as is.
            CustomToast.showToast(context, msg)
        })
    }

    override fun getPageName(): String? {

        return "gift"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
