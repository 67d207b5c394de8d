// Stand-in for the AMap search SDK (com.amap.api.services): its web service's data, here the
// small file places.txt beside this class (districts "D|..." and POIs "P|...").
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class PlaceData {
    private PlaceData() {
    }

    /** The fields of every line of the given kind, after the kind. */
    public static List<String[]> rows(String kind) throws AMapException {
        List<String[]> rows = new ArrayList<>();
        InputStream in = PlaceData.class.getResourceAsStream("places.txt");
        if (in == null) {
            throw new AMapException("no place data");
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split("\\|");
                if (fields[0].equals(kind)) {
                    String[] row = new String[fields.length - 1];
                    System.arraycopy(fields, 1, row, 0, row.length);
                    rows.add(row);
                }
            }
        } catch (IOException e) {
            throw new AMapException(e.getMessage());
        }
        return rows;
    }
}
