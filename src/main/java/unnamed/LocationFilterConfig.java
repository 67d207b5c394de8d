/*
 * Holds the filter settings for the trace history. The constructor fixes all six values and the
 * getters only read them. A changed rule therefore needs a new instance. The class applies none of
 * the rules itself and checks no ranges.
 */
package unnamed;

/** The rules by which AMap fixes enter the trace history (see AmapLocationManager.onNewLocation). */
public class LocationFilterConfig {
    /**
     * Master switch for filtering; the other five values are carried as given whether it is on or
     * off.
     */
    private final boolean enabled;
    private final float maxAccuracy;
    private final long minTimeInterval;
    private final boolean sameLocationFiltered;
    private final long maxTimeGap;
    /**
     * Upper bound on the number of history entries; zero or negative values are accepted
     * unchanged.
     */
    private final int maxHistorySize;

    /**
     * @param maxAccuracy     worst accuracy kept, in metres
     * @param minTimeInterval least time between kept fixes, in ms
     * @param maxTimeGap      most time from the oldest kept fix, in ms
     */
    public LocationFilterConfig(boolean enabled, float maxAccuracy, long minTimeInterval,
                                boolean sameLocationFiltered, long maxTimeGap, int maxHistorySize) {
        this.enabled = enabled;
        this.maxAccuracy = maxAccuracy;
        this.minTimeInterval = minTimeInterval;
        this.sameLocationFiltered = sameLocationFiltered;
        this.maxTimeGap = maxTimeGap;
        this.maxHistorySize = maxHistorySize;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public float getMaxAccuracy() {
        return maxAccuracy;
    }

    public long getMinTimeInterval() {
        return minTimeInterval;
    }

    public boolean isSameLocationFiltered() {
        return sameLocationFiltered;
    }

    public long getMaxTimeGap() {
        return maxTimeGap;
    }

    public int getMaxHistorySize() {
        return maxHistorySize;
    }
}
