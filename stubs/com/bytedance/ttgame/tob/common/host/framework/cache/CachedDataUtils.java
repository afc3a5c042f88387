/* Stand-in for the host framework's key-value cache: SharedPreferences of the app. */
package com.bytedance.ttgame.tob.common.host.framework.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/** Values kept across starts; a list is kept as a JSON array of strings. */
public final class CachedDataUtils {
    private CachedDataUtils() {
    }

    private static SharedPreferences prefs() {
        Context app = ServiceManager.getService(ICoreDataService.class).getAppContext();
        return app.getSharedPreferences("host_cached_data", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /** The kept list, or null when none is kept; {@code shared} is the host's scope flag. */
    public static List<String> getList(String key, boolean shared) {
        String json = prefs().getString(key, null);
        if (json == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            return null;
        }
        return list;
    }

    public static void setList(String key, List<String> list, boolean shared) {
        prefs().edit().putString(key, new JSONArray(list).toString()).apply();
    }
}
