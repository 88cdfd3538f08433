/*
 * Entry point that starts the multithreaded HTTP listener, then returns.
 */
package HttpService;

public class Demo {
    public static void main(String[] args) {
        ThreadHttpServer threadHttpServer = new ThreadHttpServer();
        threadHttpServer.StartListening();
    }
}
