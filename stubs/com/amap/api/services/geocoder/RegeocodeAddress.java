// Stand-in for the AMap search SDK (com.amap.api.services): the address found at a point; its
// codes are empty when no district lies within the radius.
package com.amap.api.services.geocoder;

/**
 * Only two codes here; the real class holds many more address fields.
 */
public class RegeocodeAddress {
    private final String adCode;
    private final String cityCode;

    public RegeocodeAddress(String adCode, String cityCode) {
        this.adCode = adCode;
        this.cityCode = cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getCityCode() {
        return cityCode;
    }
}
