/*
 * Writes a caught exception to Android's error log under the tag, with where as the message and
 * the throwable's stack trace after it.
 */
package com.amap.sctx.alclog;

import android.util.Log;

/** Logs exceptions caught in the SDK with where they were caught. */
public final class SExceptionLog {
    private SExceptionLog() {
    }

    public static void e(String tag, String where, Throwable t) {
        Log.e(tag, where, t);
    }
}
