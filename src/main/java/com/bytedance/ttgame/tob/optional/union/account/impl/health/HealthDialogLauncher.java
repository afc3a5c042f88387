package com.bytedance.ttgame.tob.optional.union.account.impl.health;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.ttgame.tob.optional.union.account.impl.health.ui.HealthDialogActivity;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * Opens the health page the args ask for ("warning" the health warning, "login_fail" the page that
 * ends the game) with its "hint", over the activity the game shows.
 */
public final class HealthDialogLauncher {
    private HealthDialogLauncher() {
    }

    public static void show(Context context, Bundle args) {
        Intent intent = new Intent(context, HealthDialogActivity.class);
        intent.putExtras(args);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ZeusTransformUtils.startActivity(context, intent, "jaldalix.plugin.union");
    }
}
