/*
 * Stand-in for the payment SDK's entry (billing: not rebuilt). A pay call shows no counter: it
 * answers through the SDK's result centre, on the main thread, that the user closed the counter
 * unpaid (105), or paid (0) once a test's own call answerPaid(true) says so; a call without an
 * activity or an order is the SDK's error (106).
 */
package com.android.ttcjpaysdk.ttcjpayapi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;

import java.util.HashMap;
import java.util.Map;

/** The SDK's one entry: its settings for the next pay call, the call, and the login status. */
public class TTCJPayUtils implements CJPayCallBackCenter.PayResultListener {
    private static final TTCJPayUtils INSTANCE = new TTCJPayUtils();
    private static volatile boolean answerPaid;

    private Activity context;
    private String aid;
    private String did;
    private TTCJPayObserver observer;
    private IH5PayCallback callback;
    private int loginStatus;

    public static TTCJPayUtils getInstance() {
        return INSTANCE;
    }

    /** A test's own call: later pay calls answer paid (true) or unpaid (false, the default). */
    public static void answerPaid(boolean paid) {
        answerPaid = paid;
    }

    public TTCJPayUtils setContext(Activity context) {
        this.context = context;
        return this;
    }

    public TTCJPayUtils setAid(String aid) {
        this.aid = aid;
        return this;
    }

    public TTCJPayUtils setDid(String did) {
        this.did = did;
        return this;
    }

    public TTCJPayUtils setRiskInfoParams(Map<String, String> params) {
        return this;
    }

    public TTCJPayUtils setLoginToken(Map<String, String> token) {
        return this;
    }

    public TTCJPayUtils setObserver(TTCJPayObserver observer) {
        this.observer = observer;
        return this;
    }

    /** Pays the order in sdkInfo; the result reaches the observer, then the callback. */
    public void pay(String sdkInfo, int service, String subWay, String referer, String ext, IH5PayCallback callback) {
        this.callback = callback;
        CJPayCallBackCenter.getInstance().setPayResultListener(this);
        final int code = context == null || sdkInfo == null || sdkInfo.isEmpty() ? 106 : answerPaid ? 0 : 105;
        final Map<String, String> info = new HashMap<>();
        info.put("service", String.valueOf(service));
        info.put("aid", String.valueOf(aid));
        info.put("did", String.valueOf(did));
        new Handler(Looper.getMainLooper()).post(() ->
                CJPayCallBackCenter.getInstance().setResultCode(code).setCallBackInfo(info).notifyPayResult());
    }

    @Override
    public void onPayResult(int code, Map<String, String> callBackInfo) {
        TTCJPayObserver observer = this.observer;
        IH5PayCallback callback = this.callback;
        if (observer != null) {
            observer.onPayCallback(new TTCJPayResult(code, callBackInfo));
        }
        if (callback != null) {
            callback.onResult(code, code == 0 ? "paid" : code == 106 ? "no order" : "closed unpaid");
        }
    }

    /** Forgets the activity, the observer and the callback of the last call. */
    public void releaseAll() {
        context = null;
        observer = null;
        callback = null;
    }

    /** 0 logged out, 1 logged in, 2 login failed. */
    public void updateLoginStatus(int status) {
        loginStatus = status;
    }

    public int getLoginStatus() {
        return loginStatus;
    }
}
