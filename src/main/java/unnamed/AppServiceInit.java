/*
 * Registers the map service that CustomOverlayManager looks up, and the PerfMonitor implementation
 * under its interface.
 */
package unnamed;

/** Router registrations (generated), run by ServiceLoaderInit before LocationServiceInit. */
public class AppServiceInit {
    public static void init() {
        ServiceLocator.register(new MapServiceProvider());
        ServiceManager.register(PerfMonitor.class, new PerfMonitorImpl());
    }
}
