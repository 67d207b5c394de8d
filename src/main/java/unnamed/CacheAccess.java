/*
 * Declares string storage by key, read with a fallback value and written with putString.
 */
package unnamed;

/** Where the monitor keeps what it must remember between starts. */
public interface CacheAccess {
    String getString(String key, String defaultValue);

    void putString(String key, String value);
}
