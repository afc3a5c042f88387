package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui;

import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.dialog.TipsAuthBindDeviceDialog;

/**
 * The choice of the bind-device tip shown for a login the account server asks to check: bind this
 * device's guest account to the phone user (the bind result comes back through BindDeviceResultObserver),
 * or leave the guest account and go on with the ways to log in.
 */
public class BindDeviceTipCallback implements TipsAuthBindDeviceDialog.LinkCallback {
    final LoginActivity loginActivity;

    BindDeviceTipCallback(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onBind() {
        loginActivity.showLoading();
        loginActivity.bindDeviceViewModel.submitInput(2);
    }

    @Override
    public void onLink() {
        loginActivity.navigateNextStep();
    }
}
