/* Stand-in for the host framework's service locator: a plain registry by interface. */
package com.bytedance.ttgame.tob.framework.service.common;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Services by the interface they are found under; the host and the plug-in register them. */
public final class ServiceManager {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private ServiceManager() {
    }

    public static <T> void registerService(Class<T> type, T service) {
        SERVICES.put(type, service);
    }

    public static <T> T getService(Class<T> type) {
        return type.cast(SERVICES.get(type));
    }

    /** The interfaces registered so far. */
    public static Set<Class<?>> registered() {
        return SERVICES.keySet();
    }
}
