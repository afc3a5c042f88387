/*
 * A payment cashier screen. It reads a PayRequestParams from its arguments, shows the payment
 * channels, a coupon picker and a coin switch, and redraws prices and the pay button from
 * CashierViewModel state. onCreate checks the request and stores it, then onViewCreated runs
 * initViews only if that succeeded. initViews wires all listeners, observes the state and only
 * then calls mViewModel.init. The channel selection (adapter.selectedIndex) and the coin flag
 * (mViewModel.isUseCoin) exclude each other, and updatePayButton reads both to enable or disable
 * the pay button.
 */
package com.bytedance.ttgame.tob.optional.union.pay.impl.union.ui

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.bytedance.ttgame.tob.optional.union.pay.impl.union.viewmodel.CashierViewModel
import com.volcengine.zeus.fragment.ZeusFragmentV4
import com.volcengine.zeus.transform.HostPartUtils
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.optional.union.ClickGuard
import jaldalix.optional.union.Keep
import jaldalix.optional.union.PayConfig
import jaldalix.optional.union.PayMethodAdapter
import jaldalix.optional.union.PayRequestParams

@Keep
class CashierFragment : ZeusFragmentV4(), Observer<CashierViewModel.CashierState> {

    /**
     * Assigned only in onCreate, after both checks pass. It is lateinit, so onViewCreated checks
     * isInitialized before using it.
     */
    private lateinit var requestParams: PayRequestParams
    private lateinit var mViewModel: CashierViewModel
    private lateinit var adapter: PayMethodAdapter
    private var timestamp: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel =
                ViewModelProviders.of(this)[CashierViewModel::class.java]
        // This check runs before mViewModel.init, which only happens later in initViews. On
        // failure it finishes the host activity and leaves requestParams unset.
        if (!mViewModel.isPayRequestValid()) {
            // If no activity is found, nothing is finished, but the early return still leaves
            // requestParams unset, and the onViewCreated guard covers that.
            HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")?.finish()
            return
        }
        val args = arguments
        // The key must match the one written by newInstance. Missing arguments or a missing entry
        // both lead to the finish-and-return path.
        val params: PayRequestParams? = if (args != null) {
            args.getParcelable<PayRequestParams>("pay_request_data")

        } else {
            null
        }
        if (params == null) {
            HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")?.finish()
            return
        }
        requestParams = params
    }
    private fun initViews(view: View) {
        // The adapter gets a context wrapped under the same plugin key used for inflation and
        // activity lookup.
        adapter = PayMethodAdapter(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") as Context,
                PayConfig.ChannelConfig.getInstance())
        requireView().findViewById<ListView>(R.id.listview).onItemClickListener =
                object : AdapterView.OnItemClickListener {
                    override fun onItemClick(
                            parent: AdapterView<*>?,
                            view: View?,
                            position: Int,
                            id: Long
                    ) {
                        // Switching to another channel turns coin payment off
                        if (adapter.selectedIndex != position) {
                            // Example: coin payment is on with selectedIndex -1 and the user taps
                            // row 2. Since -1 != 2 and coins are available, isUseCoin becomes
                            // false, selectedIndex becomes 2, and the button is refreshed. Tapping
                            // the already selected row leaves the coin flag unchanged.
                            if (mViewModel.isCoinAvailable()) {
                                mViewModel.isUseCoin = false
                            }
                        }
                        adapter.selectedIndex = position
                        updatePayButton()
                    }
                }
        requireView().findViewById<ListView>(R.id.listview).adapter = adapter
        val name = requestParams.productName
        // A null or empty product name shows an empty label.
        if (!TextUtils.isEmpty(name)) {
            requireView().findViewById<TextView>(R.id.tv_product_name).text = name
        } else {
            requireView().findViewById<TextView>(R.id.tv_product_name).text = ""
        }
        requireView().findViewById<TextView>(R.id.bt_go_pay).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Taps that ClickGuard reports as fast for a 500 interval return without starting
                // a payment.
                if (ClickGuard.isFastClick(500)) {
                    return
                }
                val activity = HostPartUtils.getFragmentActivity(this@CashierFragment, "jaldalix.plugin.union")
                if (activity != null) {
                    // selectedIndex can be -1 here when the coin path is selected and no channel
                    // is chosen.
                    mViewModel.pay(activity, adapter.selectedIndex)
                }
            }
        })
        requireView().findViewById<LinearLayout>(R.id.ll_coupon).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickGuard.isFastClick(500)) {
                    return
                }
                // The coupon list is null when requestParams.benefits is null. The ViewModel's
                // current coupon index is passed along with it.
                val dialog = CouponDialog.newInstance(
                        requestParams.benefits?.userCouponsList,
                        mViewModel.selectedCouponIndex
                )
                dialog.onCouponSelectedListener =
                        object : CouponDialog.OnCouponSelectedListener {
                            override fun onCouponSelected(selectIndex: Int) {
                                // The ViewModel is updated first, then the button is refreshed
                                // from the new values.
                                mViewModel.selectCoupon(selectIndex)
                                updatePayButton()
                            }
                        }
                dialog.show(fragmentManager, "coupons")
            }
        })
        requireView().findViewById<LinearLayout>(R.id.ll_coin).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Tapping the row forwards to the switch only while the switch is visible. When
                // state.showCoinSwitch() hides it, the row does nothing.
                if (requireView().findViewById<ImageView>(R.id.cb_use_coin)
                                .visibility == View.VISIBLE) {
                    requireView().findViewById<ImageView>(R.id.cb_use_coin)
                            .performClick()
                }
            }
        })
        requireView().findViewById<ImageView>(R.id.cb_use_coin)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // This only flips the ViewModel flag. The switch's selected look is set
                        // later in updateState from state.isUseCoin().
                        mViewModel.isUseCoin = !mViewModel.isUseCoin
                    }
                })
        // The fragment serves as both lifecycle owner and observer. The observer is registered
        // before init, and both happen before the rows are made visible.
        mViewModel.state.observe(this, this)
        mViewModel.init(requestParams)
        requireView().findViewById<LinearLayout>(R.id.ll_coupon).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_coin).visibility = View.VISIBLE
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflated through ZeusTransformUtils with the plugin key, and not attached to the
        // container.
        return ZeusTransformUtils.inflate(inflater, R.layout.union_sdk_pay_core_fragment_cashier, container, false,
                "jaldalix.plugin.union")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An invalid request finished the activity in onCreate without any request to show.
        if (!::requestParams.isInitialized) {
            return
        }
        initViews(view)
    }

    private fun updatePayButton() {
        // return@l leaves only this labelled block and falls through to the enabled state. The
        // plain return below leaves the whole method and skips it. Example: coins are available
        // and the switch is selected, so the button is enabled even with selectedIndex -1. With
        // the switch off and selectedIndex -1, the button is disabled and shows the select-channel
        // text.
        run l@{
            // Paying with coins needs no selected channel
            if (mViewModel.isCoinAvailable()) {
                if (requireView().findViewById<ImageView>(R.id.cb_use_coin).isSelected()) {
                    return@l
                }
            }
            if (adapter.selectedIndex < 0) {
                requireView().findViewById<TextView>(R.id.bt_go_pay)
                        .setBackgroundResource(R.drawable.union_sdk_pay_core_bg_bt_disable)
                requireView().findViewById<TextView>(R.id.bt_go_pay)
                        .text = getString(R.string.union_sdk_pay_core_pay_select_channel)
                // Only clickability is turned off; the click listener stays attached.
                requireView().findViewById<TextView>(R.id.bt_go_pay).isClickable = false
                return
            }
        }
        requireView().findViewById<TextView>(R.id.bt_go_pay)
                .setBackgroundResource(R.drawable.union_sdk_pay_core_bg_bt_enable)
        requireView().findViewById<TextView>(R.id.bt_go_pay)
                .text = getString(R.string.union_sdk_pay_core_pay_now)
        requireView().findViewById<TextView>(R.id.bt_go_pay).isClickable = true
    }

    override fun onChanged(state: CashierViewModel.CashierState?) {
        updateState(state)
    }

    /**
     * A null state is ignored. Otherwise the coin switch, channel selection, button, prices and
     * discount rows are redrawn in that order.
     */
    fun updateState(state: CashierViewModel.CashierState?) {
        if (state != null) {
            // This must run before updatePayButton, which reads the switch's selected flag.
            requireView().findViewById<ImageView>(R.id.cb_use_coin).isSelected = state.isUseCoin()
            if (state.isUseCoin() && mViewModel.isCoinAvailable()) {
                // When coin payment is on and available, the channel selection is cleared, keeping
                // the two choices exclusive.
                adapter.selectedIndex = -1
            }
            updatePayButton()
            requireView().findViewById<TextView>(R.id.tv_origin_price)
                    .text = getString(R.string.union_sdk_pay_core_price_format, state.originPrice())
            requireView().findViewById<TextView>(R.id.tv_coin_title)
                    .text = getString(R.string.union_sdk_pay_core_coin_title_usable, state.coinUsable())
            requireView().findViewById<TextView>(R.id.tv_final_price)
                    .text = getString(R.string.union_sdk_pay_core_price_format, state.finalPrice())
            requireView().findViewById<TextView>(R.id.tv_best_price)
                    .visibility = if (state.showBestPrice()) View.VISIBLE else View.GONE
            requireView().findViewById<ImageView>(R.id.cb_use_coin)
                    .visibility = if (state.showCoinSwitch()) View.VISIBLE else View.GONE
            // A null coupon discount hides its row. Otherwise the row is shown with the formatted
            // amount.
            if (state.couponDiscount() != null) {
                requireView().findViewById<TextView>(R.id.tv_coupons_discount)
                        .text = getString(R.string.union_sdk_pay_core_coupon_price_format,
                        state.couponDiscount())
                requireView().findViewById<TextView>(R.id.tv_coupons_discount)
                        .visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tv_coupons_discount)
                        .visibility = View.GONE
            }
            // The coin discount row is shown only when coins are in use and a discount value
            // exists. A value alone is not enough.
            if (state.isUseCoin() && state.coinDiscount() != null) {
                requireView().findViewById<TextView>(R.id.tv_coin_discount)
                        .text = getString(R.string.union_sdk_pay_core_coin_discount, state.coinDiscount())
                requireView().findViewById<TextView>(R.id.tv_coin_discount)
                        .visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tv_coin_discount)
                        .visibility = View.GONE
            }
            // A null final discount hides its row, the same way as for the coupon discount.
            if (state.finalDiscount() != null) {
                requireView().findViewById<TextView>(R.id.tv_final_discount)
                        .text = getString(R.string.union_sdk_pay_core_final_discount_price_format,
                        state.finalDiscount())
                requireView().findViewById<TextView>(R.id.tv_final_discount)
                        .visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tv_final_discount)
                        .visibility = View.GONE
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object CashierFragmentFactory {
        /**
         * The params are stored under the same "pay_request_data" key that onCreate reads, so
         * building the fragment here satisfies its argument check.
         */
        fun newInstance(requestParams: PayRequestParams): CashierFragment {
            val cashierFragment =
                    CashierFragment()
            val args = Bundle()
            args.putParcelable("pay_request_data", requestParams)
            cashierFragment.arguments = args
            return cashierFragment
        }
    }
}
