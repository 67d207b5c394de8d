/*
 * Wraps one map view; getAMap asks the view for its map on every call instead of keeping it.
 */
package unnamed;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;

/** The app's map view, made by MapServiceProvider, and the AMap it draws. */
public class MapViewHolder {
    private final MapView mapView;

    public MapViewHolder(MapView mapView) {
        this.mapView = mapView;
    }

    public AMap getAMap() {
        return mapView.getMap();
    }
}
