/* Stand-in for the host framework's lifecycle-service base. */
package com.bytedance.ttgame.tob.common.host.base.api.service;

import android.content.Context;

/** A module service that the plug-in registers in ServiceManager and initialises. */
public abstract class AbsLifecycleService {
    public void onInit(Context context) {
    }
}
