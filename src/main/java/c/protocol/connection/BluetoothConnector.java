/*
 * Opens an RFCOMM client socket to one Bluetooth device on a background thread, making up to three
 * attempts. On success it stores the socket's streams in the inherited fields. It then calls
 * startConnect before onConnectionState(true), so the owner can build its receiver on those
 * streams before it hears of the connection. Any failure ends in onConnectionState(false).
 * disconnect closes the streams and the socket only when an input stream was obtained.
 */
package c.protocol.connection;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;

/**
 * 蓝牙连接器
 */
public class BluetoothConnector extends ConnectionBase {

    /**
     * Fixed at construction; every attempt in connect creates a new socket to this device.
     */
    private BluetoothDevice device;
    /**
     * Written by the connect thread and set back to null after a failed attempt, so each retry
     * starts with a fresh socket.
     */
    private BluetoothSocket socket;

    public BluetoothConnector(BluetoothDevice device,ConnectionEvents listener) {
        super(listener);
        this.device = device;
    }

    /**
     * Returns at once; the result arrives later through onConnectionState on the worker thread,
     * never on the caller's thread.
     */
    @Override
    public void connect() {
        //发起蓝牙连接
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean bConnected = false;
                // At most three tries, stopping at the first connect() that does not throw. For
                // example, two IOExceptions followed by a success close and drop two sockets and
                // leave bConnected true on the third pass.
                for (int i = 0; i < 3; i++) {
                    try {
                        socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
                        if (socket != null) {
                            socket.connect();
                            bConnected = true;
                            break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (socket != null) {
                            try {
                                socket.close();
                            } catch (IOException ce) {
                                ce.printStackTrace();
                            }
                        }
                        socket = null;
                    }
                }

                // 获取流失败时回报未连接
                boolean result = false;
                // result stays false if reading either stream throws. In that case a socket that
                // did connect is closed and is still reported as not connected.
                if (bConnected) {
                    try {
                        inputStream = socket.getInputStream();
                        outputStream = socket.getOutputStream();
                        // The streams must be assigned before this call, because the owner's
                        // startConnect reads them through getInputStream and getOutputStream to
                        // create its receiver.
                        startConnect();
                        result = bConnected;
                    } catch (IOException e) {
                        e.printStackTrace();
                        try {
                            socket.close();
                        } catch (IOException ce) {
                            ce.printStackTrace();
                        }
                    }
                }
                onConnectionState(result);
            }
        }).start();
    }

    @Override
    public void disconnect() {
        // inputStream is set only after a successful connect, so it serves as the sign that the
        // streams and the socket exist.
        if (inputStream != null) {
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
