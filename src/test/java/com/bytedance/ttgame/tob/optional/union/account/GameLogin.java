package com.bytedance.ttgame.tob.optional.union.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;

import com.bytedance.ttgame.tob.common.host.StandInHost;
import com.bytedance.ttgame.tob.optional.union.account.impl.AccountLoginManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.base.db.DatabaseManager;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.google.gson.JsonObject;

import jaldalix.optional.union.AccountSession;
import jaldalix.optional.union.Await;
import jaldalix.optional.union.CloudConfig;
import jaldalix.optional.union.CommonParams;
import jaldalix.optional.union.LoginPresenter;
import jaldalix.optional.union.R;
import jaldalix.optional.union.StartExample;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/** The game's side in the account tests: the plug-in started with account settings, its calls and the screens they open. */
public final class GameLogin implements IAccountCallback<UserInfoResult> {
    final StandInHost host;
    final IUnionService union;
    final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    UserInfoResult success;
    UserInfoResult failure;
    int answers;
    Activity screen;

    /** Starts the plug-in with the cloud's "account" settings (login_mode set to 0 when not given). */
    GameLogin(String appId, JsonObject account) {
        host = new StandInHost(RuntimeEnvironment.getApplication(), appId).register();
        if (!account.has("login_mode")) {
            account.addProperty("login_mode", 0);
        }
        host.server.settings.add("account", account);
        host.server.received.clear();
        union = StartExample.start(host);
        Await.until(() -> account.equals(CloudConfig.getInstance().getValue("account", JsonObject.class)));
    }

    /** The game's login call, and the login screen it opens. */
    LoginActivity login() {
        success = null;
        failure = null;
        answers = 0;
        union.login(game, this);
        return (LoginActivity) open();
    }

    /** The activity the plug-in started last, created and shown. */
    Activity open() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        return screen;
    }

    /** Waits until the login screen shows a page of this class. */
    <T> T page(LoginActivity login, Class<T> type) {
        Await.until(() -> type.isInstance(login.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment)));
        return type.cast(login.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment));
    }

    /** A view of the page shown on top (the pages under it keep their views). */
    @SuppressWarnings("unchecked")
    <V extends View> V view(LoginActivity login, int id) {
        return (V) login.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment).getView().findViewById(id);
    }

    /** Types the code the sign-in SDK sent to the phone into the code page. */
    void typeCode(LoginActivity login, String phone) {
        Await.until(() -> LoginPresenter.sentCode(phone) != null);
        ((EditText) view(login, R.id.edit_text_view)).setText(LoginPresenter.sentCode(phone));
    }

    void awaitEnd() {
        Await.until(() -> success != null || failure != null);
    }

    @Override
    public void onSuccess(UserInfoResult result) {
        success = result;
        answers++;
    }

    @Override
    public void onFailed(UserInfoResult result) {
        failure = result;
        answers++;
    }

    @SuppressWarnings("unchecked")
    static List<UserInfoData> storedAccounts() {
        List<UserInfoData>[] stored = new List[1];
        DatabaseManager.getInstance().getDatabase().loadUserInfoDao().loadAll().observeForever(list -> stored[0] = list);
        Await.until(() -> stored[0] != null);
        return stored[0];
    }

    /** The process keeps the signed-in user and the stored accounts; each test starts without them. */
    public static void forget() {
        AccountLoginManager.getInstance().setCachedUser(null);
        AccountSession.getInstance().clear();
        CommonParams.setUser(0L, "");
        // The last login may still write its accounts back (a read, then a write of each row).
        ThreadPoolExecutor writes = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 3; i++) {
            Await.until(() -> writes.getCompletedTaskCount() == writes.getTaskCount());
            ShadowLooper.idleMainLooper();
        }
        for (UserInfoData account : storedAccounts()) {
            DatabaseManager.getInstance().getDatabase().loadUserInfoDao().deleteByUserId(account.userId);
        }
    }
}
