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

    void hideFloatingSphereImmediately();

    /** Clears the red dot of the sphere. */
    void resetRedDotState();

    /** Shows the red dot of the sphere, or hides it. */
    void refreshRedDot(boolean show);
}
