package jaldalix.optional.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void prepareSendsCommonParamsAndJoinsTheHost() throws Exception {
        StandInHost host = new StandInHost(RuntimeEnvironment.getApplication(), "app_42").register();
        StartExample.start(host);

        JSONObject params = host.events.get(0).params;
        assertEquals("prepare_success", host.events.get(0).name);
        assertEquals("app_42", params.getString("app_id"));
        assertEquals("2.1.0.2", params.getString("usdk_plugin_version"));
        assertEquals(host.getDid(), params.getString("unique_id"));
        assertEquals(StandInHost.VERSION_NAME, params.getString("osdk_version"));

        Uri request = Uri.parse(host.addCommonParams("http://127.0.0.1/any", true, null));
        assertEquals("app_42", request.getQueryParameter("app_id"));
        assertEquals(1, host.initInterceptors.size());
        assertTrue(ServiceManager.getService(IUpdateService.class) instanceof UpdateService);
        assertTrue(ServiceManager.getService(IDownloadService.class) instanceof DownloadService);
    }
}
