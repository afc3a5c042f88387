/* Stand-in for the payment SDK's entry: a pay result as its observer hears it. */
package com.android.ttcjpaysdk.ttcjpayapi;

import java.util.Map;

/** The SDK's result code (0 paid, 101-112 why not) and its info. */
public class TTCJPayResult {
    private final int code;
    private final Map<String, String> callBackInfo;

    public TTCJPayResult(int code, Map<String, String> callBackInfo) {
        this.code = code;
        this.callBackInfo = callBackInfo;
    }

    public int getCode() {
        return code;
    }

    public Map<String, String> getCallBackInfo() {
        return callBackInfo;
    }
}
