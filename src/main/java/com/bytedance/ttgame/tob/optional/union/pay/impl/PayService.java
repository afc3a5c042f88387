/*
 * Runs the game's pay calls. pay() asks the pay server for the user's benefits for the product,
 * then opens CashierActivity with them and keeps a CashierCallback in pending. The cashier's view
 * model gets that callback through cashierCallback() and gives it the result, which then goes to
 * the game's IPayCallback and, on success, to the pay-success listener. payWithExistedOrder skips
 * the benefits and the cashier and gives the order's sdk_info straight to the payment SDK.
 * statusResult turns an order status into a PayResult for the cashier's status check. Only one
 * cashier pay call can be pending at a time.
 */
package com.bytedance.ttgame.tob.optional.union.pay.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils;
import com.bytedance.android.game.live.cjpay.GameLivePayManager;
import com.bytedance.android.game.live.cjpay.hybrid.CjPayBridge;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.tob.common.host.base.api.service.AbsLifecycleService;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.PaySuccessListener;
import com.bytedance.ttgame.tob.optional.union.pay.api.IPayService;
import com.bytedance.ttgame.tob.optional.union.pay.api.OrderInfo;
import com.bytedance.ttgame.tob.optional.union.pay.api.PayErrorCode;
import com.bytedance.ttgame.tob.optional.union.pay.api.PayOrderCallback;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.PayCheckResult;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.WXPayStatusResponse.PayStatus;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.ui.CashierActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import jaldalix.optional.union.JsBridgeManager;
import jaldalix.optional.union.PayApi;
import jaldalix.optional.union.PayCallback;
import jaldalix.optional.union.PayCodeMapper;
import jaldalix.optional.union.PayConfig;
import jaldalix.optional.union.PayEventReporter;
import jaldalix.optional.union.PayOrderInfo;
import jaldalix.optional.union.PayRequestParams;
import jaldalix.optional.union.UnionStrings;

/**
 * The plug-in's pay module. The game's pay goes through the user's benefits from the server to
 * the cashier, which orders and pays through the payment SDK's page and hands its result back
 * here for the game's callback (a PayErrorCode) and, on success, the pay-success listener. An
 * existing order goes straight to the payment SDK. The web pay bridge is registered for pages.
 */
public class PayService extends AbsLifecycleService implements IPayService {
    private static final String TAG = "PayService";

    /**
     * Set by setPaySuccessListener and read when a result arrives, so a listener set during a pay
     * call still hears of its success; null means no one is told.
     */
    private PaySuccessListener paySuccessListener;
    /** The pay call under way, from its benefits request until its result. */
    private CashierCallback pending;

    /** The pay server's API. */
    public static PayApi api() {
        // Builds a new PayApi on each call from the Retrofit for the gsdk domain; the cashier's
        // view model also uses it to create orders and query their status.
        return ServiceManager.getService(IRetrofitService.class)
                .getRetrofit(NetworkSettingsConfig.getInstance().getGsdkDomain()).create(PayApi.class);
    }

    /** The result of an order's pay status: paid, or why not. */
    public static PayResult statusResult(int status) {
        // A mapped code of 0 means paid, and no message is picked. Any other code is kept as it
        // is, and only the message follows the status: PAY_FAILED, for example, gets
        // PAY_FAILED_MSG with whatever non-zero code the mapper gave.
        int code = PayCodeMapper.statusToErrorCode(status);
        if (code == 0) {
            return PayResult.newSuccessPayResult();
        }
        String message;
        switch (status) {
            case PayStatus.ORDER_CREATE_SUCCESS:
                message = PayStatus.ORDER_CREATE_SUCCESS_MSG;
                break;
            case PayStatus.CANCEL_DUE_TO_TIMEOUT:
                message = PayStatus.CANCEL_DUE_TO_TIMEOUT_MSG;
                break;
            case PayStatus.PAY_FAILED:
                message = PayStatus.PAY_FAILED_MSG;
                break;
            // QUERY_CANCEL is given the cancel message PAY_CANCEL_MSG.
            case PayStatus.QUERY_CANCEL:
                message = PayStatus.PAY_CANCEL_MSG;
                break;
            case PayStatus.EMPTY_RESPONSE:
                message = PayStatus.EMPTY_RESPONSE_MSG;
                break;
            case PayStatus.RECEIVE_ERROR:
                message = PayStatus.RECEIVE_ERROR_MSG;
                break;
            // A status not listed here still keeps its mapped non-zero code; only its message
            // falls back to the unknown-error text.
            default:
                message = PayStatus.UNKNOWN_ERROR_MSG;
        }
        return PayResult.newRocketErrorPayResult(code, message);
    }

