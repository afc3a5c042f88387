package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.impl.ModuleConfig;

import java.util.HashMap;

/**
 * The params that go with each request and event: the app, the versions, the device and, once
 * logged in, the user.
 */
public final class CommonParams {
    private static final HashMap<String, Object> PARAMS = new HashMap<>();

    private CommonParams() {
    }

    /** Fills the app, version and device params from the host. */
    public static synchronized void init() {
        ICoreDataService coreData = ServiceManager.getService(ICoreDataService.class);
        IAppLogService appLog = ServiceManager.getService(IAppLogService.class);
        PARAMS.put("usdk_plugin_version", ModuleConfig.VERSION_NAME);
        if (coreData != null) {
            PARAMS.put("app_id", coreData.getAppId());
            PARAMS.put("game_type", coreData.getGameType());
            PARAMS.put("osdk_version", coreData.getSdkVersion());
        }
        if (appLog != null && appLog.getDid() != null) {
            PARAMS.put("unique_id", appLog.getDid());
        }
    }

    public static synchronized HashMap<String, Object> getParams() {
        return new HashMap<>(PARAMS);
    }

    /** Sets the logged-in user; user id 0 clears it. */
    public static synchronized void setUser(long userId, String userType) {
        if (userId == 0L) {
            PARAMS.remove("user_id");
            PARAMS.remove("user_type");
        } else {
            PARAMS.put("user_id", userId);
            PARAMS.put("user_type", userType);
        }
    }
}
