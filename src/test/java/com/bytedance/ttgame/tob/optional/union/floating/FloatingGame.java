/*
 * Builds one Robolectric game session that the floating tests share, and drives it through login
 * and the drawer. The fields initialize in declaration order, so the application exists before the
 * host, and the host is registered before the union service starts on it. logIn consumes the login
 * intent, completes the login screen and hands focus back to the game. sphere searches the game's
 * content for the floating view, and openDrawer builds the next queued activity as the drawer.
 * idle is run between steps so that posted work has finished before a test asserts.
 */
package com.bytedance.ttgame.tob.optional.union.floating;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bytedance.ttgame.tob.common.host.StandInHost;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.view.CustomEditText;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui.TransparentActivity;

import jaldalix.optional.union.Await;
import jaldalix.optional.union.LoginPresenter;
import jaldalix.optional.union.MobileVerificationCodeFragment;
import jaldalix.optional.union.R;
import jaldalix.optional.union.StartExample;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.AccountRoutes;

/** The game's side of the floating tests: the plug-in started, a user logged in, the drawer opened. */
final class FloatingGame {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The registered host is the one the service starts on below, and its server is the one
     * openDrawer counts requests on.
     */
    final StandInHost host = new StandInHost(app, "app_floating").register();
    final IUnionService union = StartExample.start(host);
    /**
     * setup() runs create, start, post-create, resume and visible, so the game is a resumed,
     * attached activity before any call reaches the service.
     */
    final ActivityController<Activity> gameController = Robolectric.buildActivity(Activity.class).setup();
    final Activity game = gameController.get();

    /** Logs a real-name verified user in with a phone code through the login screen, which then gives way to the game again. */
    void logIn(String phone) {
        AccountRoutes.verifyPhone(phone, 4);
        // The callback does nothing: completion is detected by polling union.isLogin further down.
        union.login(game, new IAccountCallback<UserInfoResult>() {
            public void onSuccess(UserInfoResult result) {
            }

            public void onFailed(UserInfoResult result) {
            }
        });
        // Robolectric only records the login intent, so the test takes it off the queue and builds
        // the activity itself; consuming it also keeps it from being mistaken for a drawer intent
        // later.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The game is paused while the login screen is in front, and resumed once login is done.
        gameController.pause();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        LoginActivity screen = login.get();
        // Polls until the login screen has its next-step button, because the phone field and
        // agreement box are set only after that.
        Await.until(() -> screen.findViewById(R.id.btn_next_step) != null);
        ((CustomEditText) screen.findViewById(R.id.et_phone_number)).getEtInput().setText(phone);
        ((CheckBox) screen.findViewById(R.id.cb_agree_protocol)).setChecked(true);
        screen.findViewById(R.id.btn_next_step).performClick();
        // Both must hold before the code is typed: the code page has to be showing, and sentCode
        // would still be null before the presenter has sent one.
        Await.until(() -> screen.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment) instanceof MobileVerificationCodeFragment
                && LoginPresenter.sentCode(phone) != null);
        ((EditText) screen.findViewById(R.id.edit_text_view)).setText(LoginPresenter.sentCode(phone));
        // Typing the code is the last step; the screen finishing is taken as the sign that it has
        // given way to the game.
        Await.until(() -> union.isLogin() && screen.isFinishing());
        login.pause();
        gameController.resume();
        // Lets the sphere and other posted work settle on the resumed game before the caller looks
        // for it.
        idle();
    }

    /** The sphere on the game's screen, or null. */
    View sphere() {
        // Floating views are direct children of the content frame; the first child whose subtree
        // holds the sphere's red-dot view is taken as the sphere.
        ViewGroup content = game.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).findViewById(R.id.view_sphere_red_dot) != null) {
                return content.getChildAt(i);
            }
        }
        // Null when no child qualifies, as before login or after logout.
        return null;
    }

    /** Starts the drawer the game asked for (the next activity started) and waits for its tabs. */
    ActivityController<TransparentActivity> openDrawer() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Counts the get_info requests already received, so that the wait below needs a new one
        // from this drawer and not one left by an earlier drawer.
        int asked = host.server.receivedOn("/usdk/main_interface/get_info").size();
        ActivityController<TransparentActivity> drawer = Robolectric.buildActivity(TransparentActivity.class, intent).setup();
        Await.until(() -> host.server.receivedOn("/usdk/main_interface/get_info").size() > asked);
        idle();
        return drawer;
    }

    /** The page shown in the drawer's page area. */
    static Fragment page(ActivityController<TransparentActivity> drawer) {
        // The drawer's home fragment sits in R.id.fragment and holds the current page in its child
        // fragment manager.
        Fragment home = drawer.get().getSupportFragmentManager().findFragmentById(R.id.fragment);
        return home.getChildFragmentManager().findFragmentById(R.id.layout_sub_fragment);
    }

    /**
     * Runs the main looper 10 times with a 10 ms sleep after each pass, about 100 ms in all, so
     * work posted from other threads after one pass is run by a later one.
     */
    static void idle() {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being ignored.
                throw new AssertionError(e);
            }
        }
    }
}
