package jaldalix.optional.union;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.StandInHost;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.impl.UnionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The example: the host's part of starting the plug-in, and no more. It registers the host's
 * services, creates UnionService, checks the version, prepares and initialises the plug-in, runs
 * the init interceptors on the game's activity, and hands the game its IUnionService. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    /** Starts the plug-in as the host does and returns what the game gets. */
    public static IUnionService start(StandInHost host) {
        UnionService union = new UnionService();
        if (StandInHost.VERSION_CODE < union.getMinHostVersionCode()) {
            throw new IllegalStateException("host " + StandInHost.VERSION_CODE + " is older than " + union.getMinHostVersionCode());
        }
        Application app = (Application) host.getAppContext();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        union.onPrepare(app);
        union.onInit(app);
        host.init(game);
        return union;
    }

    /** The text of the start-up notice shown over the activity, or null. */
    public static CharSequence noticeOn(Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(R.id.tv_content);
        return text != null ? text.getText() : null;
    }

    @Test
    public void run() {
        StandInHost host = new StandInHost(RuntimeEnvironment.getApplication(), "example_app").register();
        host.server.settings.addProperty("notice", "Servers rest from 02:00 to 04:00");
        UnionService union = (UnionService) start(host);
        Await.until(() -> host.initDone);
        System.out.println("plug-in " + union.getVersionName() + " (" + union.getVersionCode() + ") on host "
                + StandInHost.VERSION_CODE + ", needs " + union.getMinHostVersionCode());
        for (StandInHost.Event event : host.events) {
            System.out.println("event " + event.name + " " + event.params);
        }
        for (Class<?> type : ServiceManager.registered()) {
            System.out.println("service " + type.getName() + " -> " + ServiceManager.getService(type).getClass().getName());
        }
        System.out.println("notice over " + host.gameActivity.getClass().getSimpleName() + ": " + noticeOn(host.gameActivity));
    }
}
