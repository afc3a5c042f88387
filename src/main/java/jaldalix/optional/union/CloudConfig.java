/*
 * Keeps one process-wide set of cloud settings as a JSON object, loaded by one asynchronous GET
 * through the host's Retrofit service on the SDK domain. init starts the fetch. Its success or
 * failure both end in fetched, which releases the readers that whenFetched queued. getValue reads
 * whatever object is current and converts one entry with Gson. Until a good reply swaps the object
 * in, it stays empty and every lookup returns null.
 */
package jaldalix.optional.union;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The plug-in's cloud settings, read by name.
 */
public final class CloudConfig {
    private static final CloudConfig INSTANCE = new CloudConfig();

    private final Gson gson = new Gson();
    /**
     * Only ever replaced whole, so getValue sees either the empty object or a complete reply;
     * volatile lets other threads see the swap.
     */
    private volatile JsonObject settings = new JsonObject();
    private final List<Runnable> waiting = new ArrayList<>();
    /**
     * Set by the first reply or failure; after that, whenFetched runs readers at once instead of
     * queueing them.
     */
    private boolean fetched;

    private CloudConfig() {
    }

    public static CloudConfig getInstance() {
        return INSTANCE;
    }

    /** Fetches the settings from the server; until they arrive every value reads as missing. */
    public void init() {
        IRetrofitService retrofitService = ServiceManager.getService(IRetrofitService.class);
        retrofitService.getRetrofit(NetworkSettingsConfig.getInstance().getGsdkDomain()).create(CloudConfigApi.class)
                .fetchSettings(true).enqueue(new Callback<Response<JsonObject>>() {
                    @Override
                    public void onResponse(Call<Response<JsonObject>> call, SsResponse<Response<JsonObject>> response) {
                        Response<JsonObject> body = response.body();
                        // A reply is used only when the HTTP call, the body's own success flag and
                        // its data all hold. Otherwise the previous settings stay in place (empty
                        // at first), and readers are still released.
                        if (response.isSuccessful() && body != null && body.isSuccess() && body.data != null) {
                            settings = body.data;
                        }
                        fetched();
                    }

                    @Override
                    public void onFailure(Call<Response<JsonObject>> call, Throwable t) {
                        ALogger.e("CloudConfig", "fetch settings failed", t);
                        fetched();
                    }
                });
    }

    /** Runs the reader once the settings have come or their fetch failed: at once if that has happened. */
    public void whenFetched(Runnable reader) {
        if (fetched) {
            reader.run();
        } else {
            // Readers that come before init, or before its reply, wait here.
            waiting.add(reader);
        }
    }

    /** Tells each waiting reader, once. */
    private void fetched() {
        fetched = true;
        for (Runnable reader : waiting) {
            reader.run();
        }
        // Cleared after the loop so each queued reader runs once.
        waiting.clear();
    }

    interface CloudConfigApi {
        @GET("usdk/cloud_config")
        Call<Response<JsonObject>> fetchSettings(@AddCommonParam boolean addCommonParams);
    }

    /** The setting of that name as the given type; null when it is missing or null. */
    public <T> T getValue(String name, Class<T> clazz) {
        JsonElement value = settings.get(name);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        // Converts with Gson: for example, {"limit": 3} read as Integer.class gives 3.
        return gson.fromJson(value, clazz);
    }
}
