/*
 * Checks that the application's onCreate registers the map, location and performance services
 * anew.
 */
package com.valdevia.router.generated;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AmapLocationManager;
import unnamed.LocationService;
import unnamed.MapServiceProvider;
import unnamed.PerfMonitor;
import unnamed.PerfMonitorImpl;
import unnamed.ServiceLocator;
import unnamed.ServiceManager;

@RunWith(RobolectricTestRunner.class)
public class ServiceLoaderInitTest {

    /** The app's start runs init, which registers the app's services afresh. */
    @Test
    public void initRegistersTheServices() {
        // Captured before onCreate so it can be compared with the monitor registered afterwards.
        Object earlier = ServiceManager.getService(PerfMonitor.class);
        // Clears the locator, so the check on ServiceLocator.get below can pass only if onCreate
        // set it again.
        ServiceLocator.register(null);
        RuntimeEnvironment.getApplication().onCreate();
        Object monitor = ServiceManager.getService(PerfMonitor.class);
        assertTrue(monitor instanceof PerfMonitorImpl);
        // A different instance from before shows the monitor was replaced, not reused.
        assertNotSame(earlier, monitor);
        assertTrue(ServiceLocator.get() instanceof MapServiceProvider);
        assertTrue(ServiceManager.getService(LocationService.class) instanceof AmapLocationManager);
    }
}
