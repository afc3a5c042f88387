package com.bytedance.ttgame.tob.optional.union.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bytedance.ttgame.tob.optional.union.account.impl.AccountLoginManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.view.CustomEditText;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.base.db.DatabaseManager;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;

import jaldalix.optional.union.AccountSession;
import jaldalix.optional.union.Await;
import jaldalix.optional.union.LoginMainFragment;
import jaldalix.optional.union.LoginPresenter;
import jaldalix.optional.union.R;
import jaldalix.optional.union.RealNameAuthFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** What a player does on the account screens (a phone-code login), and forgetting the accounts. */
final class AccountSteps {
    private AccountSteps() {
    }

    /** The game's activity. */
    static Activity game() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The screen the plug-in started last, of the class it names. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T opened(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return (T) Robolectric.buildActivity(type, intent).setup().get();
    }

    static Object page(LoginActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
    }

    /**
     * The game logs in; the player logs in with a phone code (and closes the real-name page if
     * the account is not verified: the settings must allow closing it); the game's result.
     */
    static UserInfoResult login(IUnionService union, String phone) {
        UserInfoResult[] result = new UserInfoResult[1];
        union.login(game(), new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult r) {
                result[0] = r;
            }

            @Override
            public void onFailed(UserInfoResult r) {
                result[0] = r;
            }
        });
        LoginActivity screen = opened(LoginActivity.class);
        Await.until(() -> page(screen) instanceof LoginMainFragment);
        phoneCode(screen, phone);
        Await.until(() -> result[0] != null || page(screen) instanceof RealNameAuthFragment);
        if (result[0] == null) {
            screen.findViewById(R.id.img_close).performClick();
            Await.until(() -> result[0] != null);
        }
        return result[0];
    }

    /** Types the phone, agrees, asks for the code and types the code sent. */
    static void phoneCode(LoginActivity screen, String phone) {
        ((CustomEditText) screen.findViewById(R.id.et_phone_number)).getEtInput().setText(phone);
        ((CheckBox) screen.findViewById(R.id.cb_agree_protocol)).setChecked(true);
        screen.findViewById(R.id.btn_next_step).performClick();
        Await.until(() -> LoginPresenter.sentCode(phone) != null);
        ((EditText) screen.findViewById(R.id.edit_text_view)).setText(LoginPresenter.sentCode(phone));
    }

    /** The process keeps the signed-in user and the stored accounts; each test starts without them. */
    @SuppressWarnings("unchecked")
    static void forget() {
        AccountLoginManager.getInstance().setCachedUser(null);
        AccountSession.getInstance().clear();
        List<UserInfoData>[] stored = new List[1];
        DatabaseManager.getInstance().getDatabase().loadUserInfoDao().loadAll().observeForever(list -> stored[0] = list);
        Await.until(() -> stored[0] != null);
        for (UserInfoData account : stored[0]) {
            DatabaseManager.getInstance().getDatabase().loadUserInfoDao().deleteByUserId(account.userId);
        }
    }
}
