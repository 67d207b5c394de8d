/*
 * Renders the text into a bitmap sized to fit it and shows that bitmap as a marker icon;
 * SCTXCustomOverlayParser sets position and text before CustomOverlayManager calls draw.
 */
package com.amap.sctx.driver.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

/** A text bubble at a position, drawn as a marker whose icon is the text on white. */
public class CustomBubbleOverlay extends CustomBaseOverlay {
    /**
     * Blank pixels on each side of the text, so width and height each grow by 16.
     */
    private static final int PADDING = 8;

    LatLng position;
    String text;
    Marker marker;

    @Override
    void draw(AMap map) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(32);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The width is the measured text plus padding, the height the font's ascent-to-descent
        // span plus padding; ascent -30 and descent 8 give a height of 38 + 16 = 54.
        Bitmap bitmap = Bitmap.createBitmap((int) paint.measureText(text) + 2 * PADDING,
                (int) (fm.descent - fm.ascent) + 2 * PADDING, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // Ascent is negative, so the baseline sits at 8 + 30 = 38 for ascent -30, leaving 8 pixels
        // above the glyphs.
        canvas.drawText(text, PADDING, PADDING - fm.ascent, paint);
        marker = map.addMarker(new MarkerOptions().position(position).title(text)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
    }

    @Override
    void remove() {
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }
}
