/*
 * Subclasses add their shape to an AMap in draw and keep the handle the map returns, so remove
 * takes off that same shape.
 */
package com.amap.sctx.driver.overlay;

import com.amap.api.maps.AMap;

/** One drawable of a custom overlay; it keeps what the map drew so that it can take it off again. */
public abstract class CustomBaseOverlay {
    abstract void draw(AMap map);

    abstract void remove();
}
