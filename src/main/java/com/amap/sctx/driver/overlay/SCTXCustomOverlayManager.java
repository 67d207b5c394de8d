/*
 * Keeps a registry of custom map overlays, grouped by scene and then by businessId, and keeps it
 * in step with JSON passed to addCustomOverlay. The JSON is parsed into overlays. A scene of "-1"
 * merges each overlay into its own scene; a named scene is compared with what it already holds,
 * and each overlay is put on a remove, update or add list that addNewCustomOverlay then applies
 * and empties. Drawing and erasing go through the CustomOverlayManager singleton, and only
 * overlays whose routeId is "-1" or the current navigation path id are drawn.
 * clearOverlayNotInPath prunes overlays after a route change, and clearAllOverlay erases
 * everything.
 */
package com.amap.sctx.driver.overlay;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.sctx.alclog.SExceptionLog;
import com.amap.sctx.request.renders.ResultBundle;
import com.sharetrip.log.SLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SCTXCustomOverlayManager {
    private static final String TAG_LOG = "sctxOverlay";

    private final AMapNavi aMapNavi;
    private final boolean mMultipleRouteNaviMode;
    /**
     * Maps scene to (businessId to overlay). Inner maps are created on demand by
     * getSceneOverlayMap and dropped by clearAllOverlayByScene.
     */
    private final Map<String, Map<String, CustomOverlayScene>> mSceneOverlaysMap = new HashMap<>(8);

    /**
     * Pending work for one addCustomOverlayByScene call: checkDrawOverlayMap and
     * checkNewOverlayMap fill these lists, and addNewCustomOverlay applies and clears them, so
     * those calls must run in that order.
     */
    private final ArrayList<CustomOverlayScene> needRemoveOverlayList = new ArrayList<>();
    private final ArrayList<CustomOverlayScene> needUpdateOverlayList = new ArrayList<>();
    private final ArrayList<CustomOverlayScene> needAddOverlayList = new ArrayList<>();

    public SCTXCustomOverlayManager(AMapNavi aMapNavi, boolean mMultipleRouteNaviMode) {
        this.aMapNavi = aMapNavi;
        this.mMultipleRouteNaviMode = mMultipleRouteNaviMode;
    }

    /**
     * A non-empty sceneFrom wins over the JSON "scene" field. With sceneFrom null and data
     * {"scene":"pickup",...}, scene becomes "pickup". If parsing fails or no scene is found,
     * result code 4001 goes into opt and the registry is left unchanged.
     */
    public void addCustomOverlay(String data, String sceneFrom, Bundle opt) {
        Map<String, CustomOverlayScene> overlayList = null;
        String scene = sceneFrom;
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (TextUtils.isEmpty(scene)) {
                // optString gives an empty string when the field is absent, which the empty-scene
                // check below then rejects.
                scene = jsonObject.optString("scene");
            }
            overlayList = SCTXCustomOverlayParser.parseJson(jsonObject);
        } catch (JSONException e) {
            SExceptionLog.e(TAG_LOG, "SCTXCustomOverlayManager-addCustomOverlay", e);
        }

        // overlayList is still null here when the JSONException path was taken.
        if (overlayList == null || TextUtils.isEmpty(scene)) {
            String errMsg = "overlayList or scene is null | scene:" + scene;
            SLog.i(TAG_LOG, "addCustomOverlay", errMsg);
            ResultBundle.putResult(opt, 4001, errMsg);
            return;
        }

        printMap(overlayList);

        // "-1" files each overlay under its own scene instead of reconciling one scene.
        if ("-1".equals(scene)) {
            addCustomOverlayByAllScene(overlayList);
        } else {
            addCustomOverlayByScene(overlayList, scene);
        }

        // Success is reported even when some overlays were skipped because they are off the route.
        ResultBundle.putSuccess(opt);
    }

    private void printMap(Map<String, CustomOverlayScene> overlayMap) {
        Set<String> ids = overlayMap.keySet();
        for (String bid : ids) {
            SLog.i(TAG_LOG, "add overlay", bid + "|" + overlayMap.get(bid));
        }
    }

    /**
     * A pathId of 0 does nothing. Overlays with routeId "-1" survive every route; others must
     * match as strings, e.g. 123 keeps routeId "123".
     */
    public void clearOverlayNotInPath(long pathId) {
        SLog.i(TAG_LOG, "clearOverlayNotInPath", "routeIds:" + pathId);
        if (pathId == 0L) {
            return;
        }
        try {
            String routeId = String.valueOf(pathId);
            // Matches are only collected during the scan, keyed by overlay with its scene, because
            // removing from itemMap while iterating it would throw
            // ConcurrentModificationException.
            Map<CustomOverlayScene, String> bidMap = new HashMap<>();
            for (Map.Entry<String, Map<String, CustomOverlayScene>> entry : mSceneOverlaysMap.entrySet()) {
                String scene = entry.getKey();
                Map<String, CustomOverlayScene> itemMap = entry.getValue();
                for (Map.Entry<String, CustomOverlayScene> entryOne : itemMap.entrySet()) {
                    String bid = entryOne.getKey();
                    CustomOverlayScene customOverlayScene = entryOne.getValue();
                    if (customOverlayScene == null) {
                        continue;
                    }
                    String overlayRouteId = customOverlayScene.getRouteId();
                    if (!"-1".equals(overlayRouteId) && !routeId.equals(overlayRouteId)) {
                        CustomOverlayManager.getInstance().clearCustomOverlay(customOverlayScene);
                        SLog.i(TAG_LOG, "clearOverlayNotInPath-One", "bid:" + bid +"|routeId:" + routeId + "|overlayRouteId:" + overlayRouteId);
                        bidMap.put(customOverlayScene, scene);
                    }
                }
            }
            Set<CustomOverlayScene> keys = bidMap.keySet();
            for (CustomOverlayScene key : keys) {
                String scene = bidMap.get(key);
                Map<String, CustomOverlayScene> itemMap = mSceneOverlaysMap.get(scene);
                if(itemMap == null) {
                    continue;
                }
                itemMap.remove(key.getBusinessId());
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed, so a route change never throws to the caller.
            SExceptionLog.e(TAG_LOG, "SCTXCustomOverlayManager-clearOverlayNotInPath", e);
        }
    }

    /**
     * Only forgets the registry. CustomOverlayManager is not called, so overlays already drawn are
     * not erased here.
     */
    public void clear() {
        mSceneOverlaysMap.clear();
    }

    /**
     * Erases every stored overlay through clearAllOverlayByScene, which also removes each scene
     * entry, leaving the registry empty.
     */
    public void clearAllOverlay() {
        SLog.i(TAG_LOG, "clearAllOverlay", "sceneSize:" + mSceneOverlaysMap.size());
        Set<String> sceneKey = mSceneOverlaysMap.keySet();
        // clearAllOverlayByScene removes entries from the map, so iterate over a copy
        for (String s : new ArrayList<>(sceneKey)) {
            clearAllOverlayByScene(s);
        }
    }

    /**
     * Overlays not on route "-1" or the current path are skipped and not stored. Existing overlays
     * are only replaced by one with the same businessId, never removed otherwise.
     */
    private void addCustomOverlayByAllScene(Map<String, CustomOverlayScene> overlayList) {
        SLog.i(TAG_LOG, "addCustomOverlayByAllScene", "overlayListSize:" + overlayList);
        // Holds "-1" and, when a navigation path exists, the current path id.
        ArrayList<String> routeIdList = getNaviPathIds();

        Set<String> keySet = overlayList.keySet();
        for (String businessId : keySet) {
            CustomOverlayScene overlayScene = overlayList.get(businessId);
            if (overlayScene == null) {
                continue;
            }

            if (!routeIdList.contains(overlayScene.getRouteId())) {
                SLog.i(TAG_LOG, "addCustomOverlayByAllScene", "not in route | businessId:" + overlayScene.getBusinessId() +"|routeId:" + overlayScene.getRouteId());
                continue;
            }

            CustomOverlayManager.getInstance().addCustomOverlay(overlayScene, 1);
            // Each overlay is stored under the scene named in its own data, not under the "-1"
            // passed to addCustomOverlay.
            Map<String, CustomOverlayScene> sceneOverlayMap = getSceneOverlayMap(overlayScene.getScene());
            // A businessId already drawn in that scene is taken off the map, so only the new one stays.
            CustomOverlayScene drawnScene = sceneOverlayMap.put(businessId, overlayScene);
            // The replaced overlay is erased only after its successor has been drawn and stored.
            if (drawnScene != null) {
                CustomOverlayManager.getInstance().clearCustomOverlay(drawnScene);
            }
        }
    }

    /**
     * An empty list empties the scene. Otherwise the scene is reconciled. Example: the scene holds
     * A and B, and the payload has B with changed JSON and a new C; A is removed, B is updated and
     * C is added.
     */
    private void addCustomOverlayByScene(Map<String, CustomOverlayScene> overlayList, String scene) {
        SLog.i(TAG_LOG, "addCustomOverlayByScene", "scene:" + scene + "|overlayListSize:" + overlayList);
        Map<String, CustomOverlayScene> sceneOverlayMap = getSceneOverlayMap(scene);

        if (overlayList.isEmpty()) {
            // The scene entry created just above by getSceneOverlayMap is removed again here.
            clearAllOverlayByScene(scene);
        } else {
            ArrayList<String> routeIdList = getNaviPathIds();
            SLog.i(TAG_LOG, "getNaviPathIds", "routeIds:" + routeIdList);

            // checkDrawOverlayMap must read the stored map before checkNewOverlayMap or
            // addNewCustomOverlay change anything.
            checkDrawOverlayMap(routeIdList, sceneOverlayMap, overlayList);
            checkNewOverlayMap(routeIdList, sceneOverlayMap, overlayList);
            addNewCustomOverlay(sceneOverlayMap);
        }
    }

    @NonNull
    private ArrayList<String> getNaviPathIds() {
        ArrayList<String> routeIdList = new ArrayList<>();
        routeIdList.add("-1");
        AMapNaviPath naviPath = aMapNavi.getNaviPath();
        if (naviPath != null) {
            routeIdList.add(String.valueOf(naviPath.getPathid()));
        }
        return routeIdList;
    }

    /**
     * Removals run first, then updates (erase and redraw the same object), then additions. The
     * lists are cleared at the end so the next call starts empty.
     */
    private void addNewCustomOverlay(Map<String, CustomOverlayScene> sceneOverlayMap) {
        SLog.i(TAG_LOG, "addNewCustomOverlay", "remove:" + needRemoveOverlayList.size()
                + "|update:" + needUpdateOverlayList.size() +"|add:" + needAddOverlayList.size());
        for (CustomOverlayScene overlayScene : needRemoveOverlayList) {
            CustomOverlayManager.getInstance().clearCustomOverlay(overlayScene);
            sceneOverlayMap.remove(overlayScene.getBusinessId());
        }
        for (CustomOverlayScene overlayScene : needUpdateOverlayList) {
            CustomOverlayManager.getInstance().clearCustomOverlay(overlayScene);
            CustomOverlayManager.getInstance().addCustomOverlay(overlayScene, 1);
            sceneOverlayMap.put(overlayScene.getBusinessId(), overlayScene);
        }
        for (CustomOverlayScene overlayScene : needAddOverlayList) {
            CustomOverlayManager.getInstance().addCustomOverlay(overlayScene, 1);
            sceneOverlayMap.put(overlayScene.getBusinessId(), overlayScene);
        }
        needRemoveOverlayList.clear();
        needUpdateOverlayList.clear();
        needAddOverlayList.clear();
    }

    /**
     * Queues a stored overlay for removal when its routeId is no longer valid or its businessId is
     * missing from the new payload. The map is only read here. Entries are deleted later by
     * addNewCustomOverlay.
     */
    private void checkDrawOverlayMap(ArrayList<String> routeIdList, Map<String, CustomOverlayScene> sceneOverlayMap, Map<String, CustomOverlayScene> overlayList) {
        Set<String> oldKeySet = sceneOverlayMap.keySet();
        for (String businessId : oldKeySet) {
            CustomOverlayScene overlayScene = sceneOverlayMap.get(businessId);
            if(overlayScene == null) {
                continue;
            }
            if (!routeIdList.contains(overlayScene.getRouteId())
                    || !overlayList.containsKey(businessId)) {
                needRemoveOverlayList.add(overlayScene);
                SLog.i(TAG_LOG, "needRemoveOverlay", "businessId:" + overlayScene.getBusinessId() + "|sceneId:" + overlayScene.getSceneId());
            }
        }
    }

    /**
     * Sorts on-route overlays from the payload: an unknown businessId is queued for adding, and a
     * known one with different JSON text is queued for updating. Identical JSON does nothing.
     */
    private void checkNewOverlayMap(ArrayList<String> routeIdList, Map<String, CustomOverlayScene> sceneOverlayMap, Map<String, CustomOverlayScene> overlayList) {
        Set<String> keySet = overlayList.keySet();
        for (String businessId : keySet) {
            CustomOverlayScene overlayScene = overlayList.get(businessId);
            if (overlayScene == null || !routeIdList.contains(overlayScene.getRouteId())) {
                String errMsg = overlayScene == null ? "overlay is null":
                        "not in route | businessId:" + overlayScene.getBusinessId() + "|routeId:" + overlayScene.getRouteId();
                SLog.i(TAG_LOG, "checkNewOverlayMap", errMsg);
                continue;
            }
            if (!sceneOverlayMap.containsKey(businessId)) {
                needAddOverlayList.add(overlayScene);
                SLog.i(TAG_LOG, "needAddOverlay", "businessId:" + overlayScene.getBusinessId());
                continue;
            }

            CustomOverlayScene customOverlayScene = sceneOverlayMap.get(businessId);
            if(customOverlayScene == null) {
                continue;
            }
            if(!overlayScene.getJsonData().equals(customOverlayScene.getJsonData())) {
                // The stored object is changed in place and queued, not the freshly parsed one, so
                // the drawn instance is redrawn.
                updateOverlayInfo(customOverlayScene, overlayScene.getJsonData());
                needUpdateOverlayList.add(customOverlayScene);
                SLog.i(TAG_LOG, "needUpdateOverlay", "businessId:" + customOverlayScene.getBusinessId() +"|sceneId:" + customOverlayScene.getSceneId());
            }
        }
    }

    /**
     * 清除指定场景下的全部覆盖物
     */
    private void clearAllOverlayByScene(String scene) {
        int clearSize = 0;
        // The scene entry is removed even when its inner map is null. An unknown scene only logs a
        // clearSize of 0.
        if (mSceneOverlaysMap.containsKey(scene)) {
            Map<String, CustomOverlayScene> sceneOverlayMap = mSceneOverlaysMap.get(scene);
            if (sceneOverlayMap != null) {
                for (String businessId : sceneOverlayMap.keySet()) {
                    CustomOverlayScene overlayScene = sceneOverlayMap.get(businessId);
                    CustomOverlayManager.getInstance().clearCustomOverlay(overlayScene);
                    clearSize ++;
                }
            }
            mSceneOverlaysMap.remove(scene);
        }
        SLog.i(TAG_LOG, "clearAllOverlayByScene", "scene:" + scene + "|clearSize:" + clearSize);
    }

    /**
     * Always returns the map registered for the scene, creating and registering an empty one on
     * first use.
     */
    private Map<String, CustomOverlayScene> getSceneOverlayMap(String scene) {
        Map<String, CustomOverlayScene> sceneOverlayMap;
        if (mSceneOverlaysMap.containsKey(scene)) {
            sceneOverlayMap = mSceneOverlaysMap.get(scene);
        } else {
            sceneOverlayMap = new HashMap<>(8);
            mSceneOverlaysMap.put(scene, sceneOverlayMap);
        }
        return sceneOverlayMap;
    }

    /**
     * Applies new JSON to the stored overlay. Status goes back to 0 and jsonData is replaced, so
     * the next comparison in checkNewOverlayMap sees no change. businessId and scene are
     * overwritten only when the JSON gives non-empty values. An empty overlay list leaves the
     * object untouched.
     */
    private void updateOverlayInfo(@NonNull CustomOverlayScene overlayScene, String jsonData) {
        try {
            if (!overlayScene.getCustomOverlayList().isEmpty()) {
                JSONObject data = new JSONObject(jsonData);
                // 按首个图层的类型更新绘制参数
                CustomBaseOverlay overlay = overlayScene.getCustomOverlayList().get(0);
                if (overlay instanceof CustomLineOverlay) {
                    SCTXCustomOverlayParser.setPathParams((CustomLineOverlay) overlay, data);
                } else if (overlay instanceof CustomMarkOverlay) {
                    SCTXCustomOverlayParser.setMarkParams((CustomMarkOverlay) overlay, data);
                } else if (overlay instanceof CustomBubbleOverlay) {
                    SCTXCustomOverlayParser.setBubblesParams((CustomBubbleOverlay) overlay, data);
                } else if (overlay instanceof CustomPolygonOverlay) {
                    SCTXCustomOverlayParser.setAreasParams((CustomPolygonOverlay) overlay, data);
                }
                overlayScene.setStatus(0);
                overlayScene.setJsonData(jsonData);

                String businessId = data.optString("businessId");
                if (!TextUtils.isEmpty(businessId)) {
                    overlayScene.setBusinessId(businessId);
                }

                String scene = data.optString("scene");
                if (!TextUtils.isEmpty(scene)) {
                    overlayScene.setScene(scene);
                }
            }
        } catch (JSONException e) {
            SExceptionLog.e(TAG_LOG, "SCTXCustomOverlayManager-updateOverlayInfo", e);
        }
    }
}
