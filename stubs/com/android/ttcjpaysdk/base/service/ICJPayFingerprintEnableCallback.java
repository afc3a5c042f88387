/* Stand-in for the payment SDK's fingerprint payment switch callback. */
package com.android.ttcjpaysdk.base.service;

import org.json.JSONObject;

/** Whether fingerprint payment was turned on. */
public interface ICJPayFingerprintEnableCallback {
    void onEnableSucceeded();

    void onEnableFailed(String msg, String code, JSONObject buttonInfo);
}
