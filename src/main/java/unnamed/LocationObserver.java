/*
 * Callback pair for location listeners, with one method per fix source: the AMap client and the
 * Android system.
 */
package unnamed;

import android.location.Location;

import com.amap.api.location.AMapLocation;

/** Told of every AMap fix (onLocation) and every system fix (onLocationChanged). */
public interface LocationObserver {
    void onLocation(AMapLocation location);

    void onLocationChanged(Location location);
}
