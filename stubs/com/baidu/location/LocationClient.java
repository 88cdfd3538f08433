/*
 * Stand-in for the Baidu location SDK (not served): there is no positioning here, so the fix comes
 * from the setting xieshi.location ("latitude,longitude" in the map's coordinates; a point in
 * Shanghai when it is absent). start() delivers one fix to the registered listeners on the main
 * thread, as the SDK does; stop() holds back a fix not yet delivered.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocationClient {
    public static final String SETTING = "xieshi.location";
    private static final String DEFAULT_FIX = "31.2304,121.4737";
    private static final float RADIUS = 10f;

    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        main.post(this::deliver);
    }

    public void stop() {
        started = false;
    }

    private void deliver() {
        if (!started) {
            return;
        }
        String[] parts = System.getProperty(SETTING, DEFAULT_FIX).split(",");
        BDLocation fix = new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()), RADIUS);
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(fix);
        }
    }
}
