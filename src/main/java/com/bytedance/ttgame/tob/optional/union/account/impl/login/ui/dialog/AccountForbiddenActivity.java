package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bytedance.ttgame.tob.common.host.framework.popup.PopupManager;

import jaldalix.optional.union.R;

/**
 * Tells the player the account is forbidden; its button closes it, and closing it lets the next
 * popup of the queue show.
 */
public class AccountForbiddenActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_forbidden);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PopupManager.INSTANCE.onPopupWindowDismiss(getIntent().getIntExtra("popup_window_id", 0));
    }
}
