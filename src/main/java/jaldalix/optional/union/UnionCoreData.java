package jaldalix.optional.union;

import android.content.Context;
import android.util.Pair;

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;

import org.json.JSONObject;

/**
 * The one holder of the application context, filled when the host prepares the plug-in.
 */
public final class UnionCoreData {
    private static final UnionCoreData INSTANCE = new UnionCoreData();

    private Context appContext;
    private final SdkConfig config = new SdkConfig();

    private UnionCoreData() {
    }

    public static UnionCoreData getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ICoreDataService coreData = ServiceManager.getService(ICoreDataService.class);
        if (coreData != null) {
            config.appId = coreData.getAppId();
        }
    }

    /** The game's configuration, filled from the host in init. */
    public SdkConfig getConfig() {
        return config;
    }

    /** The host SDK's version name first; the host gives no code, so second is null. */
    public Pair<String, Integer> getSdkVersion() {
        ICoreDataService coreData = ServiceManager.getService(ICoreDataService.class);
        return new Pair<>(coreData != null ? coreData.getSdkVersion() : null, null);
    }

    public Context getAppContext() {
        return appContext;
    }

    public Context getContext() {
        return appContext;
    }

    /** Sends an event of the plug-in's outside SDKs to the host's app log; the flag is theirs, the log has no use for it. */
    public void report(boolean flag, String event, JSONObject params) {
        Tracker.getInstance().sendEvent(event, params);
    }
}
