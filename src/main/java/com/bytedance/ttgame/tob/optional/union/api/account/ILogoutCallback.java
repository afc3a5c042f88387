package com.bytedance.ttgame.tob.optional.union.api.account;

/**
 * Tells the game that the user logged out from the plug-in's own screens.
 */
public interface ILogoutCallback {
    void onLogout();
}
