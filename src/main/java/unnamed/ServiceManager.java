/*
 * A concurrent map from interface class to instance. Registering a type again replaces its
 * service. getService casts the stored value to the requested type and returns null when nothing
 * is registered for it.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The app's services by interface, as the router registrations (AppServiceInit, LocationServiceInit) register them. */
public final class ServiceManager {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private ServiceManager() {
    }

    public static <T> void register(Class<T> type, T service) {
        SERVICES.put(type, service);
    }

    public static <T> T getService(Class<T> type) {
        return type.cast(SERVICES.get(type));
    }
}
