/* Stand-in for the payment SDK's fingerprint service. */
package com.android.ttcjpaysdk.base.service;

import org.json.JSONObject;

import javax.crypto.Cipher;

/** Turns on fingerprint payment and stops a running fingerprint check. */
public interface ICJPayFingerprintService {
    void enableFingerprintWithoutPwd(Cipher cipher, JSONObject processInfo, String uid, JSONObject hostInfo,
                                     String tradeNo, ICJPayFingerprintEnableCallback callback);

    void cancelFingerprintVerify();
}
