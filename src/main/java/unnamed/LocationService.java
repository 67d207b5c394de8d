/*
 * Contract for the app's single location service, which LocationServiceInit registers under this
 * interface so that callers reach it through ServiceManager.getService. It covers the locating
 * lifecycle (init, start, stop, release, destroy), fixes and caches, reverse geocoding and POI
 * search through the AMap search SDK, the filtered trace history, and the registration of
 * observers and callbacks.
 */
package unnamed;

import android.location.Location;

import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.sctx.trace.SCTXTraceLocation;
import com.autonavi.common.Callback;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import java.util.List;

/** The app's location service: fixes, caches, geocoding, POI search, trace history and signal. */
public interface LocationService {
    void init();

    void startLocation();

    void stopLocation();

    void release();

    void destroy();

    void setNaviMode(boolean navi);

    void stopNavi();

    void setLocationMode(AMapLocationMode mode);

    void setLocationFlag(boolean flag);

    Location getCurrentLocation(boolean fallback);

    GeoPoint getLocationWithinMinutes(int maxAgeMinutes);

    LocationCache getLocationCache(boolean fallback);

    LocationCache getSecondaryLocationCache();

    void saveCachedLocation();

    PoiResult searchPoi(String city, String keyword, int pageSize);

    RegeocodeAddress getRegeocodeAddress(boolean withPoiType);

    RegeocodeAddress regeocodeAt(boolean withPoiType, LatLonPoint point);

    /**
     * Takes longitude before latitude, the reverse of the usual reading order, so callers must
     * pass them in this order.
     */
    RegeocodeAddress regeocode(double longitude, double latitude);

    String getAdCode();

    String getCachedAdCode();

    String getCityCode();

    String getSdkId();

    String getSdkInfo();

    void refreshStatus();

    boolean applyConfig(String cfg);

    /**
     * The history whose entry rules come from the LocationFilterConfig given to setFilterConfig.
     */
    List<SCTXTraceLocation> getTraceLocations();

    /**
     * A registered observer hears both fix sources through LocationObserver's two methods.
     */
    void addListener(LocationObserver observer);

    void removeListener(LocationObserver observer);

    void addCallback(Callback<Integer> callback);

    void removeCallback(Callback<Integer> callback);

    void setJsCallback(JsFunctionCallback callback);

    JsFunctionCallback getJsCallback();

    void setBitmapDescriptor(BitmapDescriptor descriptor);

    BitmapDescriptor getBitmapDescriptor();

    void setFilterConfig(LocationFilterConfig config);

    LocationFilterConfig getFilterConfig();

    int getSignalStrength();
}
