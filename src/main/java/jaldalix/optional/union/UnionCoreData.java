package jaldalix.optional.union;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The one holder of the application context, filled when the host prepares the plug-in.
 */
public final class UnionCoreData {
    private static final UnionCoreData INSTANCE = new UnionCoreData();
    private static final String PLUGIN_NAME = "jaldalix.plugin.union";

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
            config.screenOrientation = coreData.getScreenOrientation();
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

    /** The plug-in's name, as its loader knows it. */
    public String getPluginName() {
        return PLUGIN_NAME;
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

    /** The activity the game shows now; null when none is resumed. */
    public Activity getActivity() {
        return ActivityLifecycleManager.getInstance().getTopActivity();
    }

    /** The app and device the captcha check is asked for, as JSON. */
    public String getCheckCodeParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("app_id", config.appId);
            params.put("device_id", ServiceManager.getService(IAppLogService.class).getDid());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return params.toString();
    }
}
