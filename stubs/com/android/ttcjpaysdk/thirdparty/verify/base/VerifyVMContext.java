/* Stand-in for the payment SDK's verify step context: what each step reaches of the verify page. */
package com.android.ttcjpaysdk.thirdparty.verify.base;

import android.content.Context;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean;

import org.json.JSONObject;

/** The verify page, its callbacks, its confirm request and its parameters. */
public class VerifyVMContext {
    public Context mContext;
    public Manage mManage;
    public Mode mMode;
    private final VerifyParams mVerifyParams;
    private String mCheckName;

    public VerifyVMContext(Context context, Manage manage, Mode mode, VerifyParams verifyParams) {
        mContext = context;
        mManage = manage;
        mMode = mode;
        mVerifyParams = verifyParams;
    }

    public VerifyParams getVerifyParams() {
        return mVerifyParams;
    }

    /** The verify step now shown, for the reports. */
    public void setCheckName(String checkName) {
        mCheckName = checkName;
    }

    public String getCheckName() {
        return mCheckName;
    }

    /** The verify page's callbacks; either may be null. */
    public interface Manage {
        FastPayCallBack getFastPayCallBack();

        CallBack getCallBack();
    }

    public interface FastPayCallBack {
        void onCancel();

        void onFailed(CJPayTradeConfirmResponseBean response, boolean retry);

        void onShowLoading();
    }

    public interface CallBack {
        void toConfirm();
    }

    /** Sends a trade confirm; its answer comes back to the step given. */
    public interface Mode {
        void doTradeConfirm(JSONObject params, VerifyBaseVM vm);
    }

    public static class VerifyParams {
        public FastPayParams fastPayParams;
        public boolean mIsFastPay;
        public CJPayHostInfo hostInfo;
    }

    /** Fast pay's page to resolve its confirm code. */
    public static class FastPayParams {
        private final String mJumpUrl;

        public FastPayParams(String jumpUrl) {
            mJumpUrl = jumpUrl;
        }

        public String getJumpUrl() {
            return mJumpUrl;
        }
    }
}
