/*
 * A single static slot, volatile so that a service registered on one thread is seen by the others;
 * a later register replaces the earlier one.
 */
package unnamed;

/** Holds the app's map service, which the router registrations hand it at start. */
public final class ServiceLocator {
    private static volatile Object service;

    private ServiceLocator() {
    }

    public static Object get() {
        return service;
    }

    public static void register(Object mapService) {
        service = mapService;
    }
}
