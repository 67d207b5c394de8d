/*
 * Keeps the trace module's constant values; the private constructor leaves only its static members
 * for use.
 */
package com.amap.api.trace.util;

/** Constants of the trace module. */
public final class TraceConst {
    /** The packages the trace module's SDKInfo covers. */
    public static final String[] PACKAGES = {"com.amap.api.trace"};

    private TraceConst() {
    }
}
