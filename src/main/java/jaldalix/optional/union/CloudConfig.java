package jaldalix.optional.union;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The plug-in's cloud settings, read by name.
 */
public final class CloudConfig {
    private static final CloudConfig INSTANCE = new CloudConfig();

    private final Gson gson = new Gson();
    private volatile JsonObject settings = new JsonObject();

    private CloudConfig() {
    }

    public static CloudConfig getInstance() {
        return INSTANCE;
    }

    public void init() {
    }

    /** The setting of that name as the given type; null when it is missing or null. */
    public <T> T getValue(String name, Class<T> clazz) {
        JsonElement value = settings.get(name);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return gson.fromJson(value, clazz);
    }
}
