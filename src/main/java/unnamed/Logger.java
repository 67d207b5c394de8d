/*
 * Static forwarders to android.util.Log at error and debug levels, each taking the caller's tag.
 */
package unnamed;

import android.util.Log;

/** The IM part's log, over Android's log. */
public final class Logger {
    private Logger() {
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
