/*
 * register first removes any earlier listener. It then asks the system for GPS updates every 1000
 * ms with no minimum distance, delivered on the main looper. register and unregister are
 * synchronized, so they never interleave. notifyLocation only stores the fix in a volatile field
 * that getLastLocation reads, and the newest write wins.
 */
package unnamed;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.location.AMapLocation;

/**
 * Feeds the system's GPS fixes to the one registered listener (on the main thread) and keeps the
 * latest AMap fix for the SDKs that share it.
 */
public final class SdkLocationHub {
    private static final SdkLocationHub INSTANCE = new SdkLocationHub();
    private LocationManager manager;
    private LocationListener listener;
    private volatile AMapLocation lastLocation;

    private SdkLocationHub() {
    }

    public static SdkLocationHub getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Context context, LocationListener listener) {
        unregister(context);
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.listener = listener;
        try {
            // A missing permission or an absent GPS provider is logged only; the listener stays
            // stored, so a later unregister still calls removeUpdates for it.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, listener, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            LogUtil.logException(e);
        }
    }

    public synchronized void unregister(Context context) {
        // Does nothing when no listener is held, so repeated calls, or calls before register,
        // change nothing.
        if (listener != null) {
            manager.removeUpdates(listener);
            listener = null;
        }
    }

    /** @param fromSystem whether the fix came from the system's provider rather than the AMap client */
    public void notifyLocation(AMapLocation location, boolean fromSystem) {
        lastLocation = location;
    }

    public AMapLocation getLastLocation() {
        return lastLocation;
    }
}
