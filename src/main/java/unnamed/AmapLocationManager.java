/*
 * Wraps the AMap location client behind LocationService: it runs a continuous high-accuracy
 * client, takes its fixes and the system fixes delivered through SdkLocationHub, and hands them to
 * caches, observers and callbacks. Location reads fall back from the primary cache to the client's
 * last known fix, then to the map camera target or coordinates saved in preferences. Reverse
 * geocoding and POI search are blocking calls that throw on the main thread. LocationWorker jobs
 * go through postTask, which holds runnables in pendingTasks until initSdk has started
 * LocationThread and its looper is ready, then posts them in order.
 */
package unnamed;

import android.Manifest;
import android.app.Service;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.sctx.DriverRouteManager;
import com.amap.sctx.trace.SCTXTraceLocation;
import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.common.Callback;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AmapLocationManager implements LocationService {
    /**
     * Started and stopped together with the client; it also supplies getSdkId, getSdkInfo and
     * applyConfig.
     */
    public SdkStatusTracker statusTracker;
    /**
     * One mutable builder shared by every setter: each change is applied by pushing
     * clientOptions.build() to the client, so settings from earlier calls carry over.
     */
    public LocationClientOptions clientOptions;
    public AMapLocationClient locationClient;
    public GeocodeSearch geocodeSearch;

    /**
     * Primary cache, fed by system fixes from systemLocationListener and by the fallback in
     * getLocationCache; most getters read it first.
     */
    public LocationCache locationCache = new LocationCache();
    /**
     * Fed only with AMap fixes whose error code is 0.
     */
    public LocationCache secondaryCache = new LocationCache();
    public List<Callback<Integer>> callbacks = new ArrayList<>();
    public List<LocationObserver> listeners = new ArrayList<>();
    public TelephonyManager telephonyManager;
    public PhoneStateListener phoneStateListener;
    public SignalMonitor.SignalListener signalListener;

    public JsFunctionCallback jsCallback;
    /**
     * Filtered fix history behind getTraceLocations; only onNewLocation writes it, and only while
     * a filter config is enabled.
     */
    public Queue<AMapLocation> locationHistory = new LinkedBlockingQueue<>();
    public String adCode;
    public LocationFilterConfig filterConfig;
    /**
     * Time of the last fix the filter accepted; starting at 0 lets the first fix pass the
     * minimum-interval check.
     */
    public long lastFixTime = 0L;
    public AMapLocation lastLocation;
    public LocationWorker locationWorker;
    public BitmapDescriptor bitmapDescriptor = null;
    /**
     * Set by initSdk and cleared by release; it guards the one-time SDK setup.
     */
    public boolean started = false;
    /**
     * Null until LocationThread's looper is prepared; postTask and the flush both read or set it
     * under the pendingTasks lock.
     */
    public Handler handler = null;
    public LocationThread workerThread = null;
    /**
     * Also serves as the lock that orders task queuing against handler creation.
     */
    public List<Runnable> pendingTasks = new ArrayList<>();
    /**
     * Holds a dBm value read by reflection below Android 5.1 and a SignalMonitor level on later
     * versions; 0 until the first report.
     */
    public int signalStrength = 0;

    public AMapLocationListener amapLocationListener = new AMapLocationListener() {
        // The formatter and the record buffer belong to this listener instance, so records build
        // up across callbacks until a batch is sent.
        private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
        private List<JSONObject> jsonBuffer = new ArrayList<>();

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Every non-null fix is logged, failed ones included; only error code 0 goes on to be
            // handed out below.
            if (aMapLocation != null) {
                int errorCode = aMapLocation.getErrorCode();
                try {
                    JSONObject jsonObject = new JSONObject();
                    // Coordinates get six decimals and speed and accuracy two, formatted with the
                    // device locale, so the decimal separator follows that locale.
                    jsonObject.put("lat", String.format(Locale.getDefault(), "%.6f", aMapLocation.getLatitude()));
                    jsonObject.put("lon", String.format(Locale.getDefault(), "%.6f", aMapLocation.getLongitude()));
                    jsonObject.put("s", String.format(Locale.getDefault(), "%.2f", aMapLocation.getSpeed()));
                    jsonObject.put("p", aMapLocation.getProvider());
                    jsonObject.put("lt", aMapLocation.getLocationType());
                    jsonObject.put("e", errorCode);
                    jsonObject.put("gas", aMapLocation.getGpsAccuracyStatus());
                    jsonObject.put("mk", aMapLocation.isMock());
                    jsonObject.put("acc", String.format(Locale.getDefault(), "%.2f", aMapLocation.getAccuracy()));
                    // "at" is the fix's own timestamp and "t" the moment it arrived here, so the
                    // two show delivery delay.
                    jsonObject.put("at", sdf.format(aMapLocation.getTime()));
                    jsonObject.put("t", sdf.format(new Date(System.currentTimeMillis())));
                    jsonBuffer.add(jsonObject);
                    // The 15th record triggers one upload of all 15 under a single "data" array
                    // and the buffer starts over empty; fewer than 15 stay in memory.
                    if (jsonBuffer.size() == 15) {
                        JSONObject batch = new JSONObject();
                        JSONArray jsonArray = new JSONArray();
                        for (JSONObject entry : jsonBuffer) {
                            jsonArray.put(entry);
                        }
                        batch.put("data", jsonArray);
                        LogUploader.upload("sdk", "YYLocation", batch.toString());
                        jsonBuffer.clear();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A JSONException above only loses that log record; a successful fix still goes
                // through the filter, the secondary cache, the callbacks (always given 0), the
                // privacy flag, the hub and the observers, in that order.
                if (errorCode == 0) {
                    AmapLocationManager.this.onNewLocation(aMapLocation);
                    AmapLocationManager.this.secondaryCache.put(aMapLocation);
                    for (Callback<Integer> callback : AmapLocationManager.this.callbacks) {
                        callback.callback(errorCode);
                    }
                    // The first successful fix marks privacy as accepted in PrivacyManager.
                    if (!PrivacyManager.getInstance(AMapAppGlobal.getApplication()).isPrivacyAccepted()) {
                        PrivacyManager.getInstance(AMapAppGlobal.getApplication()).setPrivacyAccepted(true);
                    }
                    SdkLocationHub.getInstance().notifyLocation(aMapLocation, false);
                    for (LocationObserver locationObserver : listeners) {
                        if (locationObserver != null) {
                            locationObserver.onLocation(aMapLocation);
                        }
                    }
                }
            }
        }
    };

    /**
     * True from startLocation until stopLocation or release; it keeps a second startLocation from
     * starting the client and worker again.
     */
    public boolean locating;
    /**
     * Registered with SdkLocationHub in initSdk; only onLocationChanged acts, the provider and
     * status callbacks do nothing.
     */
    public LocationListener systemLocationListener = new LocationListener() {
        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                // System fixes refresh the primary cache and reach observers through
                // onLocationChanged, apart from the onLocation path used for AMap fixes.
                AmapLocationManager.this.locationCache.put(location);
                for (LocationObserver locationObserver : listeners) {
                    if (locationObserver != null) {
                        locationObserver.onLocationChanged(location);
                    }
                }
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    public void setNaviMode(boolean navi) {
        // Navigation mode clears the flag and leaving it sets the flag; stopNavi has the same
        // effect as setNaviMode(false).
        if (navi) {
            setLocationFlag(false);
        } else {
            setLocationFlag(true);
        }
        this.locationClient.setLocationOption(clientOptions.build());
    }

    /**
     * Runnables posted before the handler exists wait in pendingTasks in call order; afterwards
     * they go straight to the worker looper.
     */
    public final void postTask(Runnable runnable) {
        synchronized (this.pendingTasks) {
            if (this.handler == null) {
                this.pendingTasks.add(runnable);
            } else {
                this.handler.post(runnable);
            }
        }
    }

    public AmapLocationManager() {
        this.statusTracker = new SdkStatusTracker(AMapAppGlobal.getApplication());
        // A failing client makes the constructor throw IllegalStateException, while a failing
        // GeocodeSearch is only logged and leaves geocodeSearch null.
        try {
            // 1. 初始化定位客户端
            locationClient = new AMapLocationClient(AMapAppGlobal.getApplication());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }

        // 2. 配置选项
        clientOptions = new LocationClientOptions();
        // The listener is attached before the options are applied, so the first fix after
        // startLocation already reaches it.
        locationClient.setLocationListener(amapLocationListener);
        clientOptions.setLocationMode(AMapLocationMode.Hight_Accuracy);
        // Fixes are requested continuously every 1000 ms rather than once.
        clientOptions.setInterval(1000L);
        clientOptions.setOnceLocation(false);
        locationClient.setLocationOption(clientOptions.build());

        // 3. 初始化逆地理编码（需捕获 AMapException）
        try {
            geocodeSearch = new GeocodeSearch(AMapAppGlobal.getApplication());
        } catch (AMapException e) {
            e.printStackTrace();
        }
        // Below Android 5.1 the signal comes from TelephonyManager; the early return skips the
        // SignalMonitor listener, so signalListener stays null and startLocation and release skip
        // SignalMonitor.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            this.telephonyManager = (TelephonyManager) AMapAppGlobal.getApplication().getSystemService(Service.TELEPHONY_SERVICE);
            this.phoneStateListener = new PhoneStateListener() {
                @Override
                public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                    super.onSignalStrengthsChanged(signalStrength);
                    try {
                        // getDbm is looked up by reflection; any failure only logs and keeps the
                        // previous value.
                        Method method = signalStrength.getClass().getMethod("getDbm");
                        AmapLocationManager.this.signalStrength = (Integer) method.invoke(signalStrength);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // This listener starts at construction, unlike the SignalMonitor listener, which is
            // registered only in startLocation.
            this.telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            return;
        }
        this.signalListener = new SignalMonitor.SignalListener() {
            @Override
            public void onStateChanged(boolean enabled, boolean running) {
            }

            @Override
            public void onSignalStrength(SignalMonitor.SignalStrengthInfo info, int level) {
                AmapLocationManager.this.signalStrength = level;
            }
        };
    }

    @Override
    public synchronized void init() {
        // Without ACCESS_FINE_LOCATION, init returns with nothing started; calling it again once
        // permission is granted runs the full setup.
        if (ContextCompat.checkSelfPermission(AMapAppGlobal.getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // initSdk already starts the client and tracker; startLocation adds the signal listener
        // and queues the worker start.
        initSdk();
        startLocation();
    }

    public void initSdk() {
        // Skipped when already started; release clears started, so a later init repeats this setup
        // except for the thread.
        if (!started) {
            String appKey = AppConfig.getSdkKey();
            SdkKeyManager.getInstance().setEnabled(true);
            String newKey;
            // When AppConfig gives a null or empty key, the built-in literal below goes to
            // SdkKeyManager instead.
            if (TextUtils.isEmpty(appKey)) {
                newKey = "91HOyMzM4QDO2IjOiQ0ROJlIsgjMzMDO0gjNyojIT1UWiwCOyMzM4QDO2IjOiIlTUJCL4IzMzgDN4YjM6IiTBxkIsgjMzMDO0gjNyojIEdkTDJCL4IzMzgDN4YjM6ISRDNlIsgjMzMDO0gjNyojIQB1UiwCOyMzM4QDO2IjOikERMJCL4IzMzgDN4YjM6IiUXNlIsgjMzMDO0gjNyojITB1RiwCOyMzM4QDO2IjOiQ0ROJCL4IzMzgDN4YjM6ICUNhkIsgjMzMDO0gjNyojIEFESiwCMzMzM4QDO2IjOiYETHNlIsgjMzMDO0gjNyojISdlTiwCOyMzM4QDO2IjOi00RONlIsgjMzMDO0gjNyojIB10UiwCOyMzM4QDO2IjOiM1TDJCL4IzMzgDN4YjM6IiVNllIsgjMzMDO0gjNyojIU1UWiwCOyMzM4QDO2IjOiEEVTJCL4IzMzgDN4YjM6IiUWVkIsYTN0UzM0gjNyojIUlETiwiN1QTNzQDO2IjOiQkUCJCL2UDN1MDN4YjM6IiVP1kIsYTN0UzM0gjNyojIENTQiwiN1QTNzQDO2IjOiUUTUJCL2UDN1MDN4YjM6IiTDN1UiwiN1QTNzQDO2IjOi00UTJCL2UDN1MDN4YjM6IiVTdkIsYTN0UzM0gjNyojIGRFUVJCL2UDN1MDN4YjM6ICSHdkIsYTN0UzM0gjNyojIOlERiwiN1QTNzQDO2IjOiM0RNJCL2UDN1MDN4YjM6IyQN5kIsYTN0UzM0gjNyojIB1kTiwiN1QTNzQDO2IjOiMFSPRlIsYTN0UzM0gjNyojIJNVSiwiN1QTNzQDO2IjOiQlUPJCL2UDN1MDN4YjM6ISSSRkViwiN1QTNzQDO2IjOiQVRTJCL2UDN1MDN4YjM6IyUI90UiwiN1QTNzQDO2IjOi00ROJCL2UDN1MDN4YjM6ICUN1kIsYTN0UzM0gjNyojINRzViwiN1QTNzQDO2IjOiI0QQJCL2UDN1MDN4YjM6ICRBdkIsYTN0UzM0gjNyojID1UTiwiIw4SMiojIyVmdiwiN1QTNzQDO2IjOiIVWHJCL2UDN1MDN4YjM6IiVE1kIsYTN0UzM0gjNyojITx0UiwiN1QTNzQDO2IjOiQFUVJCL2UDN1MDN4YjM6IiUMNlIsYTN0UzM0gjNyojIShUTiwiN1QTNzQDO2IjOiQFSHJCL2UDN1MDN4YjM6IiTDNFViwiN1QTNzQDO2IjOiIFSDJCL2UDN1MDN4YjM6IyTEFkIsYTN0UzM0gjNyojIPx0QiwiN1QTNzQDO2IjOiMFUDJCL2UDN1MDN4YjM6IyUSRkIsYTN0UzM0gjNyojISBVQiwiN1QTNzQDO2IjOiM1QTJCL2UDN1MDN4YjM6ICUDNlIsYTN0UzM0gjNyojIEJlTiwiN1QTNzQDO2IjOiYETHJCL2UDN1MDN4YjM6ICSUFEUisnOic2bs9lcrNmIsMjOiUGd19mclJ3Xp9WYfVGd19mciwyM6ICdyFGdz9VZ0V3byJCLzojIrJ3b39lckZnIs03N6ISZwlHd3FWeiwiIiojIyVmdisnOicXY59VehdHdsVmYiwyN6Iydhl3Xy52ciwyM6ISZsdmbh91ay92d0VmbiwyM6IiMrNWYyR3XrJ3b3RXZuJCLzojIrNWYyR3XrJ3b3RXZuJCLzojIyIXZoNGdpd3cf9Gd1F2XrJ3b3RXZuJCLzojIyVGajRXa3N3XvRXdh91ay92d0VmbiwyM6Iiclh2Y0l2dz91ay92d0VmbiwyM6Iibvt2YlJHZhVGZflmZpdnIsMjOi42bpRXYnlmdh52XpZWa3JCLzojI0lWbpx2XlxWa091cwFnIscjOicXZu91dhl3Xy9mcyVmIscjOiQHcv91dhl3Xy9mcyVmIsMjOiUGd19mclJ3XkF2byBXasNnIsMjOiwWYudWaz91ahV2dfRncvBXZyJye";
            } else {
                newKey = appKey;
            }
            SdkKeyManager.getInstance().setKey(AMapAppGlobal.getApplication(), newKey);
            // Route manager debug output follows AppConfig.isDebug().
            DriverRouteManager.setDebugEnabled(AppConfig.isDebug(), false);

            // This registration is what feeds locationCache with system fixes.
            SdkLocationHub.getInstance().register(AMapAppGlobal.getApplication(),
                    this.systemLocationListener);

            this.locationClient.startLocation();
            this.statusTracker.start();
            // The thread is made once and release never clears it, so a later initSdk reuses the
            // same thread and handler.
            synchronized (this.pendingTasks) {
                if (this.workerThread == null) {
                    this.workerThread = new LocationThread("LocationSDK");
                    this.workerThread.start();
                }
            }
        }
        // Set even when setup was skipped because started was already true.
        this.started = true;
    }

    @Override
    public GeoPoint getLocationWithinMinutes(int maxAgeMinutes) {
        long lastLocTime = 0;
        Location cacheLoc = this.locationCache.get();
        if (cacheLoc == null) {
            cacheLoc = this.locationClient.getLastKnownLocation();
        }
        if (cacheLoc != null) {
            lastLocTime = cacheLoc.getTime();
        }
        // Example: with maxAgeMinutes 5 the limit is 300,000 ms, so a fix 6 minutes old (360,000
        // ms) returns null; with no fix at all lastLocTime stays 0 and any positive limit returns
        // null; zero or less skips the age check.
        if (maxAgeMinutes > 0 && System.currentTimeMillis() - lastLocTime > maxAgeMinutes * 60 * 1000) {
            return null;
        }

        // getCurrentLocation(true) never returns null, so with an empty cache the point can be the
        // camera target or the saved coordinates.
        Location loc = getCurrentLocation(true);
        return new GeoPoint(loc.getLatitude(), loc.getLongitude());
    }

    @Override
    public void destroy() {
    }

    public Location getBestLocation(boolean fallback) {
        // Checked in order: primary cache, then the client's last known fix, then saved
        // coordinates when fallback is set.
        Location loc = this.locationCache.get();
        if (loc == null) {
            loc = this.locationClient.getLastKnownLocation();
        }
        // With fallback set, the result is never null, because getCachedLocation always builds a
        // Location.
        if (loc == null && fallback) {
            return getCachedLocation();
        }
        return loc;
    }

    public Location getCachedLocation() {
        PrefsStore spStore = new PrefsStore(PrefsStore.Name.SharedPreferences);
        // Reads what saveCachedLocation wrote, under the same key spelling; both are floats, so
        // precision is cut to about seven significant digits, and with nothing saved the result is
        // 0,0.
        double lat = spStore.getFloat("sp_key_cache_latitude", 0.0f);
        double lon = spStore.getFloat("sp_key_cache_lontitude", 0.0f);
        Location location = new Location("");
        location.setLatitude(lat);
        location.setLongitude(lon);
        return location;
    }

    @Override
    public LocationCache getLocationCache(boolean fallback) {
        Location cacheLL = this.locationCache.get();
        if (cacheLL == null) {
            cacheLL = this.locationClient.getLastKnownLocation();
            if (cacheLL != null) {
                this.locationCache.update(cacheLL, cacheLL.getTime());
            }
        }
        // When still empty and fallback is set, the cache is filled with the camera target, the
        // stored coordinates, or, with no map, a 0,0 network fix. The same cache instance is always
        // returned.
        if (cacheLL == null && fallback) {
            AMap amap = null;
            // The holder may be null when no map view exists, which leaves amap null.
            MapViewHolder holder = ((MapServiceProvider) ServiceLocator.get()).getMapViewHolder();
            if (holder != null) {
                amap = holder.getAMap();
            }
            Location location = new Location(LocationManager.NETWORK_PROVIDER);
            if (amap != null) {
                CameraPosition cameraPosition = amap.getCameraPosition();
                // A camera without a target is replaced by the saved coordinates.
                if (cameraPosition.target != null) {
                    location.setLatitude(cameraPosition.target.latitude);
                    location.setLongitude(cameraPosition.target.longitude);
                } else {
                    location = getCachedLocation();
                }
            }
            // The fallback goes into the cache, so later reads return it like a real fix until a
            // system fix replaces it.
            this.locationCache.put(location);
        }
        return this.locationCache;
    }

    @Override
    public LocationCache getSecondaryLocationCache() {
        return this.secondaryCache;
    }

    @Override
    public Location getCurrentLocation(boolean fallback) {
        // Uses the same fallback as getLocationCache but writes nothing to the cache, so each call
        // with an empty cache works it out again.
        Location loc = this.locationCache.get();
        if (loc == null) {
            loc = this.locationClient.getLastKnownLocation();
        }
        if (loc == null && fallback) {
            AMap amap = null;
            MapViewHolder holder = ((MapServiceProvider) ServiceLocator.get()).getMapViewHolder();
            if (holder != null) {
                amap = holder.getAMap();
            }
            // With no map this stays a network-provider Location at 0,0.
            loc = new Location(LocationManager.NETWORK_PROVIDER);
            if (amap != null) {
                CameraPosition cameraPosition = amap.getCameraPosition();
                if (cameraPosition.target != null) {
                    loc.setLatitude(cameraPosition.target.latitude);
                    loc.setLongitude(cameraPosition.target.longitude);
                } else {
                    loc = getCachedLocation();
                }
            }
        }
        return loc;
    }

    @Override
    public void saveCachedLocation() {
        // Only the primary cache is saved; an empty cache writes nothing, and apply() writes
        // asynchronously.
        Location location = this.locationCache.get();
        if (location != null) {
            PrefsStore spStore = new PrefsStore(PrefsStore.Name.SharedPreferences);
            spStore.getSharedPreferences().edit().
                    putFloat("sp_key_cache_latitude", (float) location.getLatitude()).
                    putFloat("sp_key_cache_lontitude", (float) location.getLongitude()).
                    apply();
        }
    }

    @Override
    public void setLocationMode(AMapLocationMode aMapLocationMode) {
        // The new mode takes effect at once because the options are rebuilt and reapplied.
        this.clientOptions.setLocationMode(aMapLocationMode);
        this.locationClient.setLocationOption(clientOptions.build());
    }

    @Override
    public void setLocationFlag(boolean flag) {
        this.clientOptions.setFlag(flag);
        this.locationClient.setLocationOption(clientOptions.build());
    }

    @Override
    public PoiResult searchPoi(String searchKey, String keyword, int pageSize) {
        // Empty searchKey or keyword returns null before the thread check runs.
        if (!TextUtils.isEmpty(searchKey) && !TextUtils.isEmpty(keyword)) {
            // searchPOI blocks on the network, so calling from the main thread throws.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw new RuntimeException("location thread error");
            }
            // keyword is the query text, the type is empty and searchKey fills the third argument;
            // only page 1 with pageSize results is fetched, with "all" extensions for full detail.
            PoiSearch.Query poiSearchQuery = new PoiSearch.Query(keyword, "", searchKey);
            poiSearchQuery.setExtensions("all");
            poiSearchQuery.setPageSize(pageSize);
            poiSearchQuery.setPageNum(1);
            PoiSearch poiSearch = new PoiSearch(AMapAppGlobal.getApplication(), poiSearchQuery);
            PoiResult poiResult = null;
            try {
                // A failed search is logged and yields null, the same result as empty input.
                poiResult = poiSearch.searchPOI();
            } catch (AMapException e) {
                e.printStackTrace();
            }
            return poiResult;
        }
        return null;
    }

    /**
     * 逆地理编码
     */
    @Override
    public RegeocodeAddress getRegeocodeAddress(boolean withPoiType) {
        RegeocodeAddress regeocodeAddress = null;
        // With fallback the location is never null, so the reverse geocode always runs, on saved
        // coordinates or 0,0 when no fix exists; callers must be off the main thread because
        // regeocodeAt throws there.
        Location bestLocation = getBestLocation(true);
        if (bestLocation != null) {
            regeocodeAddress = regeocodeAt(withPoiType, new LatLonPoint(bestLocation.getLatitude(), bestLocation.getLongitude()));
        }
        return regeocodeAddress;
    }

    @Override
    public RegeocodeAddress regeocodeAt(boolean withPoiType, LatLonPoint latLonPoint) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("location thread error");
        }
        // Searches a 200 m radius around the point, in AMap coordinates.
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 200.0f, GeocodeSearch.AMAP);
        if (withPoiType) {
            // With withPoiType the query is limited to one fixed POI type code.
            regeocodeQuery.setPoiType("190500");
        }
        RegeocodeAddress regeocodeAddress = null;
        try {
            regeocodeAddress = this.geocodeSearch.getFromLocation(regeocodeQuery);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        return regeocodeAddress;
    }

    @Override
    public RegeocodeAddress regeocode(double longitude, double latitude) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("location thread error");
        }
        // The parameters come longitude first, but LatLonPoint takes latitude first, so they are
        // swapped back into place here.
        RegeocodeRequest request = new RegeocodeRequest(new LatLonPoint(latitude, longitude), 200.0f, GeocodeSearch.AMAP);
        // Unlike regeocodeAt, this request asks for "all" extensions and goes through
        // RegeocodeRequest.toQuery().
        request.setExtensions("all");
        try {
            return this.geocodeSearch.getFromLocation(request.toQuery());
        } catch (AMapException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getAdCode() {
        // Each call runs a blocking reverse geocode of the best location, so it shares
        // regeocodeAt's main-thread rule.
        RegeocodeAddress regeocodeAddress = getRegeocodeAddress(true);
        if (regeocodeAddress != null) {
            String adcode = regeocodeAddress.getAdCode();
            if (!TextUtils.isEmpty(adcode)) {
                // Only a non-empty adcode updates the field and the store, together with its save
                // time; commit() writes synchronously, and an empty adcode is still returned.
                this.adCode = adcode;
                PrefsStore store = new PrefsStore("sp_key_cache_adcode_name");
                store.putString("sp_key_cache_adcode", adCode);
                store.putLong("sp_key_cache_adcode_time", System.currentTimeMillis());
                store.commit();
            }
            return adcode;
        }
        return null;
    }

    @Override
    public String getCachedAdCode() {
        // The in-memory value set by getAdCode is returned without any age check.
        if (!TextUtils.isEmpty(this.adCode)) {
            return this.adCode;
        }
        PrefsStore store = new PrefsStore("sp_key_cache_adcode_name");
        String cachedAdCode = store.getString("sp_key_cache_adcode", "");
        long cachedTime = store.getLong("sp_key_cache_adcode_time", 0L);
        // Example: with 24 hours the limit is 86,400,000 ms, so an adcode saved 25 hours ago gives
        // null; one never saved has time 0 and also gives null.
        int cacheHours = AppConfig.getAdCodeCacheHours();
        // the cached adcode expires after the configured number of hours
        if (System.currentTimeMillis() - cachedTime > cacheHours * 3600000L) {
            return null;
        }
        return cachedAdCode;
    }

    @Override
    public String getCityCode() {
        RegeocodeAddress regeocodeAddress = getRegeocodeAddress(true);
        if (regeocodeAddress != null) {
            return regeocodeAddress.getCityCode();
        }
        return null;
    }

    @Override
    public String getSdkId() {
        return this.statusTracker.sdkId();
    }

    @Override
    public String getSdkInfo() {
        return this.statusTracker.sdkInfo();
    }

    @Override
    public void refreshStatus() {
        this.statusTracker.refresh();
    }

    @Override
    public boolean applyConfig(String cfg) {
        // Empty text returns false without touching the tracker; invalid JSON or an exception from
        // applyJson also returns false.
        if (TextUtils.isEmpty(cfg)) {
            return false;
        }
        try {
            JSONObject object = new JSONObject(cfg);
            return this.statusTracker.applyJson(object);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public List<SCTXTraceLocation> getTraceLocations() {
        // The LinkedBlockingQueue iterator is weakly consistent, so fixes offered or polled
        // meanwhile do not make it throw.
        Iterator<AMapLocation> iterator = this.locationHistory.iterator();
        List<SCTXTraceLocation> result = new ArrayList<>();
        while (iterator.hasNext()) {
            // Each queued fix becomes one trace point, with bearing as direction and altitude as
            // height.
            AMapLocation aMapLocation = iterator.next();
            SCTXTraceLocation traceLocation = new SCTXTraceLocation();
            traceLocation.setAccuracy(aMapLocation.getAccuracy());
            traceLocation.setDirection(aMapLocation.getBearing());
            traceLocation.setHeight(aMapLocation.getAltitude());
            traceLocation.setLocatetime(aMapLocation.getTime());
            traceLocation.setSpeed(aMapLocation.getSpeed());
            traceLocation.setLocation(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
            result.add(traceLocation);
        }
        return result;
    }

    @Override
    public void addListener(LocationObserver locationObserver) {
        // Duplicates are allowed and notified once per entry; removeListener drops only the first
        // match.
        this.listeners.add(locationObserver);
    }

    @Override
    public void removeListener(LocationObserver locationObserver) {
        this.listeners.remove(locationObserver);
    }

    @Override
    public void addCallback(Callback<Integer> callback) {
        // Callbacks only ever get 0, because only successful fixes reach them.
        this.callbacks.add(callback);
    }

    @Override
    public void removeCallback(Callback<Integer> callback) {
        this.callbacks.remove(callback);
    }

    @Override
    public void setJsCallback(JsFunctionCallback jsFunctionCallback) {
        this.jsCallback = jsFunctionCallback;
    }

    @Override
    public JsFunctionCallback getJsCallback() {
        return this.jsCallback;
    }

    @Override
    public void setBitmapDescriptor(BitmapDescriptor bitmapDescriptor) {
        this.bitmapDescriptor = bitmapDescriptor;
    }

    @Override
    public BitmapDescriptor getBitmapDescriptor() {
        return this.bitmapDescriptor;
    }

    public final void onNewLocation(AMapLocation aMapLocation) {
        // With no config or a disabled one, fixes skip the history and lastFixTime and
        // lastLocation stay unchanged.
        if (this.filterConfig != null && this.filterConfig.isEnabled()) {
            // Example: with a maximum of 50 a fix reporting accuracy 80 is dropped.
            if (aMapLocation.getAccuracy() > this.filterConfig.getMaxAccuracy()) {
                return;
            }
            // Example: with a 2,000 ms minimum, a fix at 11,500 after an accepted one at 10,000 is
            // only 1,500 ms apart and is dropped.
            if (aMapLocation.getTime() - this.lastFixTime < this.filterConfig.getMinTimeInterval()) {
                return;
            }
            // Sameness is exact double equality of latitude and longitude against the last
            // accepted fix.
            if (this.filterConfig.isSameLocationFiltered() && this.lastLocation != null && this.lastLocation.getLatitude() == aMapLocation.getLatitude() && this.lastLocation.getLongitude() == aMapLocation.getLongitude()) {
                return;
            }
            AMapLocation peek = this.locationHistory.peek();
            // Queued fixes more than the maximum gap older than this one are dropped from the head,
            // so the history covers at most that time span and resumes after a pause.
            while (peek != null && aMapLocation.getTime() - peek.getTime() > this.filterConfig.getMaxTimeGap()) {
                this.locationHistory.poll();
                peek = this.locationHistory.peek();
            }
            // The size check runs before the offer, so with a maximum of 3 the queue settles at 4
            // entries: at size 4 one head is removed and the new fix brings it back to 4.
            if (this.locationHistory.size() > this.filterConfig.getMaxHistorySize()) {
                this.locationHistory.poll();
            }
            this.locationHistory.offer(aMapLocation);
            // Only accepted fixes move lastFixTime and lastLocation, so rejected fixes do not
            // restart the interval.
            this.lastFixTime = aMapLocation.getTime();
            this.lastLocation = aMapLocation;
        }
    }

    @Override
    public void setFilterConfig(LocationFilterConfig locationFilterConfig) {
        this.filterConfig = locationFilterConfig;
    }

    @Override
    public LocationFilterConfig getFilterConfig() {
        return this.filterConfig;
    }

    @Override
    public int getSignalStrength() {
        return this.signalStrength;
    }

    @Override
    public synchronized void release() {
        // Teardown runs only after setup; otherwise only the started flag is cleared.
        if (this.started) {
            synchronized (this.pendingTasks) {
                // Queued runnables are dropped from both the looper and the list, so a pending
                // worker start cannot run after release; this happens only once the handler
                // exists.
                if (this.handler != null) {
                    this.handler.removeCallbacksAndMessages(null);
                    this.pendingTasks.clear();
                }
            }
            // Posted after the clearing, so the worker stop is the only task left.
            postTask(new Runnable() {
                @Override
                public void run() {
                    locationWorker.stop();
                }
            });
            // The flag is reset to its non-navigation value before the client stops.
            setLocationFlag(true);
            this.locationClient.setLocationOption(clientOptions.build());
            this.locationClient.stopLocation();
            this.statusTracker.stop();
            this.statusTracker.reset();
            SdkLocationHub.getInstance().unregister(AMapAppGlobal.getApplication());
            // signalListener is non-null only on Android 5.1 and later when its registration did
            // not fail.
            if (this.signalListener != null) {
                try {
                    SignalMonitor.getInstance().unregister(this.signalListener);
                    SignalMonitor.getInstance().stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // phoneStateListener exists only on versions below Android 5.1.
            if (this.phoneStateListener != null) {
                this.telephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            this.locating = false;
        }
        // Cleared in every case, so the next init runs initSdk in full.
        this.started = false;
    }

    @Override
    public synchronized void startLocation() {
        if (!this.locating) {
            try {
                // A failed registration is logged and nulls the listener, so release will not
                // unregister it.
                if (this.signalListener != null) {
                    SignalMonitor.getInstance().register(this.signalListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.signalListener = null;
            }
            this.locating = true;
            this.locationClient.startLocation();
            this.statusTracker.start();
            // If the thread is not ready yet, this start waits in pendingTasks and runs once the
            // looper is prepared.
            postTask(new Runnable() {
                @Override
                public void run() {
                    AmapLocationManager.this.locationWorker.start();
                }
            });
        }
    }

    @Override
    public synchronized void stopLocation() {
        // No guard: each call posts a worker stop and stops the client; the signal listener and
        // started flag are left as they are.
        this.locating = false;
        postTask(new Runnable() {
            @Override
            public void run() {
                locationWorker.stop();
            }
        });
        this.locationClient.stopLocation();
        this.statusTracker.stop();
    }

    @Override
    public void stopNavi() {
        // Same effect as setNaviMode(false).
        setLocationFlag(true);
        this.locationClient.setLocationOption(this.clientOptions.build());
    }

    /**
     * Runs the worker looper that postTask feeds.
     */
    public final class LocationThread extends HandlerThread {
        public LocationThread(String name) {
            super(name);
        }

        @Override
        public void onLooperPrepared() {
            Looper looper = getLooper();
            // The worker is built on this thread before the handler is set, so every task run
            // through the handler sees a non-null locationWorker.
            AmapLocationManager.this.locationWorker = new LocationWorker(AMapAppGlobal.getApplication(), looper);

            // The handler is set and the queue flushed under the same lock as postTask, so a task is
            // either queued here or posted directly, never both, and never ahead of queued ones.
            synchronized (AmapLocationManager.this.pendingTasks) {
                AmapLocationManager.this.handler = new Handler(looper);
                if (AmapLocationManager.this.pendingTasks.size() > 0) {
                    // Queued runnables are posted in the order they were added.
                    for (Runnable runnable : AmapLocationManager.this.pendingTasks) {
                        AmapLocationManager.this.handler.post(runnable);
                    }
                    AmapLocationManager.this.pendingTasks.clear();
                }
            }
        }
    }
}
