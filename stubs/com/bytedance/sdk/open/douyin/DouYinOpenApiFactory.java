/*
 * Stand-in for the Douyin open SDK's entry and the Douyin app behind it. The app is on the device
 * when an account is signed in to it (account); its authorize page answers the caller's entry
 * activity at once: an auth code of that account for the scope asked, the user's refusal
 * (agrees false: a cancel), or an error when there is no app to ask.
 */
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

/** Sets the SDK up with the client key and hands out its API. */
public final class DouYinOpenApiFactory {
    /** The Douyin account signed in on this device; null when the Douyin app is not installed. */
    public static volatile String account;
    /** Whether the user agrees on the app's authorize page; false cancels it. */
    public static volatile boolean agrees = true;
    static volatile String clientKey;

    private DouYinOpenApiFactory() {
    }

    /** Keeps the client key; false without one. */
    public static boolean init(DouYinOpenConfig config) {
        clientKey = config.clientKey;
        return !TextUtils.isEmpty(clientKey);
    }

    public static DouYinOpenApi create(Activity activity) {
        return new DouYinApp(activity);
    }
}
