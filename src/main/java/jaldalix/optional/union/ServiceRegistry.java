package jaldalix.optional.union;

import java.util.HashMap;
import java.util.Map;

/**
 * The login part's own services by their interface: LoginServiceImpl registers the handler of a
 * sign-in way just before it asks for it; a later register replaces the earlier one.
 */
public final class ServiceRegistry {
    private static final Map<Class<?>, BaseService> SERVICES = new HashMap<>();

    private ServiceRegistry() {
    }

    public static synchronized <T extends BaseService> void register(Class<T> type, T service) {
        SERVICES.put(type, service);
    }

    /** The service registered under the interface; null when none is. */
    public static synchronized BaseService get(Class<? extends BaseService> type) {
        return SERVICES.get(type);
    }
}
