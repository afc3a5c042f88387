/* Stand-in for the payment SDK's verify step base. */
package com.android.ttcjpaysdk.thirdparty.verify.base;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean;

/** A verify step. The verify page asks each step in turn about a trade confirm answer. */
public abstract class VerifyBaseVM {
    private final VerifyVMContext mVMContext;

    public VerifyBaseVM(VerifyVMContext vmContext) {
        mVMContext = vmContext;
    }

    public VerifyVMContext getVMContext() {
        return mVMContext;
    }

    public CJPayHostInfo createHostInfo() {
        return mVMContext.getVerifyParams().hostInfo;
    }

    public void release() {
    }

    public boolean onConfirmResponse(CJPayTradeConfirmResponseBean response) {
        return false;
    }

    public boolean needLastLoadingVM() {
        return false;
    }

    public boolean supportConfirmAgain() {
        return false;
    }

    /** Fast pay reports its confirm code here. */
    public void startByFastPay(String code, int status, int group, boolean isVerifyNew) {
    }

    /** True when this step takes over the answer. */
    public boolean onConfirmIntercept(CJPayTradeConfirmResponseBean response, VerifyBaseVM successfulVM) {
        return false;
    }

    public void onConfirmFailed() {
    }

    public void onConfirmDefault(CJPayTradeConfirmResponseBean response) {
    }
}
