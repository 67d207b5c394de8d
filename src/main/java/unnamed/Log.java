/*
 * Static wrappers that forward a tag and message to android.util.Log at info, warn or error level;
 * the private constructor blocks instances.
 */
package unnamed;

/** The recorder's log, on Android's log. */
public final class Log {
    private Log() {
    }

    public static void info(String tag, String message) {
        android.util.Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        android.util.Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
