/*
 * Tests the game-facing account calls against a host that serves settings and account routes.
 * These cover switching login, logout, the minor health warning, the age type, the
 * forbidden-account popup, the nickname and avatar editors with their delayed refresh from the
 * server, and the list of logged-in devices. start registers the host with settings that turn on
 * the health warning with a fixed hint, starts the union service and waits for the policy to load.
 * Each test logs a fresh phone in through the account screens. Asynchronous results are gathered
 * in one-slot arrays that Await polls.
 */
package com.bytedance.ttgame.tob.optional.union.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.StandInHost;
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response;
import com.bytedance.ttgame.tob.common.host.framework.popup.PopupManager;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.DeviceList;
import com.bytedance.ttgame.tob.optional.union.account.api.FileChooser;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.account.api.LoginDevice;
import com.bytedance.ttgame.tob.optional.union.account.impl.health.ui.HealthDialogActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.dialog.AccountForbiddenActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.UserInfoCache;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ILogoutCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.floating.api.IFloatingService;

import jaldalix.optional.union.AccountPolicyConfig;
import jaldalix.optional.union.AccountSession;
import jaldalix.optional.union.Await;
import jaldalix.optional.union.LoginMainFragment;
import jaldalix.optional.union.R;
import jaldalix.optional.union.StartExample;
import jaldalix.optional.union.SwitchAccountFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.AccountRoutes;

/**
 * The game's account calls: switch, logout, the health warning, the age type, a forbidden account,
 * the profile and the devices the user is logged in on.
 */
@RunWith(RobolectricTestRunner.class)
public class GameAccountCallsTest {
    /**
     * Sent in the settings, and expected word for word on a minor's warning page.
     */
    private static final String HINT = "Players under 18 may play one hour a day";
    /**
     * Static, so every adultLogsIn call across the tests uses a new phone number: 13800006000,
     * then 13800006001, and so on.
     */
    private static int users;
    private StandInHost host;
    private IUnionService union;
    private IAccountService account;
    /**
     * The single slot the editor callbacks write into: the nickname, the cropped file, or "error
     * <code> <message>".
     */
    private final Object[] edited = new Object[1];

    @Before
    public void start() {
        host = new StandInHost(RuntimeEnvironment.getApplication(), "app_calls").register();
        host.server.settings.add("account", new com.google.gson.JsonParser().parse(
                "{\"health_warning_status\":1,\"protocol_required\":true,\"health_warning_hint\":\"" + HINT + "\"}"));
        union = StartExample.start(host);
        account = ServiceManager.getService(IAccountService.class);
        // The settings load asynchronously, and the tests rely on the health warning being on, so
        // start waits until the status reads 1.
        Await.until(() -> AccountPolicyConfig.getInstance().healthWarningStatus == 1);
    }

    @After
    public void forget() {
        // Runs after each test. The health test also calls it between its two logins so the second
        // player starts from the account screens.
        GameLogin.forget();
    }

    @Test
    public void switchingLogsTheUserOutAndBringsTheNewOneFromTheStoredAccountsScreen() {
        AccountRoutes.verifyPhone("13800003001", AccountRoutes.ADULT);
        AccountRoutes.verifyPhone("13800003002", AccountRoutes.ADULT);
        // This first login stores the account, so the later switch shows the stored-accounts
        // screen before the phone login.
        long first = AccountSteps.login(union, "13800003001").data.getExtraData().getUserId();
        AccountSteps.Heard game = new AccountSteps.Heard();
        union.switchLogin(AccountSteps.game(), game);
        // Switching logs the user out and reports code 0 to the same callback before any screen is
        // opened or driven.
        assertEquals(List.of("logout 0"), game.calls);
        assertFalse(union.isLogin());

        LoginActivity screen = AccountSteps.opened(LoginActivity.class);
        Await.until(() -> AccountSteps.page(screen) instanceof SwitchAccountFragment);
        // tv_more leads past the stored accounts to the phone login page.
        screen.findViewById(R.id.tv_more).performClick();
        Await.until(() -> AccountSteps.page(screen) instanceof LoginMainFragment);
        AccountSteps.phoneCode(screen, "13800003002");
        Await.until(() -> game.result != null);

        assertEquals(List.of("logout 0", "success"), game.calls);
        long second = game.result.data.getExtraData().getUserId();
        // The second phone is a different user, and the session then holds that user's id.
        assertNotEquals(first, second);
        assertTrue(union.isLogin());
        assertEquals(second, AccountSession.getInstance().getUserId());
    }

