/*
 * Listens on a TCP port and keeps only the most recent client. Each new connection closes the
 * previous client and replaces the inherited streams. The first client is reported through
 * onConnectionState(true), and later clients through startConnect so the owner can rebuild its
 * receiver on the new streams. A background thread accepts in a loop until disconnect sets stopped
 * and closes the server socket.
 */
package c.protocol.connection;

import android.net.wifi.WifiManager;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/*
* @description wifi连接
*/
public class ServerConnector extends ConnectionBase {
    /**
     * volatile because disconnect runs on a different thread from the accept loop.
     */
    private volatile boolean stopped = false;
    /**
     * Replaced by the constructor argument.
     */
    private int port = 8888;
    private ServerSocket serverSocket;
    private Socket clientSocket;
    private WifiManager wifiManager;

    public ServerConnector(Integer port,ConnectionEvents listener) {
        super(listener);
        this.port = port;
    }

    private void closeClientSocket() {
        if (clientSocket != null) {
            try {
                clientSocket.close();
                inputStream.close();
                outputStream.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void connect() {

        try {
            // If binding fails, for example because the port is taken, it is reported as not
            // connected and no accept thread starts.
            serverSocket = new ServerSocket(this.port);
        } catch (IOException e) {
            e.printStackTrace();
            this.onConnectionState(false);
            return;
        }
        //开启线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!stopped) {
                    try {
                        Socket newSocket = serverSocket.accept();
                        // Closing the previous client first keeps at most one client open.
                        closeClientSocket();
                        clientSocket = newSocket;

                        boolean needConnect = false;
                        // After closeClientSocket, inputStream still points at the previous
                        // client's stream, so a non-null value here means this is a reconnect.
                        if(inputStream!=null){//需要重连
                            needConnect = true;
                        }

                        inputStream = clientSocket.getInputStream();
                        outputStream = clientSocket.getOutputStream();

                        if(needConnect)
                            startConnect();
                        else
                            onConnectionState(true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {
                        // Waits two seconds between accepts, also after an IOException such as the
                        // one accept throws once disconnect closes the server socket, and then
                        // rechecks stopped.
                        Thread.sleep(2 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    public void disconnect() {
        // stopped is set before the close, so the loop exits once the close wakes accept.
        stopped = true;
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        closeClientSocket();
    }

}
