/*
 * Handles the delayed message that LoginActivity.delayLoginResult queues on the main looper.
 * Message 1 carries the login result in obj and the user type in arg1. It is acted on only while
 * the activity's userLoggedIn flag is still set. The result then goes to the upgrade check, the
 * real-name page, or straight to posting and closing, decided by the cached user and the policy.
 * The flag is cleared afterwards.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui;

import android.os.Handler;
import android.os.Message;

import com.bytedance.ttgame.tob.optional.union.account.api.UserInfo2;
import com.bytedance.ttgame.tob.optional.union.account.impl.AccountLoginManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.AccountPolicyConfig;
import jaldalix.optional.union.LoginAccountInfo;

public class DelayedLoginResultCallback implements Handler.Callback {
    public static ChangeQuickRedirect changeQuickRedirect;

    final LoginActivity loginActivity;

    DelayedLoginResultCallback(LoginActivity loginActivity) {
        this.loginActivity = (LoginActivity) ZeusTransformUtils.wrapperContextForParams(loginActivity, LoginActivity.class, "jaldalix.plugin.union");
    }

    @Override
    public boolean handleMessage(Message msg) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "43b226b2f102c08aead8f14fd47a7937");
        if (patchResult != null) {
            return (Boolean) patchResult.result;
        }
        // switchAccount clears userLoggedIn and removes message 1, so a result queued for the
        // account being replaced is ignored here.
        if (msg != null && msg.what == 1 && loginActivity.isUserLoggedIn()) {
            LoginAccountInfo result = (LoginAccountInfo) ZeusTransformUtils.preCheckCast(msg.obj, LoginAccountInfo.class, "jaldalix.plugin.union");
            int exitType = msg.arg1;
            UserInfo2 user = AccountLoginManager.getInstance().getCachedUser();
            // A finishing or destroyed activity gets no page change and no post, but userLoggedIn
            // is still cleared below.
            if (!loginActivity.isFinishing() && !loginActivity.isDestroyed()) {
                // exitType is the userType passed in arg1. Type 1 goes through the device-upgrade
                // check, type 2 is posted directly while the policy defers it, and otherwise an
                // unverified cached user gets real-name check type 1.
                if ((exitType == 1)) {
                    loginActivity.handleExitResult(result);
                } else if (!(exitType == 2 && AccountPolicyConfig.getInstance().isUserType2Deferred()) && user != null && !user.isVerified()) {
                    loginActivity.showRealNameAuth(1, result);
                } else {
                    loginActivity.postLoginResult(result);
                    loginActivity.finish();
                }
            }
            // Once cleared, any further message 1 fails the check above and delivers nothing.
            loginActivity.userLoggedIn = false;
        }
        // Returns true even for ignored messages, so the Handler runs no default handling for
        // them.
        return true;
    }
}
