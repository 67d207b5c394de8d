// Stand-in for the AMap search SDK (com.amap.api.services): POI search answered from the
// stand-in's place data: the POIs of the query's city whose name holds the keyword, paged.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceData;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Query query;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    /**
     * Filters local place data rather than querying AMap's web service, and never reads the
     * category or extensions, which the real search sends to narrow and enrich its results.
     */
    public PoiResult searchPOI() throws AMapException {
        if (query.keyword == null || query.keyword.isEmpty() || query.pageSize < 1 || query.pageNum < 1) {
            throw new AMapException("invalid query");
        }
        List<PoiItem> found = new ArrayList<>();
        // P|city|name|latitude|longitude
        for (String[] row : PlaceData.rows("P")) {
            if (row[0].contains(query.city) && row[1].contains(query.keyword)) {
                found.add(new PoiItem(row[1], new LatLonPoint(Double.parseDouble(row[2]), Double.parseDouble(row[3]))));
            }
        }
        int from = Math.min((query.pageNum - 1) * query.pageSize, found.size());
        int to = Math.min(from + query.pageSize, found.size());
        int pageCount = (found.size() + query.pageSize - 1) / query.pageSize;
        return new PoiResult(new ArrayList<>(found.subList(from, to)), pageCount);
    }

    public static class Query {
        private final String keyword;
        private final String ctgr;
        private final String city;
        private String extensions = "base";
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String keyword, String ctgr, String city) {
            this.keyword = keyword;
            this.ctgr = ctgr;
            this.city = city == null ? "" : city;
        }

        public void setExtensions(String extensions) {
            this.extensions = extensions;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** Pages count from 1. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }
}
