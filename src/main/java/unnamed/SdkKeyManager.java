package unnamed;

import android.content.Context;

/** Holds the key the map SDKs run under; a key is taken only while enabled. */
public final class SdkKeyManager {
    private static final SdkKeyManager INSTANCE = new SdkKeyManager();
    private volatile boolean enabled;
    private volatile String key;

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
            this.key = key;
        }
    }

    public String getKey() {
        return key;
    }
}
