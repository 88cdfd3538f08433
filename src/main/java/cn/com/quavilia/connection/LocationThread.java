/*
 * Runs its own looper thread that requests network and GPS location updates once a location
 * permission is granted, and broadcasts each update locally as LOCATION_CHANGED with longitude,
 * latitude and accuracy. run posts MSG_START_LOCATION; its handler tries to start updates and
 * reposts itself every 10 s. Each attempt that leaves updates unstarted broadcasts EXCEPTION with
 * errorCode 3. cancel posts MSG_QUIT, which removes the updates and quits the looper, and waits up
 * to 2 s for the thread to end. cancel needs run to have created mHandler; before that, the
 * NullPointerException is swallowed and the thread keeps running.
 */
package cn.com.quavilia.connection;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.List;

class LocationThread extends Thread {
    private final static int MSG_START_LOCATION = 1, MSG_QUIT = 2;
    private final Context mContext;
    private LocationManager mLocationManager;
    private Handler mHandler;
    private RsLocationListener mLocationListener;
    private LocalBroadcastManager mLocalBroadcastManager;
    private boolean mIsStarted = false;

    public LocationThread(Context context) {
        super("LocationThread");
        // The application context is what RsLocationListener gets its broadcast manager from.
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        mLocationListener = new RsLocationListener(mContext);
    }

    @Override
    public void run() {
        // Looper.prepare must precede creating the Handler on Looper.myLooper(), and Looper.loop
        // blocks until stopAndQuit quits it.
        Looper.prepare();

        mHandler = new Handler(Looper.myLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_START_LOCATION:
                        checkAndStartLocation();
                        // The retry is reposted even after success; later attempts skip the
                        // request because mIsStarted is set.
                        msg.getTarget().sendEmptyMessageDelayed(MSG_START_LOCATION, 10000);
                        return true;
                    case MSG_QUIT:
                        stopAndQuit();
                        return true;
                }

                return false;
            }
        });
        mHandler.sendEmptyMessage(MSG_START_LOCATION);

        Looper.loop();
    }

    public void cancel() {
        try {
            mHandler.sendEmptyMessage(MSG_QUIT);
            // Waits at most 2000 ms for run to return; interruption and a not-yet-created handler
            // are both swallowed.
            join(2000);
        } catch (Exception ignored) {
        }
    }

    private void checkAndStartLocation() {
        if (!mIsStarted) {
            // Either fine or coarse permission is enough to attempt both providers.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                if (mLocationManager != null) {
                    final List<String> providers = mLocationManager.getAllProviders();
                    if (providers != null && providers.contains(LocationManager.NETWORK_PROVIDER)) {
                        // Network updates come at most every 10 s and GPS updates every 5 s, each
                        // after moving at least 10 m. Passing this looper delivers the callbacks
                        // on this thread.
                        mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 10, mLocationListener, Looper.myLooper());
                        mIsStarted = true;
                    }
                    if (providers != null && providers.contains(LocationManager.GPS_PROVIDER)) {
                        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 10, mLocationListener, Looper.myLooper());
                        mIsStarted = true;
                    }
                }
            }
        }

        // Reached on every 10 s attempt while permission, the location manager or both providers
        // are missing, so the error is rebroadcast each time.
        if (!mIsStarted) {
            final Intent intent = new Intent("cn.com.quavilia.connection.EXCEPTION");
            intent.putExtra("errorCode", 3);
            mLocalBroadcastManager.sendBroadcast(intent);
        }
    }

    /**
     * Removes the updates when they were started, then quits the looper, which also drops the
     * pending 10 s retry.
     */
    private void stopAndQuit() {
        if (mIsStarted) {
            mLocationManager.removeUpdates(mLocationListener);
        }
        final Looper looper = Looper.myLooper();
        if (looper != null) {
            looper.quit();
        }

        // Clearing mHandler makes a later cancel call throw inside its own try and return without
        // waiting.
        mIsStarted = false;
        mLocationManager = null;
        mLocationListener = null;
        mLocalBroadcastManager = null;
        mHandler = null;
    }

    /**
     * Keeps the best fix seen so far and broadcasts that fix on every update, so a worse new fix
     * re-sends the previous coordinates.
     */
    private static class RsLocationListener implements LocationListener {
        private final LocalBroadcastManager mLocalBroadcastManager;
        private Location mPreLocation;

        public RsLocationListener(Context context) {
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
        }

        @Override
        public void onLocationChanged(Location location) {
            // The first update always replaces the null mPreLocation, so the reads below never see
            // null.
            if (isBetterLocation(location, mPreLocation)) {
                mPreLocation = location;
            }

            final Intent intent = new Intent("cn.com.quavilia.connection.LOCATION_CHANGED");
            intent.putExtra("gpsLongitude", mPreLocation.getLongitude());
            intent.putExtra("gpsLatitude", mPreLocation.getLatitude());
            intent.putExtra("accuracy", mPreLocation.getAccuracy());
            mLocalBroadcastManager.sendBroadcast(intent);
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }

        /**
         * A fix more than 60 s newer wins and one more than 60 s older loses. Otherwise the
         * accuracy radii decide, where lower is better. Example, 30 s newer: old 20 m, new 70 m,
         * same provider gives delta 50, below 100, so it wins; from a different provider it loses.
         * A new 150 m fix gives delta 130 and loses either way.
         */
        private boolean isBetterLocation(Location location, Location currentBestLocation) {
            if (currentBestLocation == null) {
                return true;
            }

            long timeDelta = location.getTime() - currentBestLocation.getTime();
            boolean isSignificantlyNewer = timeDelta > 1000 * 60;
            boolean isSignificantlyOlder = timeDelta < -1000 * 60;
            if (isSignificantlyNewer) {
                return true;
            } else if (isSignificantlyOlder) {
                return false;
            }

            // The cast truncates toward zero: 12.7 against 12.2 gives 0, so the newer fix counts
            // as not less accurate and wins.
            int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
            boolean isLessAccurate = accuracyDelta > 0;
            boolean isMoreAccurate = accuracyDelta < 0;
            boolean isSignificantlyLessAccurate = accuracyDelta >= 100;
            boolean isFromSameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());
            if (isMoreAccurate) {
                return true;
            } else if (timeDelta > 0 && !isLessAccurate) {
                return true;
            } else if (timeDelta > 0 && !isSignificantlyLessAccurate && isFromSameProvider) {
                return true;
            }

            return false;
        }

        private boolean isSameProvider(String provider1, String provider2) {
            // Two null providers count as the same; one null and one named do not.
            if (provider1 == null) {
                return provider2 == null;
            }

            return provider1.equals(provider2);
        }
    }
}
