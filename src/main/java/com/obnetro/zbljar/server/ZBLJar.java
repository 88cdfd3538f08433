/*
 * Holds the server's process-wide state in static fields and starts and stops the server. The
 * state covers the server thread, logged-in devices keyed by address string, the shared message
 * list, app settings, rebar parameters and the latest GPS fix. setRecvDevMsgListener stores the
 * callback and Context, then sets up Wi-Fi and GPS updates. open() starts the server thread once,
 * download() hands a form to a one-thread executor running SndThread, and close() stops the thread
 * and closes device sockets. Apart from msgs, which Util.addmsg locks, these statics are read and
 * written without synchronization.
 */
package com.obnetro.zbljar.server;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.obnetro.zbljar.DZSPlatform.DownloadMessage;
import com.obnetro.zbljar.Util.FileUtil;
import com.obnetro.zbljar.Util.GetPermission;
import com.obnetro.zbljar.WifiManager.WifiAdmin;
import com.obnetro.zbljar.server.REBAR.RebarParam;
import com.obnetro.zbljar.server.TCP.ServerThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ZBLJar {
    // 和桩子交换数据的线程
    public static ServerThread st;
    public static List<Connect_Entity> g_connects = new ArrayList<>();
    /**
     * Keyed by Device.addr2Str(); getDC, checkCe, closeAllSocket and SndThread all read
     * connections from here.
     */
    public static Map<String, DevClient> g_devs = new HashMap<>();
    public static List<String> msgs = new ArrayList<>();
    public static App_Env_Param aep = new App_Env_Param();
    // 显示的消息数量
    private static int showcount = 100;
    public static boolean g_start = true;
    private static boolean islog = false; // 是否记录日志
    public static String deskey = "CHANGEME";
    private static RebarParam rp = new RebarParam();
    public static int onlineStaute = 0;
    private static boolean saveAtRecv = false;
    private static RecvDevMsgListener mRecvDevMsgListener = null; // 回调函数
    private static WifiAdmin mWifi;
    public static LocationManager mLocManager;
    private static Context ctx;
    public static Location mLocation = null; // 获取到的GPS坐标
    private static LocationListener mLocListener = null;
    private static int mLastUpdateGpsInfoTime = 0; // GPS坐标上次更新的时间

    public static boolean islog() {
        return islog;
    }

    public static boolean isSaveAtRecv() {
        return saveAtRecv;
    }

    public static void setSaveAtRecv(boolean saveAtRecv) {
        ZBLJar.saveAtRecv = saveAtRecv;
    }

    /**
     * True only when the device has an entry, a connection and an output stream; a device without
     * an entry gives false.
     */
    public static boolean checkCe(Device dc) {
        if (ZBLJar.g_devs.get(dc.addr2Str()) == null) {
            return false;
        }
        if (ZBLJar.g_devs.get(dc.addr2Str()).ce == null) {
            return false;
        }
        if (ZBLJar.g_devs.get(dc.addr2Str()).ce.out == null) {
            return false;
        }
        return true;
    }

    /**
     * Scans every key so device numbers match regardless of case; returns null when none matches.
     */
    public static Device getDC(String devNo) {
        for (String key : g_devs.keySet()) {
            if (key.equalsIgnoreCase(devNo)) {
                return g_devs.get(key).dev;
            }
        }
        return null;
    }

    // 关闭当前所有的socket
    public static void closeAllSocket() {
        // An error on one socket is ignored so the rest are still closed.
        for (DevClient cli : g_devs.values()) {
            try {
                if (cli.ce != null) {
                    cli.ce.socket.close();
                }
            } catch (Exception e) {

            }
        }
    }
    /**
     * The order follows HashMap iteration, which is unspecified.
     */
    public static String[] getLoginDevs() {
        String[] devs = new String[ZBLJar.g_devs.size()];
        int i = 0;
        for (String key : ZBLJar.g_devs.keySet()) {
            devs[i++] = key;
        }
        return devs;
    }

    public static int getShowcount() {
        return showcount;
    }

    public static RebarParam getRp() {
        return rp;
    }

    /**
     * A newly set parameter object is always marked valid.
     */
    public static void setRp(RebarParam rp) {
        ZBLJar.rp = rp;
        setRpValid(true);
    }

    public static void setRpValid(boolean valid) {
        rp.valid = valid;
    }

    /*
     * 功能: 设置收到消息的回调函数 参数:f-回调函数 ct-Context
     * 返回: 0
     */
    public static int setRecvDevMsgListener(RecvDevMsgListener f,Context ct) {
        mRecvDevMsgListener = f;
        ctx = ct;
        new GetPermission(ctx).callPhone();
            mWifi = new WifiAdmin(ct);
            mWifi.createAp();
        if (ctx != null) {
            // Dropping the old listener first stops repeated calls from leaving several listeners
            // registered.
            if (mLocManager != null && mLocListener != null) {
                mLocManager.removeUpdates(mLocListener);
                mLocListener = null;
            }
            mLocManager  = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);

            // Without fine or coarse location permission it returns 0 before registering, so
            // mLocation is not updated; the return value does not show this.
            if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return 0;
            }

            mLocListener = new LocationListener() {


                @Override
                public void onLocationChanged(Location location) {
                    mLocation = location;
                }

                @Override
                public void onProviderDisabled(String provider) {
                    // Clears the fix when GPS is switched off, so no stale coordinates remain.
                    mLocation = null;
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }
            };
            // Updates come at most every 2000 ms and only after a move of 8 metres.
            mLocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 8, mLocListener);
        }
        return 0;
    }

    public static RecvDevMsgListener getRecvDevMsgListener() {
        return mRecvDevMsgListener;
    }

    /**
     * The server thread is created only once until close(). Later calls reuse it but still reset
     * sonicwavedata to -1.
     */
    public static int open() {
        aep.setSavePath(FileUtil.APP_DATA_ROOT_PATH);
        g_start = true;
        if (st == null) {
            st = new ServerThread();
            st.start();
        }
        Protocol.sonicwavedata = -1;
        return 0;
    }
    public static void MySleep(int time) {
        try {
            Thread.sleep(time);
        } catch (Exception exception) {
        }
    }
    /**
     * Returns -1 when the device is not logged in or has no output stream, otherwise 0 once
     * sending is queued. The send runs later on the executor's thread, and its outcome is not
     * reported back. shutdown() lets the queued task finish, then lets the pool thread end.
     */
    public static int download(DownloadMessage downloadMessage) {
        Device dc = ZBLJar.getDC(downloadMessage.devNo);
        if (dc == null) {
            return -1;
        }
        if (ZBLJar.checkCe(dc) == false) {
            return -1;
        }
        ExecutorService executor = Executors.newFixedThreadPool(1);
        SndThread sndThread = new SndThread(downloadMessage);
        executor.execute(sndThread);
        executor.shutdown();
        return 0;
    }
    /**
     * g_start is cleared first, and sockets are closed both before and after the server socket is
     * closed. If open() was never called, st is null, the exception is caught, st stays null and 0
     * is still returned.
     */
    public static int close() {
        g_start = false;
        try {
            closeAllSocket();
            st.server.close();
            st.interrupt();
            closeAllSocket();
            st = null;
        } catch (Exception e) {
            st = null;
        }

        return 0;
    }
}
