/* Stand-in for the Douyin open SDK's authorization request and answer. */
package com.bytedance.sdk.open.aweme.authorize.model;

import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

/** An authorization: what is asked and what came back. */
public final class Authorization {
    private Authorization() {
    }

    /** The scopes asked, the state echoed back and the activity the answer goes to. */
    public static class Request extends BaseReq {
        public String scope;
        public String state;
        public String callerLocalEntry;
    }

    /** The answer: the auth code, or the error. */
    public static class Response extends BaseResp {
        public String authCode;
        public String state;

        @Override
        public int getType() {
            return 2;
        }
    }
}
