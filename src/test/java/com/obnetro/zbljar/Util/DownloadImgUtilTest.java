/*
 * Serves a known 1500-byte body from the JDK's HttpServer on a free loopback port. DownloadImgUtil
 * must write that body to a file byte for byte, and must return false for a path with no handler,
 * which the server answers with 404.
 */
package com.obnetro.zbljar.Util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloadImgUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fetchesAnImageIntoAFileAndFailsOnAnHttpError() throws Exception {
        byte[] image = new byte[1500];
        // The byte pattern repeats 0 to 255, so a dropped or shifted byte shows up in the
        // comparison.
        for (int i = 0; i < image.length; i++) image[i] = (byte) i;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.png", x -> {
            x.sendResponseHeaders(200, image.length);
            try (OutputStream out = x.getResponseBody()) { out.write(image); }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            File file = tmp.newFile("a.png");
            assertTrue(DownloadImgUtil.downloadImgByUrl(base + "/a.png", file));
            assertArrayEquals(image, Files.readAllBytes(file.toPath()));
            assertFalse(DownloadImgUtil.downloadImgByUrl(base + "/missing.png", tmp.newFile("b.png")));
        } finally {
            // Stops with no delay, and also runs when an assertion fails.
            server.stop(0);
        }
    }
}
