// Stand-in for the AMap location SDK (com.amap.api.location): a fix with the SDK's error code,
// location type and GPS accuracy status; the mock flag is android.location.Location's own.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;

public class AMapLocation extends Location {
    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_FIX_CACHE = 4;
    public static final int LOCATION_TYPE_NETWORK = 6;
    public static final int GPS_ACCURACY_UNKNOWN = -1;
    public static final int GPS_ACCURACY_BAD = 0;
    public static final int GPS_ACCURACY_GOOD = 1;
    public static final int ERROR_CODE_NO_PERMISSION = 12;
    public static final int ERROR_CODE_NO_PROVIDER = 13;
    /** A GPS fix at least this accurate (metres) counts as good. */
    private static final float GOOD_GPS_ACCURACY = 50f;

    private int errorCode;
    private int locationType;
    private int gpsAccuracyStatus = GPS_ACCURACY_UNKNOWN;

    /** A successful fix made from a system fix. */
    public AMapLocation(Location location) {
        super(location);
        boolean gps = LocationManager.GPS_PROVIDER.equals(location.getProvider());
        locationType = gps ? LOCATION_TYPE_GPS : LOCATION_TYPE_NETWORK;
        if (gps) {
            gpsAccuracyStatus = hasAccuracy() && getAccuracy() <= GOOD_GPS_ACCURACY ? GPS_ACCURACY_GOOD : GPS_ACCURACY_BAD;
        }
    }

    /** A failed fix. */
    public AMapLocation(String provider, int errorCode) {
        super(provider);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public int getGpsAccuracyStatus() {
        return gpsAccuracyStatus;
    }
}