    @Override
    public void onInit(Context context) {
        // The host package name matches CashierActivity's getPluginPkgName. The CjPayBridge module
        // is registered once, at init, for every page.
        GameLivePayManager.init(new GameLivePayManager.HostPay("jaldalix.plugin.union", BuildConfig.VERSION_NAME));
        JsBridgeManager.INSTANCE.registerGlobalModule(new CjPayBridge());
    }

    @Override
    public void setPaySuccessListener(PaySuccessListener listener) {
        paySuccessListener = listener;
    }

    @Override
    public void pay(final Activity activity, final PayInfo payInfo, final IPayCallback<PayResult> callback) {
        ALogger.i(TAG, "pay " + payInfo.getProductId() + " " + payInfo.getCpOrderId());
        // A second pay while one is pending fails at once with CODE_1106, naming the pending
        // order. pending is left untouched, so the first call's cashier still reaches its own
        // callback.
        if (pending != null) {
            if (callback != null) {
                callback.onError(PayResult.newRocketErrorPayResult(PayErrorCode.CODE_1106, "paying " + pending.payInfo.getCpOrderId()));
            }
            return;
        }
        // The request event is sent before the benefits request, and its result is reported in
        // each branch of the response below.
        PayEventReporter.sendCreateProductRequest();
        Map<String, String> params = new HashMap<>();
        params.put("cp_order_id", payInfo.getCpOrderId());
        params.put("product_id", payInfo.getProductId());
        params.put("product_name", payInfo.getProductName());
        // The amount goes as the decimal string of cents, e.g. 600 cents gives "600".
        params.put("amount", String.valueOf(payInfo.getAmountInCent()));
        final CashierCallback cashier = new CashierCallback(payInfo, callback);
        // Set before the request is sent, so a pay call made while the benefits are loading is
        // refused by the guard above.
        pending = cashier;
        api().payBenefits(true, params).enqueue(new Callback<PayCheckResult>() {
            @Override
            public void onResponse(Call<PayCheckResult> call, SsResponse<PayCheckResult> response) {
                PayCheckResult benefits = response.body();
                if (benefits == null) {
                    // The identity check clears pending only while it still holds this call's
                    // callback, and does so before the game hears of the error.
                    if (pending == cashier) {
                        pending = null;
                    }
                    // A missing body is refused with CODE_1102 and the empty-response message.
                    benefitsRefused(payInfo, callback, UnionStrings.getInstance().emptyResponseMsg);
                } else if (!benefits.isSuccess()) {
                    if (pending == cashier) {
                        pending = null;
                    }
                    benefitsRefused(payInfo, callback, benefits.message);
                } else {
                    // On success pending stays set: the cashier opened next finds this call's
                    // callback through cashierCallback() and ends it there.
                    PayEventReporter.reportCreateProductResult(payInfo.getProductId(), payInfo.getProductName(),
                            payInfo.getAmountInCent(), true, 0, null);
                    // The cashier gets the game's PayInfo and the benefits together in one
                    // PayRequestParams under EXTRA_PARAMS.
                    activity.startActivity(new Intent(activity, CashierActivity.class)
                            .putExtra(CashierActivity.EXTRA_PARAMS, new PayRequestParams(payInfo, benefits.data)));
                }
            }

            @Override
            public void onFailure(Call<PayCheckResult> call, Throwable t) {
                // A network failure also frees pending and refuses the call, with the
                // receive-error message.
                if (pending == cashier) {
                    pending = null;
                }
                benefitsRefused(payInfo, callback, UnionStrings.getInstance().receiveErrorMsg);
            }
        });
    }

    /**
     * Reports the failed product creation and tells the game CODE_1102 with the same message. A
     * null callback only skips the game's call; each caller clears pending first.
     */
    private void benefitsRefused(PayInfo payInfo, IPayCallback<PayResult> callback, String message) {
        PayEventReporter.reportCreateProductResult(payInfo.getProductId(), payInfo.getProductName(),
                payInfo.getAmountInCent(), false, PayErrorCode.CODE_1102, message);
        if (callback != null) {
            callback.onError(PayResult.newRocketErrorPayResult(PayErrorCode.CODE_1102, message));
        }
    }

