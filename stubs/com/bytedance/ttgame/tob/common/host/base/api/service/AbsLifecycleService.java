/* Stand-in for the host framework's lifecycle-service base. */
package com.bytedance.ttgame.tob.common.host.base.api.service;

import android.content.Context;

/** A module service that the plug-in registers in ServiceManager and initialises. */
public abstract class AbsLifecycleService {
    /** Called before onInit, once the service is registered. */
    public void onPrepare(Context context) {
    }

    public void onInit(Context context) {
    }
}
