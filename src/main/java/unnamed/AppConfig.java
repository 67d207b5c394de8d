/*
 * Exposes typed getters over the "app_config" preferences. Each call opens a new PrefsStore and
 * falls back to a default when the key is missing.
 */
package unnamed;

/** The app's settings, all read from the preferences file "app_config", with plain defaults. */
public final class AppConfig {
    public static final String FILE = "app_config";

    private AppConfig() {
    }

    /** The location SDK key; empty means the built-in one. */
    public static String getSdkKey() {
        return new PrefsStore(FILE).getString("sdk_key", "");
    }

    public static boolean isDebug() {
        // Read through the raw SharedPreferences, so a missing "debug" key gives false.
        return new PrefsStore(FILE).getSharedPreferences().getBoolean("debug", false);
    }

    /** How long a saved adcode stays valid. */
    public static int getAdCodeCacheHours() {
        // Gives 24 when "adcode_cache_hours" was never written.
        return new PrefsStore(FILE).getSharedPreferences().getInt("adcode_cache_hours", 24);
    }

    /** The trace cloud switch as JSON, for example {"enable":1}; empty when none was given. */
    public static String getTraceCloudData() {
        return new PrefsStore(FILE).getString("trace_cloud_data", "");
    }
}
