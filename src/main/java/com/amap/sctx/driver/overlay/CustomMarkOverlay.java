/*
 * Places one marker at the parsed position; the icon stays null when the JSON's "icon" is missing,
 * empty or not a decodable image.
 */
package com.amap.sctx.driver.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

/** A marker at a position; without an icon the map's default marker is shown. */
public class CustomMarkOverlay extends CustomBaseOverlay {
    LatLng position;
    BitmapDescriptor icon;
    Marker marker;

    @Override
    void draw(AMap map) {
        marker = map.addMarker(new MarkerOptions().position(position).icon(icon));
    }

    @Override
    void remove() {
        // Clearing the handle makes a repeated remove, or one before draw, do nothing.
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }
}
