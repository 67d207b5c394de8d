/*
 * Returns the application context through AMapAppGlobal, so it needs MainApplication.onCreate to
 * have stored the Application; before that, getApplication is null and this call throws
 * NullPointerException.
 */
package com.amap.sctx.utils;

import android.content.Context;

import com.autonavi.amap.app.AMapAppGlobal;

/** The application's context for code that has none of its own. */
public final class ContextUtil {
    private ContextUtil() {
    }

    public static Context getContext() {
        return AMapAppGlobal.getApplication().getApplicationContext();
    }
}
