/*
 * Collects location settings with defaults of high accuracy, a 2000 ms interval, continuous
 * updates and the cache on. Every build copies them into a new AMapLocationClientOption, so later
 * setter calls leave options already built unchanged.
 */
package unnamed;

import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;

/** The location client's settings; build() gives a fresh option for setLocationOption. */
public class LocationClientOptions {
    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private long interval = 2000L;
    private boolean onceLocation;
    private boolean flag = true;

    public void setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    /** Whether a start may first hand over the last known fix; navigation turns it off. */
    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public AMapLocationClientOption build() {
        return new AMapLocationClientOption()
                .setLocationMode(locationMode)
                .setInterval(interval)
                .setOnceLocation(onceLocation)
                .setLocationCacheEnable(flag);
    }
}
