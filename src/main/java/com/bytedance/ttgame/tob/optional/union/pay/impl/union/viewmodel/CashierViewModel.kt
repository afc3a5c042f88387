/*
 * Holds the cashier's coupon and coin choices and turns them into a CashierState of sums for the
 * screen. pay asks the server for an order with the final amount, the coupon and the coin
 * deduction. With an order it opens the order's schema page in the web view and registers a
 * LivePayCallback on GameLivePayManager for that page's result. If the page exits first,
 * checkStatus asks the server for the order's status. Every outcome goes through end, whose
 * finished flag lets only the first result reach PayService's pending callback and close the
 * activity; onCleared sends a cancel if none came.
 */
package com.bytedance.ttgame.tob.optional.union.pay.impl.union.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.support.v4.app.FragmentActivity
import com.bytedance.android.game.live.cjpay.GameLivePayManager
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult
import com.bytedance.ttgame.tob.optional.union.pay.api.IPayService
import com.bytedance.ttgame.tob.optional.union.pay.api.PayChannel
import com.bytedance.ttgame.tob.optional.union.pay.api.PayErrorCode
import com.bytedance.ttgame.tob.optional.union.pay.impl.PayService
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.CashierCouponsItem
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.WXPayStatusResponse
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService
import com.bytedance.ttgame.tob.optional.union.webview.api.WebViewCallback
import jaldalix.optional.union.AccountSession
import jaldalix.optional.union.AmountFormatUtils
import jaldalix.optional.union.CashierParams
import jaldalix.optional.union.CreateOrderResponse
import jaldalix.optional.union.LivePayCallback
import jaldalix.optional.union.PayCallback
import jaldalix.optional.union.PayCodeMapper
import jaldalix.optional.union.PayConfig
import jaldalix.optional.union.PayEventReporter
import jaldalix.optional.union.PayRequestParams
import jaldalix.optional.union.UnionCoreData
import jaldalix.optional.union.UnionSdkContext
import jaldalix.optional.union.UnionStrings

/**
 * The cashier's choices and sums, and its pay: the order from the server, the payment SDK's pay
 * page, the status check when that page closes without a result, and the result to the pay
 * module. Leaving the cashier before a result cancels the pay.
 */
class CashierViewModel : ViewModel() {

    /**
     * Taken once, when the view model is created. It is null when the service is not a PayService
     * or no pay call is pending.
     */
    private val payCallback: PayCallback? =
        (ServiceManager.getService(IPayService::class.java) as? PayService)?.cashierCallback()

    private var params: PayRequestParams? = null
    /**
     * Set by end or onCleared. It stops a second result when the page's callback, the status check
     * after the page exits and the clearing of the view model race.
     */
    private var finished = false
    /**
     * Kept so the global pay state is reset only while it still holds this cashier's callback.
     */
    private var livePay: LivePayCallback? = null
    private val mState = MutableLiveData<CashierState>()

    val state: LiveData<CashierState> = mState

    /** The chosen coupon's index in the user's coupons, -1 none. */
    var selectedCouponIndex = -1
        private set

    var isUseCoin = false
        set(value) {
            // Coins turn on only while they can pay all that the coupon leaves; every set, even to
            // the same value, pushes a new state.
            field = value && isCoinAvailable()
            update()
        }

    /** A pay call waits for this cashier. */
    fun isPayRequestValid(): Boolean = payCallback != null

    /** Starts on the usable coupon that takes off the most. */
    fun init(requestParams: PayRequestParams) {
        params = requestParams
        // The best coupon is picked before the first update, so the first state already shows it.
        selectedCouponIndex = bestCouponIndex()
        update()
    }

    private fun coupons(): List<CashierCouponsItem> = params?.benefits?.userCouponsList ?: emptyList()

    /**
     * Picks the usable coupon with the largest couponsAmount; ties keep the earlier one, and -1
     * means none is usable. For amounts 300 (usable), 500 (unusable) and 300 (usable), it gives 0.
     */
    private fun bestCouponIndex(): Int {
        var best = -1
        coupons().forEachIndexed { index, item ->
            if (item.usable == 1 && (best < 0 || item.couponsAmount > coupons()[best].couponsAmount)) {
                best = index
            }
        }
        return best
    }

    /** Chooses the coupon at index (-1 none); coins stay on only while they still cover the price. */
    fun selectCoupon(index: Int) {
        // An unusable or out-of-range index chooses no coupon.
        selectedCouponIndex = if (coupons().getOrNull(index)?.usable == 1) index else -1
        // For example, with a price of 1000, a balance of 800 and a 300 coupon, coins cover the
        // 700 left. Choosing no coupon leaves 1000, which is more than 800, so coins switch off.
        isUseCoin = isUseCoin // the setter keeps coins only where they are still available
    }

