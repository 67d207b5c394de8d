/*
 * Gives app code one static switch for the route-sharing SDK's logging, passed straight to SLog so
 * that its info lines appear only while debug is on.
 */
package com.amap.sctx;

import com.sharetrip.log.SLog;

/** The driver-side route sharing SDK's switches. */
public final class DriverRouteManager {
    private DriverRouteManager() {
    }

    /** Hands the debug switch on to the SDK's log; the app writes no log file. */
    public static void setDebugEnabled(boolean debug, boolean writeLogFile) {
        SLog.setDebug(debug);
    }
}
