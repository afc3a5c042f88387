/* Stand-in for the payment SDK's service result callback. */
package com.android.ttcjpaysdk.base.service;

import org.json.JSONObject;

/** A service's result, with any data that goes with it. */
public interface ICJPayServiceRetCallBack {
    void onResult(JSONObject result, Object data);
}
