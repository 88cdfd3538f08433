/*
 * Runs the TCP accept loop on port 8888 in its own thread while ZBLJar.g_start is true. Each
 * accepted socket is wrapped in a Connect_Entity with id -1 and the accept time in milliseconds.
 * The entity is added to ZBLJar.g_connects under that list's lock, and a ServiceSoc then serves it
 * on a cached thread pool.
 */
package com.obnetro.zbljar.server.TCP;

import android.util.Log;

import com.obnetro.zbljar.server.Connect_Entity;
import com.obnetro.zbljar.server.Util;
import com.obnetro.zbljar.server.ZBLJar;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ServerThread extends Thread {
    public ServerSocket	server = null;
    private static final int PORT = 8888;
    private ExecutorService mExecutorService = null;
    public ServerSocket getServerSocket(){
        return server;
    }
    @Override
    public void run() {
        try {
            server = new ServerSocket(PORT);
            mExecutorService = Executors.newCachedThreadPool();
            Util.addmsg("服务已启动...");
            Socket client = null;
            // accept blocks, so clearing ZBLJar.g_start alone does not end the loop. The flag is
            // checked again after accept returns, and a client that connected after the flag was
            // cleared is closed without being served.
            while (ZBLJar.g_start) {
                client = server.accept();
                if(ZBLJar.g_start == false){
                    client.close();
                    break;
                }
                Log.i("server", "客户端连接:"+client.getInetAddress().getHostAddress());
                Connect_Entity ce = new Connect_Entity();
                ce.socket = client;
                ce.id = -1;
                ce.dt = System.currentTimeMillis();
                synchronized (  ZBLJar.g_connects){
                    ZBLJar.g_connects.add(ce);
                }
                mExecutorService.execute(new ServiceSoc(ce));
            }
            server.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after both a normal exit and an exception. Closing an already-closed ServerSocket
        // has no effect.
        if(server != null){
            try {
                server.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