    /** Where the open cashier hands its result, or null when no pay call waits for one. */
    public PayCallback cashierCallback() {
        // CashierViewModel reads this once, when it is created. Null makes its isPayRequestValid
        // false, and its results then reach no one.
        return pending;
    }

    /** Ends a pay call for the game: its callback, and on success the pay-success listener. */
    private final class CashierCallback implements PayCallback {
        final PayInfo payInfo;
        final IPayCallback<PayResult> callback;

        CashierCallback(PayInfo payInfo, IPayCallback<PayResult> callback) {
            this.payInfo = payInfo;
            this.callback = callback;
        }

        @Override
        public void onPayResult(PayResult result) {
            // Only the pending call's callback acts. Once a result has cleared pending, a later
            // onDismiss or a second result returns here, so the game hears of each call exactly
            // once.
            if (pending != this) {
                return;
            }
            // Cleared before the game's callbacks run, so the game can start a new pay from inside
            // them without being refused with CODE_1106.
            pending = null;
            // Any non-zero code goes to onError only; the pay-success listener hears only of
            // successes.
            if (result.code != 0) {
                if (callback != null) {
                    callback.onError(result);
                }
                return;
            }
            // The game's own order and product ids are put on the result before the callback and
            // the listener receive the same object.
            result.gameOrderId = payInfo.getCpOrderId();
            result.gameProductId = payInfo.getProductId();
            if (callback != null) {
                callback.onSuccess(result);
            }
            if (paySuccessListener != null) {
                paySuccessListener.onPaySuccess(result);
            }
        }

        @Override
        public void onDismiss() {
            // Closing the cashier without a result counts as a cancel (CODE_1101). After a real
            // result, the guard in onPayResult ignores it.
            onPayResult(PayResult.newRocketErrorPayResult(PayErrorCode.CODE_1101, UnionStrings.getInstance().payCancelMsg));
        }
    }

    @Override
    public void payWithExistedOrder(FragmentActivity activity, final OrderInfo orderInfo, final PayOrderCallback payOrderCallback) {
        // This path neither checks nor changes pending, so it can run while a cashier pay call is
        // under way.
        final PayOrderInfo order = PayOrderInfo.fromJson(orderInfo.orderJson);
        JSONObject sdkInfo = orderInfo.orderJson != null ? orderInfo.orderJson.optJSONObject("sdk_info") : null;
        PayEventReporter.sendPayRequest(orderInfo.getProductId(), orderInfo.getProductName(), orderInfo.getTotalAmount(), true);
        // sdk_info is passed as its JSON string, or null when the order JSON or its sdk_info is
        // missing; the way is passed as a string.
        TTCJPayUtils.getInstance().setContext(activity).pay(sdkInfo != null ? sdkInfo.toString() : null, -1,
                String.valueOf(orderInfo.getWay()), order.referer, "{}", (resultCode, msg) -> {
                    // The SDK's result code is mapped to a pay error code, where 0 means paid;
                    // that code drives both the report and the callbacks.
                    int code = PayCodeMapper.toErrorCode(resultCode);
                    PayEventReporter.reportPayResult(orderInfo.getProductId(), orderInfo.getProductName(),
                            orderInfo.getTotalAmount(), order.orderId, String.valueOf(order.way), code == 0,
                            orderInfo.getCouponId(), orderInfo.getCouponAmount(), orderInfo.getActuallyAmount(), code, msg, true);
                    // The SDK is released after the report and before the game's callbacks run.
                    TTCJPayUtils.getInstance().releaseAll();
                    // The listener hears only of successes, and gets the parsed order's orderId
                    // and the order info's product id.
                    if (code == 0 && paySuccessListener != null) {
                        PayResult result = PayResult.newSuccessPayResult();
                        result.gameOrderId = order.orderId;
                        result.gameProductId = orderInfo.getProductId();
                        paySuccessListener.onPaySuccess(result);
                    }
                    // The caller gets the mapped code and the SDK's message whether the pay
                    // succeeded or not.
                    if (payOrderCallback != null) {
                        payOrderCallback.onResult(code, msg);
                    }
                });
    }

    @Override
    public boolean isPayChannelSupported(int payWay, int payChannel) {
        // The cashier picks its channels from the same ChannelConfig.
        return PayConfig.ChannelConfig.getInstance().isSupported(payWay, payChannel);
    }
}
