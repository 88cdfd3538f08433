/*
 * A loopback HttpServer plays the card, serving bytes from the card map keyed by path plus query
 * and answering 404 for anything else. FlashAirReceiver is pointed at it with openPath, then lists
 * folders through op=100 and fetches files by path. list collects listed entries into files and
 * folders. The downstream listener records start, error and received calls in events. The last
 * test uses FlashAirClient without the server: it expects one network callback registered, an
 * error after the main looper idles, and the callback removed.
 */
package com.fenvotia.protocol.receive;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.fenvotia.file.FileManager;
import com.fenvotia.model.DataJson;
import com.fenvotia.parser.SampleFiles;
import com.fenvotia.parser.bean.zpw.ZpwJson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Plays a FlashAir card with a loopback HTTP server: op=100 lists a folder, a plain GET gives a file. */
@RunWith(RobolectricTestRunner.class)
public class FlashAirReceiveTest {
    /** 2024-03-05 and 09:30:20 as FAT packs them. */
    private static final String STAMP = ",32,22629,19402\r\n";
    @Rule public TemporaryFolder dir = new TemporaryFolder();
    /**
     * Maps a request path, plus "?" and the query if there is one, to the body the card returns.
     */
    private final Map<String, byte[]> card = new HashMap<>();
    private final List<String> events = new ArrayList<>();
    private final List<ReceiveInfo> files = new ArrayList<>();
    private final List<String> folders = new ArrayList<>();
    private HttpServer server;
    private FlashAirReceiver receiver;
    private File received;
    private byte[] zpw;

    @Before
    public void start() throws Exception {
        received = dir.newFolder("received");
        FileManager.getInstance().setDataDir(received.getPath());
        zpw = Files.readAllBytes(SampleFiles.zpw(dir.newFile()).toPath());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            // URI getPath and getQuery return decoded text, so a request for a name with a space
            // matches the key "/D/P 12.ZPW".
            byte[] body = card.get(uri.getPath() + (uri.getQuery() == null ? "" : "?" + uri.getQuery()));
            // A length of -1 tells HttpServer that the 404 response has no body.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        receiver = FlashAirReceiver.create(null);
        // The receiver is given the card's address as host:port.
        receiver.openPath(InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort());
        receiver.setDownstream(new FileReceiveListener() {
            @Override public void onFileReceiveStart(String name, Integer size) { events.add("start " + name + " " + size); }
            @Override public void onFileReceiving(String name, Integer size, Integer read) { }
            @Override public void onFileReceiveError(String name, String error) { events.add("error " + name); }
            @Override public boolean onFileReceived(String name, byte[] body, DataJson data) {
                // The parsed ZpwJson's Pile field shows that the file was parsed, not just saved.
                events.add("received " + name + " " + body.length + " " + data.getType() + " " + ((ZpwJson) data).Pile);
                return true;
            }
        });
    }

    @After
    public void stop() {
        // Stops the server with no delay.
        server.stop(0);
    }

    @Test
    public void listsAFolderThenFetchesAFileSavedAndParsed() throws Exception {
        // The listing gives one comma-separated line per entry. SUB comes back as a folder and
        // NOTES.TXT is left out. A name containing commas, P2,3,4,5,6.PTE, is kept whole.
        card.put("/command.cgi?op=100&DIR=/D", ("WLANSD_FILELIST\r\n/D,SUB,0,16,22629,19402\r\n/D,NOTES.TXT,5" + STAMP
                + "/D,P1.ZIT,100" + STAMP + "/D,P2,3,4,5,6.PTE,100" + STAMP + "/D,P12.ZPW," + zpw.length + STAMP).getBytes(US_ASCII));
        card.put("/D/P12.ZPW", zpw);
        list("D");
        // Files come first, in listing order, then the folders.
        assertEquals(Arrays.asList("P1.ZIT", "P2,3,4,5,6.PTE", "P12.ZPW", "SUB"), names());
        ReceiveInfo p12 = files.get(2);
        // The size is kept in mode. endTime is the stamp's date and time parsed in the default
        // time zone.
        assertEquals(zpw.length, p12.getMode());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-03-05 09:30:20").getTime(), p12.getEndTime());

        // loadFile fetches the entry from the given folder, here /D/P12.ZPW, saves it and parses
        // it.
        receiver.loadFile(p12, "D");
        assertEquals(Arrays.asList("start P12.ZPW " + zpw.length, "received P12.ZPW " + zpw.length + " ZPW P-12"), events);
        assertArrayEquals(zpw, Files.readAllBytes(new File(received, "P12.ZPW").toPath()));
    }

