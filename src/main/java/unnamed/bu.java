package unnamed;

/** Router registrations (generated), run by ServiceLoaderInit before au. */
public class bu {
    public static void a() {
        ServiceLocator.register(new MapServiceProvider());
        ServiceManager.register(PerfMonitor.class, new PerfMonitorImpl());
    }
}
