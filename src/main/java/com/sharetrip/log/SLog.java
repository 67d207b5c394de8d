package com.sharetrip.log;

import android.util.Log;

/** Info log lines of the form "method: message". */
public final class SLog {
    private SLog() {
    }

    public static void i(String tag, String method, String message) {
        Log.i(tag, method + ": " + message);
    }
}
