package unnamed;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;

/** A map view on screen; a map view hands itself to MapServiceProvider through this. */
public class MapViewHolder {
    private final MapView mapView;

    public MapViewHolder(MapView mapView) {
        this.mapView = mapView;
    }

    public AMap getAMap() {
        return mapView.getMap();
    }
}
