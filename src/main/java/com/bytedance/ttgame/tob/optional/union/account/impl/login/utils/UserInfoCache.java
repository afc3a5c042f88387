/*
 * Keeps an in-memory copy of the stored user list, fed by a database observer, and combines it
 * with a cached flag to decide whether the current player counts as a visitor. checkDeviceUpgrade
 * refreshes that flag from the server, and setVisitor overwrites it directly. isVisitor sees
 * stored users only after observeUserInfoList has run.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.utils;

import android.arch.lifecycle.Observer;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.optional.union.base.db.DatabaseManager;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;

import jaldalix.optional.union.AccountCallback;
import jaldalix.optional.union.DeviceUpgradeResponse;
import jaldalix.optional.union.AccountData;
import jaldalix.optional.union.LoginPresenterFactory;
import jaldalix.optional.union.UnionCoreData;

import java.util.List;
import java.util.Map;

public class UserInfoCache {
    /**
     * This stays null until the observer first delivers; isVisitor treats null like an empty list.
     */
    private static List<UserInfoData> userInfoList;

    public static void observeUserInfoList() {
        DatabaseManager.getInstance().getDatabase().loadUserInfoDao()
                .getAllUserInfo().observeForever(new Observer<List<UserInfoData>>() {
            @Override
            public void onChanged(List<UserInfoData> userInfoDatas) {
                updateUserInfoList(userInfoDatas);
            }

            private void updateUserInfoList(List<UserInfoData> userInfoDatas) {
                UserInfoCache.userInfoList = userInfoDatas;
            }
        });
    }

    public static void checkDeviceUpgrade(Map<String, String> verifyParams) {
        LoginPresenterFactory.create(UnionCoreData.getInstance().getContext())
                .checkDeviceUpgrade(verifyParams, new AccountCallback() {
            @Override
            public void onError(AccountData accountData, int errorCode) {
                // Both paths cast the generic AccountData to DeviceUpgradeResponse; a null value
                // casts without error and is handled downstream.
                onDeviceUpgradeError((DeviceUpgradeResponse) accountData, errorCode);
            }

            @Override
            public void onSuccess(AccountData data) {
                onDeviceUpgradeChecked((DeviceUpgradeResponse) data);
            }

            void onDeviceUpgradeChecked(DeviceUpgradeResponse responseData) {
                if (responseData == null) {
                    return;
                }
                // The flag is stored only on a successful response; errors are only logged and
                // leave the previous value in place.
                if (responseData.success) {
                    CachedDataUtils.putBoolean("is_visitor", responseData.isVisitor);
                }
            }

            void onDeviceUpgradeError(DeviceUpgradeResponse responseData, int errorCode) {
                ALogger.e("union", "checkDeviceUpgrade error:" + errorCode + "," + (responseData != null ? responseData.errorMsg : ""));
            }
        });
    }

    public static boolean isVisitor() {
        boolean hasLoginWayFive = false;
        List<UserInfoData> list = userInfoList;
        if (list != null) {
            for (UserInfoData userInfoData : list) {
                if (userInfoData.loginWay == 5) {
                    hasLoginWayFive = true;
                    break;
                }
            }
        }
        // A missing flag reads as true. For example, a flag of true with a list holding only a
        // loginWay 3 user gives false, while an empty list or a loginWay 5 user gives true; a flag
        // of false always gives false.
        return CachedDataUtils.getBoolean("is_visitor", true)
                && (userInfoList == null || userInfoList.size() <= 0 || hasLoginWayFive);
    }

    public static void setVisitor(boolean visitor) {
        CachedDataUtils.putBoolean("is_visitor", visitor);
    }
}
