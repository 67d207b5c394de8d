/*
 * Draws every overlay of a CustomOverlayScene onto the map reached through ServiceLocator, and
 * removes them again on request. The map is looked up afresh on each add.
 */
package com.amap.sctx.driver.overlay;

import com.amap.api.maps.AMap;

import unnamed.MapServiceProvider;
import unnamed.MapViewHolder;
import unnamed.ServiceLocator;

/** Draws custom overlays on the app's map view and takes them off again. */
public class CustomOverlayManager {
    private static final CustomOverlayManager INSTANCE = new CustomOverlayManager();

    public static CustomOverlayManager getInstance() {
        return INSTANCE;
    }

    /** With no map view shown, the status is recorded and nothing is drawn. */
    public void addCustomOverlay(CustomOverlayScene overlayScene, int status) {
        // Set before the map check, so the scene's status changes even when nothing gets drawn.
        overlayScene.setStatus(status);
        AMap map = getMap();
        if (map == null) {
            return;
        }
        // Each overlay keeps only the handle from its latest draw, so clearCustomOverlay removes
        // only that drawing.
        for (CustomBaseOverlay overlay : overlayScene.getCustomOverlayList()) {
            overlay.draw(map);
        }
    }

    public void clearCustomOverlay(CustomOverlayScene overlayScene) {
        for (CustomBaseOverlay overlay : overlayScene.getCustomOverlayList()) {
            overlay.remove();
        }
    }

    private static AMap getMap() {
        Object service = ServiceLocator.get();
        // Also false when nothing is registered; AppServiceInit.init registers the
        // MapServiceProvider this expects.
        if (!(service instanceof MapServiceProvider)) {
            return null;
        }
        MapViewHolder holder = ((MapServiceProvider) service).getMapViewHolder();
        return holder == null ? null : holder.getAMap();
    }
}
