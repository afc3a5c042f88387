/* Stand-in for the payment SDK's report parameters. */
package com.android.ttcjpaysdk.base.utils;

import org.json.JSONException;
import org.json.JSONObject;

/** The parameters every report of the SDK carries. */
public class CJPayParamsUtils {
    public static JSONObject getCommonLogParams(String merchantId, String appId) {
        JSONObject params = new JSONObject();
        try {
            params.put("merchant_id", merchantId);
            params.put("app_id", appId);
        } catch (JSONException ignored) {
        }
        return params;
    }
}
