package com.bytedance.ttgame.tob.optional.union.floating.api;

import android.app.Activity;

import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService;
import com.bytedance.ttgame.tob.optional.union.api.account.ILogoutCallback;

/**
 * The floating sphere over the game and the drawer it opens.
 */
public interface IFloatingService extends ILifecycleService {
    void showFloatingSphere(Activity activity);

    void setLogoutCallback(ILogoutCallback callback);

    /** Takes the sphere off the game's screen. */
    void hideFloatingSphereImmediately();

    /** Clears the red dots of the sphere and the drawer. */
    void resetRedDotState();

    /** Reads the drawer's news again (the user's real-name state, customer-service messages); with show, the sphere's red dot follows it. */
    void refreshRedDot(boolean show);
}
