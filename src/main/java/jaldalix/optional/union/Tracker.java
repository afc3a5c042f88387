package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;

import org.json.JSONObject;

/**
 * Sends the plug-in's events to the host's app log.
 */
public final class Tracker {
    private static final Tracker INSTANCE = new Tracker();

    private Tracker() {
    }

    public static Tracker getInstance() {
        return INSTANCE;
    }

    public void sendEvent(String event, JSONObject params) {
        IAppLogService appLog = ServiceManager.getService(IAppLogService.class);
        if (appLog != null) {
            appLog.onEvent(event, params);
        }
    }
}
