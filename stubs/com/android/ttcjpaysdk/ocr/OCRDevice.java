/* Stand-in for the payment SDK's card scan settings: what the scan page is started with. */
package com.android.ttcjpaysdk.ocr;

import com.android.ttcjpaysdk.base.service.ICJPayServiceRetCallBack;

/** The scan's result callback, its length rule ({"min_length":..,"max_length":..}), report params and settings link. */
public class OCRDevice {
    private static final OCRDevice INSTANCE = new OCRDevice();
    private ICJPayServiceRetCallBack mCallBack;
    private String mRule = "";
    private String mParams = "";
    private String mPermissionUrl = "";

    public static OCRDevice getInstance() {
        return INSTANCE;
    }

    public ICJPayServiceRetCallBack getCallBack() {
        return mCallBack;
    }

    public void setCallBack(ICJPayServiceRetCallBack callBack) {
        mCallBack = callBack;
    }

    public String getRule() {
        return mRule;
    }

    public void setRule(String rule) {
        mRule = rule;
    }

    public String getParams() {
        return mParams;
    }

    public void setParams(String params) {
        mParams = params;
    }

    public String getPermissionUrl() {
        return mPermissionUrl;
    }

    public void setPermissionUrl(String permissionUrl) {
        mPermissionUrl = permissionUrl;
    }
}
