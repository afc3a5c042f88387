package com.bytedance.ttgame.tob.optional.union.account.impl.health;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import jaldalix.optional.union.UnionCoreData;

/**
 * Shows the health warning (args "warning", "hint") over the activity the game shows.
 */
public final class HealthDialogLauncher {
    private HealthDialogLauncher() {
    }

    public static void show(Context context, Bundle args) {
        Activity activity = context instanceof Activity ? (Activity) context : UnionCoreData.getInstance().getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setMessage(args.getString("hint"))
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
