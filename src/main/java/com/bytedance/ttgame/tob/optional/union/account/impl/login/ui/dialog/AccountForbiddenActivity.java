package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.popup.PopupManager;

/**
 * Tells the player the account is forbidden; closing it lets the next popup of the queue show.
 */
public class AccountForbiddenActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setText("This account is forbidden.");
        setContentView(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PopupManager.INSTANCE.onPopupWindowDismiss(getIntent().getIntExtra("popup_window_id", 0));
    }
}
