/*
 * Sends the plug-in's events to the host's IAppLogService. The static builders make small
 * key/value JSONObjects, and track merges up to three of them into one params object. Both track
 * and StatsReporter send through the single shared instance, and sendEvent drops the event when no
 * app-log service is registered.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;

import org.json.JSONException;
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

    /** Sends the event with its category, metric and extra values merged into one set of params. */
    public static void track(String event, JSONObject category, JSONObject metric, JSONObject extra) {
        JSONObject params = new JSONObject();
        try {
            // Parts are merged in order and null parts are skipped, so a key found in several
            // parts keeps the last value. For example, category {status:0} and extra {status:1}
            // give status 1.
            for (JSONObject part : new JSONObject[]{category, metric, extra}) {
                if (part != null) {
                    for (java.util.Iterator<String> keys = part.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        params.put(key, part.get(key));
                    }
                }
            }
        } catch (JSONException e) {
            // Any JSONException is turned into an unchecked exception, so callers need no try.
            throw new IllegalStateException(e);
        }
        INSTANCE.sendEvent(event, params);
    }

    /** The category of an outcome: its status (0 success), and the error code of a failure. */
    public static JSONObject buildCategory(int status) {
        return object("status", status);
    }

    public static JSONObject buildCategory(int status, int errorCode) {
        return object("status", status, "error_code", errorCode);
    }

    public static JSONObject durationOf(long durationMs) {
        return object("duration", durationMs);
    }

    public static JSONObject userParams(long userId) {
        return object("user_id", userId);
    }

    public static JSONObject errorParams(int code, String message, String detail) {
        // In org.json, put with a null value removes the key. A null message or detail therefore
        // leaves that key out of the result.
        return object("error_code", code, "error_msg", message, "error_detail", detail);
    }

    private static JSONObject object(Object... keyValues) {
        JSONObject object = new JSONObject();
        try {
            // Arguments are read as key, value pairs, and a trailing key with no value is dropped.
            // For example, ("a", 1, "b") gives {a:1}.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                object.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object;
    }

    public void sendEvent(String event, JSONObject params) {
        IAppLogService appLog = ServiceManager.getService(IAppLogService.class);
        // With no app-log service registered, the event is dropped without any error.
        if (appLog != null) {
            appLog.onEvent(event, params);
        }
    }
}
