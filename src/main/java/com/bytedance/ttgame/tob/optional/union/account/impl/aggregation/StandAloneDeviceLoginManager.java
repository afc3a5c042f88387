package com.bytedance.ttgame.tob.optional.union.account.impl.aggregation;

import android.content.Context;
import android.content.Intent;

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.optional.union.account.api.ApiResponse2;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.LoginAccountInfo;
import jaldalix.optional.union.LoginEvent;
import jaldalix.optional.union.StandAloneLoginHelper;
import jaldalix.optional.union.UnionCoreData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The stand-alone login: the device logs in as a guest without screens (or the stand-alone phone
 * page logs its user in), then the game server's stand-alone login keeps its token and open id.
 * Each start answers its callback once; a null callback only keeps the token.
 */
public final class StandAloneDeviceLoginManager {
    private static final StandAloneDeviceLoginManager INSTANCE = new StandAloneDeviceLoginManager();
    private IAccountCallback<UserInfoResult> deviceCallback;
    private IAccountCallback<UserInfoResult> phoneCallback;

    private StandAloneDeviceLoginManager() {
    }

    public static StandAloneDeviceLoginManager getInstance() {
        return INSTANCE;
    }

    /** Listens for the ends of the device login and of the phone page. */
    public void init(Context context) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /** The stand-alone login's game-server token; "" before one. */
    public String getLoginToken() {
        return CachedDataUtils.getString("stand_alone_phone_login_token", "");
    }

    public String getToken() {
        return getLoginToken();
    }

    /** Logs this device in as a guest, with no screen (its body is StandAloneLoginHelper). */
    public void startDeviceLogin(IAccountCallback<UserInfoResult> callback) {
        init(null);
        deviceCallback = callback;
        StandAloneLoginHelper.autoLogin();
    }

    /** Opens the stand-alone phone page with the game's hint. */
    public void startPhoneLogin(Context context, String hint, IAccountCallback<UserInfoResult> callback) {
        init(context);
        phoneCallback = callback;
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("is_stand_alone_phone_login", true);
        intent.putExtra("stand_alone_phone_login_hint", hint);
        ZeusTransformUtils.startActivity(context, intent, "jaldalix.plugin.union");
    }

    /** The stand-alone login of a login type: 2 the phone page, any other the device. */
    public void login(Context context, int loginType, IAccountCallback<UserInfoResult> callback) {
        if (loginType == 2) {
            startPhoneLogin(context, null, callback);
        } else {
            startDeviceLogin(callback);
        }
    }

    /** The end of the device login (type 10): its user, or null data when it failed. */
    @Subscribe
    public void onEvent(LoginEvent event) {
        if (event.type == 10) {
            IAccountCallback<UserInfoResult> callback = deviceCallback;
            deviceCallback = null;
            gameLogin(event.data instanceof ApiResponse2 ? (ApiResponse2) event.data : null, callback);
        }
    }

    /** The end of the stand-alone phone page (type 11). */
    @Subscribe
    public void onEvent(LoginAccountInfo event) {
        if (event.getLoginType() == 11) {
            IAccountCallback<UserInfoResult> callback = phoneCallback;
            phoneCallback = null;
            gameLogin(event.getAccount(), callback);
        }
    }

    private void gameLogin(ApiResponse2 response, IAccountCallback<UserInfoResult> callback) {
        AccountAggregator.getInstance().handleLoginResultNoCache(UnionCoreData.getInstance().getContext(), response,
                new IAccountCallback<UserInfoResult>() {
                    @Override
                    public void onSuccess(UserInfoResult result) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailed(UserInfoResult result) {
                        if (callback != null) {
                            callback.onFailed(result);
                        }
                    }
                });
    }
}
