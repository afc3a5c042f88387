package com.bytedance.ttgame.tob.optional.union.account.impl.aggregation;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.optional.union.account.api.ApiResponse2;
import com.bytedance.ttgame.tob.optional.union.account.api.LoginEventData;
import com.bytedance.ttgame.tob.optional.union.account.api.UserInfo2;
import com.bytedance.ttgame.tob.optional.union.account.impl.AccountLoginManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.base.db.DatabaseManager;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.LoginAccountInfo;
import jaldalix.optional.union.LoginEvent;
import jaldalix.optional.union.UserInfoRepository;
import jaldalix.optional.union.UserInfoResponse2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * The account flows behind AccountAggregator: each opens LoginActivity with the extras of its flow
 * and answers its callback once, with the ApiResponse2 the screens end on (code 0 with the user, or
 * the error, -100030 when the user closed them).
 */
public class AccountFlowService {
    private ICallback<ApiResponse2> pending;

    /** The login screens. */
    public void login(Context context, ICallback<ApiResponse2> callback) {
        start(context, new Bundle(), callback);
    }

    /** The real-name page of the given identification type. */
    public void loginByType(Context context, int type, int subType, ICallback<ApiResponse2> callback) {
        Bundle extras = new Bundle();
        extras.putBoolean("verify_name", true);
        extras.putInt("verify_type", type);
        start(context, extras, callback);
    }

    /**
     * The real-name page asked by the health rules, with its entry point. The page shows the
     * policy's own tip, so the hint has no place on it.
     */
    public void loginWithParams(Context context, String hint, boolean showClose, boolean showBack, String stage,
                                ICallback<ApiResponse2> callback) {
        Bundle extras = new Bundle();
        extras.putBoolean("verify_name", true);
        extras.putBoolean("force_not_close", !showClose);
        extras.putString("enter_from", stage);
        start(context, extras, callback);
    }

    /** The screens of a switch: the stored accounts first. */
    public void logoutWithContext(Context context, ICallback<ApiResponse2> callback) {
        Bundle extras = new Bundle();
        extras.putBoolean("is_switch", true);
        start(context, extras, callback);
    }

    /** The user of the current session, without screens. */
    public void logout(ICallback<ApiResponse2> callback) {
        UserInfo2 user = AccountLoginManager.getInstance().getCachedUser();
        ApiResponse2 response = new ApiResponse2();
        response.data = user;
        if (user != null) {
            callback.onSuccess(response);
        } else {
            callback.onFailed(response);
        }
    }

    /** The stored account holding this token, checked again with the account server. */
    public void loginWithToken(Context context, String token, ICallback<ApiResponse2> callback) {
        LiveData<List<UserInfoData>> stored = DatabaseManager.getInstance().getDatabase().loadUserInfoDao().loadAll();
        stored.observeForever(new Observer<List<UserInfoData>>() {
            @Override
            public void onChanged(List<UserInfoData> users) {
                stored.removeObserver(this);
                for (UserInfoData user : users) {
                    if (token != null && token.equals(user.token)) {
                        verify(user, callback);
                        return;
                    }
                }
                callback.onFailed(null);
            }
        });
    }

    private void verify(UserInfoData user, ICallback<ApiResponse2> callback) {
        LiveData<Resource<UserInfoResponse2>> result = new UserInfoRepository().verifyAccount(user);
        result.observeForever(new Observer<Resource<UserInfoResponse2>>() {
            @Override
            public void onChanged(Resource<UserInfoResponse2> resource) {
                if (resource == null || resource.status == Resource.Status.LOADING) {
                    return;
                }
                result.removeObserver(this);
                ApiResponse2 response = new ApiResponse2();
                UserInfoResponse2 body = resource.data;
                response.code = body != null ? body.code : -3000;
                response.message = body != null ? body.message : resource.message;
                if (body != null && body.code == 0 && body.data != null) {
                    response.data = AccountLoginManager.getInstance().toAccountUser(body.data);
                    callback.onSuccess(response);
                } else {
                    callback.onFailed(response);
                }
            }
        });
    }

    /** The cached user's id, "" when no one is logged in. */
    public String getUserId() {
        UserInfo2 user = AccountLoginManager.getInstance().getCachedUser();
        return user == null ? "" : String.valueOf(user.getUserId());
    }

    private void start(Context context, Bundle extras, ICallback<ApiResponse2> callback) {
        pending = callback;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtras(extras);
        ZeusTransformUtils.startActivity(context, intent, "jaldalix.plugin.union");
    }

    /** The end of the login screens, posted by LoginActivity. */
    @Subscribe
    public void onEvent(LoginAccountInfo event) {
        finish(event.getAccount());
    }

    /**
     * The end of the real-name and upgrade pages: a user, or a code with its message; a real-name
     * check passed (code 0) answers with the cached user it verified.
     */
    @Subscribe
    public void onEvent(LoginEvent event) {
        if (event.data instanceof ApiResponse2) {
            finish((ApiResponse2) event.data);
        } else if (event.data instanceof LoginEventData) {
            ApiResponse2 response = new ApiResponse2();
            response.code = ((LoginEventData) event.data).eventType;
            response.message = ((LoginEventData) event.data).message;
            if (response.code == 0) {
                response.data = AccountLoginManager.getInstance().getCachedUser();
            }
            finish(response);
        }
    }

    private void finish(ApiResponse2 response) {
        ICallback<ApiResponse2> callback = pending;
        pending = null;
        if (callback == null) {
            return;
        }
        if (response != null && response.code == 0 && response.data != null) {
            callback.onSuccess(response);
        } else {
            callback.onFailed(response);
        }
    }
}
