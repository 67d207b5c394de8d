/*
 * Process-wide singleton with a volatile switch. setKey forwards the key to
 * MapsInitializer.setApiKey only while the switch is on. A key given while the switch is off is
 * not stored, so turning the switch on later does not pass it on.
 */
package unnamed;

import android.content.Context;

import com.amap.api.maps.MapsInitializer;

/** Hands the key the map SDK runs under on to it; a key is passed on only while enabled. */
public final class SdkKeyManager {
    private static final SdkKeyManager INSTANCE = new SdkKeyManager();
    private volatile boolean enabled;

    private SdkKeyManager() {
    }

    public static SdkKeyManager getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setKey(Context context, String key) {
        if (enabled) {
            MapsInitializer.setApiKey(key);
        }
    }
}
