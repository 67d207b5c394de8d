// Stand-in for the navigation SDK's com.amap.api.navi.AMapNavi: the navigation engine is native and
// does not load here. It holds the route the app navigates on.
package com.amap.api.navi;

import android.content.Context;

import com.amap.api.navi.model.AMapNaviPath;

public class AMapNavi {
    private static AMapNavi instance;

    private volatile AMapNaviPath naviPath;

    private AMapNavi() {
    }

    /**
     * The context is ignored here; the real SDK needs it to start navigation.
     */
    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    /** The route navigated on, null when there is none. */
    public AMapNaviPath getNaviPath() {
        return naviPath;
    }

    public void setNaviPath(AMapNaviPath naviPath) {
        this.naviPath = naviPath;
    }
}
