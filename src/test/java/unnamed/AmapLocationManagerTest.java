/*
 * Exercises the location service registered in ServiceManager against Robolectric's shadow
 * LocationManager and TelephonyManager. Fixes are injected through the shadow and delivered by
 * idling the main looper; the tests then read the service's caches, observer events, trace history
 * and upload log file. Permission, navigation mode and release decide which listeners are
 * registered. Geocoding and POI search must run off the main thread, so those calls go through a
 * worker thread.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.sctx.trace.SCTXTraceLocation;
import com.autonavi.amap.app.AMapAppGlobal;
import com.sharetrip.log.SLog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class AmapLocationManagerTest {
    /**
     * A fixed base wall time lets trace timestamps be checked exactly.
     */
    private static final long T0 = 1_700_000_000_000L;
    private Application app;
    private LocationManager lm;
    private LocationService svc;

    @Before
    public void setUp() {
        app = AMapAppGlobal.getApplication();
        lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The service under test is the one the app registered; some tests also build fresh
        // AmapLocationManager objects to show what survives in storage.
        svc = ServiceManager.getService(LocationService.class);
    }

    /**
     * Fix i has wall time T0 + i s and elapsed realtime (i + 1) s; i = 3 gives T0 + 3000 ms and
     * 4,000,000,000 ns.
     */
    private static Location fix(int i, double lat, float accuracy) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(116.4);
        l.setAccuracy(accuracy);
        l.setTime(T0 + i * 1000L);
        l.setElapsedRealtimeNanos((i + 1) * 1_000_000_000L);
        return l;
    }

    private void feed(Location l) {
        shadowOf(lm).simulateLocation(l);
        // Deliveries are posted to the main looper, so idling runs them before the assertions read
        // any cache.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int listeners(String provider) {
        return shadowOf(lm).getLocationUpdateListeners(provider).size();
    }

    private static <T> T offMain(Callable<T> call) throws Exception {
        // Blocks until the worker thread returns; an exception thrown there comes back wrapped in
        // ExecutionException.
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    @Test
    public void initNeedsPermissionAndCallsReachTheClient() {
        // Without location permission, init registers no listener at all.
        svc.init();
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        svc.init();
        assertEquals(2, listeners(LocationManager.GPS_PROVIDER)); // the client and the hub
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Battery_Saving moves the client to the network provider and leaves only the hub on GPS.
        svc.setLocationMode(AMapLocationMode.Battery_Saving);
        assertEquals(1, listeners(LocationManager.NETWORK_PROVIDER));
        assertEquals(1, listeners(LocationManager.GPS_PROVIDER));
        // Stopping removes only the client's network listener.
        svc.stopLocation();
        assertEquals(0, listeners(LocationManager.NETWORK_PROVIDER));
        feed(fix(0, 39.9, 5f)); // the hub still hears the system
        // getLocationCache(false) returns the hub's latest system fix.
        assertEquals(39.9, svc.getLocationCache(false).get().getLatitude(), 0);
        // navigation: a start hands over no last known fix; after stopNavi it does
        svc.setNaviMode(true);
        svc.startLocation();
        assertNull(svc.getSecondaryLocationCache().get());
        svc.stopLocation();
        svc.stopNavi();
        svc.startLocation();
        // After stopNavi, the start hands over the last fix, typed as a cached fix.
        assertEquals(AMapLocation.LOCATION_TYPE_FIX_CACHE, ((AMapLocation) svc.getSecondaryLocationCache().get()).getLocationType());
        svc.release();
        // release removes every listener, the hub's included.
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());

        // the route SDK's info lines show only with the "debug" setting on at init
        SLog.i("route", "m", "off");
        // commit writes synchronously, so initSdk reads the setting.
        app.getSharedPreferences(AppConfig.FILE, Context.MODE_PRIVATE).edit().putBoolean("debug", true).commit();
        AmapLocationManager debugOn = new AmapLocationManager();
        debugOn.initSdk();
        SLog.i("route", "m", "on");
        debugOn.release();
        // Only the line logged after the debug init appears, formatted as method, colon and
        // message.
        assertEquals(1, ShadowLog.getLogsForTag("route").size());
        assertEquals("m: on", ShadowLog.getLogsForTag("route").get(0).msg);
    }

    @Test
    public void fixesReachCachesObserversCallbacksHubAndUploadBatches() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        List<String> events = new ArrayList<>();
        svc.addCallback(code -> events.add("callback " + code));
        svc.addListener(new LocationObserver() {
            @Override
            public void onLocation(AMapLocation location) {
                events.add("amap " + location.getLatitude());
            }

            @Override
            public void onLocationChanged(Location location) {
                events.add("system " + location.getLatitude());
            }
        });
        svc.init();
        // Fixes 0 to 13, at latitudes 39 to 52.
        for (int i = 0; i < 14; i++) {
            feed(fix(i, 39.0 + i, 5f));
        }
        // Each fix gives three events (the callback with code 0, the AMap location and the system
        // location), so 14 fixes give 42.
        assertEquals(42, events.size());
        assertTrue(events.containsAll(List.of("callback 0", "amap 52.0", "system 52.0")));
        assertEquals(52.0, svc.getLocationCache(false).get().getLatitude(), 0);
        AMapLocation amap = (AMapLocation) svc.getSecondaryLocationCache().get();
        assertEquals(52.0, amap.getLatitude(), 0);
        // The secondary cache and the hub hold the same AMapLocation.
        assertEquals(amap, SdkLocationHub.getInstance().getLastLocation());
        assertTrue(PrivacyManager.getInstance(app).isPrivacyAccepted());
        File upload = new File(app.getFilesDir(), "upload_sdk.log");
        // Fourteen fixes write no upload line yet.
        assertFalse(upload.exists());

        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false); // the 15th fix fails
        // Idling delivers the failure from the disabled provider.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(42, events.size());
        // The failure adds no event and keeps the last good location cached.
        assertEquals(amap, svc.getSecondaryLocationCache().get());
        List<String> lines = Files.readAllLines(upload.toPath());
        assertEquals(1, lines.size());
        assertTrue(lines.get(0).startsWith("YYLocation "));
        // The line is the prefix "YYLocation " (11 characters) followed by a JSON batch;
        // substring(11) leaves the JSON.
        JSONObject batch = new JSONObject(lines.get(0).substring(11));
        assertEquals(15, batch.getJSONArray("data").length());
        // The batch holds all 15 records, with the failed one last and carrying e = 13.
        assertEquals(13, batch.getJSONArray("data").getJSONObject(14).getInt("e"));
    }

    @Test
    public void filterRulesDecideTheTraceHistory() {
        AmapLocationManager m = (AmapLocationManager) svc;
        // The package-visible listener field lets the test feed AMap locations directly, bypassing
        // the shadow LocationManager.
        m.amapLocationListener.onLocationChanged(new AMapLocation(fix(0, 39.0, 5f)));
        assertTrue(svc.getTraceLocations().isEmpty()); // no filter config: nothing recorded
        LocationFilterConfig config = new LocationFilterConfig(true, 50f, 1000L, true, 60_000L, 2);
        svc.setFilterConfig(config);
        assertEquals(config, svc.getFilterConfig());
        int[] times = {0, 2, 0, 2, 2, 4, 6, 63};
        double[] lats = {39.90, 39.95, 39.96, 39.90, 39.91, 39.92, 39.93, 39.94};
        float[] accuracies = {10f, 100f, 10f, 10f, 10f, 10f, 10f, 10f};
        for (int i = 0; i < times.length; i++) {
            Location l = fix(times[i], lats[i], accuracies[i]);
            // Overrides the wall time to T0 + 10 s + times[i] s, plus 500 ms for index 2; index 7
            // thus gets T0 + 73 s, the value checked last.
            l.setTime(T0 + 10_000L + times[i] * 1000L + (i == 2 ? 500 : 0));
            m.amapLocationListener.onLocationChanged(new AMapLocation(l));
        }
        // kept: 39.90, then 39.91..39.94 with the oldest dropped past 2 + 1 entries and, after the
        // pause, past the maximum gap; dropped: too inaccurate, too soon, same place
        List<SCTXTraceLocation> trace = svc.getTraceLocations();
        // Index 1 has accuracy 100, index 2 comes 500 ms after the first kept fix and index 3
        // repeats 39.90, so all three are dropped; of the five kept fixes only the last three
        // remain.
        assertEquals(3, trace.size());
        assertEquals(new LatLng(39.92, 116.4), trace.get(0).getLocation());
        assertEquals(new LatLng(39.94, 116.4), trace.get(2).getLocation());
        assertEquals(T0 + 73_000L, trace.get(2).getLocatetime());
    }

    @Test
    public void currentLocationFallsBackFromCacheToLastKnownToCameraToSaved() {
        // With nothing cached and no last known fix, both calls give null.
        assertNull(svc.getCurrentLocation(false));
        assertNull(svc.getLocationWithinMinutes(5));
        LatLng target = ((MapServiceProvider) ServiceLocator.get()).getMapViewHolder().getAMap().getCameraPosition().target;
        // Allowing the fallback yields the map camera target as a network-provider location, which
        // is also stored in the cache.
        Location camera = svc.getCurrentLocation(true);
        assertEquals(LocationManager.NETWORK_PROVIDER, camera.getProvider());
        assertEquals(target.latitude, camera.getLatitude(), 0);
        assertEquals(target.latitude, svc.getLocationCache(true).get().getLatitude(), 0);
        // Persists the cached location so a new manager can start from it.
        svc.saveCachedLocation();

        AmapLocationManager fresh = new AmapLocationManager();
        // A fresh manager falls back to the saved location, compared within 1e-5 rather than
        // exactly.
        assertEquals(target.latitude, fresh.getBestLocation(true).getLatitude(), 1e-5);
        Location known = fix(0, 31.2, 5f);
        // A current timestamp keeps the last known fix inside the five-minute window.
        known.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, known);
        // A recent last known fix is preferred to the saved location.
        assertEquals(31.2, fresh.getCurrentLocation(true).getLatitude(), 0);
        assertEquals(31.2, fresh.getLocationWithinMinutes(5).getLatitude(), 0);
        fresh.systemLocationListener.onLocationChanged(fix(1, 30.0, 5f)); // a cached fix comes first
        assertEquals(30.0, fresh.getCurrentLocation(true).getLatitude(), 0);
        // getBestLocation(false) returns the cached fix as well.
        assertEquals(30.0, fresh.getBestLocation(false).getLatitude(), 0);
    }

    @Test
    public void geocodingAndPoiSearchAnswerOffTheMainThreadOnly() throws Exception {
        // On the main thread these calls throw.
        assertThrows(RuntimeException.class, () -> svc.regeocode(116.416357, 39.928353));
        assertThrows(RuntimeException.class, () -> svc.getAdCode());
        assertThrows(RuntimeException.class, () -> svc.searchPoi("北京", "公园", 2));
        // An empty city or keyword returns null without throwing, even on the main thread.
        assertNull(svc.searchPoi("", "公园", 2));
        assertNull(svc.searchPoi("北京", "", 2));

        assertEquals("110101", offMain(() -> svc.regeocode(116.416357, 39.928353)).getAdCode());
        assertEquals("021", offMain(() -> svc.regeocodeAt(true, new LatLonPoint(31.2317, 121.4847))).getCityCode());
        assertEquals("", offMain(() -> svc.getAdCode())); // at 0,0: no district, nothing saved
        assertNull(svc.getCachedAdCode());
        Location known = fix(0, 39.9284, 5f);
        known.setLongitude(116.4164);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, known);
        assertEquals("110101", offMain(() -> svc.getAdCode()));
        assertEquals("010", offMain(() -> svc.getCityCode()));
        // A successful getAdCode saves the code, and a new manager reads it back from storage.
        assertEquals("110101", svc.getCachedAdCode());
        assertEquals("110101", new AmapLocationManager().getCachedAdCode());
        // Moving the saved time 25 hours back expires the code under the default limit.
        new PrefsStore("sp_key_cache_adcode_name").putLong("sp_key_cache_adcode_time",
                System.currentTimeMillis() - 25 * 3_600_000L);
        assertNull(new AmapLocationManager().getCachedAdCode());
        // Raising adcode_cache_hours to 48 makes the same 25-hour-old code valid again.
        app.getSharedPreferences(AppConfig.FILE, Context.MODE_PRIVATE).edit().putInt("adcode_cache_hours", 48).commit();
        assertEquals("110101", new AmapLocationManager().getCachedAdCode());

        PoiResult page = offMain(() -> svc.searchPoi("北京", "公园", 2));
        // The result reports the total page count alongside this page's entries.
        assertEquals(3, page.getPageCount());
        assertEquals("景山公园", page.getPois().get(0).getTitle());
        assertEquals(2, page.getPois().size());
    }

    @Test
    public void statusConfigAndSignalStrength() throws Exception {
        // Empty and malformed JSON are both rejected.
        assertFalse(svc.applyConfig(""));
        assertFalse(svc.applyConfig("{bad"));
        assertTrue(svc.applyConfig("{\"interval\":3000}"));
        String id = svc.getSdkId();
        // The SDK id stays the same for a new manager.
        assertEquals(id, new AmapLocationManager().getSdkId());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        svc.refreshStatus();
        // Once permission is granted, refreshStatus makes getSdkInfo report the id, the permission
        // and the applied config.
        JSONObject info = new JSONObject(svc.getSdkInfo());
        assertEquals(id, info.getString("id"));
        assertTrue(info.getBoolean("permitted"));
        assertEquals(3000, info.getJSONObject("config").getInt("interval"));

        svc.init();
        // Idling runs the main-looper work that init posted, before the signal strength is set.
        shadowOf(Looper.getMainLooper()).idle();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.singletonList(
                CellSignalStrengthLteBuilder.newBuilder().setRsrp(-90).setRssi(-60).setRsrq(-8).setRssnr(100).build())).build());
        // An LTE signal with RSRP -90 reads as level 3; the RSRP of -80 below reads as level 4.
        assertEquals(3, svc.getSignalStrength());
        svc.release();
        // release empties the applied config.
        assertEquals(0, new JSONObject(svc.getSdkInfo()).getJSONObject("config").length());
        svc.init(); // a start after release listens to the signal again
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(tm).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.singletonList(
                CellSignalStrengthLteBuilder.newBuilder().setRsrp(-80).setRssi(-60).setRsrq(-8).setRssnr(100).build())).build());
        assertEquals(4, svc.getSignalStrength());
    }
}
