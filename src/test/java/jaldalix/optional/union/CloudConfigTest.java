/*
 * Checks that values served by the host's server in its settings come back through IUnionService
 * in the type the caller asks for, and that an absent name, a JSON-null value and a null name each
 * give null.
 */
package jaldalix.optional.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bytedance.ttgame.tob.common.host.StandInHost;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CloudConfigTest {
    @Test
    public void cloudValuesComeFromTheServerTypedAsAsked() {
        StandInHost host = new StandInHost(RuntimeEnvironment.getApplication(), "app_cloud").register();
        host.server.settings.addProperty("login_title", "welcome");
        host.server.settings.addProperty("max_level", 12);
        host.server.settings.add("empty", com.google.gson.JsonNull.INSTANCE);
        IUnionService union = StartExample.start(host);

        // The config answer arrives on another thread, so the test waits until one value is
        // readable; the asserts after it rely on the other settings having arrived in the same
        // answer.
        Await.until(() -> union.getCloudValueByName("login_title", String.class) != null);
        assertEquals("welcome", union.getCloudValueByName("login_title", String.class));
        assertEquals(Integer.valueOf(12), union.getCloudValueByName("max_level", Integer.class));
        assertNull(union.getCloudValueByName("missing", String.class));
        assertNull(union.getCloudValueByName("empty", String.class));
        assertNull(union.getCloudValueByName(null, String.class));
        // The first request on the cloud config path must carry the app id the StandInHost was
        // made with.
        assertEquals("app_cloud", host.server.receivedOn("/usdk/cloud_config").get(0).param("app_id"));
    }
}
