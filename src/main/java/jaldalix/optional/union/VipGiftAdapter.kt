/*
 * Binds a paged list of gift items into rows showing an icon, title, description, remaining count,
 * an optional key code and an action button. The button's label and enabled state come from the
 * item's status flags or, while a download is tracked, from the download controller's progress.
 * Row clicks and button clicks go out through onAction with one of the companion action codes, and
 * download clicks also start the controller's action for the item's URL. Download callbacks and
 * key-code events from EventBus come back in and redraw matching rows with notifyItemChanged. The
 * owner must call release when finished to unregister from EventBus and destroy the controller,
 * and can forward pause and resume to it.
 */
package jaldalix.optional.union

import android.arch.paging.PagedListAdapter
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.common.host.framework.util.DpUtils
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadResult
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadControllerListener
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadService
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftDownloadHelper
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftItem
import com.ss.android.socialbase.downloader.constants.DownloadStatus
import com.ss.android.socialbase.downloader.model.DownloadInfo

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Rows are matched by id and redrawn only when one of the listed fields differs; fields not listed
 * here, such as isFirstShow, never cause a rebind through diffing.
 */
private val DIFF_CALLBACK =
    object : DiffUtil.ItemCallback<GiftItem>() {

        override fun areItemsTheSame(oldItem: GiftItem, newItem: GiftItem): Boolean =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: GiftItem, newItem: GiftItem): Boolean =
            oldItem.title == newItem.title &&
                oldItem.content == newItem.content &&
                oldItem.iconUrl == newItem.iconUrl &&
                oldItem.status == newItem.status &&
                oldItem.quantity == newItem.quantity &&
                oldItem.cdKey == newItem.cdKey &&
                oldItem.downloadUrl == newItem.downloadUrl &&
                oldItem.isLast == newItem.isLast
    }

/**
 * pageName is handed to the download controller, with null passed as an empty string.
 */
