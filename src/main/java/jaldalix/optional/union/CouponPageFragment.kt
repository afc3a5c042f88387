/*
 * Lists the user's coupons in one state, taken from a coupon view model that this page asks to
 * load either this game's or all games' coupons. create makes each page with its state as a string
 * argument. When the view model's list arrives, the page keeps only coupons whose status, written
 * as text, equals that argument, and shows their rows or the empty view. The filter flag chooses
 * the scope passed to the load, and changing it reloads once the view exists.
 */
package jaldalix.optional.union

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.bean.CouponsItem
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.view.MiniCouponView
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.vm.CouponsViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One page of the user's coupons: those in its state (available, used or expired), of this game
 * or, once the filter says so (setSelected(true)), of all games.
 */
class CouponPageFragment : BaseDrawerFragment() {
    companion object CouponPageFactory {
        private const val ARG_TYPE = "coupon_page_type"

        /**
         * The page types are the coupon status numbers as text, so a coupon with status 2 matches
         * typeUsed().
         */
        fun typeAvailable(): String = "1"

        fun typeUsed(): String = "2"

        fun typeExpired(): String = "3"

        fun create(type: String): CouponPageFragment {
            val page = CouponPageFragment()
            page.arguments = Bundle().apply { putString(ARG_TYPE, type) }
            return page
        }
    }

    private var allGames = false
    private var viewModel: CouponsViewModel? = null
    /**
     * The row adapter holds this same list, so it is refilled in place rather than replaced.
     */
    private val coupons = ArrayList<CouponsItem>()

    override fun getLayoutId(): Int = R.layout.union_drawer_fragment_coupon_page

    override fun getPageName(): String = "mycoupon"

    override fun onViewCreated(view: View) {
        val list = findViewById(R.id.rv_coupons_list) as RecyclerView
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = CouponRowAdapter(coupons)
        val model = ViewModelProviders.of(this).get(CouponsViewModel::class.java)
        viewModel = model
        model.getCouponsLiveData().observe(this, Observer { all ->
            coupons.clear()
            // A null list, or arguments without the type, leaves no coupon, so the empty view
            // shows.
            all?.filterTo(coupons) { it.status.toString() == arguments?.getString(ARG_TYPE) }
            list.adapter?.notifyDataSetChanged()
            if (coupons.isEmpty()) showEmptyView() else showContent()
        })
        load()
    }

    /** The filter: all games (true) or this game's coupons (false). */
    fun setSelected(allGames: Boolean) {
        // Before the view exists only the flag is kept, and the first load in onViewCreated then
        // uses it.
        this.allGames = allGames
        if (view != null) {
            load()
        }
    }

    private fun load() {
        showLoading()
        // 2 asks for all games' coupons and 1 for this game's.
        viewModel?.loadCoupons(if (allGames) 2 else 1, null)
    }

    /** The coupon rows: face, title, use and end of validity. */
    private class CouponRowAdapter(private val items: List<CouponsItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.union_drawer_item_my_coupon, parent, false)) {}

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            val view = holder.itemView
            // Only discount types 1 and 2 are kept, and any other becomes the no-condition type.
            // Type 1 shows the ratio amount and the others show the break amount.
            val type = if (item.discountType == 1 || item.discountType == 2) item.discountType else MiniCouponView.TYPE_NO_CONDITION
            // The last argument is true only for status 1, the available state.
            view.findViewById<MiniCouponView>(R.id.coupon_view).bindCoupon(type,
                if (type == 1) item.ratioDenomination else item.breakDenomination, item.threshold, item.status == 1)
            view.findViewById<TextView>(R.id.tv_title).text = item.title
            view.findViewById<TextView>(R.id.tv_describe).text = item.gameName
            // validEndTime is taken as seconds; multiplying by 1000L gives the milliseconds Date
            // wants, as a Long product.
            view.findViewById<TextView>(R.id.tv_expire).text = view.context.getString(R.string.union_drawer_vip_coupons_expire_time,
                SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(Date(item.validEndTime * 1000L)))
        }
    }
}
