/* Stand-in for the Douyin open SDK's answer base. */
package com.bytedance.sdk.open.aweme.common.model;

/** An answer of the Douyin app: 0 is success, -2 the user's cancel. */
public abstract class BaseResp {
    public int errorCode;
    public String errorMsg;

    public abstract int getType();

    public boolean isSuccess() {
        return errorCode == 0;
    }
}
