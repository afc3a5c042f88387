/*
 * Reads the stored account list once. On its first emission the observer detaches itself from the
 * LiveData it was given. Then, for each account whose userType is 1, it reports that account
 * through LoginReporter.onVisitorFound with the activity's enterFrom and writes its sdkOpenId
 * under the "visitor_sdk_o_id" cache key. The LiveData handed to the constructor has to be the one
 * this observer is attached to, or removeObserver has no effect and the observer keeps firing. A
 * null or empty list changes nothing beyond the removal.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.LoginReporter;

import java.util.List;

/**
 * One-shot observer used by loadUserInfoList to record visitor accounts for tracking.
 */
public class VisitorAccountsObserver implements Observer<List<UserInfoData>> {
    public static ChangeQuickRedirect changeQuickRedirect;

    final LoginActivity loginActivity;

    /**
     * Held only so handleUserList can detach this observer from it.
     */
    final LiveData liveData;

    VisitorAccountsObserver(LoginActivity loginActivity, LiveData liveData) {
        this.loginActivity = (LoginActivity) ZeusTransformUtils.wrapperContextForParams(loginActivity, LoginActivity.class, "jaldalix.plugin.union");
        this.liveData = liveData;
    }

    @Override
    public void onChanged(List<UserInfoData> userList) {
        if (PatchProxy.proxy(new Object[]{userList}, this, changeQuickRedirect, false, "9d01185005d272f773013ab3f1620252") != null) {
            return;
        }
        this.handleUserList(userList);
    }

    @SuppressWarnings("unchecked")
    public void handleUserList(List<UserInfoData> userList) {
        if (PatchProxy.proxy(new Object[]{userList}, this, changeQuickRedirect, false, "381c9f362e5b108ee88f222077922f40") != null) {
            return;
        }
        // The list goes through ZeusTransformUtils.wrapperContextForParams before use, the same
        // way the activity does in the constructor.
        userList = (List<UserInfoData>) ZeusTransformUtils.wrapperContextForParams(userList, List.class, "jaldalix.plugin.union");
        // Removed on the first list so later database changes do not run it again.
        liveData.removeObserver(this);
        if ((userList != null)) {
            if ((userList.isEmpty())) {
                return;
            }
            // Every userType 1 account is tracked. With several, the open id of the last one stays
            // cached.
            for (UserInfoData userInfoData : userList) {
                // Any other userType is skipped. For example, with types 2, 1, 1 the second and
                // third entries are reported, and the third one's sdkOpenId is what remains
                // cached.
                if ((userInfoData.userType == 1)) {
                    LoginReporter.onVisitorFound(userInfoData.ttUserId, userInfoData.sdkOpenId, loginActivity.enterFrom);
                    CachedDataUtils.putString("visitor_sdk_o_id", userInfoData.sdkOpenId);
                }
            }
        }
    }
}
