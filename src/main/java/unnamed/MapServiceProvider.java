package unnamed;

/** The app's map service: the holder of the map view on screen, null while none is shown. */
public class MapServiceProvider {
    private volatile MapViewHolder mapViewHolder;

    public MapViewHolder getMapViewHolder() {
        return mapViewHolder;
    }

    public void setMapViewHolder(MapViewHolder holder) {
        mapViewHolder = holder;
    }
}
