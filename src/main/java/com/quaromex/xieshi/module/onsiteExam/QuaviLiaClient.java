/*
 * Opens a connection to a device through RsClient. startClient creates the client, attaches a
 * RailWayOnReceiveListener for incoming data, and starts it with an OnConnectListener. The connect
 * listener logs each status event, posts saveWaveDataRunnable to the handler when the machine
 * connects, and removes every pending handler callback when it disconnects.
 */
package com.quaromex.xieshi.module.onsiteExam;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.com.quavilia.connection.OnConnectListener;
import cn.com.quavilia.connection.RailWayOnReceiveListener;
import cn.com.quavilia.connection.RsClient;

public class QuaviLiaClient {
    private RsClient mRsClient;
    private final RailWayOnReceiveListener mRailWayOnReceiveListener = new RailWayOnReceiveListener();
    /**
     * It is created with the no-argument constructor, so it is tied to the Looper of the thread
     * that builds this object, and that thread must have one.
     */
    private Handler handler = new Handler();

    private Runnable saveWaveDataRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };
    private final OnConnectListener mOnConnectListener = new OnConnectListener() {
        @Override
        public void onStatusChanged(int i, String s) {
            Log.d("TAG_ONSITE", "onStatusChanged: " +s+" & "+i);
        }

        @Override
        public void onMachineConnected(int i, String s) {
            Log.d("TAG_ONSITE", "onMachineConnected: " +s+" & "+i);
            handler.post(saveWaveDataRunnable);
        }

        @Override
        public void onMachineDisconnected(int i, String s) {
            Log.d("TAG_ONSITE", "onMachineDisconnected: " +s+" & "+i);
            // Passing null clears all callbacks and messages on this handler, including a pending
            // saveWaveDataRunnable.
            handler.removeCallbacksAndMessages(null);
        }


        @Override
        public boolean onException(int i, String s) {
            Log.d("TAG_ONSITE", "onException: " + s+" & "+i);

            return false;
        }

        @Override
        public void onReceive(int i, String s, int i1, Object o) {
        }

    };
    public void startClient(Context context) {
        Log.d("TAG_ONSITE", "startClient: " );
        // 0 初始化连接
        mRsClient = new RsClient(context, "com.example.Pro");
        // 1 通行监听
        mRsClient.setOnReceiveListener(mRailWayOnReceiveListener); //对接收数据进行监听
        // 2 启动连接 参数 设备ID
        mRsClient.start(2, "WP2-2201103", mOnConnectListener);//对连接状态进行监听和处理

    }
}
