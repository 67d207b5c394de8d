/*
 * Every method locks this object, so an update sets location and time as one step. get and getTime
 * are separate calls, though, and an update can fall between them.
 */
package unnamed;

import android.location.Location;

/** The latest fix of one source and when it was stored (or taken, through update). */
public class LocationCache {
    private Location location;
    private long time;

    public synchronized void put(Location location) {
        // Stamps the fix with the current wall-clock time in milliseconds.
        update(location, System.currentTimeMillis());
    }

    public synchronized void update(Location location, long time) {
        this.location = location;
        this.time = time;
    }

    public synchronized Location get() {
        return location;
    }

    public synchronized long getTime() {
        return time;
    }
}
