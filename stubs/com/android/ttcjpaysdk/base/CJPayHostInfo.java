/* Stand-in for the payment SDK's host description: the ids and theme the host hands the SDK. */
package com.android.ttcjpaysdk.base;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** The host app's merchant and app ids, page title and theme choice. */
public class CJPayHostInfo {
    public static Context applicationContext;
    public static String inheritTheme = "";
    public static boolean isFollowSystemTheme;

    public String merchantId;
    public String appId;
    public String titleStr;

    /** The ids as JSON; no host info gives an empty object. */
    public static JSONObject toJson(CJPayHostInfo info) {
        JSONObject json = new JSONObject();
        if (info != null) {
            try {
                json.put("merchant_id", info.merchantId);
                json.put("app_id", info.appId);
            } catch (JSONException ignored) {
            }
        }
        return json;
    }
}
