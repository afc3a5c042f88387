/*
 * Holds a payment status reply as Gson parses it: a code, a message, a log id and a nested status
 * whose number the predicates each compare against a single value. The message texts are read from
 * the UnionStrings singleton when PayStatus is first loaded.
 */
package com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import jaldalix.optional.union.UnionStrings;

public class WXPayStatusResponse {
    public int code;
    public String message;
    public PayStatus data;
    /**
     * Gson fills this from the JSON key log_id rather than from the field name.
     */
    @SerializedName("log_id")
    public String logId;

    public static class PayStatus {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static final String ORDER_CREATE_SUCCESS_MSG = UnionStrings.getInstance().orderCreateSuccessMsg;
        public static final String PAY_SUCCESS_MSG = UnionStrings.getInstance().paySuccessMsg;
        public static final String CANCEL_DUE_TO_TIMEOUT_MSG = UnionStrings.getInstance().cancelDueToTimeoutMsg;
        public static final String PAY_FAILED_MSG = UnionStrings.getInstance().payFailedMsg;
        public static final String PAY_CANCEL_MSG = UnionStrings.getInstance().payCancelMsg;
        public static final String EMPTY_RESPONSE_MSG = UnionStrings.getInstance().emptyResponseMsg;
        public static final String RECEIVE_ERROR_MSG = UnionStrings.getInstance().receiveErrorMsg;
        public static final String UNKNOWN_ERROR_MSG = UnionStrings.getInstance().unknownErrorMsg;


        public static final int ORDER_CREATE_SUCCESS = 0;
        public static final int PAY_SUCCESS = 2;
        public static final int CANCEL_DUE_TO_TIMEOUT = 5;

        public static final int PAY_FAILED = 99;

        /**
         * No predicate tests these three codes, so a status of 1002 makes all four checks false.
         */
        public static final int QUERY_CANCEL = 1001;
        public static final int EMPTY_RESPONSE = 1002;
        public static final int RECEIVE_ERROR = 1003;

        /**
         * If the JSON leaves this unset it stays 0, which isOrderCreateSuccess reads as a created
         * order.
         */
        public int status;

        /**
         * Read from the JSON key pay_time.
         */
        @SerializedName("pay_time")
        public long payTime;

        public boolean isPaySuccessful() {
            return status == PAY_SUCCESS;
        }

        public boolean isOrderCreateSuccess() {
            return status == ORDER_CREATE_SUCCESS;
        }

        public boolean isTimeout() {
            return status == CANCEL_DUE_TO_TIMEOUT;
        }

        public boolean isPayError() {
            return status == PAY_FAILED;
        }

    }
}
