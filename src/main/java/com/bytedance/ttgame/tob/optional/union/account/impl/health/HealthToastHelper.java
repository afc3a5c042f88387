/*
 * Shows health messages as toasts through its one shared instance.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.health;

import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;

import jaldalix.optional.union.UnionCoreData;

/**
 * Shows the health messages to the player.
 */
public final class HealthToastHelper {
    private static final HealthToastHelper INSTANCE = new HealthToastHelper();

    private HealthToastHelper() {
    }

    public static HealthToastHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Uses UnionCoreData's stored context, so callers need not pass a Context.
     */
    public void showMessage(String message) {
        CustomToast.showToast(UnionCoreData.getInstance().getContext(), message);
    }
}
