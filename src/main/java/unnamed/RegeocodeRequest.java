/*
 * Holds the point, search radius and coordinate type for a reverse geocode, plus optional
 * extensions. toQuery builds a new search SDK query on every call, so one request can produce
 * several independent queries.
 */
package unnamed;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeQuery;

/** A reverse geocoding request; toQuery() gives the search SDK's query. */
public class RegeocodeRequest {
    private final LatLonPoint point;
    private final float radius;
    private final String latLonType;
    private String extensions;

    public RegeocodeRequest(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
        this.latLonType = latLonType;
    }

    public void setExtensions(String extensions) {
        this.extensions = extensions;
    }

    public RegeocodeQuery toQuery() {
        RegeocodeQuery query = new RegeocodeQuery(point, radius, latLonType);
        // Extensions are passed on only when set, so an unset value leaves the query's own default
        // in place.
        if (extensions != null) {
            query.setExtensions(extensions);
        }
        return query;
    }
}
