/* Stand-in for the payment SDK's bind-card reports. */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/** Sends a bind-card event with the common and the bind-card parameters. */
public class CJPayBindCardLogUtils {
    public static JSONObject getBindCardBizLogParams() {
        return new JSONObject();
    }

    public static void doReport(String event, JSONObject commonParams, JSONObject bizParams) throws JSONException {
        JSONObject params = commonParams == null ? new JSONObject() : commonParams;
        if (bizParams != null) {
            for (Iterator<String> keys = bizParams.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, bizParams.get(key));
            }
        }
        CJPayCallBackCenter.getInstance().onEvent(event, params);
    }
}
