/* Stand-in for the payment SDK's fingerprint check callback. */
package com.android.ttcjpaysdk.base.service;

import javax.crypto.Cipher;

/** The outcome of one fingerprint read. */
public interface ICJPayFingerprintAuthCallback {
    void onAuthSucceeded(Cipher cipher);

    void onAuthFailed();

    void onAuthError();
}
