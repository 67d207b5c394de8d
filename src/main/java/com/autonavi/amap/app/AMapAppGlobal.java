/*
 * Keeps a static reference to the Application, set by MainApplication.onCreate; getApplication
 * returns null before that call.
 */
package com.autonavi.amap.app;

import android.app.Application;

/** Holds the running Application for code that has no Context of its own. */
public final class AMapAppGlobal {
    private static Application application;

    private AMapAppGlobal() {
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * A later call replaces the stored Application.
     */
    public static void setApplication(Application app) {
        application = app;
    }
}
