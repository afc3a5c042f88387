/*
 * Receives the answer to LoginActivity's masked-phone request and picks the next page: the one-key
 * login page with the masked number and network type, or the main login page on failure. Both
 * outcomes log and hide the loading shown by showOneKeyOrFallback. Neither navigates if the
 * activity is already finishing.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.LoginMainFragment;
import jaldalix.optional.union.OneKeyLoginFragment;
import jaldalix.optional.union.OneKeyLoginManager;

public class OneKeyPhoneMaskListener implements OneKeyLoginManager.PhoneMaskListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final LoginActivity loginActivity;

    OneKeyPhoneMaskListener(LoginActivity loginActivity) {
        this.loginActivity = (LoginActivity) ZeusTransformUtils.wrapperContextForParams(loginActivity, LoginActivity.class, "jaldalix.plugin.union");
    }

    @Override
    public void onPhoneMaskResult(String maskedPhone, String netType) {
        if (PatchProxy.proxy(new Object[]{maskedPhone, netType}, this, changeQuickRedirect, false, "c01890024f37694c5b4ce9b0e1da9521") != null) {
            return;
        }
        ALogger.i("LoginActivity", "oneKeyLogin getPhoneMask success");
        loginActivity.hideLoading();
        // Loading is hidden before this check, so it never stays up on a closing activity.
        if (loginActivity.isFinishing()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("phone", maskedPhone);
        bundle.putString("net_type", netType);
        Fragment fragment = new OneKeyLoginFragment();
        fragment.setArguments(bundle);
        loginActivity.navController.navigate(fragment);
    }

    @Override
    public void onPhoneMaskError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8cda7bc0f6223c21d8647d9f4f0b68c8") != null) {
            return;
        }
        ALogger.e("LoginActivity", "oneKeyLogin getPhoneMask fail");
        loginActivity.hideLoading();
        if (loginActivity.isFinishing()) {
            return;
        }
        LoginMainFragment loginMainFragment = new LoginMainFragment();
        loginActivity.navController.navigate(loginMainFragment);
    }
}
