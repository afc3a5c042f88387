/*
 * Stand-in for the payment SDK's fingerprint reader, a device. No sensor is read here: a check
 * waits until it is cancelled, which ends it with an error as the system's reader does.
 */
package com.android.ttcjpaysdk.thirdparty.fingerprint;

import android.app.Activity;

import com.android.ttcjpaysdk.base.service.ICJPayFingerprintAuthCallback;

/** Starts and cancels fingerprint checks. */
public class CJPayFingerprintHelper {
    private static final CJPayFingerprintHelper INSTANCE = new CJPayFingerprintHelper();
    private ICJPayFingerprintAuthCallback mCallback;

    public static CJPayFingerprintHelper getInstance() {
        return INSTANCE;
    }

    public void auth(Activity activity, ICJPayFingerprintAuthCallback callback) {
        mCallback = callback;
    }

    public void cancelFingerprintVerify() {
        ICJPayFingerprintAuthCallback callback = mCallback;
        mCallback = null;
        if (callback != null) {
            callback.onAuthError();
        }
    }
}
