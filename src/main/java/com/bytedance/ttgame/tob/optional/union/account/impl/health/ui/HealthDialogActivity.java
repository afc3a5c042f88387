package com.bytedance.ttgame.tob.optional.union.account.impl.health.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import jaldalix.optional.union.LoginFailFragment;
import jaldalix.optional.union.R;

/**
 * Hosts the health page its extras name: the warning ("warning") or the page that ends the game
 * ("login_fail"); the page's button closes it.
 */
public class HealthDialogActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_dialog);
        if (savedInstanceState != null) {
            return;
        }
        Bundle args = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        Fragment page;
        if (args.getBoolean("warning")) {
            page = new HealthWarningFragment();
        } else if (args.getBoolean("login_fail")) {
            page = new LoginFailFragment();
        } else {
            finish();
            return;
        }
        page.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.health_dialog_container, page).commitNow();
    }
}
