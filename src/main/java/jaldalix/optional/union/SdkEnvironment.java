package jaldalix.optional.union;

import android.util.Pair;

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.impl.ModuleConfig;

/**
 * The versions the plug-in runs with: the host SDK's and its own (usdk), each as (name, code);
 * the host's code is not known here and stays null.
 */
public final class SdkEnvironment {
    private static final SdkEnvironment INSTANCE = new SdkEnvironment();

    private SdkEnvironment() {
    }

    public static SdkEnvironment getInstance() {
        return INSTANCE;
    }

    public Pair<String, Integer> getSdkVersion() {
        ICoreDataService coreData = ServiceManager.getService(ICoreDataService.class);
        return new Pair<>(coreData != null ? coreData.getSdkVersion() : "", null);
    }

    public Pair<String, Integer> getUsdkVersion() {
        return new Pair<>(ModuleConfig.VERSION_NAME, ModuleConfig.LIBRARY_VERSION_CODE);
    }
}
