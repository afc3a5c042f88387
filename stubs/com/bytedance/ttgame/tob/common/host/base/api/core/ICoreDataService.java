/* Stand-in for the host framework's core data: the app and the game's configuration. */
package com.bytedance.ttgame.tob.common.host.base.api.core;

import android.content.Context;

/** The app context and the game's configuration as the host holds them. */
public interface ICoreDataService {
    Context getAppContext();

    /** The channel the game's package was published through. */
    String getApkAttribution();

    String getAppId();

    String getGameType();

    /** The host SDK's version name. */
    String getSdkVersion();

    /** The game's screen orientation: "sensorPortrait" or "sensorLandscape". */
    String getScreenOrientation();
}
