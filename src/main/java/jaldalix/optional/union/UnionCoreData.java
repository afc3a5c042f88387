package jaldalix.optional.union;

import android.content.Context;
import android.util.Pair;

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;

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
}
