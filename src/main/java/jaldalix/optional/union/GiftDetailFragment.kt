/*
 * Shows one gift's details in a drawer page. onViewCreated fills the page from the GiftItem in the
 * arguments: icon, text, expiry, CD key row and game-station row. It then shows either a grey or
 * red status label (when opened from the my-gift list) or an action button. The button either
 * starts a download through a controller created in onCreate or asks GiftDetailViewModel to redeem
 * the gift. Download callbacks come back to updateActionButton and updateDownloadProgress, which
 * share the button and progress bar. A redeem response changes the same GiftItem and re-runs
 * onViewCreated, and all views are looked up through a cache that onDestroyView empties.
 */
package jaldalix.optional.union

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.common.host.framework.util.DpUtils
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadResult
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadController
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadControllerListener
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadService
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftDetail
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftDownloadHelper
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftItem
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.vm.GiftDetailViewModel
import com.ss.android.socialbase.downloader.constants.DownloadStatus

import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

import org.greenrobot.eventbus.EventBus

class GiftDetailFragment : BaseDrawerFragment(), IDownloadControllerListener {

    /**
     * Argument keys and values. Only an ARG_FROM equal to GIFT_LIST_MY selects the status-label
     * mode; GIFT_LIST_GAME, any other string or a missing value gives the action-button mode.
     */
    companion object {
        const val ARG_GIFT_ITEM = "gift_item"
        const val ARG_FROM = "from"
        const val GIFT_LIST_MY = "my_gift_list"
        const val GIFT_LIST_GAME = "game_gift_list"
    }

    override fun getTitle(): String {
        return getString(R.string.union_drawer_gift_detail_title)
    }

    override fun getLayoutId(): Int {
        return R.layout.union_drawer_fragment_gift_detail
    }

    /**
     * A missing bundle or a serializable that is not a GiftItem leaves giftItem null, which
     * onViewCreated reports with an error toast.
     */
    override fun parseArguments(args: Bundle?) {
        super.parseArguments(args)
        giftItem = args?.getSerializable(ARG_GIFT_ITEM) as? GiftItem
        fromMyGiftList = args?.getString(ARG_FROM) == GIFT_LIST_MY
    }

