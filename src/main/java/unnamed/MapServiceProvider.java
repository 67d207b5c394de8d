/*
 * The constructor builds the map view once and keeps its holder for the provider's lifetime, so
 * every caller gets the same view and map.
 */
package unnamed;

import com.amap.api.maps.MapView;
import com.autonavi.amap.app.AMapAppGlobal;

/**
 * The app's map service: made by the router registrations at start, on the main thread, it makes
 * the app's map view on the application's context and hands out its holder.
 */
public class MapServiceProvider {
    private final MapViewHolder mapViewHolder;

    public MapServiceProvider() {
        MapView mapView = new MapView(AMapAppGlobal.getApplication());
        // The view's onCreate must run before its map is used; null means there is no saved state
        // to restore.
        mapView.onCreate(null);
        mapViewHolder = new MapViewHolder(mapView);
    }

    public MapViewHolder getMapViewHolder() {
        return mapViewHolder;
    }
}
