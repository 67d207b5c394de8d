/*
 * Opens a private SharedPreferences file by name on the application's context. The enum
 * constructor uses the constant's name as the file name, so Name.SharedPreferences opens a file
 * called "SharedPreferences". Getters read the file directly. Each put opens its own editor and
 * applies it: memory updates at once and the disk write happens in the background.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.autonavi.amap.app.AMapAppGlobal;

/** A named SharedPreferences file of the app; each put takes effect at once. */
public class PrefsStore {
    public enum Name {
        SharedPreferences
    }

    private final SharedPreferences prefs;

    public PrefsStore(String name) {
        prefs = AMapAppGlobal.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public PrefsStore(Name name) {
        this(name.name());
    }

    public SharedPreferences getSharedPreferences() {
        return prefs;
    }

    /**
     * Each getter returns the default when the key is missing; a stored value of another type
     * makes SharedPreferences throw ClassCastException.
     */
    public float getFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    /** Writes what was put to disk before returning. */
    public boolean commit() {
        return prefs.edit().commit();
    }
}
