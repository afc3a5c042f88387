/*
 * Starts the plug-in through StartExample and checks what holds before init finishes and after.
 * Before: the prepare_success event with its common params, the app id added to any URL, exactly
 * one init interceptor, and the update and download services registered. After: the cloud notice
 * over the game's activity and again over an activity initialised later.
 */
package jaldalix.optional.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import android.net.Uri;

import com.bytedance.ttgame.tob.common.host.StandInHost;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadService;
import com.bytedance.ttgame.tob.optional.union.download.impl.DownloadService;
import com.bytedance.ttgame.tob.optional.union.update.api.IUpdateService;
import com.bytedance.ttgame.tob.optional.union.update.impl.update.UpdateService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void prepareSendsCommonParamsJoinsTheHostAndTheInitShowsTheCloudsNotice() throws Exception {
        StandInHost host = new StandInHost(RuntimeEnvironment.getApplication(), "app_42").register();
        host.server.settings.addProperty("notice", "Servers rest at 02:00");
        StartExample.start(host);
        // Start returns before the init finishes and before the notice arrives from the server on
        // another thread, so nothing is shown yet.
        assertFalse(host.initDone);
        assertNull(StartExample.noticeOn(host.gameActivity));

        JSONObject params = host.events.get(0).params;
        assertEquals("prepare_success", host.events.get(0).name);
        assertEquals("app_42", params.getString("app_id"));
        assertEquals("2.1.0.2", params.getString("usdk_plugin_version"));
        assertEquals(host.getDid(), params.getString("unique_id"));
        assertEquals(StandInHost.VERSION_NAME, params.getString("osdk_version"));

        // addCommonParams must add the host's app id to any URL.
        Uri request = Uri.parse(host.addCommonParams("http://127.0.0.1/any", true, null));
        assertEquals("app_42", request.getQueryParameter("app_id"));
        assertEquals(1, host.initInterceptors.size());
        assertTrue(ServiceManager.getService(IUpdateService.class) instanceof UpdateService);
        assertTrue(ServiceManager.getService(IDownloadService.class) instanceof DownloadService);

        Await.until(() -> host.initDone);
        assertEquals("Servers rest at 02:00", StartExample.noticeOn(host.gameActivity).toString());
        // Moves the main looper 10 s on, so tasks delayed by the first init have run before a
        // second activity is initialised; the notice must still appear over it.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        host.init(next);
        assertEquals("Servers rest at 02:00", StartExample.noticeOn(next).toString());
    }
}
