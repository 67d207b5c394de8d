/*
 * Registers one new AmapLocationManager as the app's LocationService in ServiceManager.
 */
package unnamed;

/** Router registrations (generated), run by ServiceLoaderInit after AppServiceInit. */
public class LocationServiceInit {
    public static void init() {
        ServiceManager.register(LocationService.class, new AmapLocationManager());
    }
}
