/*
 * Holds the log tag the trace module writes under; the class cannot be instantiated.
 */
package com.amap.api.trace;

/** Settings of the trace module. */
public final class TraceConfig {
    public static final String LOG_TAG = "AMapTrace";

    private TraceConfig() {
    }
}
