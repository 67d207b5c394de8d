/*
 * Draws the points list as one polygon on an AMap map and keeps the returned Polygon, which remove
 * later takes off the map.
 */
package com.amap.sctx.driver.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;

import java.util.List;

/** An area bounded by points. */
public class CustomPolygonOverlay extends CustomBaseOverlay {
    List<LatLng> points;
    Polygon polygon;

    @Override
    void draw(AMap map) {
        polygon = map.addPolygon(new PolygonOptions().addAll(points));
    }

    @Override
    void remove() {
        if (polygon != null) {
            polygon.remove();
            // Clearing the field makes a repeated remove do nothing.
            polygon = null;
        }
    }
}
