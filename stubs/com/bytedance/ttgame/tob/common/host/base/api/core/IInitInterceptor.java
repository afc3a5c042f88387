/* Stand-in for the host framework's init-interceptor hook. */
package com.bytedance.ttgame.tob.common.host.base.api.core;

import android.app.Activity;

/** Runs when the host's init reaches the game's activity; calls next to let the init go on. */
public interface IInitInterceptor {
    void intercept(Activity activity, Runnable next);
}
