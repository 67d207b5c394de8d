/*
 * Static logging helpers over android.util.Log under the single tag "App". addLog also appends
 * "clz.methodName" to app_log.txt, opening the file in append mode on each call so earlier lines
 * stay.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

/** The app's log: Android's log, and for addLog a line in the app's file "app_log.txt". */
public final class LogUtil {
    private static final String TAG = "App";

    private LogUtil() {
    }

    public static void log(String key, String value) {
        Log.i(TAG, key + ": " + value);
    }

    public static void logException(Throwable t) {
        Log.e(TAG, "exception", t);
    }

    public static void addLog(Context context, String methodName, String clz) {
        log(clz, methodName);
        // The Android log line is already written before the file is opened, so a failed write
        // loses only the file line.
        try (java.io.FileWriter writer = new java.io.FileWriter(
                new java.io.File(context.getFilesDir(), "app_log.txt"), true)) {
            writer.write(clz + "." + methodName + "\n");
        } catch (java.io.IOException e) {
            logException(e);
        }
    }
}
