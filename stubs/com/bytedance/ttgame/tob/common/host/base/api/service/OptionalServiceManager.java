/* Stand-in for the host framework's optional-module lookup (other plug-ins, such as the ad one). */
package com.bytedance.ttgame.tob.common.host.base.api.service;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;

/** Finds an optional module's service, which is there only when that module is installed. */
public final class OptionalServiceManager {
    private OptionalServiceManager() {
    }

    /** The service a target names. */
    public interface ServiceTarget<T> {
        Class<T> get();
    }

    /** Hears the service, or why there is none. */
    public interface ServiceCallback<T> {
        void onSuccess(T service);

        void onFailed(Throwable t);
    }

    public static <T> void getService(ServiceTarget<T> target, ServiceCallback<T> callback) {
        T service = ServiceManager.getService(target.get());
        if (service != null) {
            callback.onSuccess(service);
        } else {
            callback.onFailed(new IllegalStateException("no module for " + target.get().getName()));
        }
    }
}
