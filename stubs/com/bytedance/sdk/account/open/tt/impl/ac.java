/*
 * Stand-in for the Toutiao open SDK's entry (its obfuscated name kept) and the Toutiao app behind
 * it. The app is on the device when an account is signed in to it (account); its authorize page
 * answers the request's entry activity at once: a token of that account, the user's refusal
 * (agrees false: a cancel), or an error when there is no app to ask.
 */
package com.bytedance.sdk.account.open.tt.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import jaldalix.optional.union.AuthCallback;
import jaldalix.optional.union.AuthError;
import jaldalix.optional.union.AuthModels;
import jaldalix.optional.union.AuthRequest;
import jaldalix.optional.union.AuthSession;
import jaldalix.optional.union.LoginRequest;

/** Sets the SDK up, opens sessions and reads the app's answers. */
public final class ac {
    /** The Toutiao account signed in on this device; null when the Toutiao app is not installed. */
    public static volatile String account;
    /** Whether the user agrees on the app's authorize page; false cancels it. */
    public static volatile boolean agrees = true;
    private static final String ERROR_CODE = "toutiao.error_code";
    private static final String ERROR_MSG = "toutiao.error_msg";
    private static final String TOKEN = "toutiao.token";
    private static volatile String clientKey;

    private ac() {
    }

    /** Keeps the client key; false without one. */
    public static boolean a(AuthRequest request) {
        clientKey = request.clientKey;
        return !TextUtils.isEmpty(clientKey);
    }

    /** A session that asks the app for an authorization from this activity. */
    public static AuthSession a(Activity activity) {
        return new AuthSession() {
            @Override
            public void close() {
            }

            @Override
            public boolean isAuthSupported() {
                return account != null;
            }

            @Override
            public boolean authorize(LoginRequest.Builder request) {
                String signedIn = account;
                Intent answer = new Intent().setClassName(activity, request.entryActivity);
                if (signedIn == null) {
                    answer.putExtra(ERROR_CODE, -3).putExtra(ERROR_MSG, "Toutiao is not installed");
                } else if (!agrees) {
                    answer.putExtra(ERROR_CODE, -2).putExtra(ERROR_MSG, "");
                } else {
                    answer.putExtra(ERROR_CODE, 0).putExtra(TOKEN, signedIn);
                }
                activity.startActivity(answer);
                return true;
            }

            @Override
            public boolean authorizeFallback(LoginRequest.Builder request) {
                return authorize(request);
            }
        };
    }

    /** The handler that reads an answer back. */
    public static ac a(Application application) {
        return new ac();
    }

    /** Reads the app's answer from the entry activity's intent. */
    public void a(Intent intent, AuthCallback callback) {
        if (intent == null || !intent.hasExtra(ERROR_CODE)) {
            AuthError error = new AuthError();
            error.message = "Not an answer of the Toutiao app";
            callback.onAuthError(error);
            return;
        }
        AuthModels.AuthResult result = new AuthModels.AuthResult();
        result.errorCode = intent.getIntExtra(ERROR_CODE, -1);
        result.errorMessage = intent.getStringExtra(ERROR_MSG);
        result.errorMsg = result.errorMessage;
        result.authToken = intent.getStringExtra(TOKEN);
        result.authCode = result.authToken;
        callback.onAuthResult(result);
    }
}
