/*
 * Receives the outcome of a verification prompt, with status constants for ok, failed and
 * cancelled.
 */
package com.bytedance.ttgame.tob.optional.union.secure.api;

public interface CheckCodeCallback {
    int STATUS_OK = 0;
    int STATUS_FAILED = 1;
    int STATUS_CANCELLED = 2;

    void onResult(boolean result, String notice);

    void onCancel();

    void onError(int code);

    void onSuccess(String message);
}
