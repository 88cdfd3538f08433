package com.valvirel.Pro.lib_map;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;

/**
 * Ties a map view and a location client to a screen's lifecycle (add it as an observer): the
 * client locates while the screen is started and hands each fix to the listener set here; the map
 * view follows resume, pause and destroy.
 */
public class BaiduMapLifecycle implements LifecycleObserver {
    private final MapView mapView;
    private final LocationClient locationClient;

    public BaiduMapLifecycle(Activity activity, MapView mapView) {
        this.mapView = mapView;
        locationClient = new LocationClient(activity.getApplicationContext());
    }

    public void setBdLocationListener(BDLocationListener listener) {
        locationClient.registerLocationListener(listener);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void startLocating() {
        locationClient.start();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void resumeMap() {
        mapView.onResume();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void pauseMap() {
        mapView.onPause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stopLocating() {
        locationClient.stop();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroyMap() {
        mapView.onDestroy();
    }
}
