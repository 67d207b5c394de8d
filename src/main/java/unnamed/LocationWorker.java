/*
 * Logs, for each GNSS status update, how many satellites the fix uses out of the total seen. start
 * registers the callback with a Handler on the given looper, so updates arrive on that thread, and
 * stop removes it. The running flag keeps the callback from being registered twice or removed when
 * it is not registered.
 */
package unnamed;

import android.content.Context;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/** Watches the satellites on the LocationSDK thread while locating and logs how many a fix uses. */
public class LocationWorker {
    private final LocationManager manager;
    private final Handler handler;
    private boolean running;

    private final GnssStatus.Callback callback = new GnssStatus.Callback() {
        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
            int used = 0;
            for (int i = 0; i < status.getSatelliteCount(); i++) {
                if (status.usedInFix(i)) {
                    used++;
                }
            }
            LogUtil.log("LocationWorker", "satellites in fix " + used + " of " + status.getSatelliteCount());
        }
    };

    public LocationWorker(Context context, Looper looper) {
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.handler = new Handler(looper);
    }

    public void start() {
        if (!running) {
            try {
                // registerGnssStatusCallback returns false when registration fails, so running
                // stays false and a later start tries again; a missing permission is logged and
                // also leaves it false.
                running = manager.registerGnssStatusCallback(callback, handler);
            } catch (SecurityException e) {
                LogUtil.logException(e);
            }
        }
    }

    public void stop() {
        if (running) {
            manager.unregisterGnssStatusCallback(callback);
            running = false;
        }
    }
}
