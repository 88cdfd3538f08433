/*
 * Stand-in for the Baidu map SDK (not served): a map view that draws nothing. It holds a BaiduMap and
 * turns a double tap into the map point under it (the status's centre is the view's centre; at zoom z
 * a pixel spans 2^(18-z) metres).
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
    private static final double METRES_PER_DEGREE = 111320.0;

    private final BaiduMap map = new BaiduMap();
    private final GestureDetector gestures;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                map.doubleClick(pointAt(e.getX(), e.getY()));
                return true;
            }
        });
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Nothing is drawn, so there is nothing to resume, pause or release. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    private LatLng pointAt(float x, float y) {
        MapStatus status = map.status();
        double metresPerPixel = Math.pow(2, 18 - status.zoom);
        double lat = status.target.latitude + (getHeight() / 2f - y) * metresPerPixel / METRES_PER_DEGREE;
        double lng = status.target.longitude
                + (x - getWidth() / 2f) * metresPerPixel / (METRES_PER_DEGREE * Math.cos(Math.toRadians(lat)));
        return new LatLng(lat, lng);
    }
}
