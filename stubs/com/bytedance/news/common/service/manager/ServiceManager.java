/* Stand-in for the second service locator (an outside SDK's, not the host's): a plain registry. */
package com.bytedance.news.common.service.manager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Services by the interface they are found under; null for one nobody registered. */
public final class ServiceManager {
    private static final Map<Class<?>, IService> SERVICES = new ConcurrentHashMap<>();

    private ServiceManager() {
    }

    public static <T extends IService> void registerService(Class<T> type, T service) {
        SERVICES.put(type, service);
    }

    public static <T extends IService> T getService(Class<T> type) {
        return type.cast(SERVICES.get(type));
    }
}