    @Test
    public void logoutEndsTheSessionAndHidesTheSphere() {
        AccountRoutes.verifyPhone("13800003003", AccountRoutes.ADULT);
        AccountSteps.login(union, "13800003003");
        List<String> sphere = new ArrayList<>();
        // Registered after login, so the logout below is what calls hide and then reset on the
        // sphere, in that order.
        ServiceManager.registerService(IFloatingService.class, new IFloatingService() {
            public void showFloatingSphere(Activity activity) {
            }

            public void setLogoutCallback(ILogoutCallback callback) {
            }

            public void hideFloatingSphereImmediately() {
                sphere.add("hidden");
            }

            public void resetRedDotState() {
                sphere.add("dot reset");
            }

            public void refreshRedDot(boolean show) {
            }
        });
        AccountSteps.Heard game = new AccountSteps.Heard();
        // Starts true so it turns false only if onSuccess ran while isLogin already returned
        // false.
        boolean[] loggedInWhenTold = {true};
        union.logout(AccountSteps.game(), new IAccountCallback<UserInfoResult>() {
            public void onSuccess(UserInfoResult r) {
                loggedInWhenTold[0] = union.isLogin();
                game.onSuccess(r);
            }

            public void onFailed(UserInfoResult r) {
                game.onFailed(r);
            }
        });

        assertEquals(List.of("success"), game.calls);
        assertFalse(loggedInWhenTold[0]);
        assertEquals(0, game.result.code);
        assertFalse(union.isLogin());
        assertFalse(union.isVerify());
        assertNull(AccountSession.getInstance().getToken());
        assertEquals(List.of("hidden", "dot reset"), sphere);
    }

    @Test
    public void aMinorGetsTheWarningAfterLoginAndAnAdultDoesNot() {
        AccountRoutes.verifyPhone("13800005001", AccountRoutes.ADULT);
        AccountSteps.login(union, "13800005001");
        // Drains every activity started so far; none of them may be the health dialog for an
        // adult.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(HealthDialogActivity.class.getName(), started.getComponent().getClassName());
        }

