/* Stand-in for the payment SDK's result centre (the SDK is billing and is not rebuilt): it keeps the
 * result a page sets and hands it, with the SDK's events, to whoever drives the SDK. */
package com.android.ttcjpaysdk.base;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Collects a page's result code and info and delivers them when the page notifies. */
public class CJPayCallBackCenter {
    private static final CJPayCallBackCenter INSTANCE = new CJPayCallBackCenter();
    private int mResultCode;
    private Map<String, String> mCallBackInfo = new HashMap<>();
    private PayResultListener mListener;

    /** Receives each notified result and each event of the SDK's pages. */
    public interface PayResultListener {
        void onPayResult(int code, Map<String, String> callBackInfo);

        default void onEvent(String event, JSONObject params) {
        }
    }

    public static CJPayCallBackCenter getInstance() {
        return INSTANCE;
    }

    public void setPayResultListener(PayResultListener listener) {
        mListener = listener;
    }

    public CJPayCallBackCenter setResultCode(int code) {
        mResultCode = code;
        return this;
    }

    public CJPayCallBackCenter setCallBackInfo(Map<String, String> callBackInfo) {
        mCallBackInfo = callBackInfo == null ? new HashMap<String, String>() : callBackInfo;
        return this;
    }

    /** Hands the result set so far to the listener, then starts a new one. */
    public void notifyPayResult() {
        if (mListener != null) {
            mListener.onPayResult(mResultCode, mCallBackInfo);
        }
        mResultCode = 0;
        mCallBackInfo = new HashMap<>();
    }

    public void onEvent(String event, JSONObject params) {
        if (mListener != null) {
            mListener.onEvent(event, params);
        }
    }
}
