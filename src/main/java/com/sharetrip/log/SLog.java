/*
 * Writes info lines through Android's Log only while the debug flag is on; the flag starts off
 * until setDebug(true).
 */
package com.sharetrip.log;

import android.util.Log;

/** Info log lines of the form "method: message", written only while debug is on. */
public final class SLog {
    /**
     * volatile, so a flag set on one thread is seen by logging calls on others.
     */
    private static volatile boolean debug;

    private SLog() {
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void i(String tag, String method, String message) {
        if (debug) {
            // For example, i("T", "start", "ok") logs "start: ok" under tag "T".
            Log.i(tag, method + ": " + message);
        }
    }
}
