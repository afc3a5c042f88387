/* Stand-in for the payment SDK's service registry: the SDK's modules register their services in it. */
package com.android.ttcjpaysdk.base.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Finds a payment SDK service by its interface; null when none is registered. */
public class CJPayServiceManager {
    private static final CJPayServiceManager INSTANCE = new CJPayServiceManager();
    private final Map<Class<?>, Object> mServices = new ConcurrentHashMap<>();

    public static CJPayServiceManager getInstance() {
        return INSTANCE;
    }

    public <T> void putIService(Class<T> type, T service) {
        if (service == null) {
            mServices.remove(type);
        } else {
            mServices.put(type, service);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getIService(Class<T> type) {
        return (T) mServices.get(type);
    }
}
