/*
 * Stand-in for the Baidu map SDK (not served): the map's state behind a MapView. Nothing is drawn;
 * the status, the overlays and the user's position are kept, and a double tap on the view is
 * reported as the point under the finger.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapDoubleClickListener {
        void onMapDoubleClick(LatLng point);
    }

    private static final float MAX_ZOOM = 21f;

    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private OnMapDoubleClickListener doubleClickListener;

    BaiduMap() {
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /** Shown only while the location layer is enabled. */
    public void setMyLocationData(MyLocationData data) {
        myLocationData = myLocationEnabled ? data : null;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        status = update.applyTo(status);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create(this);
        overlays.add(overlay);
        return overlay;
    }

    /** Removes every overlay. */
    public void clear() {
        overlays.clear();
    }

    public void setOnMapDoubleClickListener(OnMapDoubleClickListener listener) {
        doubleClickListener = listener;
    }

    void remove(Overlay overlay) {
        overlays.remove(overlay);
    }

    MapStatus status() {
        return status;
    }

    void doubleClick(LatLng point) {
        if (doubleClickListener != null) {
            doubleClickListener.onMapDoubleClick(point);
        }
    }
}