        GameLogin.forget();
        // Age type 12 marks a minor, so this login must be followed by the health dialog showing
        // the configured hint.
        AccountRoutes.verifyPhone("13800005002", 12);
        AccountSteps.login(union, "13800005002");
        HealthDialogActivity warning = AccountSteps.opened(HealthDialogActivity.class);
        assertEquals(HINT, ((TextView) warning.findViewById(R.id.tv_health_hint)).getText().toString());
        warning.findViewById(R.id.btn_ok).performClick();
        assertTrue(warning.isFinishing());
    }

    @Test
    public void theAgeTypeIsTheUsersAndAForbiddenAccountGetsItsPopupInTurn() {
        // Before any login the age type reads -1; afterwards it is the value registered with the
        // phone.
        assertEquals(-1, union.getAgeType());
        AccountRoutes.verifyPhone("13800005003", 16);
        AccountSteps.login(union, "13800005003");
        assertEquals(16, union.getAgeType());
        // Cleared so the next started activity read is the one opened by the forbidden notice.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        union.notifyAccountForbidden();
        Intent[] started = new Intent[1];
        Await.until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(AccountForbiddenActivity.class.getName(), started[0].getComponent().getClassName());
        // A popup queued now must wait behind the forbidden page. Its callback still leaves 0
        // after the looper idles, and it receives popup + 1 only once the forbidden page is
        // dismissed and destroyed.
        int popup = started[0].getIntExtra("popup_window_id", 0);
        int[] next = new int[1];
        PopupManager.INSTANCE.addPopupWindow(1, id -> next[0] = id);
        ShadowLooper.idleMainLooper();
        assertEquals(0, next[0]);

        ActivityController<AccountForbiddenActivity> forbidden = Robolectric.buildActivity(AccountForbiddenActivity.class, started[0]).setup();
        forbidden.get().findViewById(R.id.btn_ok).performClick();
        assertTrue(forbidden.get().isFinishing());
        // The queued popup is awaited only after the page has been paused, stopped and destroyed.
        forbidden.pause().stop().destroy();
        Await.until(() -> next[0] == popup + 1);
    }

    @Test
    public void aNewNicknameShowsAtOnceAndTheServersProfileAfterTheInterval() {
        adultLogsIn();
        // VIP info arrives after login. refreshVipInfo must then ask login_status exactly once
        // more than the requests counted so far.
        Await.until(() -> account.getUserInfo().getVipInfo() != null);
        int asked = host.server.receivedOn("/sdk/usdk/account/login_status").size();
        account.refreshVipInfo();
        Await.until(() -> host.server.receivedOn("/sdk/usdk/account/login_status").size() == asked + 1);
        assertEquals(100, account.getUserInfo().getVipInfo().nextLevelExperience);

        // Passing a string to fetchFile sets the nickname, and the callback gets the same string
        // back.
        account.getUserInfoEditor().fetchFile("Night Owl", callback());
        Await.until(() -> edited[0] != null);
        assertEquals("Night Owl", edited[0]);
        assertEquals("Night Owl", account.getUserInfo().getNickname());
        // The new name shows locally at once, while the from-API flag stays false until the server
        // profile is fetched.
        assertFalse(account.isUserInfoUpdateFromApi());

        // Advancing the main looper 30 minutes passes the refresh interval, after which the
        // server's profile keeps the same nickname.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        Await.until(account::isUserInfoUpdateFromApi);
        assertEquals("Night Owl", account.getUserInfo().getNickname());
    }

    @Test
    public void anAvatarTakenWithTheCameraIsCroppedAndUploaded() throws IOException {
        adultLogsIn();
        // With the camera granted, chooseFile with 1 starts an image-capture intent from the
        // fragment's activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment page = new Fragment();
        // commitNow attaches the fragment immediately, so it can start activities for results
        // before chooseFile runs.
        screen.getSupportFragmentManager().beginTransaction().add(page, "profile").commitNow();
        account.getUserInfoEditor().chooseFile(page, 1, callback());

        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The capture is simulated by writing this file before returning RESULT_OK to the camera
        // request.
        write(new File(screen.getExternalFilesDir(null), "union_avatar_tmp.jpg"));
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(screen.getContentResolver()).getInsertStatements();
        // The crop output path is taken from the editor's last MediaStore insert, and the test
        // writes the cropped bytes there before returning the crop result.
        File cropped = new File(inserts.get(inserts.size() - 1).getContentValues().getAsString(MediaStore.Images.Media.DATA));
        write(cropped);
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, null);
        Await.until(() -> edited[0] != null);

        assertEquals(cropped, edited[0]);
        // Right after upload, the avatar URL ends with usdk_avatar/<user id>.jpg.
        assertTrue(account.getUserInfo().getAvatarUrl().endsWith("/usdk_avatar/" + account.getUserInfo().getUserId() + ".jpg"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        Await.until(account::isUserInfoUpdateFromApi);
        String served = account.getUserInfo().getAvatarUrl();
        // After the refresh, the URL points at the host's server, and downloading it returns
        // exactly the cropped file's bytes.
        assertTrue(served.startsWith(host.server.url()));
        try (InputStream in = new URL(served).openStream()) {
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void theDevicesComeFromTheServerAndRemovingOneRemovesItThere() {
        adultLogsIn();
        // Adds a second login on another device for the same user, so the list holds two entries
        // and one of them is current.
        AccountRoutes.loggedInOn(account.getUserInfo().getUserId(), "did-tablet", "Tablet");
        List<LoginDevice> devices = devices();
        assertEquals(2, devices.size());
        // The test does not assume an order; whichever device is not current is taken as the
        // tablet.
        LoginDevice tablet = devices.get(0).isCurrent ? devices.get(1) : devices.get(0);
        assertEquals("Tablet", tablet.deviceName);
        assertFalse(tablet.isCurrent);

        // Removing the tablet returns 0 and leaves only the current device. Removing it again
        // returns -1.
        assertEquals(0, logout(tablet));
        assertEquals(1, devices().size());
        assertTrue(devices().get(0).isCurrent);
        assertEquals(-1, logout(tablet));
    }

    @Test
    public void aVisitorFlagIsStoredAsSet() {
        // A visitor flag set to false must read back false.
        UserInfoCache.setVisitor(false);
        assertFalse(UserInfoCache.isVisitor());
    }

    private void adultLogsIn() {
        // A fresh phone number on every call comes from the static counter.
        String phone = "1380000600" + users++;
        AccountRoutes.verifyPhone(phone, AccountRoutes.ADULT);
        AccountSteps.login(union, phone);
    }

    private List<LoginDevice> devices() {
        Response<DeviceList>[] list = new Response[1];
        // The observer stores the response body; Await polls until it has landed.
        account.getLoginDevices().observeForever(r -> list[0] = r.body);
        Await.until(() -> list[0] != null);
        return list[0].data.devices;
    }

    private int logout(LoginDevice device) {
        Response<Object>[] answer = new Response[1];
        // Same pattern as devices(): the answer code is returned once the body arrives.
        device.logoutDevice2().observeForever(r -> answer[0] = r.body);
        Await.until(() -> answer[0] != null);
        return answer[0].code;
    }

    private static void write(File file) throws IOException {
        // Parent directories are created first, since the files directory or crop path may not
        // exist yet.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2});
    }

    /**
     * Generic so that one callback accepts both the String nickname and the File avatar.
     */
    private <T> FileChooser.ResultCallback<T> callback() {
        return new FileChooser.ResultCallback<T>() {
            public void onSuccess(T result) {
                edited[0] = result;
            }

            public void onError(int code, String message) {
                edited[0] = "error " + code + " " + message;
            }
        };
    }
}
