// Stand-in for the AMap search SDK (com.amap.api.services): reverse geocoding answered from the
// stand-in's place data: the nearest district centre within the query's radius.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Location;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceData;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public GeocodeSearch(Context context) throws AMapException {
        if (context == null) {
            throw new AMapException("no context");
        }
    }

    /**
     * Answered from local place data here; the real SDK queries AMap's web service and returns a
     * full address rather than two codes.
     */
    public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
        LatLonPoint point = query.getPoint();
        if (point == null) {
            throw new AMapException("no point");
        }
        String[] nearest = null;
        float nearestDistance = query.getRadius();
        float[] distance = new float[1];
        // D|city|citycode|district|adcode|latitude|longitude
        for (String[] row : PlaceData.rows("D")) {
            Location.distanceBetween(point.getLatitude(), point.getLongitude(),
                    Double.parseDouble(row[4]), Double.parseDouble(row[5]), distance);
            if (distance[0] <= nearestDistance) {
                nearestDistance = distance[0];
                nearest = row;
            }
        }
        return nearest == null ? new RegeocodeAddress("", "") : new RegeocodeAddress(nearest[3], nearest[1]);
    }
}
