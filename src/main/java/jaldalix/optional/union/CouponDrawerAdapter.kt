/*
 * Shows paged VIP coupons as drawer rows and turns each row's action button into either a collect
 * or a download control. The constructor obtains a page download controller that reports back
 * through the listener methods, and registers with EventBus for collected-coupon events. Both
 * paths end in notifyItemChanged, so the row is rebound and bindActionButton recomputes its state
 * from the item status and the controller's current download info. Clicks leave through onAction
 * with an action code, position and item. The host forwards resume, pause and destroy, and destroy
 * undoes the init registrations.
 */
package jaldalix.optional.union

import android.arch.paging.PagedList
import android.arch.paging.PagedListAdapter
import android.content.Context
import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadResult
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadController
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadControllerListener
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadService
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.bean.CouponDownloadChecker
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.bean.VipCouponItem
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.view.MiniCouponView
import com.ss.android.socialbase.downloader.constants.DownloadStatus
import com.ss.android.socialbase.downloader.model.DownloadInfo
import com.volcengine.zeus.transform.ZeusTransformUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * onAction receives 0 for a tap on the row, 1 when the action button starts a download and 2 when
 * it asks to collect, each with the adapter position read at click time and the bound item.
 */
class CouponDrawerAdapter(
    pageName: String?,
    private val onAction: (action: Int, pos: Int, item: VipCouponItem) -> Unit,
    private val viewFinder: ((Any?) -> View?)
) :
    PagedListAdapter<VipCouponItem, CouponDrawerAdapter.CouponViewHolder>
        (diffCallback), IDownloadControllerListener {

    companion object {
        const val TYPE_FIRST = 0
        const val TYPE_SECOND = 1
        const val TYPE_THIRD = 2

        /**
         * Items are matched by id; the PagedListAdapter uses this to work out updates when a new
         * PagedList is submitted.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<VipCouponItem>() {
            override fun areItemsTheSame(old: VipCouponItem, new: VipCouponItem): Boolean {
                return old.id == new.id
            }

            override fun areContentsTheSame(old: VipCouponItem, new: VipCouponItem): Boolean {
                // Contents count as equal when the ids and statuses match, so a changed status
                // reaches a row through the diff as well as through notifyItemChanged, as
                // onCouponUpdated and refreshByUrl do.
                return old.id == new.id && old.status == new.status
            }
        }
    }


    class CouponViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Validity timestamps are held in seconds and are formatted with this pattern after conversion
     * to milliseconds; one instance serves all rows.
     */
    private val dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.CHINA)
    /**
     * Stays null when no IDownloadService is registered; every use goes through ?. so subscribing,
     * querying and starting downloads then do nothing and buttons fall back to the status-based
     * labels.
     */
    private var downloadController: IDownloadController? = null
    /**
     * Time of the last accepted action-button click, shared by every row, so the one-second
     * cooldown applies across the whole list rather than per coupon; starting at zero lets the
     * first click through.
     */
    private var lastClickTime: Long = 0

    init {
        val downloadService = ServiceManager.getService(IDownloadService::class.java)
        // The adapter passes itself as the listener, so progress for subscribed URLs arrives in
        // onIdle through onCanceled; a null pageName becomes an empty string.
        downloadController =
            downloadService?.newDownloadPageController(this, pageName ?: "")
        // Registration makes onCouponUpdated receive CouponCollectedEvent; destroy must undo it,
        // otherwise EventBus keeps a reference to this adapter.
        EventBus.getDefault().register(this)
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CouponViewHolder {
        // The layout is inflated through a context wrapped for the plugin package, and its id is
        // remapped by mapRes, the same way every later view, string and drawable lookup is done.
        val itemView: View = ZeusTransformUtils.inflate(
            LayoutInflater.from(
                ZeusTransformUtils.wrapperContext(
                    viewGroup.context,
                    "jaldalix.plugin.union"
                ) as Context
            ),
            ZeusTransformUtils.mapRes(R.layout.union_drawer_item_vip_coupons, "layout", "union_drawer_item_vip_coupons"),
            viewGroup,
            false,
            "jaldalix.plugin.union"
        )
        return CouponViewHolder(itemView)
    }


    override fun onBindViewHolder(viewHolder: CouponViewHolder, position: Int) {
        // getItem returns null for a position the PagedList has not loaded yet; such a row is not
        // bound here.
        val item: VipCouponItem? = getItem(position)
        if (item != null) {
            val itemView: View = viewHolder.itemView
            itemView.tag = item
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The position is read again when the click happens, not captured at bind time.
                    val pos = viewHolder.adapterPosition
                    if (pos == RecyclerView.NO_POSITION) {
                        return
                    }
                    // Action code 0 marks a tap on the row itself, as opposed to the action
                    // button.
                    onAction.invoke(0, pos, item)
                }
            })

            // discountType 1 passes the ratio denomination; 2 and any other value pass the break
            // denomination, with other values shown as kind 3. The last argument is false for
            // status 3 or 4, the statuses the button labels as expired and unavailable.
            when (item.discountType) {
                1 -> {
                    itemView.findViewById<MiniCouponView>(ZeusTransformUtils.mapRes(R.id.coupon_view, "id", "coupon_view"))
                            .bindCoupon(1, item.ratioDenomination, item.threshold, item.status != 4 && item.status != 3)
                }
                2 -> {
                    itemView.findViewById<MiniCouponView>(ZeusTransformUtils.mapRes(R.id.coupon_view, "id", "coupon_view"))
                            .bindCoupon(2, item.breakDenomination, item.threshold, item.status != 4 && item.status != 3)
                }
                else -> {
                    itemView.findViewById<MiniCouponView>(ZeusTransformUtils.mapRes(R.id.coupon_view, "id", "coupon_view"))
                            .bindCoupon(3, item.breakDenomination, item.threshold, item.status != 4 && item.status != 3)
                }
            }

            val tvTitle = itemView.findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_title, "id", "tv_title"))
            tvTitle.text = item.title

            val tvDescribe = itemView.findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_describe, "id", "tv_describe"))
            tvDescribe.text = item.description

            // validityPeriodType 1 shows a begin-end range of two dates; any other type fills the
            // fixed-day string with validPeriod. Either result is then placed into the expire-time
            // string below.
            val validPeriod = if (item.validityPeriodType == 1) {
                // 固定时间段
                String.format(
                    "%s-%s",
                    dateFormat.format(Date(item.validBeginTime * 1000L)),
                    dateFormat.format(Date(item.validEndTime * 1000L))
                )
            } else {
                // 固定天数
                itemView.context.getString(
                    ZeusTransformUtils.mapRes(
                        R.string.union_drawer_vip_coupons_expire_fixed_day,
                        "string",
                        "union_drawer_vip_coupons_expire_fixed_day"
                    ), item.validPeriod
                )
            }
            val tvExpire = itemView.findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_expire, "id", "tv_expire"))
            tvExpire.text = itemView.context.getString(
                ZeusTransformUtils.mapRes(
                    R.string.union_drawer_vip_coupons_expire_time,
                    "string",
                    "union_drawer_vip_coupons_expire_time"
                ), validPeriod
            )


            // The listener is replaced on every bind, so it closes over the item currently bound
            // to this recycled holder.
            itemView.findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_action, "id", "tv_action")).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val pos = viewHolder.adapterPosition
                    if (pos == RecyclerView.NO_POSITION) {
                        return
                    }
                    // The cooldown check comes after the position check, so a click on a row that
                    // has no position does not consume the one-second window.
                    if (isWithinCooldown()) {
                        return  //快速点击拦截
                    }

                    // The choice is made again at click time rather than read from the button
                    // label, so it reflects what CouponDownloadChecker reports now.
                    val action =
                        if (CouponDownloadChecker.shouldDownload(item, itemView.context)) {// 判断是下载动作还是领取动作
                            1
                        } else {
                            2
                        }

                    //1.下载动作先执行下载
                    if (action == 1) {
                        // onAction for code 1 runs after this download request, when a URL and
                        // controller exist to make one.
                        performAction(itemView.context, item)
                    }

                    //2.回调点击动作
                    onAction.invoke(action, pos, item)
                }
            })

            // Subscribing on each bind lets the controller's progress callbacks reach
            // refreshByUrl; coupons without a URL are never subscribed and so never refreshed by
            // download events.
            if(!item.downloadUrl.isNullOrEmpty()){
                downloadController?.subscribe(itemView.context, item.downloadUrl, item.gameName, item.packageName)
            }
            // Called on every bind, including the rebinds caused by notifyItemChanged, which is
            // how button text and progress stay current.
            bindActionButton(itemView, item)

            val divider = itemView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.view_divider, "id", "view_divider"))
            // INVISIBLE rather than GONE keeps the last row's height equal to the others.
            divider.visibility = if (item.isLast) View.INVISIBLE else View.VISIBLE

            //曝光上报
            if (!item.isFirstShow) {
                // For example, a coupon with status 3 is reported with state 5; a status outside 1
                // to 5 is reported with 0.
                var eventState = 0
                when (item.status) {
                    1 -> eventState = 1
                    2 -> eventState = 2
                    3 -> eventState = 5
                    4 -> eventState = 7
                    5 -> eventState = 6
                    else -> {}
                }
                StatsReporter.onSlotShow(
                    "coupon_list", item.id.toString(),
                    item.title ?: "", eventState
                )
                // Once true, later binds of this same item object skip the exposure report.
                item.isFirstShow = true
            }
        }
    }

    /**
     * 下载
     */
    private fun performAction(context: Context, data: VipCouponItem) {
        // Nothing happens when the coupon has no download URL; the click still reaches onAction
        // with code 1.
        data.downloadUrl?.let {
            val couponContext: Context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context
            downloadController?.action(couponContext, it, data.gameName, data.packageName)
        }
    }

    /**
     * Resets the button to disabled with the download frame visible, then shows either an
     * in-progress download display or a status label over the normal background. The download and
     * collect labels re-enable the button; statuses 2 to 5 leave it disabled from the reset.
     */
    private fun bindActionButton(itemView: View, data: VipCouponItem) {
        val couponContext: Context = itemView.context
        // Row views are recycled, so without this reset a button enabled for a previous coupon
        // would stay enabled.
        itemView.findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_action, "id", "tv_action")).setEnabled(false)
        itemView.findViewById<FrameLayout>(ZeusTransformUtils.mapRes(R.id.fl_download, "id", "fl_download")).setVisibility(View.VISIBLE)
        val downloadInfo: DownloadInfo? = downloadController?.queryDownload(data.downloadUrl)
        // Download info alone is not enough: if the checker no longer asks for a download, an
        // existing record is ignored and the status label is shown instead.
        if (downloadInfo != null && CouponDownloadChecker.shouldDownload(data, couponContext)) {
            // Besides active downloading, the raw status codes -2 and -5 also take this branch and
            // are shown with the pause text.
            if (DownloadStatus.isDownloading(downloadInfo.status) || downloadInfo.status == -5
                || downloadInfo.status == -2
            ) {
                itemView.findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_action, "id", "tv_action")).setEnabled(true)
                itemView.findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_action, "id", "tv_action")).setBackground(null)
                val pbDownload = itemView.findViewById<ProgressBar>(ZeusTransformUtils.mapRes(R.id.pb_download, "id", "pb_download"))
                val tvAction = itemView.findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_action, "id", "tv_action"))
                // For example, downloadProcess 42 while downloading sets the bar to 42 and the
                // label to 42%; a negative value leaves the bar untouched.
                if (downloadInfo.downloadProcess >= 0 && pbDownload != null) {
                    pbDownload.setProgress(downloadInfo.downloadProcess)
                }
                if (DownloadStatus.isDownloading(downloadInfo.status)) {
                    tvAction?.text = downloadInfo.downloadProcess.toString() + "%"
                } else if (downloadInfo.status == -2 || downloadInfo.status == -5) {
                    tvAction?.text = couponContext.getString(
                        ZeusTransformUtils.mapRes(
                            R.string.union_drawer_download_pause,
                            "string",
                            "union_drawer_download_pause"
                        )
                    )
                }
                // Returning here skips the background restore below, so the button keeps the null
                // background set above.
                return
            }
        }
        // Restored on every non-download bind because the download branch clears it on views that
        // are later recycled.
        itemView.findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_action, "id", "tv_action")).setBackground(
            ZeusTransformUtils.getResources(couponContext, "jaldalix.plugin.union"
            ).getDrawable(
                ZeusTransformUtils.mapRes(
                    R.drawable.union_drawer_bg_gift_action,
                    "drawable",
                    "union_drawer_bg_gift_action"
                )
            )
        )
        // Status checks come before the download check, so a collected, unavailable, expired or
        // out-of-stock coupon shows its label even when a download would otherwise be offered.
        if (data.status == 2) {
            itemView.findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_action, "id", "tv_action")).text = couponContext.getString(
                ZeusTransformUtils.mapRes(
                    R.string.union_drawer_coupon_status_collected,
                    "string",
                    "union_drawer_coupon_status_collected"
                )
            )
        } else if (data.status == 4) {
            itemView.findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_action, "id", "tv_action")).text = couponContext.getString(
                ZeusTransformUtils.mapRes(
                    R.string.union_drawer_coupon_status_unavailable,
                    "string",
                    "union_drawer_coupon_status_unavailable"
                )
            )
        } else if (data.status == 3) {
            itemView.findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_action, "id", "tv_action")).text = couponContext.getString(
                ZeusTransformUtils.mapRes(
                    R.string.union_drawer_coupon_status_expired,
                    "string",
                    "union_drawer_coupon_status_expired"
                )
            )
        } else if (data.status == 5) {
            itemView.findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_action, "id", "tv_action")).text = couponContext.getString(
                ZeusTransformUtils.mapRes(
                    R.string.union_drawer_coupon_status_out_of_stock,
                    "string",
                    "union_drawer_coupon_status_out_of_stock"
                )
            )
        } else if (CouponDownloadChecker.shouldDownload(data, couponContext)) {
            itemView.findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_action, "id", "tv_action")).text = couponContext.getString(
                ZeusTransformUtils.mapRes(
                    R.string.union_drawer_coupon_status_download,
                    "string",
                    "union_drawer_coupon_status_download"
                )
            )
            itemView.findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_action, "id", "tv_action")).setEnabled(true)
        } else {
            itemView.findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_action, "id", "tv_action")).text = couponContext.getString(
                ZeusTransformUtils.mapRes(
                    R.string.union_drawer_coupon_status_collect,
                    "string",
                    "union_drawer_coupon_status_collect"
                )
            )
            itemView.findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_action, "id", "tv_action")).setEnabled(true)
        }
    }

    /**
     * With no threadMode given, EventBus calls this on the thread that posts the event.
     */
    @Subscribe
    fun onCouponUpdated(event: CouponCollectedEvent) {
        val list: PagedList<VipCouponItem>? = currentList
        if (list == null) {
            return
        }
        //简单刷新页面
        for ((i, coupon) in list.iterator().withIndex()) {
            // Coupons already at status 2 are skipped, so repeated events for one coupon cause no
            // extra redraws.
            if (coupon.id == event.couponId && coupon.status != 2) {
                val item: VipCouponItem? = getItem(i)
                // The status is written into the item held by the current list and the row is
                // rebound, which relabels its button as collected.
                item?.status = 2
                notifyItemChanged(i)
            }
        }
    }

    /**
     * 判断是否快速点击了（1秒频次）
     *
     * @return true：是
     */
    private fun isWithinCooldown(): Boolean {
        //判断快速点击
        val currentTime: Long = System.currentTimeMillis()
        // For example, with the last accepted click at 10000 ms, a click at 10600 ms is blocked
        // and leaves the timestamp alone, while one at 11200 ms passes and becomes the new
        // reference.
        if (currentTime - lastClickTime < 1000) {
            return true
        }
        // Only an accepted click moves the reference time, so the window is always measured from
        // the last click that got through.
        lastClickTime = System.currentTimeMillis()
        return false
    }

    /**
     * All seven download callbacks do the same: a null result is ignored, and a null currentUrl
     * becomes an empty string, which TextUtils.equals matches only against a coupon whose
     * downloadUrl is also empty.
     */
    override fun onIdle(appAdInfo: DownloadResult?) {
        if (appAdInfo != null) {
            refreshByUrl(appAdInfo.currentUrl ?: "")
        }
    }

    override fun onDownloadActive(appAdInfo: DownloadResult?) {
        if (appAdInfo != null) {
            refreshByUrl(appAdInfo.currentUrl ?: ""
            )
        }
    }

    override fun onDownloadPaused(appAdInfo: DownloadResult?) {
        if (appAdInfo != null) {
            refreshByUrl(appAdInfo.currentUrl ?: ""
            )
        }
    }

    override fun onDownloadFailed(appAdInfo: DownloadResult?) {
        if (appAdInfo != null) {
            refreshByUrl(appAdInfo.currentUrl ?: ""
            )
        }
    }

    override fun onInstalled(appAdInfo: DownloadResult?) {
        if (appAdInfo != null) {
            refreshByUrl(appAdInfo.currentUrl ?: ""
            )
        }
    }

    override fun onDownloadFinished(appAdInfo: DownloadResult?) {
        if (appAdInfo != null) {
            refreshByUrl(appAdInfo.currentUrl ?: ""
            )
        }
    }

    override fun onCanceled(appAdInfo: DownloadResult?) {
        if (appAdInfo != null) {
            refreshByUrl(appAdInfo.currentUrl ?: ""
            )
        }
    }

    /**
     * Rebinds rows rather than changing data; the rebind calls bindActionButton, which reads fresh
     * progress from the controller. Only status-1 coupons are considered, so rows with any other
     * status get no download refresh from here.
     */
    fun refreshByUrl(url: String) {
        val list: PagedList<VipCouponItem>? = currentList
        if (list == null) {
            return
        }
        //简单刷新页面
        list.forEachIndexed { i, coupon ->
            if (coupon.status == 1 && TextUtils.equals(
                    coupon.downloadUrl,
                    url
                )
            ) {
                notifyItemChanged(i)
            }
        }
    }

    /**
     * Lifecycle calls are forwarded to the controller and do nothing when it is null.
     */
    fun resume(context: Context) {
        downloadController?.onResume(context)
    }

    fun pause() {
        downloadController?.onPause()
    }

    /**
     * Undoes both registrations made in init: the EventBus subscription and the page download
     * controller.
     */
    fun destroy() {
        EventBus.getDefault().unregister(this)
        downloadController?.onDestroy()
    }
}
