/*
 * Holds one parsed overlay entry: its identifiers, its JSON text, a status, and the list of
 * drawables that CustomOverlayManager draws and removes. SCTXCustomOverlayParser creates one entry
 * per overlay, with a single drawable in the list.
 */
package com.amap.sctx.driver.overlay;

import java.util.ArrayList;
import java.util.List;

/** One overlay entry of a scene: its ids, its own JSON text and what is drawn for it. */
public class CustomOverlayScene {
    private String businessId;
    private String scene;
    /**
     * sceneId and routeId are fixed at construction, while businessId, scene and jsonData may be
     * replaced later.
     */
    private final String sceneId;
    private final String routeId;
    private String jsonData;
    /**
     * Stays 0 until setStatus is called.
     */
    private int status;
    /**
     * getCustomOverlayList returns this same list, so callers add to and iterate it directly.
     */
    private final List<CustomBaseOverlay> customOverlayList = new ArrayList<>();

    public CustomOverlayScene(String businessId, String scene, String sceneId, String routeId, String jsonData) {
        this.businessId = businessId;
        this.scene = scene;
        this.sceneId = sceneId;
        this.routeId = routeId;
        this.jsonData = jsonData;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getSceneId() {
        return sceneId;
    }

    public String getRouteId() {
        return routeId;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    /** 1 once added to the map, 0 while its parameters changed and it awaits redrawing. */
    public void setStatus(int status) {
        this.status = status;
    }

    public List<CustomBaseOverlay> getCustomOverlayList() {
        return customOverlayList;
    }

    @Override
    public String toString() {
        // Leaves out businessId and jsonData; scene "s", sceneId "i", routeId "-1" and status 1
        // print "scene:s|sceneId:i|routeId:-1|status:1".
        return "scene:" + scene + "|sceneId:" + sceneId + "|routeId:" + routeId + "|status:" + status;
    }
}
