/*
 * All methods are synchronized on the tracker, so the counters and the config stay consistent
 * across threads. sdkInfo gives a JSON snapshot of everything at one moment. start counts only the
 * change from stopped to running, and stop leaves the start time and count in place. The location
 * and permission flags change only on refresh, so they read false until the first refresh.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.UUID;

/**
 * The location SDK's status: its id (made once and kept in the preferences file "location_sdk"),
 * whether it runs, since when and how often it started, the system's location state as of the
 * last refresh, and the config applied to it.
 */
public class SdkStatusTracker {
    private final Context context;
    private boolean running;
    private long startTime;
    private int starts;
    private boolean locationEnabled;
    private boolean permitted;
    private JSONObject config = new JSONObject();

    public SdkStatusTracker(Context context) {
        this.context = context;
    }

    public synchronized void start() {
        // Repeated starts without a stop are ignored; for example, start, start, stop, start
        // leaves starts at 2 and the time of the last start.
        if (!running) {
            running = true;
            startTime = System.currentTimeMillis();
            starts++;
        }
    }

    public synchronized void stop() {
        running = false;
    }

    /** Forgets the start count, start time and applied config. */
    public synchronized void reset() {
        // running is left as it is, so a reset while running keeps running true with start time 0
        // until the next stop and start.
        starts = 0;
        startTime = 0L;
        config = new JSONObject();
    }

    /** Reads the system's location switch and the fine-location permission again. */
    public synchronized void refresh() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as disabled, and only the GPS provider is checked.
        locationEnabled = manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        permitted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public synchronized String sdkId() {
        SharedPreferences prefs = context.getSharedPreferences("location_sdk", Context.MODE_PRIVATE);
        // The id is created on the first request and saved with apply, so later calls, and later
        // runs, read the same id.
        String id = prefs.getString("sdk_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("sdk_id", id).apply();
        }
        return id;
    }

    public synchronized String sdkInfo() {
        try {
            // The config is nested as a JSON object, not a string, and a JSONException gives "{}".
            return new JSONObject().put("id", sdkId()).put("running", running).put("startTime", startTime)
                    .put("starts", starts).put("locationEnabled", locationEnabled).put("permitted", permitted)
                    .put("config", config).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    /** Takes every key of the object into the config; false when it holds none. */
    public synchronized boolean applyJson(JSONObject object) throws JSONException {
        Iterator<String> keys = object.keys();
        boolean applied = false;
        while (keys.hasNext()) {
            String key = keys.next();
            // Keys are merged: an existing key is overwritten and the others stay. For example, a
            // config of {a:1} plus {a:2,b:3} gives {a:2,b:3} and returns true.
            config.put(key, object.get(key));
            applied = true;
        }
        return applied;
    }
}
