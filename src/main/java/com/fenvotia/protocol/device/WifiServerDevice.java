/*
 * Runs a TCP server on a port and hands each accepted client's streams to the inherited
 * inputStream and outputStream fields. A background thread loops on accept until stop is called.
 * It closes the previous client before taking the new one, so only one client is held at a time,
 * and it tells the listener through the inherited onConnect and onReConnectSuc.
 */
package com.fenvotia.protocol.device;

import android.net.wifi.WifiManager;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * wifi作为服务端的通讯控制
 */
public class WifiServerDevice extends BaseDeviceConnector {

    private volatile boolean stopped=false;

    private ServerSocket serverSocket;

    private Socket clientSocket;

    private int port=8888;

    private WifiManager wifiManager;

    /**
     * The Integer port is unboxed, so a null port throws NullPointerException; the default 8888 is
     * always overwritten.
     */
    public WifiServerDevice(Integer port, DeviceListener deviceListener) {
        super(deviceListener);
        this.port = port;
    }

    private void closeSockets(){
        if(clientSocket!=null){
            try {
                clientSocket.close();
                inputStream.close();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void start4() {
        try {
            serverSocket=new ServerSocket(port);
        } catch (IOException e) {
            e.printStackTrace();
            // If the port cannot be bound, the failure is reported and no accept thread starts.
            onConnect(false);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean error=false;
                while (!stopped) {
                    try {
                        Socket socket = serverSocket.accept();
                        closeSockets();
                        clientSocket = socket;
                        // A non-null inputStream means an earlier client was connected, so
                        // onConnect(true) fires only for the first client while onReConnectSuc
                        // fires on every accept.
                        error=inputStream!=null;
                        inputStream = clientSocket.getInputStream();
                        outputStream = clientSocket.getOutputStream();
                        if(!error){
                            onConnect(true);
                        }
                        onReConnectSuc();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        Thread.sleep(2*1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    @Override
    public void stop() {
        // The volatile flag is seen by the accept thread. Closing the server socket makes a
        // blocked accept throw, which lets the loop reach the check.
        stopped=true;
        if(serverSocket!=null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        closeSockets();
    }
}
