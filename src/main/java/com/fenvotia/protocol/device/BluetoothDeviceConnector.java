/*
 * Opens an RFCOMM socket to one Bluetooth device on a background thread, trying up to three times.
 * On success it exposes the socket's streams through the inherited fields, then fires
 * onReConnectSuc. In every case it ends by reporting the outcome through onConnect. stop closes
 * the streams and the socket once a connection has been made.
 */
package com.fenvotia.protocol.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;

public class BluetoothDeviceConnector extends BaseDeviceConnector{

    private BluetoothDevice device;
    private BluetoothSocket socket;

    public BluetoothDeviceConnector(BluetoothDevice device,DeviceListener listener) {
        super(listener);
        this.device = device;
    }

    @Override
    public void start4() {
        // Connecting blocks, so the whole attempt runs on its own thread, and start4 returns at
        // once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 串口服务 (SPP) UUID
                UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
                int curTryConnCount = 0;
                boolean connState = false;
                // Each pass creates a fresh socket, so a failed connect never reuses a closed one;
                // three failures leave connState false.
                while (curTryConnCount < 3){
                    curTryConnCount ++;
                    try {
                        socket = device.createRfcommSocketToServiceRecord(uuid);
                        if (socket != null) {
                            socket.connect();
                            connState = true;
                            break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A socket that failed to connect is closed and cleared before the next
                        // attempt, so no half-open socket stays in the field.
                        if (socket != null) {
                            try {
                                socket.close();
                            } catch (IOException closeException) {
                                closeException.printStackTrace();
                            }
                        }
                        socket = null;
                    }
                }
                // The streams are assigned before onReConnectSuc because the listener's handler
                // reads them at once through the getters.
                if (connState){
                    try {
                        inputStream = socket.getInputStream();
                        outputStream = socket.getOutputStream();
                        onReConnectSuc();
                    } catch (IOException e) {
                        // If the streams can't be obtained, the attempt counts as failed and the
                        // socket is closed, so onConnect reports false.
                        connState = false;
                        e.printStackTrace();
                        try {
                            socket.close();
                        } catch (IOException closeException) {
                            closeException.printStackTrace();
                        }
                    }
                }
                // This runs after onReConnectSuc on success, so the listener first starts
                // receiving and then learns the device is online.
                onConnect(connState);
            }
        }).start();
    }

    @Override
    public void stop() {
        // inputStream is set only after a successful connect, so stop does nothing before then; an
        // exception from one close skips the closes after it.
        if (inputStream != null){
            try {
                inputStream.close();
                outputStream.close();
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
