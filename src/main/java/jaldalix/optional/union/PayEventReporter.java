/*
 * Builds analytics events for the payment flow and hands them to UnionSdkContext.sendEvent. Each
 * public method starts a fresh JSONObject and fills it through putCommonParams with account type,
 * login type, passport uid, open id and a fixed payment version. It then adds its own product,
 * amount and result fields and sends the object under one of four event names:
 * create_product_request, create_product_result, pay_request and pay_result. Three variants send
 * pay_result, and they differ in where the coupon and actual-amount figures come from. Nothing
 * here checks the order in which stages are reported. Errors while building are caught and
 * printed, so the event is dropped instead of reaching the caller.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.account.api.UserInfo2;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.CashierCouponsItem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PayEventReporter {

    /**
     * Keys of the event JSON; renaming one changes the schema every event reports.
     */
    public final static String PRODUCT_ID = "product_id";
    public final static String PRODUCT_NAME = "product_name";
    public final static String TOTAL_AMOUNT = "total_amount";
    public final static String RESULT = "result";
    public final static String FAIL_STATUS = "fail_status";
    public final static String FAIL_MSG = "fail_msg";
    public final static String COUPON_ID = "coupon_id";
    public final static String COUPON_NAME = "coupon_name";
    public final static String COUPON_AMOUNT = "coupon_amount";
    public final static String ORDER_ID = "order_id";
    public final static String PAY_CHANNEL = "pay_channel";
    public final static String ACCOUNT_TYPE = "account_type";
    public final static String LOGIN_TYPE = "login_type";
    public final static String PASSPORT_UID = "passport_uid";
    public final static String SDK_OPEN_ID = "sdk_open_id";
    public final static String IS_PAY_AGAIN = "is_pay_again";
    public final static String ACTUALLY_AMOUNT = "actually_amount";
    public final static String CURRENCY = "currency";
    public final static String CURRENCY_UNIT = "currency_unit";


    /**
     * Every pay_request and pay_result event reports currency CNY with unit "0"; no method takes
     * these as arguments.
     */
    public final static String CURRENCY_CNY = "CNY";
    public final static String CURRENCY_UNIT_DEFAULT = "0";

    /**
     * 调起创建支付订单阶段
     */
    /**
     * 发送调起支付创建订单请求打点
     */
    public static void sendCreateProductRequest() {
        // This event carries only the common parameters, with no product or amount field.
        JSONObject product_data = new JSONObject();
        try {
            putCommonParams(product_data);
            UnionSdkContext.getInstance().sendEvent("create_product_request", product_data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 反馈创建支付订单结果打点
     */
    public static void reportCreateProductResult(String product_id, String product_name, int total_amount, boolean result, int fail_status, String fail_msg) {
        JSONObject product_data = new JSONObject();
        try {
            putCommonParams(product_data);
            product_data.put(PRODUCT_ID, product_id);
            product_data.put(PRODUCT_NAME, product_name);
            product_data.put(TOTAL_AMOUNT, total_amount);
            // The result is sent as the string success or fail, not as a JSON boolean.
            product_data.put(RESULT, result ? "success" : "fail");
            // fail_status and fail_msg are added only on failure, so a success event lacks both
            // keys entirely.
            if (!result) {
                product_data.put(FAIL_STATUS, fail_status);
                product_data.put(FAIL_MSG, fail_msg);
            }
            UnionSdkContext.getInstance().sendEvent("create_product_result", product_data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 调起支付阶段
     */

    /**
     * 发送调起支付请求发送打点
     */
    public static void sendPayRequest(String product_id, String product_name, int total_amount, boolean isPayAgain) {
        JSONObject product_data = new JSONObject();
        try {
            putCommonParams(product_data);
            product_data.put(PRODUCT_ID, product_id);
            product_data.put(PRODUCT_NAME, product_name);
            product_data.put(TOTAL_AMOUNT, total_amount);
            // is_pay_again is sent as the string "1" or "0", not as a boolean.
            if (isPayAgain) {
                product_data.put(IS_PAY_AGAIN, "1");
            } else {
                product_data.put(IS_PAY_AGAIN, "0");
            }
            product_data.put(CURRENCY, CURRENCY_CNY);
            product_data.put(CURRENCY_UNIT, CURRENCY_UNIT_DEFAULT);
            UnionSdkContext.getInstance().sendEvent("pay_request", product_data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 反馈支付结果
     */
    public static void reportPayResult(String product_id, String product_name, int total_amount
            , String order_id, String pay_channel, boolean result, long coupon_id, long coupon_amount
            , long actually_amount, int fail_status, String fail_msg, boolean isPayAgain
    ) {
        JSONObject product_data = new JSONObject();
        try {
            putCommonParams(product_data);
            product_data.put(PRODUCT_ID, product_id);
            product_data.put(PRODUCT_NAME, product_name);
            product_data.put(TOTAL_AMOUNT, total_amount);
            product_data.put(ORDER_ID, order_id);
            product_data.put(PAY_CHANNEL, pay_channel);
            product_data.put(RESULT, result ? "success" : "fail");
            // The coupon id, coupon amount and actual amount are written whatever the result, even
            // on failure; reportPayResultForCoupon fills them from the chosen coupon.
            product_data.put(COUPON_ID, coupon_id);
            product_data.put(COUPON_AMOUNT, coupon_amount);
            product_data.put(ACTUALLY_AMOUNT, actually_amount);
            if (isPayAgain) {
                product_data.put(IS_PAY_AGAIN, "1");
            } else {
                product_data.put(IS_PAY_AGAIN, "0");
            }
            product_data.put(CURRENCY, CURRENCY_CNY);
            product_data.put(CURRENCY_UNIT, CURRENCY_UNIT_DEFAULT);
            if (!result) {
                product_data.put(FAIL_STATUS, fail_status);
                product_data.put(FAIL_MSG, fail_msg);
            }
            UnionSdkContext.getInstance().sendEvent("pay_result", product_data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 反馈支付结果（不需要选择优惠券场景）
     */
    public static void reportPayResultByAmount(String product_id, String product_name, int total_amount
            , String order_id, String pay_channel, boolean result, int fail_status, String fail_msg, boolean isPayAgain
    ) {
        JSONObject product_data = new JSONObject();
        try {
            putCommonParams(product_data);
            product_data.put(PRODUCT_ID, product_id);
            product_data.put(PRODUCT_NAME, product_name);
            product_data.put(TOTAL_AMOUNT, total_amount);
            product_data.put(ORDER_ID, order_id);
            product_data.put(PAY_CHANNEL, pay_channel);
            product_data.put(RESULT, result ? "success" : "fail");
            // With no coupon, actually_amount simply mirrors total_amount and no coupon keys are
            // written; for example, a total of 600 reports actually_amount 600.
            product_data.put(ACTUALLY_AMOUNT, total_amount);
            if (isPayAgain) {
                product_data.put(IS_PAY_AGAIN, "1");
            } else {
                product_data.put(IS_PAY_AGAIN, "0");
            }
            product_data.put(CURRENCY, CURRENCY_CNY);
            product_data.put(CURRENCY_UNIT, CURRENCY_UNIT_DEFAULT);
            if (!result) {
                product_data.put(FAIL_STATUS, fail_status);
                product_data.put(FAIL_MSG, fail_msg);
            }
            UnionSdkContext.getInstance().sendEvent("pay_result", product_data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 反馈支付结果 (支付使用优惠券场景)
     */
    public static void reportPayResultForCoupon(String product_id, String product_name, int total_amount
            , String order_id, String pay_channel, boolean result, int fail_status, String fail_msg, CashierParams cashierParams
    ) {
        //不使用优惠券
        if (cashierParams == null || cashierParams.getCashierInfo().getUserCouponsList() == null) {
            // A null cashierParams or a null coupon list falls back to the amount-only report.
            // Every path of this method sends is_pay_again as "0".
            reportPayResultByAmount(product_id, product_name, total_amount, order_id, pay_channel, result, fail_status, fail_msg, false);
            return;
        }
        int selectedCouponIndex = cashierParams.getSelectedCouponIndex();
        ArrayList<CashierCouponsItem> couponList = cashierParams.getCashierInfo().getUserCouponsList();
        // An out-of-range index also falls back, so only a real list entry reaches the coupon
        // report; with 3 coupons, index -1 or 3 falls back, while index 2 uses the third coupon.
        if (selectedCouponIndex < 0 || selectedCouponIndex >= couponList.size()) {
            reportPayResultByAmount(product_id, product_name, total_amount, order_id, pay_channel, result, fail_status, fail_msg, false);
            return;
        }
        CashierCouponsItem couponsItem = couponList.get(selectedCouponIndex);

        // The reported actually_amount here is the coupon item's own figure rather than
        // total_amount.
        reportPayResult(product_id, product_name, total_amount, order_id, pay_channel, result, couponsItem.getId()
                , couponsItem.getCouponsAmount(), couponsItem.getActualAmount(), fail_status, fail_msg, false);

    }

    private static void putCommonParams(JSONObject product_data) throws JSONException {
        IAccountService instance = ServiceManager.getService(IAccountService.class);
        UserInfo2 userInfo = instance.getUserInfo();
        // account_type is 0 when the SDK login type equals the string "5" or the user's type is 1;
        // in every other case, including a null user with another login type, it is 1.
        if ("5".equals(UnionSdkContext.getInstance().getLoginType()) || (userInfo != null && userInfo.getUserType() == 1)) {
            product_data.put(ACCOUNT_TYPE, 0);
        } else {
            product_data.put(ACCOUNT_TYPE, 1);
        }


        // The user's own login way is preferred. Without a user, the SDK login type is parsed as
        // an integer, and a null or non-numeric value throws inside this try, which leaves
        // login_type out instead of aborting the event.
        try {
            if (userInfo != null) {
                product_data.put(LOGIN_TYPE, userInfo.getLoginWay());
            } else {
                product_data.put(LOGIN_TYPE, Integer.valueOf(UnionSdkContext.getInstance().getLoginType()));
            }
        } catch (Exception ignore) {
        }

        // passport_uid and sdk_open_id are read from the shared SDK context at each call, so every
        // event reflects the current login.
        product_data.put(PASSPORT_UID, UnionSdkContext.getInstance().getPassportUid());
        product_data.put(SDK_OPEN_ID, UnionSdkContext.getInstance().getSdkOpenId());

        // Every event, from any stage, carries payment_version V2.
        product_data.put("payment_version", "V2");
    }

}
