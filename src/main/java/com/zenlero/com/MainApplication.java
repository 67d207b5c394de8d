package com.zenlero.com;

import android.app.Application;

import com.autonavi.amap.app.AMapAppGlobal;

public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AMapAppGlobal.setApplication(this);
    }
}