    @Test
    public void aFileAtTheRootIsFetchedFromTheRoot() throws Exception {
        // At the root the request asks for DIR=/, and listing lines have an empty folder field.
        card.put("/command.cgi?op=100&DIR=/", ("WLANSD_FILELIST\r\n,P12.ZPW," + zpw.length + STAMP).getBytes(US_ASCII));
        card.put("/P12.ZPW", zpw);
        list("");
        receiver.loadFile(files.get(0), "");
        assertEquals(Arrays.asList("start P12.ZPW " + zpw.length, "received P12.ZPW " + zpw.length + " ZPW P-12"), events);
    }

    @Test
    public void aBackupFileIsNoFileAndANameWithASpaceIsFetched() throws Exception {
        // The .BAK entry is not listed as a file. The name with a space is listed and fetched.
        card.put("/command.cgi?op=100&DIR=/D", ("WLANSD_FILELIST\r\n/D,P1.ZIT.BAK,100" + STAMP
                + "/D,P 12.ZPW," + zpw.length + STAMP).getBytes(US_ASCII));
        card.put("/D/P 12.ZPW", zpw);
        list("D");
        assertEquals(Arrays.asList("P 12.ZPW"), names());
        receiver.loadFile(files.get(0), "D");
        assertEquals(Arrays.asList("start P 12.ZPW " + zpw.length, "received P 12.ZPW " + zpw.length + " ZPW P-12"), events);
    }

    @Test
    public void aDownloadWithNoWiFiEndsInAnErrorAndLeavesNoWaitBehind() {
        Context context = RuntimeEnvironment.getApplication();
        // Set by hand, the way a listed entry carries its name in checksum and its size in mode.
        ReceiveInfo p12 = new ReceiveInfo();
        p12.setDeviceId("D");
        p12.setChecksum("P12.ZPW");
        p12.setMode(zpw.length);
        FileReceiveListener listener = new FileReceiveListener() {
            @Override public void onFileReceiveStart(String name, Integer size) { }
            @Override public void onFileReceiving(String name, Integer size, Integer read) { }
            @Override public void onFileReceiveError(String name, String error) { events.add("error " + name); }
            @Override public boolean onFileReceived(String name, byte[] body, DataJson data) { return true; }
        };
        FlashAirClient.getInstance().downloadFileAsync(context, p12, listener);
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        // The download registers one network callback.
        assertEquals(1, connectivity.getNetworkCallbacks().size());
        // Advances the main looper by 20 s of virtual time, running any timeouts due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // The callback is gone after the timeout, and the listener got exactly one error, for
        // P12.ZPW.
        assertEquals(0, connectivity.getNetworkCallbacks().size());
        assertEquals(Arrays.asList("error P12.ZPW"), events);
    }

    private void list(String path) {
        receiver.listFolder(null, path, new FlashAirReceiver.FolderListener() {
            @Override public void onFilesListed(List<ReceiveInfo> listed) { files.addAll(listed); }
            @Override public void onFoldersListed(List<FlashAirFolder> listed) {
                for (FlashAirFolder f : listed) folders.add(f.name);
            }
        });
    }

    /** The names of the files listed, then of the folders. */
    private List<String> names() {
        // Listed file names are taken from each entry's checksum.
        List<String> names = new ArrayList<>();
        for (ReceiveInfo f : files) names.add(f.getChecksum());
        names.addAll(folders);
        return names;
    }
}
