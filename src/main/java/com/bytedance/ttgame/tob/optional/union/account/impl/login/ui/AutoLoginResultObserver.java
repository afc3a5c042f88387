/*
 * Binds one stored account to the secondary login's LiveData results: each Resource it observes
 * goes, with that account, to the owning StoredAccountsObserver, which decides what each state
 * means.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui;

import android.arch.lifecycle.Observer;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import jaldalix.optional.union.UserInfoResponse2;

/**
 * Pairs each result of the secondary login with the stored account chosen for auto-login.
 */
public class AutoLoginResultObserver implements Observer<Resource<UserInfoResponse2>> {
    /**
     * Null unless set from outside; PatchProxy.proxy receives it on every call of the methods
     * below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    final StoredAccountsObserver owner;

    final UserInfoData userInfo;

    /**
     * Both references are final, so one observer always reports the same account to the same
     * owner.
     */
    AutoLoginResultObserver(StoredAccountsObserver owner, UserInfoData userInfo) {
        this.owner = owner;
        this.userInfo = userInfo;
    }

    @Override
    public void onChanged(Resource<UserInfoResponse2> loginResource) {
        // A non-null answer from PatchProxy ends the method here, without forwarding the resource.
        if (PatchProxy.proxy(new Object[]{loginResource}, this, changeQuickRedirect, false, "8da9a0c99655d21db15f08bf4680c9a7") != null) {
            return;
        }
        this.handleResource(loginResource);
    }

    public void handleResource(Resource<UserInfoResponse2> loginResource) {
        if (PatchProxy.proxy(new Object[]{loginResource}, this, changeQuickRedirect, false, "6bde962ab56c0167cdadd9dda3d57af7") != null) {
            return;
        }
        // Called for every state, including LOADING, which handleAutoLoginResult passes over.
        owner.handleAutoLoginResource(userInfo, loginResource);
    }
}
