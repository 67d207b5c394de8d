/*
 * Turns a JSON object with an "overlays" array into CustomOverlayScene entries, each holding one
 * drawable built by its type. parseJson reads the shared scene, then for each element builds the
 * entry, asks parseOverlay for the drawable and files the entry by businessId. parseOverlay picks
 * the subclass, and a set*Params method fills it through toLatLng, toLatLngs and toIcon. Any
 * missing required key or bad value throws JSONException, which ends the whole parse with no
 * partial map.
 */
package com.amap.sctx.driver.overlay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads custom overlays from JSON of the form
 * {"scene": "s", "overlays": [{"businessId": "b", "scene": "s", "sceneId": "i", "routeId": "-1",
 * "type": "path" | "mark" | "bubble" | "area", ...}]}, where a path and an area have "points"
 * [{"lat": .., "lng": ..}, ..], a mark a "position" {"lat", "lng"} and an optional "icon" (a
 * Base64 PNG), a bubble a "position" and a "text". An overlay without "scene" is in the top-level
 * scene, one without "routeId" is on every route ("-1").
 */
public final class SCTXCustomOverlayParser {
    private SCTXCustomOverlayParser() {
    }

    /** The overlays keyed by businessId; each one's jsonData is its own JSON text. */
    public static Map<String, CustomOverlayScene> parseJson(JSONObject json) throws JSONException {
        // optString gives "" when the top-level "scene" is absent, and that "" then becomes the
        // default for overlays without a scene of their own.
        String scene = json.optString("scene");
        // getJSONArray throws when "overlays" is missing or not an array, so the key is required.
        JSONArray overlays = json.getJSONArray("overlays");
        Map<String, CustomOverlayScene> overlayMap = new HashMap<>(8);
        for (int i = 0; i < overlays.length(); i++) {
            JSONObject data = overlays.getJSONObject(i);
            // "businessId" is required here, while a missing "sceneId" becomes "".
            CustomOverlayScene overlayScene = new CustomOverlayScene(data.getString("businessId"),
                    data.optString("scene", scene), data.optString("sceneId"),
                    data.optString("routeId", "-1"), data.toString());
            overlayScene.getCustomOverlayList().add(parseOverlay(data));
            // A later overlay with the same businessId replaces the earlier one; two entries with
            // businessId "b" leave only the second.
            overlayMap.put(overlayScene.getBusinessId(), overlayScene);
        }
        return overlayMap;
    }

    private static CustomBaseOverlay parseOverlay(JSONObject data) throws JSONException {
        String type = data.getString("type");
        // "type" is required and matched exactly, so "Path" or "polygon" fall to the default and
        // throw.
        switch (type) {
            case "path":
                CustomLineOverlay line = new CustomLineOverlay();
                setPathParams(line, data);
                return line;
            case "mark":
                CustomMarkOverlay mark = new CustomMarkOverlay();
                setMarkParams(mark, data);
                return mark;
            case "bubble":
                CustomBubbleOverlay bubble = new CustomBubbleOverlay();
                setBubblesParams(bubble, data);
                return bubble;
            case "area":
                CustomPolygonOverlay area = new CustomPolygonOverlay();
                setAreasParams(area, data);
                return area;
            default:
                throw new JSONException("unknown overlay type: " + type);
        }
    }

    public static void setPathParams(CustomLineOverlay overlay, JSONObject data) throws JSONException {
        overlay.points = toLatLngs(data.getJSONArray("points"));
    }

    public static void setMarkParams(CustomMarkOverlay overlay, JSONObject data) throws JSONException {
        overlay.position = toLatLng(data.getJSONObject("position"));
        // optString turns a missing "icon" into "", which toIcon maps to null.
        overlay.icon = toIcon(data.optString("icon"));
    }

    public static void setBubblesParams(CustomBubbleOverlay overlay, JSONObject data) throws JSONException {
        overlay.position = toLatLng(data.getJSONObject("position"));
        overlay.text = data.getString("text");
    }

    public static void setAreasParams(CustomPolygonOverlay overlay, JSONObject data) throws JSONException {
        overlay.points = toLatLngs(data.getJSONArray("points"));
    }

    private static LatLng toLatLng(JSONObject point) throws JSONException {
        // getDouble also accepts a number written as a string, such as "39.9", and throws when
        // either key is missing.
        return new LatLng(point.getDouble("lat"), point.getDouble("lng"));
    }

    private static List<LatLng> toLatLngs(JSONArray points) throws JSONException {
        // An empty "points" array gives an empty list rather than an error.
        List<LatLng> latLngs = new ArrayList<>(points.length());
        for (int i = 0; i < points.length(); i++) {
            latLngs.add(toLatLng(points.getJSONObject(i)));
        }
        return latLngs;
    }

    private static BitmapDescriptor toIcon(String base64) throws JSONException {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        try {
            byte[] png = Base64.decode(base64, Base64.DEFAULT);
            // Bytes that decode as Base64 but are not an image give a null bitmap and so a null
            // icon, not an error.
            Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
            return bitmap == null ? null : BitmapDescriptorFactory.fromBitmap(bitmap);
        } catch (IllegalArgumentException e) {
            throw new JSONException("icon is not Base64");
        }
    }
}
