/*
 * Holds device-upgrade state in static fields shared by the whole process. It opens the upgrade
 * page for a visitor whose cached first-login flag has been cleared. It also finishes a login by
 * caching the user and broadcasting the result. The scene set before the upgrade page is read back
 * when onLoginSuccess builds its LoginEvent, so callers must set it before login completes;
 * onLoginSuccess then resets only the upgrade flag.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.utils;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.optional.union.account.api.ApiResponse2;
import com.bytedance.ttgame.tob.optional.union.account.api.UserTypeConverter;
import com.bytedance.ttgame.tob.optional.union.account.impl.AccountLoginManager;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;

import jaldalix.optional.union.DeviceUpgradeLauncher;
import jaldalix.optional.union.LoginEvent;
import jaldalix.optional.union.UserInfoResponse2;
import jaldalix.optional.union.CommonParams;

import org.greenrobot.eventbus.EventBus;

public class DeviceUpgradeUtils {

    private static boolean deviceUpgrade = false;
    /**
     * Scene 1 applies until setDeviceUpgradeScene is called, and the value carries over to later
     * logins because onLoginSuccess never resets it.
     */
    private static int deviceUpgradeScene = 1;
    private static int loginType;

    public static boolean isDeviceUpgrade() {
        return deviceUpgrade;
    }

    public static void setDeviceUpgrade(boolean isUpgrade) {
        deviceUpgrade = isUpgrade;
    }

    public static int getDeviceUpgradeScene() {
        return deviceUpgradeScene;
    }

    public static void setDeviceUpgradeScene(int scene) {
        deviceUpgradeScene = scene;
    }

    /** The kind of login (LoginActivity's type) the upgrade page opened for. */
    public static void setLoginType(int type) {
        loginType = type;
    }

    public static boolean isVisitorNotFirstLogin(Context context) {
        // A missing key reads as true, so the upgrade dialog stays suppressed until
        // clearVisitorNotFirstLogin has stored false.
        return CachedDataUtils.getBoolean("visitor_not_first_login", true);
    }

    public static void clearVisitorNotFirstLogin(Context context) {
        CachedDataUtils.putBoolean("visitor_not_first_login", false);
    }

    public static void showDeviceUpgradeDialog(Context context, int scene, boolean forceNotClose) {
        if (context == null) {
            return;
        }
        // The page is launched only when the cached flag is false; the bundle carries the upgrade
        // marker, the scene and whether the page may be closed.
        if (!isVisitorNotFirstLogin(context)) {
            Bundle args = new Bundle();
            args.putBoolean("is_device_upgrade", true);
            args.putInt("device_upgrade_scene", scene);
            args.putBoolean("force_not_close", forceNotClose);
            DeviceUpgradeLauncher.launch(context, args, 0);
        }
    }

    public static void onLoginSuccess(UserInfoResponse2 response) {
        // The flag is cleared before the null check, so a null response or null data still leaves
        // the upgrade flag off.
        DeviceUpgradeUtils.setDeviceUpgrade(false);

        if (response == null || response.data == null) {
            return;
        }
        UserInfoData userInfoData = response.data;
        CommonParams.setUser(userInfoData.userId, String.valueOf(UserTypeConverter.convert(userInfoData.userType)));

        // Cache the logged-in user converted from userInfoData.
        AccountLoginManager.getInstance().setCachedUser(
                AccountLoginManager.getInstance().toAccountUser(userInfoData));

        ApiResponse2 apiResponse = new ApiResponse2();
        // This reads back the user stored just above, so the setCachedUser call must stay before
        // this line.
        apiResponse.data = AccountLoginManager.getInstance().getCachedUser();
        apiResponse.code = response.code;
        apiResponse.message = response.message;

        LoginEvent loginEvent = new LoginEvent(apiResponse, DeviceUpgradeUtils.getDeviceUpgradeScene());
        EventBus.getDefault().post(loginEvent);
    }
}