    private lateinit var mViewModel: GiftDetailViewModel
    private var fromMyGiftList = false
    private var giftItem: GiftItem? = null
    /**
     * Stays null when no IDownloadService is registered; every use goes through ?., so download
     * display and actions are then skipped without error.
     */
    private var downloadController: IDownloadController? = null
    private var downloadService: IDownloadService? = null
    /**
     * Loaded once here and put back on the button by updateActionButton, because
     * updateDownloadProgress sets the background to null while it shows progress.
     */
    private var actionBackground: Drawable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model must exist before any click can reach observeRedeemResult, which calls
        // mViewModel.fetchGift.
        mViewModel = ViewModelProviders.of(this).get(GiftDetailViewModel::class.java)
        recordCreateTime(System.currentTimeMillis())
        downloadService = ServiceManager.getService(IDownloadService::class.java)
        if (downloadService != null) {
            // Registers this fragment as the listener for the page; a null pageName is passed as
            // an empty string.
            downloadController = downloadService?.newDownloadPageController(this@GiftDetailFragment, pageName ?: "")
        }
        actionBackground = resources.getDrawable(R.drawable.union_drawer_bg_gift_action)
    }

    override fun onPause() {
        super.onPause()
        // The lifecycle calls below are forwarded to the controller; each is a no-op when no
        // download service was found.
        downloadController?.onPause()
    }

    override fun onResume() {
        super.onResume()
        downloadController?.onResume(context)
    }

    override fun onDestroy() {
        super.onDestroy()
        downloadController?.onDestroy()
    }

    /**
     * Binds every view from giftItem. It can run more than once: observeRedeemResult calls it
     * again after a response, so each branch sets visibility both ways rather than assuming layout
     * defaults.
     */
    override fun onViewCreated(root: View) {
        super.onViewCreated(root)
        // Local copy so the nullable property can be used as non-null in the listeners created
        // below.
        val gift = giftItem
        if (gift == null) {
            CustomToast.showToast(context, R.string.union_drawer_error_unknown)
            return
        }
        // The 4f corner radius is converted from dp to pixels. For the expiry line, expireTime is
        // multiplied by 1000, so it is taken as seconds and turned into milliseconds for Date,
        // then formatted with a fixed Locale.CHINA pattern.
        Glide.with(this)
                .load(gift.iconUrl)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(DpUtils.dip2px(context, 4f))))
                .into(findViewById(R.id.iv_icon) as ImageView)
        (findViewById(R.id.tv_title) as TextView).text = gift.title
        (findViewById(R.id.tv_content) as TextView).text = gift.content
        (findViewById(R.id.tv_time_limit) as TextView).text = getString(R.string.union_drawer_gift_detail_time_limit_desc, SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(Date(gift.expireTime * 1000L)))
        (findViewById(R.id.tv_describe) as TextView).text = gift.usageMethodDesc

        // 绑定 CDKey
        if (gift.cdKey.isNotBlank()) {
            (findViewById(R.id.fl_cdkey) as FrameLayout).visibility = View.VISIBLE
            (findViewById(R.id.tv_cdkey) as TextView).text = getString(R.string.union_drawer_gift_cdkey, gift.cdKey)
            // A non-blank key is always shown, but the copy action appears only once the gift is
            // collected; a blank key hides the whole row.
            if (gift.isCollected) {
                (findViewById(R.id.tv_cdkey_copy) as TextView).visibility = View.VISIBLE
                (findViewById(R.id.tv_cdkey_copy) as TextView).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // A null context or a missing clipboard service makes the copy a no-op,
                        // but the toast and click report still run.
                        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE)
                        (clipboard as? ClipboardManager)?.setPrimaryClip(ClipData.newPlainText("cdkey", gift.cdKey))
                        CustomToast.showToast(context, R.string.union_drawer_gift_cdkey_copy_notice)
                        StatsReporter.reportClick("giftdetail", gift.id.toString(), gift.title)
                    }
                })
            } else {
                (findViewById(R.id.tv_cdkey_copy) as TextView).visibility = View.GONE
            }
        } else {
            (findViewById(R.id.fl_cdkey) as FrameLayout).visibility = View.GONE
        }

        // 绑定游戏站逻辑
        val stationUrls = gift.stationUrl
        // A null or empty station URL hides the row; otherwise the row opens the URL through
        // GameStationClickListener.
        if (stationUrls.isNullOrEmpty()) {
            (findViewById(R.id.ll_games_station) as LinearLayout).visibility = View.GONE
        } else {
            (findViewById(R.id.ll_games_station) as LinearLayout).visibility = View.VISIBLE
            (findViewById(R.id.tv_games_station_title) as TextView).text = getString(R.string.union_drawer_gift_detail_station_title, gift.gameName)
            (findViewById(R.id.ll_games_station) as LinearLayout).setOnClickListener(GameStationClickListener(gift, stationUrls, this, gift))
        }

        // 绑定操作按钮
        if (fromMyGiftList) {
            // My-gift mode shows only a status label and never subscribes to downloads.
            updateStatusText(gift)
        } else {
            // List mode shows the remaining quantity and an action button.
            bindGiftActions(gift)
        }
    }

    private fun bindGiftActions(gift: GiftItem) {
        (findViewById(R.id.tv_num_and_status) as TextView).text = getString(R.string.union_drawer_gift_num, GiftStrings.QuantityFormatter.format(gift.quantity))
        // Sets the initial label before the click handler and download subscription are attached.
        updateActionButton(gift)
        (findViewById(R.id.tv_action) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The download-or-redeem choice is made again at click time, so it follows the
                // current state even if the label is older.
                if (GiftDownloadHelper.shouldDownload(gift, requireContext())) {
                    // With no download URL a download-mode click does nothing.
                    if (gift.downloadUrl.isNullOrEmpty().not()) {
                        downloadController?.action(context, gift.downloadUrl, gift.gameName, gift.packageName)
                    }
                } else {
                    // Any other click starts a redeem request.
                    observeRedeemResult(gift)
                }
            }
        })
        // Subscribing is what makes the controller call the listener overrides for this URL.
        downloadController?.subscribe(context, gift.downloadUrl, gift.gameName, gift.packageName)
    }

    /**
     * Disables the button first, so only the download and collect branches end up enabled. An
     * active download takes priority: when updateDownloadProgress takes over the button, the
     * status checks are skipped.
     */
    private fun updateActionButton(gift: GiftItem) {
        (findViewById(R.id.tv_action) as TextView).isEnabled = false
        (findViewById(R.id.fl_download) as FrameLayout?)?.apply { visibility = View.VISIBLE }
        val downloadInfo = downloadController?.queryDownload(gift.downloadUrl)
        if (downloadInfo != null) {
            if (updateDownloadProgress(gift, downloadInfo.status, downloadInfo.downloadProcess)) {
                return
            }
        }
        (findViewById(R.id.tv_action) as TextView).background = actionBackground
        // Checks run in order, and the first match sets the text. For example, a gift that is both
        // collected and expired reads as collected.
        if (gift.isCollected) {
            (findViewById(R.id.tv_action) as TextView).text = getString(R.string.union_drawer_gift_status_collected)
        } else if (gift.isUsed) {
            (findViewById(R.id.tv_action) as TextView).text = getString(R.string.union_drawer_gift_status_used)
        } else if (gift.isOutOfStock) {
            (findViewById(R.id.tv_action) as TextView).text = getString(R.string.union_drawer_gift_status_out_of_stock)
        } else if (gift.isExpired) {
            (findViewById(R.id.tv_action) as TextView).text = getString(R.string.union_drawer_gift_status_expired)
        } else if (gift.isUnavailable) {
            (findViewById(R.id.tv_action) as TextView).text = getString(R.string.union_drawer_gift_status_unavailable)
        } else if (GiftDownloadHelper.shouldDownload(gift, requireContext())) {
            (findViewById(R.id.tv_action) as TextView).text = getString(R.string.union_drawer_gift_status_download)
            (findViewById(R.id.tv_action) as TextView).isEnabled = true
        } else {
            (findViewById(R.id.tv_action) as TextView).text = getString(R.string.union_drawer_gift_status_collect)
            (findViewById(R.id.tv_action) as TextView).isEnabled = true
        }
    }

    /**
     * Returns true when it put the button into progress mode, so callers skip the normal status
     * label; returns false when the gift is not in download mode or the status is not one of the
     * handled ones.
     */
    fun updateDownloadProgress(gift: GiftItem, status: Int, progress: Int): Boolean {
        if (GiftDownloadHelper.shouldDownload(gift, requireContext())) {
            // Besides downloading states, statuses -5 and -2 also get progress mode, and both show
            // the pause text below.
            if (DownloadStatus.isDownloading(status) || -5 == status || -2 == status) {
                (findViewById(R.id.tv_action) as TextView).isEnabled = true
                (findViewById(R.id.tv_action) as TextView).background = null
                // Looked up with nullable casts, so a missing progress bar or button is skipped
                // rather than crashing.
                val progressBar: ProgressBar? = findViewById(R.id.pb_download) as ProgressBar?
                val action: TextView? = findViewById(R.id.tv_action) as TextView?
                if (progress >= 0 && progressBar != null) {
                    // A negative progress leaves the bar at its previous value.
                    progressBar.progress = progress
                }
                if (DownloadStatus.isDownloading(status)) {
                    // For example, progress 42 shows "42%".
                    action?.text = "$progress%"
                } else if (status == -2 || status == -5) {
                    if (action != null) {
                        action.text = context?.getString(R.string.union_drawer_download_pause)
                    }
                }
                return true
            }
        }
        return false
    }

    /**
     * Idle, failed, installed, finished and canceled all rebuild the button from the gift's state
     * through updateActionButton.
     */
    override fun onIdle(appAdInfo: DownloadResult?) {
        giftItem?.let { updateActionButton(it) }
    }

    override fun onDownloadActive(appAdInfo: DownloadResult?) {
        // Active and paused events update progress in place; a null result is passed as status 0
        // and progress 0.
        giftItem?.let { updateDownloadProgress(it, appAdInfo?.status ?: 0, appAdInfo?.progress ?: 0) }
    }

    override fun onDownloadPaused(appAdInfo: DownloadResult?) {
        giftItem?.let { updateDownloadProgress(it, appAdInfo?.status ?: 0, appAdInfo?.progress ?: 0) }
    }

    override fun onDownloadFailed(appAdInfo: DownloadResult?) {
        giftItem?.let { updateActionButton(it) }
    }

    override fun onInstalled(appAdInfo: DownloadResult?) {
        giftItem?.let { updateActionButton(it) }
    }

    override fun onDownloadFinished(appAdInfo: DownloadResult?) {
        giftItem?.let { updateActionButton(it) }
    }

    override fun onCanceled(appAdInfo: DownloadResult?) {
        giftItem?.let { updateActionButton(it) }
    }

    /**
     * Hides the action button and shows the state in grey, with unused in red. If the gift is none
     * of used, expired or collected, the text is left unchanged.
     */
    private fun updateStatusText(gift: GiftItem) {
        (findViewById(R.id.tv_action) as TextView).visibility = View.GONE
        (findViewById(R.id.tv_num_and_status) as TextView).setTextColor(resources.getColor(R.color.union_drawer_color_999))
        if (gift.isUsed) {
            (findViewById(R.id.tv_num_and_status) as TextView).text = getString(R.string.union_drawer_gift_status_used)
        } else if (gift.isExpired) {
            (findViewById(R.id.tv_num_and_status) as TextView).text = getString(R.string.union_drawer_gift_status_expired)
        } else if (gift.isCollected) {
            (findViewById(R.id.tv_num_and_status) as TextView).text = getString(R.string.union_drawer_gift_status_unused)
            (findViewById(R.id.tv_num_and_status) as TextView).setTextColor(resources.getColor(R.color.union_drawer_color_red))
        }
    }

    /**
     * Turns off clicks until a response arrives, so repeated taps do not send more requests while
     * one is pending.
     */
    private fun observeRedeemResult(gift: GiftItem) {
        (findViewById(R.id.tv_action) as TextView).isClickable = false
        mViewModel.fetchGift(gift.id).observe(this, object : Observer<ApiResponse<Response<GiftDetail>>> {
            override fun onChanged(response: ApiResponse<Response<GiftDetail>>?) {
                // A response can arrive after the view is gone or the fragment is detached; both
                // cases stop here before any view or context is used.
                if (view == null) {
                    return
                }
                if (isAdded.not()) {
                    return
                }
                (findViewById(R.id.tv_action) as TextView).isClickable = true
                // The data is read before checking success; success needs both a success flag and
                // non-null detail.
                val detail = ApiUtils.getData(response) as GiftDetail?
                if (ApiUtils.isSuccess(response) && detail != null) {
                    // On success the shared GiftItem is changed in place: it takes the new key,
                    // loses one unit of quantity and gets status 1. The rebind below then shows
                    // this state.
                    gift.cdKey = detail.cdKey
                    gift.quantity--
                    gift.status = 1
                    val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE)
                    (clipboard as? ClipboardManager)?.setPrimaryClip(ClipData.newPlainText("cdkey", detail.cdKey))
                    CustomToast.showToast(context, R.string.union_drawer_gift_cdkey_copy_notice)
                    // Posts the gift id and new key on the default EventBus for any subscribers.
                    EventBus.getDefault().post(CdKeyEvent(gift.id, gift.cdKey))
                } else if (ApiUtils.isNetworkError(response)) {
                    CustomToast.showToast(context, R.string.union_drawer_error_network)
                } else {
                    // Failure codes are handled one by one: 5001 sets quantity to 0, 5002 sets
                    // status to 1, 5003 shows a toast with the code as an extra argument, 5005
                    // opens an account flow, and any other code shows a generic error.
                    if ((response?.body as Response<*>?)?.code == 5001) {
                        gift.quantity = 0
                        CustomToast.showToast(context, R.string.union_drawer_gift_collect_empty_notice)
                    } else if ((response?.body as Response<*>?)?.code == 5002) {
                        gift.status = 1
                        CustomToast.showToast(context, R.string.union_drawer_gift_collect_collected_notice)
                    } else if ((response?.body as Response<*>?)?.code == 5003) {
                        CustomToast.showToast(context, R.string.union_drawer_gift_collect_unsafe, (response?.body as Response<*>?)?.code)
                    } else if ((response?.body as Response<*>?)?.code == 5005) {
                        // Stand-alone mode starts phone login with the server message; otherwise
                        // the device upgrade panel is opened.
                        if (AccountPolicyConfig.getInstance().isStandAlone) {
                            ServiceManager.getService(IAccountService::class.java).startStandAlonePhoneLogin(context, (response?.body as Response<*>?)?.msg, null)
                        } else {
                            ServiceManager.getService(IAccountService::class.java).openDeviceUpgradePanel(context, 1, "other", false)
                        }
                    } else {
                        CustomToast.showToast(context, R.string.union_drawer_error_unknown)
                    }
                }
                // Rebinds the page from the updated gift. fromMyGiftList has not changed, so
                // bindGiftActions runs again and refreshes the button label.
                if (isAdded) {
                    view?.let { onViewCreated(it) }
                }
                // Reports 1 for success and 0 otherwise, together with the response code and
                // message, which are null when there is no body.
                StatsReporter.reportGiftCollect("giftdetail", gift.id.toString(), gift.title, if (ApiUtils.isSuccess(response)) 1 else 0, (response?.body as Response<*>?)?.code, (response?.body as Response<*>?)?.msg)
            }
        })
    }

    /**
     * Created lazily by findViewById; keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * A hit returns the cached view. A miss searches the current root and caches the result; a
     * null result is cached too but still counts as a miss next time. Before the view exists it
     * returns null without caching.
     */
    override fun findViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache?.get(id)
        return if (view == null) {
            val rootView = getView() ?: return null
            view = rootView.findViewById(id)
            viewCache?.put(id, view)
            view
        } else {
            view
        }
    }

    override fun getPageName(): String {
        return "giftdetail"
    }

    /**
     * Cached views belong to the old view hierarchy. Clearing them on onDestroyView stops a
     * recreated view from being bound through stale references.
     */
    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Opens the game-station URL with an ACTION_VIEW intent and reports the click.
     */
    class GameStationClickListener : View.OnClickListener {
        private val fragment: GiftDetailFragment
        private val url: String
        private val gift: GiftItem
        private val item: GiftItem

        /**
         * Both GiftItem parameters are stored; onClick reads only gift.
         */
        constructor(giftItem: GiftItem, stationUrl: String, giftDetailFragment: GiftDetailFragment, giftItem1: GiftItem) {
            gift = giftItem
            url = stationUrl
            fragment = giftDetailFragment
            item = giftItem1
        }

        /**
         * A null fragment context skips the launch but still reports. Errors from parsing or
         * starting the activity are caught and printed, and they skip the report.
         */
        override fun onClick(v: View) {
            try {
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                fragment.context?.startActivity(intent)
                StatsReporter.reportGameStationClick(gift.gameName, "giftdetail")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
