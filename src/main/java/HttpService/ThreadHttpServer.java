/*
 * Starts a JDK HttpServer on a fixed port, mapping the "/data" context to a single
 * HttpHandlerDemo. Requests run on a fixed pool of eight threads. The server and the pool are kept
 * in fields so that StopListening can shut both down after StartListening.
 */
package HttpService;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadHttpServer {
    private final static String Httpcontext = "/data";
    private static final int port = 27526;
    private static final int nThreads = 8;
    HttpServer httpServer;
    ExecutorService executor;

    public void StartListening() {
        try {
            // A backlog of 0 lets the system choose the queue length. If binding fails, for
            // example because the port is in use, the exception is printed and httpServer stays
            // null.
            httpServer = HttpServer.create(new InetSocketAddress(port), 0);
            // Context matching is by path prefix, so "/data/Basic" and "/data?x" both reach this
            // handler.
            httpServer.createContext(Httpcontext, new HttpHandlerDemo());
            executor = Executors.newFixedThreadPool(nThreads);
            // The executor must be set before start; the pool's threads then run handle
            // concurrently.
            httpServer.setExecutor(executor);
            httpServer.start();
            System.out.println("启动端口:" + port);
            System.out.println("根节点:" + Httpcontext);
            System.out.println("并发数:" + nThreads);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Frees the port and ends the handler threads; nothing happens when listening never started. */
    public void StopListening() {
        if (httpServer != null) {
            // A delay of 0 closes the listener without waiting for exchanges in progress to
            // finish.
            httpServer.stop(0);
            executor.shutdown();
        }
    }
}
