/*
 * Entry point of the app process: it publishes itself to AMapAppGlobal, then runs the generated
 * service registration and the performance log reporter's setup.
 */
package com.zenlero.com;

import android.app.Application;

import com.autonavi.amap.app.AMapAppGlobal;
import com.valdevia.router.generated.ServiceLoaderInit;

import unnamed.PerfLogReporter;

public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Done first, so that code reaching the Application through AMapAppGlobal works during the
        // inits below.
        AMapAppGlobal.setApplication(this);
        ServiceLoaderInit.init();
        PerfLogReporter.init(this);
    }
}
