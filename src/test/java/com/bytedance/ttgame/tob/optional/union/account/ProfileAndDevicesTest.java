package com.bytedance.ttgame.tob.optional.union.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bytedance.ttgame.tob.common.host.StandInHost;
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.DeviceList;
import com.bytedance.ttgame.tob.optional.union.account.api.FileChooser;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.account.api.LoginDevice;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.UserInfoCache;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;

import jaldalix.optional.union.Await;
import jaldalix.optional.union.StartExample;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import standin.AccountRoutes;

/** The user's nickname, avatar, profile and VIP info, and the devices the user is logged in on. */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndDevicesTest {
    private static int users;
    private StandInHost host;
    private IAccountService account;
    private final Object[] edited = new Object[1];

    @Before
    public void start() {
        host = new StandInHost(RuntimeEnvironment.getApplication(), "app_profile").register();
        IUnionService union = StartExample.start(host);
        account = ServiceManager.getService(IAccountService.class);
        String phone = "1380000600" + users++;
        AccountRoutes.verifyPhone(phone, AccountRoutes.ADULT);
        AccountSteps.login(union, phone);
    }

    @After
    public void forget() {
        AccountSteps.forget();
    }

    @Test
    public void aNewNicknameShowsAtOnceAndTheServersProfileAfterTheInterval() {
        Await.until(() -> account.getUserInfo().getVipInfo() != null);
        int asked = host.server.receivedOn("/sdk/usdk/account/login_status").size();
        account.refreshVipInfo();
        Await.until(() -> host.server.receivedOn("/sdk/usdk/account/login_status").size() == asked + 1);
        assertEquals(100, account.getUserInfo().getVipInfo().nextLevelExperience);

        account.getUserInfoEditor().fetchFile("Night Owl", callback());
        Await.until(() -> edited[0] != null);
        assertEquals("Night Owl", edited[0]);
        assertEquals("Night Owl", account.getUserInfo().getNickname());
        assertFalse(account.isUserInfoUpdateFromApi());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        Await.until(account::isUserInfoUpdateFromApi);
        assertEquals("Night Owl", account.getUserInfo().getNickname());

        edited[0] = null;
        account.getUserInfoEditor().fetchFile(" ", callback());
        Await.until(() -> edited[0] != null);
        assertEquals("error -1301 A nickname has 1 to 20 characters", edited[0]);
    }

    @Test
    public void anAvatarTakenWithTheCameraIsCroppedAndUploaded() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment page = new Fragment();
        screen.getSupportFragmentManager().beginTransaction().add(page, "profile").commitNow();
        account.getUserInfoEditor().chooseFile(page, 1, callback());

        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        write(new File(screen.getExternalFilesDir(null), "union_avatar_tmp.jpg"));
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(screen.getContentResolver()).getInsertStatements();
        File cropped = new File(inserts.get(inserts.size() - 1).getContentValues().getAsString(MediaStore.Images.Media.DATA));
        write(cropped);
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, null);
        Await.until(() -> edited[0] != null);

        assertEquals(cropped, edited[0]);
        assertEquals(Uri.fromFile(cropped).toString(), host.server.receivedOn("/sdk/usdk/account/update_avatar").get(0).param("avatar_uri"));
        assertTrue(account.getUserInfo().getAvatarUrl().endsWith("/usdk_avatar/" + account.getUserInfo().getUserId() + ".jpg"));
    }

    @Test
    public void theDevicesComeFromTheServerAndRemovingOneRemovesItThere() {
        AccountRoutes.loggedInOn(account.getUserInfo().getUserId(), "did-tablet", "Tablet");
        List<LoginDevice> devices = devices();
        assertEquals(2, devices.size());
        LoginDevice tablet = devices.get(0).isCurrent ? devices.get(1) : devices.get(0);
        assertEquals("Tablet", tablet.deviceName);
        assertTrue((devices.get(0).isCurrent ? devices.get(0) : devices.get(1)).isCurrent);

        assertEquals(0, logout(tablet));
        assertEquals(1, devices().size());
        assertTrue(devices().get(0).isCurrent);
        assertEquals(-1, logout(tablet));
        assertEquals("did-tablet", host.server.receivedOn("/sdk/usdk/account/logout_device").get(0).param("bd_did"));
    }

    @Test
    public void aVisitorFlagIsStoredAsSet() {
        UserInfoCache.setVisitor(false);
        assertFalse(UserInfoCache.isVisitor());
    }

    private List<LoginDevice> devices() {
        Response<DeviceList>[] list = new Response[1];
        account.getLoginDevices().observeForever(r -> list[0] = r.body);
        Await.until(() -> list[0] != null);
        return list[0].data.devices;
    }

    private int logout(LoginDevice device) {
        Response<Object>[] answer = new Response[1];
        device.logoutDevice2().observeForever(r -> answer[0] = r.body);
        Await.until(() -> answer[0] != null);
        return answer[0].code;
    }

    private static void write(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3});
        }
    }

    private <T> FileChooser.ResultCallback<T> callback() {
        return new FileChooser.ResultCallback<T>() {
            @Override
            public void onSuccess(T result) {
                edited[0] = result;
            }

            @Override
            public void onError(int code, String message) {
                edited[0] = "error " + code + " " + message;
            }
        };
    }
}