    private fun current(): CashierState {
        // A missing request gives a price of 0.
        val amount = params?.payInfo?.amountInCent?.toLong() ?: 0L
        val coupon = coupons().getOrNull(selectedCouponIndex)
        val best = bestCouponIndex()
        // The best-price flag is true only while a usable coupon is chosen and it is the best one.
        return CashierState(amount, coupon?.couponsAmount ?: 0L, params?.benefits?.coinBalance ?: 0L,
            isUseCoin, best >= 0 && best == selectedCouponIndex)
    }

    /** Coins can pay all that the coupon leaves. */
    fun isCoinAvailable(): Boolean = current().coinAvailable()

    private fun update() {
        mState.value = current()
    }

    /** Pays with the channel at channelIndex, or with coins alone (channelIndex -1). */
    fun pay(activity: FragmentActivity, channelIndex: Int) {
        val info = params?.payInfo ?: return
        // channelIndex -1 or an index out of range gives no channel. That is allowed only with
        // coins on, and then CHANNEL_DEFAULT and WAY_TYPE_1 are sent.
        val channel = PayConfig.ChannelConfig.getInstance().channels.getOrNull(channelIndex)
        if (channel == null && !isUseCoin) {
            return
        }
        // One state snapshot, so the final amount and the coin deduction sent with the order
        // agree.
        val state = current()
        PayEventReporter.sendPayRequest(info.productId, info.productName, info.amountInCent, false)
        PayService.api().directPay(info.cpOrderId, UnionSdkContext.getInstance().sdkOpenId, AccountSession.getInstance().token, info.amountInCent,
            state.finalAmount().toInt(), coupons().getOrNull(selectedCouponIndex)?.id,
            channel?.channel ?: PayChannel.CHANNEL_DEFAULT, channel?.ways?.firstOrNull() ?: PayChannel.WAY_TYPE_1,
            info.productName, info.productId, info.productDesc, info.callbackUrl, info.extraInfo, state.coinDeduction()
        ).enqueue(object : Callback<CreateOrderResponse> {
            override fun onResponse(call: Call<CreateOrderResponse>, response: SsResponse<CreateOrderResponse>) {
                val order = response.body()
                val schema = order?.orderData?.schemaUrl
                // A missing body ends with CODE_1102. A failed order or an empty schema ends with
                // the mapped code and the server's message. Otherwise the page opens unless the
                // cashier has already finished.
                when {
                    order == null -> end(activity, PayResult.newRocketErrorPayResult(PayErrorCode.CODE_1102,
                        UnionStrings.getInstance().emptyResponseMsg), true)
                    !order.isSuccess || schema.isNullOrEmpty() -> end(activity, PayResult.newRocketErrorPayResult(
                        PayCodeMapper.toErrorCode(order), order.message), true)
                    else -> if (!finished) openPayPage(activity, schema)
                }
            }

            override fun onFailure(call: Call<CreateOrderResponse>, t: Throwable) {
                // A network failure ends the pay with CODE_1102 and the receive-error message.
                end(activity, PayResult.newRocketErrorPayResult(PayErrorCode.CODE_1102,
                    UnionStrings.getInstance().receiveErrorMsg), true)
            }
        })
    }

    /** The payment SDK's page pays the order; its result comes back through LivePayCallback. */
    private fun openPayPage(activity: FragmentActivity, schema: String) {
        val info = params?.payInfo ?: return
        // LivePayCallback reports the page's result itself, so end is called without a report.
        // Errors are mapped from the page's code into a pay error code.
        livePay = LivePayCallback(info, object : IPayCallback<PayResult> {
            override fun onSuccess(result: PayResult) = end(activity, result, false)

            override fun onError(result: PayResult) = end(activity, PayResult.newRocketErrorPayResult(
                PayCodeMapper.toErrorCode(result.code), result.message), false)
        })
        // Installs this cashier's callback on the global pay state; end and onCleared reset that
        // state only while it still holds this callback.
        GameLivePayManager.getPayState().callback = livePay
        ServiceManager.getService(IWebViewService::class.java).showWebViewWithCallback(activity, info.productName,
            schema, null, object : WebViewCallback {
                // An exit after a result is skipped because finished is already set.
                override fun onExit() {
                    if (!finished) {
                        checkStatus(activity)
                    }
                }
            })
    }

