/*
 * Drives SCTXCustomOverlayManager with JSON overlay payloads against a navigation path whose id is
 * 42, then inspects its private scene map by reflection. The map is keyed by scene, then by
 * businessId, and each entry holds the drawn overlays. The tests check what is drawn, what a
 * resend replaces or keeps, and what each clear removes from the map and from the map view.
 */
package com.amap.sctx.driver.overlay;

import static org.junit.Assert.*;

import android.os.Bundle;

import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SCTXCustomOverlayManagerTest {
    /**
     * Inline icon data sent in the "icon" field of the mark overlay.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";
    private AMapNavi navi;
    private SCTXCustomOverlayManager manager;
    /**
     * Receives each call's result under "code"; it is shared across calls, so it is cleared before
     * a check that must not see an earlier code.
     */
    private final Bundle opt = new Bundle();

    @Before
    public void setUp() {
        navi = AMapNavi.getInstance(RuntimeEnvironment.getApplication());
        // Path 42 is the current route: overlays with routeId "42" or "-1" are drawn, and any
        // other routeId is skipped.
        navi.setNaviPath(new AMapNaviPath(42));
        manager = new SCTXCustomOverlayManager(navi, false);
    }

    private static String json(String scene, String... overlays) {
        return "{\"scene\":\"" + scene + "\",\"overlays\":[" + String.join(",", overlays) + "]}";
    }

    /**
     * Every mark carries scene "s1"; tests move one to another scene with replace("s1", "s2"),
     * which works only while no other field contains "s1".
     */
    private static String mark(String bid, String routeId, double lat) {
        return "{\"businessId\":\"" + bid + "\",\"scene\":\"s1\",\"routeId\":\"" + routeId
                + "\",\"type\":\"mark\",\"position\":{\"lat\":" + lat + ",\"lng\":116.4}}";
    }

    @SuppressWarnings("unchecked")
    private Map<String, Map<String, CustomOverlayScene>> scenes() throws Exception {
        // Tied to the private field name, so renaming that field breaks every test here.
        Field f = SCTXCustomOverlayManager.class.getDeclaredField("mSceneOverlaysMap");
        f.setAccessible(true);
        return (Map<String, Map<String, CustomOverlayScene>>) f.get(manager);
    }

    private Marker marker(String scene, String bid) throws Exception {
        // Takes the first overlay of the scene entry as a mark, which holds only for entries built
        // from a mark.
        return ((CustomMarkOverlay) scenes().get(scene).get(bid).getCustomOverlayList().get(0)).marker;
    }

    @Test
    public void drawsEachKindOnTheMapAndClearsAll() throws Exception {
        String pts = "\"points\":[{\"lat\":39.9,\"lng\":116.4},{\"lat\":39.91,\"lng\":116.41},{\"lat\":39.9,\"lng\":116.42}]";
        manager.addCustomOverlay(json("s1",
                "{\"businessId\":\"p\",\"type\":\"path\"," + pts + "}",
                "{\"businessId\":\"a\",\"routeId\":\"42\",\"type\":\"area\"," + pts + "}",
                "{\"businessId\":\"b\",\"type\":\"bubble\",\"text\":\"Hi\",\"position\":{\"lat\":39.9,\"lng\":116.4}}",
                "{\"businessId\":\"m\",\"type\":\"mark\",\"icon\":\"" + PNG + "\",\"position\":{\"lat\":39.9,\"lng\":116.4}}"),
                null, opt);
        // 0 means success.
        assertEquals(0, opt.getInt("code"));
        Map<String, CustomOverlayScene> s1 = scenes().get("s1");
        CustomLineOverlay line = (CustomLineOverlay) s1.get("p").getCustomOverlayList().get(0);
        CustomPolygonOverlay area = (CustomPolygonOverlay) s1.get("a").getCustomOverlayList().get(0);
        CustomBubbleOverlay bubble = (CustomBubbleOverlay) s1.get("b").getCustomOverlayList().get(0);
        Marker mark = marker("s1", "m"), bubbleMarker = bubble.marker;
        assertEquals(3, line.polyline.getPoints().size());
        assertEquals(3, area.polygon.getPoints().size());
        assertEquals("Hi", bubbleMarker.getTitle());
        assertEquals(39.9, mark.getPosition().latitude, 0);

        manager.clearAllOverlay();
        assertTrue(scenes().isEmpty());
        // clearAllOverlay takes the markers off the map and nulls the line and polygon fields, not
        // just the map entries.
        assertTrue(mark.isRemoved() && bubbleMarker.isRemoved());
        assertNull(line.polyline);
        assertNull(area.polygon);
    }

    @Test
    public void diffsEachSceneAgainstWhatIsDrawn() throws Exception {
        // A null options bundle is accepted. Of routeIds 42, -1 and 7, only the first two match
        // path 42.
        manager.addCustomOverlay(json("s1", mark("a", "42", 39.9), mark("b", "-1", 39.9), mark("c", "7", 39.9)), null, null);
        assertEquals(2, scenes().get("s1").size()); // c is off the route
        Marker a = marker("s1", "a"), b = marker("s1", "b");
        CustomOverlayScene storedA = scenes().get("s1").get("a");

        manager.addCustomOverlay(json("s1", mark("a", "42", 40.0)), null, opt);
        // Resending scene s1 with only a keeps a's entry object, removes b, and redraws a's marker
        // at the new latitude 40.0.
        assertSame(storedA, scenes().get("s1").get("a"));
        assertTrue(a.isRemoved() && b.isRemoved());
        Marker a2 = marker("s1", "a");
        assertEquals(40.0, a2.getPosition().latitude, 0);
        manager.addCustomOverlay(json("s1", mark("a", "42", 40.0)), null, opt);
        // An identical resend leaves the drawn marker untouched.
        assertSame(a2, marker("s1", "a"));

        // "-1" only merges, under each overlay's own scene
        manager.addCustomOverlay(json("-1", mark("d", "-1", 39.9).replace("s1", "s2")), null, opt);
        // A "-1" payload does not remove what other scenes drew.
        assertFalse(a2.isRemoved());
        Marker d = marker("s2", "d");
        manager.addCustomOverlay(json("-1", mark("d", "-1", 40.0).replace("s1", "s2")), null, opt);
        assertTrue(d.isRemoved()); // merged again: only the new one stays drawn
        assertEquals(40.0, marker("s2", "d").getPosition().latitude, 0);

        // A scene name in the second argument clears that scene's overlays and drops its key.
        manager.addCustomOverlay(json("ignored"), "s1", opt);
        assertTrue(a2.isRemoved());
        assertFalse(scenes().containsKey("s1"));

        manager.addCustomOverlay("not json", "s2", opt);
        // Text that is not JSON fails with code 4001.
        assertEquals(4001, opt.getInt("code"));
        opt.clear();
        manager.addCustomOverlay("{\"overlays\":[]}", null, opt);
        // A payload without a scene also fails with 4001, and neither failure touched s2.
        assertEquals(4001, opt.getInt("code"));
        assertTrue(scenes().containsKey("s2"));
    }

    @Test
    public void clearOverlayNotInPathKeepsEveryRouteAndTheGivenOne() throws Exception {
        // x matches any route and y matches route 42; z is added after the path changes to 43 and
        // lands in s1 because each mark names its own scene.
        manager.addCustomOverlay(json("s1", mark("x", "-1", 39.9), mark("y", "42", 39.9)), null, opt);
        navi.setNaviPath(new AMapNaviPath(43));
        manager.addCustomOverlay(json("-1", mark("z", "43", 39.9)), null, opt);
        Marker z = marker("s1", "z");

        // Argument 0 removes nothing: all three entries stay.
        manager.clearOverlayNotInPath(0);
        assertEquals(3, scenes().get("s1").size());
        // With 42, entries for route 42 and for "-1" stay, while z, drawn for route 43, leaves
        // both the map and the view.
        manager.clearOverlayNotInPath(42);
        assertEquals(2, scenes().get("s1").size());
        assertTrue(z.isRemoved());
        assertFalse(marker("s1", "x").isRemoved() || marker("s1", "y").isRemoved());

        Marker x = marker("s1", "x");
        manager.clear(); // forgets without taking anything off the map
        assertTrue(scenes().isEmpty());
        assertFalse(x.isRemoved());
    }
}
