/*
 * Draws its points, set by SCTXCustomOverlayParser.setPathParams, as one polyline and keeps that
 * polyline so it can take it off later.
 */
package com.amap.sctx.driver.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.List;

/** A line through points. */
public class CustomLineOverlay extends CustomBaseOverlay {
    List<LatLng> points;
    Polyline polyline;

    @Override
    void draw(AMap map) {
        polyline = map.addPolyline(new PolylineOptions().addAll(points));
    }

    @Override
    void remove() {
        // Clearing the handle makes a second remove, or one before any draw, do nothing.
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
    }
}
