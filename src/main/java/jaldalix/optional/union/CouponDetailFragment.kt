/*
 * Shows one coupon's detail and lets the user collect it. onCreate reads the arguments and starts
 * the detail fetch before any view exists. onViewCreated shows loading, then content or an error
 * once the view model's detail arrives. Each tap on the action asks the view model for a collect
 * result, turns the reply into a toast and rebinds the same detail so the button shows any change.
 * A success is also posted on the default EventBus with the batch id.
 */
package jaldalix.optional.union

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.bean.CouponDetail
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.view.MiniCouponView
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.vm.CouponDetailViewModel
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One VIP coupon (args batch_id, activity_id, send_type): its face, use and validity, and its
 * collection, which the coupon lists hear.
 */
class CouponDetailFragment : BaseDrawerFragment() {
    private lateinit var viewModel: CouponDetailViewModel
    /**
     * Kept from the arguments because the collect request and its event need it after onCreate.
     */
    private var batchId = 0L

    override fun getLayoutId(): Int = R.layout.union_drawer_fragment_coupon_detail

    override fun getTitle(): String = getString(R.string.union_drawer_coupon_detail_title)

    override fun getPageName(): String = "coupon_detail"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(CouponDetailViewModel::class.java)
        // Missing arguments, or a missing key, leave 0.
        batchId = arguments?.getLong("batch_id") ?: 0L
        viewModel.fetchDetail(batchId, arguments?.getLong("activity_id") ?: 0L, arguments?.getInt("send_type") ?: 0)
    }

    override fun onViewCreated(view: View) {
        showLoading()
        // A null detail means the fetch gave nothing usable, so the error view replaces loading.
        viewModel.getDetail().observe(this, Observer { detail ->
            if (detail == null) {
                showError()
            } else {
                showContent()
                bind(detail)
            }
        })
    }

    private fun bind(detail: CouponDetail) {
        // Discount types 1 and 2 pass through; any other type is drawn as the no-condition kind.
        // Type 1 shows the ratio denomination, and any type but 1 shows the break denomination.
        val type = if (detail.discountType == 1 || detail.discountType == 2) detail.discountType else MiniCouponView.TYPE_NO_CONDITION
        (findViewById(R.id.coupon_view) as MiniCouponView).bindCoupon(type,
            if (type == 1) detail.ratioDenomination else detail.breakDenomination, detail.threshold,
            detail.status != 3 && detail.status != 4)
        (findViewById(R.id.tv_title) as TextView).text = detail.title
        (findViewById(R.id.tv_describe) as TextView).text = detail.usageDesc ?: detail.description
        (findViewById(R.id.tv_expire) as TextView).text = getString(R.string.union_drawer_vip_coupons_expire_time,
            SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(Date(detail.validEndTime * 1000L)))
        val action = findViewById(R.id.tv_action) as TextView
        // Only status 1 leaves the button tappable; status 2 also switches its text to collected.
        action.isEnabled = detail.status == 1
        action.text = getString(if (detail.status == 2) R.string.union_drawer_coupon_status_collected else R.string.union_drawer_coupon_status_collect)
        action.setOnClickListener { collect(detail) }
    }

    /** Collects the coupon: collected, or the server's refusal (level too low, collected already, unsafe). */
    private fun collect(detail: CouponDetail) {
        // Every tap starts a new request with its own observer.
        viewModel.fetchResult(batchId).observe(this, Observer { response ->
            if (view == null || !isAdded) {
                // The reply can arrive after the page has left; in that case nothing is shown or
                // rebound.
                return@Observer
            }
            val body = response?.body
            when {
                response == null || !response.isSuccessful || body == null ->
                    CustomToast.showToast(context, R.string.union_drawer_error_network)
                body.code == 0 -> {
                    // Marked locally, so the rebind below disables the action and shows it as
                    // collected without a new fetch.
                    detail.status = 2
                    CustomToast.showToast(context, R.string.union_drawer_vip_coupons_collect_success)
                    // Coupon lists that listen on the default EventBus update from this event.
                    EventBus.getDefault().post(CouponCollectedEvent(batchId))
                }
                body.code == -5003 -> CustomToast.showToast(context, R.string.union_drawer_vip_coupons_level_not_enough)
                body.code == -5001 -> CustomToast.showToast(context, R.string.union_drawer_vip_coupons_collected)
                body.code == 5003 -> CustomToast.showToast(context, getString(R.string.union_drawer_vip_coupons_unsafe, body.code))
                else -> CustomToast.showToast(context, R.string.union_drawer_error_unknown)
            }
            // Runs after every reply, success or not, and sets the click listener again.
            bind(detail)
        })
    }
}
