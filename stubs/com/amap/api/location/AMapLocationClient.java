// Stand-in for the AMap location SDK (com.amap.api.location): the client hands on to Android's
// LocationManager, so system fixes arrive at the listener as AMapLocation with error code 0.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub gets its fixes from Android's LocationManager providers, unlike the AMap SDK, which
 * works out positions with its own location service.
 */
public class AMapLocationClient {
    private final LocationManager manager;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final LocationListener systemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(new AMapLocation(location));
            if (option.isOnceLocation()) {
                stopLocation();
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            deliver(new AMapLocation(provider, AMapLocation.ERROR_CODE_NO_PROVIDER));
        }
    };

    public AMapLocationClient(Context context) throws Exception {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** Takes effect at once on a started client. */
    public synchronized void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
        if (started) {
            request();
        }
    }

    public synchronized void startLocation() {
        if (started) {
            return;
        }
        started = true;
        AMapLocation cached = option.isLocationCacheEnable() ? getLastKnownLocation() : null;
        if (cached != null) {
            cached.setLocationType(AMapLocation.LOCATION_TYPE_FIX_CACHE);
            deliver(cached);
        }
        request();
    }

    public synchronized void stopLocation() {
        started = false;
        manager.removeUpdates(systemListener);
    }

    /** The newest fix any provider has, or null. */
    public AMapLocation getLastKnownLocation() {
        // This stub takes the newest system fix across all providers, unlike the AMap SDK, where
        // this gives the last fix the SDK itself stored.
        Location best = null;
        try {
            for (String provider : manager.getProviders(false)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best == null ? null : new AMapLocation(best);
    }

    private void request() {
        manager.removeUpdates(systemListener);
        List<String> providers = new ArrayList<>();
        AMapLocationMode mode = option.getLocationMode();
        if (mode != AMapLocationMode.Battery_Saving) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (mode != AMapLocationMode.Device_Sensors) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        boolean any = false;
        try {
            for (String provider : providers) {
                if (manager.isProviderEnabled(provider)) {
                    manager.requestLocationUpdates(provider, option.getInterval(), 0f, systemListener, Looper.getMainLooper());
                    any = true;
                }
            }
        } catch (SecurityException e) {
            deliver(new AMapLocation(providers.get(0), AMapLocation.ERROR_CODE_NO_PERMISSION));
            return;
        }
        if (!any) {
            deliver(new AMapLocation(providers.get(0), AMapLocation.ERROR_CODE_NO_PROVIDER));
        }
    }

    private void deliver(AMapLocation location) {
        AMapLocationListener l = listener;
        if (l != null) {
            l.onLocationChanged(location);
        }
    }
}
