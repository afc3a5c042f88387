/*
 * Runs the secure service as the plug-in start sets it up. Before each test a StandInHost with app
 * id app_42 is registered, StartExample.start runs, and ISecureService is fetched from the
 * ServiceManager. The tests then check the anti-cheat SDK's static config, the check-code dialog,
 * scene reports, the signed header and the packet upload channel. Dialog tests fill in and click
 * the latest AlertDialog and then idle the main looper, because the callback only fires once
 * queued main-thread work runs. Callback results collect in one shared list, so their order
 * follows the order in which dialogs are answered.
 */
package com.bytedance.ttgame.tob.optional.union.secure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.bytedance.gameprotect.GameProtect;
import com.bytedance.ttgame.tob.common.host.StandInHost;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.secure.api.CheckCodeCallback;
import com.bytedance.ttgame.tob.optional.union.secure.api.ISecureService;
import com.bytedance.ttgame.tob.optional.union.secure.api.SecureScene;
import com.ss.sys.ces.out.StcSDKFactory;

import jaldalix.optional.union.StartExample;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The secure service as the plug-in's start joins it. */
@RunWith(RobolectricTestRunner.class)
public class SecureServiceTest {
    /**
     * Registered host whose device id, install id and app id the assertions compare against.
     */
    private StandInHost host;
    private ISecureService secure;
    /**
     * Each onResult appends "<result> <notice>", so "true null" is a pass with no notice. The
     * callback's other methods record nothing.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void start() {
        // The host is registered before the start runs, and the service is looked up only after
        // the start.
        host = new StandInHost(RuntimeEnvironment.getApplication(), "app_42").register();
        StartExample.start(host);
        secure = ServiceManager.getService(ISecureService.class);
    }

    @Test
    public void startsTheAntiCheatSdkWithTheAppsIds() {
        // The app id reaches both the SDK config and the extra info map, next to the application's
        // package name.
        assertEquals("app_42", GameProtect.config.appId);
        assertEquals("app_42", GameProtect.extraInfo.get("app_id"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), GameProtect.extraInfo.get("official_package"));
        // Device and install ids are read from the host.
        assertEquals(host.getDid(), GameProtect.deviceId);
        assertEquals(host.getIid(), GameProtect.installId);
    }

    @Test
    public void captchaPassesOnlyWithTheShownCode() {
        // The activity is created, started and resumed so that the dialog has a live window to
        // show over.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        secure.popCheckCode(activity, SecureScene.SCENE_LOGIN, "send_code", 3, callback());
        // Answering with the digits shown passes. The second dialog's "0" fails, and neither
        // outcome carries a notice.
        answer(shownCode());
        secure.popCheckCode(activity, SecureScene.SCENE_LOGIN, "send_code", 3, callback());
        answer("0");
        assertEquals(List.of("true null", "false null"), results);
    }

    @Test
    public void closedCaptchaReportsTheErrorAndClosingByCodeReportsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        secure.popCheckCode(activity, SecureScene.SCENE_LOGIN, "send_code", 3, callback());
        // Cancelling the dialog reports false with the notice {"result":2}. The looper idle
        // delivers that result.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("false {\"result\":2}"), results);

        secure.popCheckCode(activity, SecureScene.SCENE_LOGIN, "send_code", 3, callback());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Closing the dialog through the service dismisses it without a callback, so the list
        // still holds only the cancel result.
        secure.closeCheckCode();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, results.size());
    }

    @Test
    public void reportGoesOutForTheSceneWithTheSessionAndUserInfo() {
        secure.setSession("session_1");
        secure.setUserInfo(7, "open_1");
        // A null value leaves key 8 absent from the SDK's user info map, while key 7 keeps its
        // open id.
        secure.setUserInfo(8, null);
        secure.reportNow(SecureScene.SCENE_PAY);
        // The report just sent is the last entry in the factory singleton's sent list. It carries
        // the scene and the session set earlier.
        List<StcSDKFactory.Report> sent = StcSDKFactory.getInstance().sent();
        StcSDKFactory.Report last = sent.get(sent.size() - 1);
        assertEquals(SecureScene.SCENE_PAY, last.scene);
        assertEquals("session_1", last.session);
        assertEquals("open_1", GameProtect.userInfo.get(7));
        assertFalse(GameProtect.userInfo.containsKey(8));
    }

    @Test
    public void signedHeaderCarriesTheRequestParamsAndTheApp() throws Exception {
        // Registers an account service only when none exists. Its proxy handler returns null for
        // each call, so the header sees no logged-in user.
        if (ServiceManager.getService(IAccountService.class) == null) {
            // Until the account service joins the start: no user is logged in.
            ServiceManager.registerService(IAccountService.class, (IAccountService) Proxy.newProxyInstance(
                    getClass().getClassLoader(), new Class<?>[]{IAccountService.class}, (p, m, a) -> null));
        }
        // The header is hex text of UTF-8 JSON with two hex digits per byte. A 10-character string
        // therefore yields 5 bytes, and byte i comes from characters 2i and 2i+1.
        String hex = secure.getSecureHeaders();
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        JSONObject payload = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
        assertEquals("app_42", payload.getString("app_id"));
        assertEquals(host.getDid(), payload.getString("device_id"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), payload.getString("app_package"));
        assertEquals(StandInHost.VERSION_NAME, payload.getString("sdk_version"));
        assertEquals("android", payload.getString("os_name"));
        // With no user logged in, userid_b is the empty string.
        assertEquals("", payload.getString("userid_b"));
    }

    @Test
    public void packetChannelCarriesWhatTheGameUploads() {
        byte[] data = {1, 2, 3};
        // A non-empty upload returns 0 and an empty array returns -1. Data and text go to separate
        // slots.
        assertEquals(0, secure.uploadPacketData(data));
        assertEquals(0, secure.uploadPacketText("hi".getBytes(StandardCharsets.UTF_8)));
        assertEquals(-1, secure.uploadPacketData(new byte[0]));
        assertArrayEquals(data, secure.getGPPacketData());
        assertEquals("hi", new String(secure.getGPPacketText(), StandardCharsets.UTF_8));
        assertNull(secure.getGPPacketData());
    }

    private CheckCodeCallback callback() {
        return new CheckCodeCallback() {
            @Override
            public void onResult(boolean result, String notice) {
                results.add(result + " " + notice);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(int code) {
            }

            @Override
            public void onSuccess(String message) {
            }
        };
    }

    /**
     * Strips every non-digit from the latest dialog's message so that only the code's digits
     * remain.
     */
    private static String shownCode() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().replaceAll("\\D", "");
    }

    /**
     * Types the code into the dialog's EditText, clicks the positive button, and idles the main
     * looper so the result is delivered.
     */
    private static void answer(String code) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(code);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
