package com.amap.sctx;

/** The driver-side route sharing SDK's switches. */
public final class DriverRouteManager {
    private static volatile boolean debugEnabled;
    private static volatile boolean logToFile;

    private DriverRouteManager() {
    }

    public static void setDebugEnabled(boolean debug, boolean writeLogFile) {
        debugEnabled = debug;
        logToFile = writeLogFile;
    }
}
