/* Stand-in for the maker's utility library: JSON helpers. */
package com.bytedance.common.utility;

import org.json.JSONException;
import org.json.JSONObject;

/** JSON helpers. */
public final class JsonUtils {
    private JsonUtils() {
    }

    /** Puts the value, ignoring a bad key or value. */
    public static void optPut(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException ignored) {
        }
    }
}
