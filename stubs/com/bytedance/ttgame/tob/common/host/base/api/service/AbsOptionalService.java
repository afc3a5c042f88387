/* Stand-in for the host framework's optional-service base: the host creates the plug-in's service and calls these. */
package com.bytedance.ttgame.tob.common.host.base.api.service;

import android.content.Context;

/** An optional module of the host: prepared, then initialised, after a version check. */
public abstract class AbsOptionalService {
    public abstract void onPrepare(Context context);

    public abstract void onInit(Context context);

    /** The lowest host version code this module runs on. */
    public abstract int getMinHostVersionCode();

    public abstract int getVersionCode();

    public abstract String getVersionName();
}