    /** The page closed without a result: the server tells whether the order was paid. */
    private fun checkStatus(activity: FragmentActivity) {
        val info = params?.payInfo ?: return
        PayService.api().queryPayStatus(info.cpOrderId, UnionCoreData.getInstance().config.appId)
            .enqueue(object : Callback<WXPayStatusResponse> {
                override fun onResponse(call: Call<WXPayStatusResponse>, response: SsResponse<WXPayStatusResponse>) {
                    // A missing body or missing data counts as EMPTY_RESPONSE; statusResult then
                    // gives success or an error with its message.
                    val status = response.body()?.data?.status ?: WXPayStatusResponse.PayStatus.EMPTY_RESPONSE
                    end(activity, PayService.statusResult(status), true)
                }

                override fun onFailure(call: Call<WXPayStatusResponse>, t: Throwable) {
                    // A failed query ends the pay as RECEIVE_ERROR.
                    end(activity, PayService.statusResult(WXPayStatusResponse.PayStatus.RECEIVE_ERROR), true)
                }
            })
    }

    /** Hands the result on once (reported here unless LivePayCallback reported it) and closes the cashier. */
    private fun end(activity: FragmentActivity, result: PayResult, report: Boolean) {
        // The first result wins; later ones are dropped here.
        if (finished) {
            return
        }
        finished = true
        if (report) {
            report(result)
        }
        if (livePay != null && GameLivePayManager.getPayState().callback === livePay) {
            GameLivePayManager.getPayState().reset()
        }
        // PayService's callback tells the game. finished is already set, so the onCleared that
        // follows the finish sends no cancel.
        payCallback?.onPayResult(result)
        activity.finish()
    }

    private fun report(result: PayResult) {
        val info = params?.payInfo ?: return
        // The report carries the chosen coupon through CashierParams when benefits exist, and null
        // otherwise.
        PayEventReporter.reportPayResultForCoupon(info.productId, info.productName, info.amountInCent, info.cpOrderId,
            "", result.code == 0, result.code, result.message,
            params?.benefits?.let { CashierParams(it, selectedCouponIndex) })
    }

    /** Leaving the cashier before a result cancels the pay. */
    override fun onCleared() {
        // Leaving without a result reports a cancel (CODE_1101) and calls onDismiss, which
        // PayService turns into the same cancel for the game.
        if (!finished && payCallback != null) {
            finished = true
            report(PayResult.newRocketErrorPayResult(PayErrorCode.CODE_1101, UnionStrings.getInstance().payCancelMsg))
            payCallback.onDismiss()
        }
        if (livePay != null && GameLivePayManager.getPayState().callback === livePay) {
            GameLivePayManager.getPayState().reset()
        }
    }

    /**
     * The cashier's sums in cents: the coupon takes off its amount, coins (when used) pay what is
     * left, and texts are in yuan.
     */
    class CashierState(private val origin: Long, private val couponAmount: Long, private val coinBalance: Long,
                       private val useCoin: Boolean, private val best: Boolean) {
        /**
         * The coupon never takes the price below 0: a price of 500 with an 800 coupon leaves 0.
         */
        private fun afterCoupon(): Long = maxOf(0L, origin - couponAmount)

        /**
         * The balance must be positive and cover the whole remainder: with 700 left, a balance of
         * 700 is enough and 699 is not.
         */
        fun coinAvailable(): Boolean = coinBalance > 0 && coinBalance >= afterCoupon()

        /**
         * Coins pay all that is left or nothing, so with coins on the final amount is 0. For
         * example, a price of 1000 with a 300 coupon gives a deduction of 700.
         */
        fun coinDeduction(): Long = if (useCoin) afterCoupon() else 0L

        fun finalAmount(): Long = afterCoupon() - coinDeduction()

        fun isUseCoin(): Boolean = useCoin

        fun originPrice(): String = yuan(origin)

        fun coinUsable(): String = yuan(coinBalance)

        fun finalPrice(): String = yuan(finalAmount())

        fun showBestPrice(): Boolean = best

        fun showCoinSwitch(): Boolean = coinAvailable()

        /**
         * Each discount text is null when that discount is 0, e.g. when no coupon is chosen.
         */
        fun couponDiscount(): String? = if (origin - afterCoupon() > 0) yuan(origin - afterCoupon()) else null

        fun coinDiscount(): String? = if (coinDeduction() > 0) yuan(coinDeduction()) else null

        fun finalDiscount(): String? = if (origin - finalAmount() > 0) yuan(origin - finalAmount()) else null

        /**
         * Cents are divided by 100.0, e.g. 1999 gives "19.99", then formatted to 2 decimal places.
         */
        private fun yuan(cents: Long): String = AmountFormatUtils.formatDecimal((cents / 100.0).toString(), 2)
    }
}
