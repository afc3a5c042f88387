/*
 * Base for the plugin's third-party authorization activities. It fixes the plugin package name and
 * defines the Bundle keys and the serializable AuthResult value that describe an authorization
 * outcome. It also offers a toast helper and a static one-shot pending message. Subclasses supply
 * the platform name.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui;

import android.os.Bundle;

import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.activity.GeneratePluginAppCompatActivity;

import java.io.Serializable;

public abstract class BaseAuthActivity extends GeneratePluginAppCompatActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Subclasses return a platform label; TTEntryActivity passes it to its view model and stores
     * it under authTypeKey.
     */
    public abstract String getPlatformName();

    public String getPluginPkgName() {
        return "jaldalix.plugin.union";
    }

    /**
     * Bundle keys: authTypeKey holds the platform name and responseSendAuthResultKey the
     * serialized AuthResult.
     */
    public static String authTypeKey = "auth_type";
    public static String responseSendAuthResultKey = "response_send_auth_result";


    /**
     * Immutable outcome built only through success, cancel and error. errorCode is -1000 for
     * success and cancel; message holds the token only on success, and detail is set only on
     * error.
     */
    static class AuthResult implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;

        public enum AuthResultCode {
            SUCCESS, ERROR, CANCEL;

            public static ChangeQuickRedirect changeQuickRedirect;
        }

        final AuthResultCode status;
        final String message;
        final int errorCode;
        final String detail;

        private AuthResult(AuthResultCode status,
                           String message,
                           int errorCode, String detail) {
            this.status = status;
            this.message = message;
            this.errorCode = errorCode;
            this.detail = detail;
        }

        static AuthResult success(String token) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{token}, null, changeQuickRedirect, true,
                    "664b98dbd3e0dd6147858784bfb75923");
            if (proxyResult != null) {
                return (AuthResult) proxyResult.result;
            }
            return new AuthResult(
                    AuthResultCode.SUCCESS, token, -1000, null);
        }

        static AuthResult cancel() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                    "f0a77b170f34a8c5c4f96cad1e6c05d9");
            if (proxyResult != null) {
                return (AuthResult) proxyResult.result;
            }
            return new AuthResult(AuthResultCode.CANCEL, null, -1000, null);
        }

        static AuthResult error(int errorCode, String errorDetail) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(errorCode), errorDetail}, null, changeQuickRedirect, true,
                    "f3c8b0be14017ab2a521f04659b52429");
            if (proxyResult != null) {
                return (AuthResult) proxyResult.result;
            }
            return new AuthResult(AuthResultCode.ERROR, null, errorCode, errorDetail);
        }
    }


    /**
     * Static, so every instance of every subclass shares one value.
     */
    private static String pendingMessage;


    /**
     * Shows msg through CustomToast with this activity as the context.
     */
    public void showToast(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "a0ae7908f256dd71daeae24ca31fcfba") != null) {
            return;
        }
        CustomToast.showToast(this, msg);
    }

    /**
     * Returns the pending message at most once: the first call gets it and clears it, and later
     * calls get null until it is set again.
     */
    public static String consumePendingMessage(){
        String result =pendingMessage;
        pendingMessage = null;
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "1fdb0f32d2b404e146dc1df3a7293f9a") != null) {
            return;
        }
        super.onCreate(savedInstanceState);
    }

}
