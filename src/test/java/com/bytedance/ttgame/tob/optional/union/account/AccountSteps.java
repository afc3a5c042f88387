package com.bytedance.ttgame.tob.optional.union.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.view.CustomEditText;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ISwitchCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;

import jaldalix.optional.union.Await;
import jaldalix.optional.union.LoginMainFragment;
import jaldalix.optional.union.LoginPresenter;
import jaldalix.optional.union.R;
import jaldalix.optional.union.RealNameAuthFragment;
import jaldalix.optional.union.SwitchAccountFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** What a player does on the account screens (a phone-code login). */
final class AccountSteps {
    private AccountSteps() {
    }

    /** The game's activity. */
    static Activity game() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The screen of that class that the plug-in started. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T opened(Class<T> type) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        return (T) Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The game's callback: the calls it heard in order, and the last result. */
    static final class Heard implements IAccountCallback<UserInfoResult>, ISwitchCallback<UserInfoResult> {
        final List<String> calls = new ArrayList<>();
        UserInfoResult result;

        @Override
        public void onLogout(UserInfoResult r) {
            calls.add("logout " + r.code);
        }

        @Override
        public void onSuccess(UserInfoResult r) {
            result = r;
            calls.add("success");
        }

        @Override
        public void onFailed(UserInfoResult r) {
            result = r;
            calls.add("failed");
        }
    }

    /** A view of the page shown (the pages below it may have views of the same id). */
    static View on(LoginActivity screen, int id) {
        return ((Fragment) page(screen)).getView().findViewById(id);
    }

    /** Types a name and an id number on the real-name or guardian page shown and taps verify. */
    static void realName(LoginActivity screen, String name, String idNumber) {
        ((EditText) on(screen, R.id.et_real_name)).setText(name);
        ((EditText) on(screen, R.id.et_real_id)).setText(idNumber);
        on(screen, R.id.btn_verify).performClick();
    }

    static Object page(LoginActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
    }

    /**
     * The game logs in; the player logs in with a phone code (past the stored accounts, if any, and
     * closing the real-name page if the account is not verified: the settings must allow closing
     * it); the game's result.
     */
    static UserInfoResult login(IUnionService union, String phone) {
        Heard game = new Heard();
        union.login(game(), game);
        LoginActivity screen = opened(LoginActivity.class);
        Await.until(() -> page(screen) instanceof LoginMainFragment || page(screen) instanceof SwitchAccountFragment);
        if (page(screen) instanceof SwitchAccountFragment) {
            screen.findViewById(R.id.tv_more).performClick();
            Await.until(() -> page(screen) instanceof LoginMainFragment);
        }
        phoneCode(screen, phone);
        Await.until(() -> game.result != null || page(screen) instanceof RealNameAuthFragment);
        if (game.result == null) {
            screen.findViewById(R.id.img_close).performClick();
            Await.until(() -> game.result != null);
        }
        return game.result;
    }

    /** Types the phone, agrees, asks for the code and types the code sent. */
    static void phoneCode(LoginActivity screen, String phone) {
        ((CustomEditText) screen.findViewById(R.id.et_phone_number)).getEtInput().setText(phone);
        ((CheckBox) screen.findViewById(R.id.cb_agree_protocol)).setChecked(true);
        screen.findViewById(R.id.btn_next_step).performClick();
        Await.until(() -> LoginPresenter.sentCode(phone) != null);
        ((EditText) screen.findViewById(R.id.edit_text_view)).setText(LoginPresenter.sentCode(phone));
    }
}
