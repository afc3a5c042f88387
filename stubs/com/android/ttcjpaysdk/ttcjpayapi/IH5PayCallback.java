/* Stand-in for the payment SDK's entry: the end of one pay call. */
package com.android.ttcjpaysdk.ttcjpayapi;

/** Hears the pay call's result code and message once. */
public interface IH5PayCallback {
    void onResult(int code, String msg);
}