class VipGiftAdapter(pageName: String?,
                  private val onAction: (action: Int, position: Int, item: GiftItem) -> Unit,
                  private val viewFinder: (Any) -> View?) : PagedListAdapter<GiftItem, VipGiftAdapter.GiftViewHolder>(DIFF_CALLBACK), IDownloadControllerListener {
    /**
     * Action codes passed to onAction as its first argument.
     */
    companion object {
        const val ACTION_CLICK = 0
        const val ACTION_DOWNLOAD = 1
        const val ACTION_COLLECT = 2
    }

    /**
     * Time in milliseconds of the last click accepted by isClickThrottled; row clicks and
     * action-button clicks share it, so one throttle window covers both.
     */
    private var lastClickTime = 0L

    /**
     * Null when no download service is registered; every use goes through a safe call, so download
     * features then do nothing. The controller reports back through this adapter's
     * IDownloadControllerListener methods.
     */
    private var downloadController =
        ServiceManager.getService(IDownloadService::class.java)?.newDownloadPageController(this@VipGiftAdapter, pageName?:"")

    /**
     * Registration lets onCdKeyEvent receive events; release undoes it.
     */
    init {
        EventBus.getDefault().register(this@VipGiftAdapter)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.union_drawer_item_vip_gift, parent, false)
        return GiftViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: GiftViewHolder, position: Int) {
        // A null item, as for a paged placeholder not yet loaded, leaves the row as it was.
        val gift = getItem(position) ?: return
        with(holder.itemView) {
            tag = gift
            val itemContext = context

            setOnClickListener {
                if (isClickThrottled()) return@setOnClickListener

                onAction(ACTION_CLICK, position, gift)
            }

            Glide.with(itemContext)
                .load(gift.iconUrl)
                .apply(
                    RequestOptions.bitmapTransform(
                        RoundedCorners(DpUtils.dip2px(itemContext, 4f))
                    )
                )
                .into(findViewById<ImageView>(R.id.iv_icon))

            findViewById<TextView>(R.id.tv_title).text = gift.title
            findViewById<TextView>(R.id.tv_content).text = gift.content
            // The remaining quantity is formatted by GiftStrings.QuantityFormatter before going
            // into the count string.
            findViewById<TextView>(R.id.tv_num).text =
                itemContext.getString(R.string.union_drawer_gift_num, GiftStrings.QuantityFormatter.format(gift.quantity))

            findViewById<TextView>(R.id.tv_action).setOnClickListener(
                DownloadClickListener(itemContext, this@VipGiftAdapter, gift, position)
            )

            // Each bind of a row with a download URL subscribes that URL with the controller
            // before updateDownloadButton queries it.
            if (!gift.downloadUrl.isNullOrEmpty()) {
                downloadController?.subscribe(
                    itemContext,
                    gift.downloadUrl,
                    gift.gameName,
                    gift.packageName
                )
            }

            updateDownloadButton(this, gift)

            // Every branch here sets visibility both ways because row views are recycled and may
            // still show a previous item's key block.
            if (gift.cdKey.isNotBlank()) {
                findViewById<FrameLayout>(R.id.fl_cdkey).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_cdkey).text =
                    itemContext.getString(R.string.union_drawer_gift_cdkey, gift.cdKey)

                // The copy button appears only once the gift is collected.
                if (gift.isCollected) {
                    findViewById<TextView>(R.id.tv_cdkey_copy).visibility = View.VISIBLE

                    findViewById<TextView>(R.id.tv_cdkey_copy).setOnClickListener(
                        CdKeyCopyListener(itemContext, this@VipGiftAdapter, gift, position)
                    )
                } else {
                    findViewById<TextView>(R.id.tv_cdkey_copy).visibility = View.GONE
                }
            } else {
                findViewById<FrameLayout>(R.id.fl_cdkey).visibility = View.GONE
            }

            // The last item hides its divider with INVISIBLE, which keeps the divider's space in
            // the layout.
            if (gift.isLast) {
                findViewById<View>(R.id.view_divider).visibility = View.INVISIBLE
            } else {
                findViewById<View>(R.id.view_divider).visibility = View.VISIBLE
            }

            // The show event is reported once per item object: isFirstShow is set true after
            // reporting, so later rebinds of the same item skip it.
            if (!gift.isFirstShow) {
                StatsReporter.instance.reportShow("gift", gift.id.toString(), gift.title)
                gift.isFirstShow = true
            }
        }
    }

    /**
     * Call when the adapter is no longer used; afterwards key-code events stop arriving and the
     * controller is destroyed.
     */
    fun release() {
        EventBus.getDefault().unregister(this)
        downloadController?.onDestroy()
    }

    fun pauseDownloads() {
        downloadController?.onPause()
    }

    /**
     * A null context skips resuming.
     */
    fun resumeDownloads(context: Context?) {
        context ?: return
        downloadController?.onResume(context)
    }

    @Subscribe
    fun onCdKeyEvent(event: CdKeyEvent) {
        // Items are changed in place, so the diff callback cannot see the change and each row is
        // redrawn explicitly. The status check turns a repeated event for the same gift into a
        // no-op: a quantity of 10 becomes 9 once, not 8.
        currentList?.forEachIndexed { index, giftItem ->
            if (giftItem.id == event.giftId && giftItem.status != 1) {
                giftItem.status = 1
                giftItem.cdKey = event.cdKey
                giftItem.quantity -= 1
                notifyItemChanged(index)
            }
        }
    }

    /**
     * Starts from a visible download frame and a disabled button, then enables the button only in
     * the progress branch or in the last two status cases.
     */
    private fun updateDownloadButton(holder: View, gift: GiftItem) {
        with(holder) {
            val viewContext = context

            findViewById<FrameLayout>(R.id.fl_download).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_action).isEnabled = false

            val info: DownloadInfo? = downloadController?.queryDownload(gift.downloadUrl)

            // The progress view is used only when the controller knows the URL, the item still
            // qualifies for download, and the status is downloading or one of the two values -5
            // and -2.
            if (info != null && GiftDownloadHelper.shouldDownload(gift, viewContext)
            && (DownloadStatus.isDownloading(info.status) || -5 == info.status || -2 == info.status)) {
                findViewById<TextView>(R.id.tv_action).isEnabled = true
                // The background is cleared here and set again in the other branch, since a
                // recycled row may carry either state.
                findViewById<TextView>(R.id.tv_action).background = null

                val pb = findViewById<ProgressBar>(R.id.pb_download)
                val text = findViewById<TextView>(R.id.tv_action)
                val progress = info.downloadProcess

                // A negative progress leaves the bar as it was; for a progress of 42 the bar is
                // set to 42 and a downloading item shows 42%.
                if (progress >= 0 && pb != null) {
                    pb.progress = progress
                }

                when {
                    DownloadStatus.isDownloading(info.status) -> {
                        text?.text = "${progress}%"
                    }
                    // The values -2 and -5 show the pause text while the bar keeps its last
                    // progress.
                    info.status == -2 || info.status == -5 -> {
                        text?.text = viewContext.getString(R.string.union_drawer_download_pause)
                    }
                }
            } else {
                findViewById<TextView>(R.id.tv_action).background = viewContext.resources.getDrawable(R.drawable.union_drawer_bg_gift_action)

                // Checks run in this order and the first true flag wins, so an item both collected
                // and expired shows the collected text. Only the download and collect cases enable
                // the button.
                when {
                    gift.isCollected -> {
                        findViewById<TextView>(R.id.tv_action).text = viewContext.getString(R.string.union_drawer_gift_status_collected)
                    }
                    gift.isUsed -> {
                            findViewById<TextView>(R.id.tv_action).text = viewContext.getString(R.string.union_drawer_gift_status_used)
                    }
                    gift.isOutOfStock -> {
                            findViewById<TextView>(R.id.tv_action).text = viewContext.getString(R.string.union_drawer_gift_status_out_of_stock)
                    }
                    gift.isExpired -> {
                            findViewById<TextView>(R.id.tv_action).text = viewContext.getString(R.string.union_drawer_gift_status_expired)
                    }
                    gift.isUnavailable -> {
                            findViewById<TextView>(R.id.tv_action).text = viewContext.getString(R.string.union_drawer_gift_status_unavailable)
                    }
                    GiftDownloadHelper.shouldDownload(gift, viewContext) -> {
                        findViewById<TextView>(R.id.tv_action).text = viewContext.getString(R.string.union_drawer_gift_status_download)
                        findViewById<TextView>(R.id.tv_action).isEnabled = true
                    }
                    else -> {
                        findViewById<TextView>(R.id.tv_action).text = viewContext.getString(R.string.union_drawer_gift_status_collect)
                        findViewById<TextView>(R.id.tv_action).isEnabled = true
                    }
                }
            }
        }
    }

    // Rejects a click that comes within one second of the last accepted one.
    private fun isClickThrottled(): Boolean {
        // Example: with the last accepted click at 5000 ms, a click at 5800 is rejected and
        // lastClickTime stays at 5000, so a click at 6000 is accepted; rejected clicks never
        // extend the window.
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return true
        }
        lastClickTime = System.currentTimeMillis()
        return false
    }

    /**
     * Every controller callback does the same thing: it redraws rows whose URL matches the
     * reported one, passing a null URL as an empty string.
     */
    override fun onIdle(downloadInfo: DownloadResult?) {
        downloadInfo?.let { refreshDownloadState(it.currentUrl?:"") }
    }

    override fun onDownloadActive(downloadInfo: DownloadResult?) {
        downloadInfo?.let { refreshDownloadState(it.currentUrl?:"") }
    }

    override fun onDownloadPaused(downloadInfo: DownloadResult?) {
        downloadInfo?.let { refreshDownloadState(it.currentUrl?:"") }
    }

    override fun onDownloadFailed(downloadInfo: DownloadResult?) {
        downloadInfo?.let { refreshDownloadState(it.currentUrl?:"") }
    }

    override fun onInstalled(downloadInfo: DownloadResult?) {
        downloadInfo?.let { refreshDownloadState(it.currentUrl?:"") }
    }

    override fun onDownloadFinished(downloadInfo: DownloadResult?) {
        downloadInfo?.let { refreshDownloadState(it.currentUrl?:"") }
    }

    override fun onCanceled(downloadInfo: DownloadResult?) {
        downloadInfo?.let { refreshDownloadState(it.currentUrl?:"") }
    }

    /**
     * Only uncollected items are redrawn; rebinding reruns updateDownloadButton, which queries the
     * controller for the current progress.
     */
    fun refreshDownloadState(url: String) {
        currentList?.forEachIndexed { index, gift ->
            if (gift.isUnCollected && TextUtils.equals(gift.downloadUrl, url)) {
                notifyItemChanged(index)
            }
        }
    }

    /**
     * Holds no view references; onBindViewHolder looks views up with findViewById on every bind.
     */
    class GiftViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * item and position are fixed when the row is bound and are passed unchanged to onAction.
     */
    class DownloadClickListener(context: Context,
                                private val adapter: VipGiftAdapter,
                                private val item: GiftItem,
                                private val position: Int) : View.OnClickListener {
        private val context = context

        override fun onClick(v: View?) {
            if (adapter.isClickThrottled()) return

            // The same shouldDownload check used when binding decides between download and collect at
            // click time.
            val giftAction = if (GiftDownloadHelper.shouldDownload(item, context)) {
                ACTION_DOWNLOAD
            } else {
                ACTION_COLLECT
            }

            // A download click with a URL first starts the controller's action; like a collect
            // click, it then always reaches onAction.
            if (giftAction == ACTION_DOWNLOAD && !item.downloadUrl.isNullOrEmpty()) {
                adapter.downloadController?.action(context, item.downloadUrl?:"", item.gameName, item.packageName)
            }

            adapter.onAction(giftAction, position, item)
        }
    }

    class CdKeyCopyListener(context: Context,
                            private val adapter: VipGiftAdapter,
                            private val item: GiftItem,
                            private val position: Int) : View.OnClickListener {
        private val context = context

        override fun onClick(v: View?) {
            // If the clipboard service is unavailable the cast yields null and nothing is copied,
            // but the toast and the click report still happen.
            val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            manager?.setPrimaryClip(ClipData.newPlainText("cdkey", item.cdKey))
            CustomToast.showToast(context, R.string.union_drawer_gift_cdkey_copy_notice)
            StatsReporter.instance.reportClick("gift", item.id.toString(), item.title)
        }
    }
}
