package HttpService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class DemoTest {

    private static ThreadHttpServer server;

    /** As Demo.main starts it, but kept, so that the port is free again for later tests. */
    @BeforeClass
    public static void startServer() {
        server = new ThreadHttpServer();
        server.StartListening();
    }

    @AfterClass
    public static void stopServer() {
        server.StopListening();
    }

    private static String call(String method, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:27526" + path).openConnection();
        c.setRequestMethod(method);
        // Only POST sends a body; setDoOutput must come before the output stream is opened.
        if (method.equals("POST")) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write("{\"v\":1}".getBytes(StandardCharsets.UTF_8));
            }
        }
        // The status is checked before reading, since getInputStream throws for an error status.
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            in.transferTo(buf);
            return buf.toString(StandardCharsets.UTF_8);
        }
    }

    @Test
    public void postsAreRoutedByTheirPath() throws Exception {
        assertEquals("{\"code\":\"0\",\"msg\":\"成功连接\"}", call("POST", "/data/TestConnect"));
        assertEquals("{\"code\":\"0\",\"msg\":\"Channel数据成功\"}", call("POST", "/data/Channel"));
        assertEquals("{\"code\":\"1\",\"msg\":\"上传成功\"}", call("POST", "/data/Other"));
    }

    @Test
    public void getAnswersItsText() throws Exception {
        assertTrue(call("GET", "/data/x").startsWith("这是一个java服务器程序"));
    }
}
