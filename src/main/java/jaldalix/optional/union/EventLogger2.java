package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login screens' choices (the agreement box...): each is kept under its page and key, so the
 * next screens start from it, and sent to the host's app log.
 */
public final class EventLogger2 {
    private EventLogger2() {
    }

    public static void log(String page, String key, String value) {
        CachedDataUtils.putString(page + "_" + key, value);
        JSONObject params = new JSONObject();
        try {
            params.put("page", page);
            params.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Tracker.getInstance().sendEvent("login_choice", params);
    }

    public static void logEvent(String page, String key, String value) {
        log(page, key, value);
    }

    /** The choice kept under the page and key; defValue when none was made. */
    public static String getValue(String page, String key, String defValue) {
        return CachedDataUtils.getString(page + "_" + key, defValue);
    }
}
