// Stand-in for the navigation SDK's com.amap.api.navi.model.AMapNaviPath: a route, known by its id.
package com.amap.api.navi.model;

public class AMapNaviPath {
    private final long pathid;

    public AMapNaviPath(long pathid) {
        this.pathid = pathid;
    }

    public long getPathid() {
        return pathid;
    }
}
