package unnamed;

/** Router registrations (generated), run by ServiceLoaderInit after bu. */
public class au {
    public static void a() {
        ServiceManager.register(LocationService.class, new AmapLocationManager());
    }
}
