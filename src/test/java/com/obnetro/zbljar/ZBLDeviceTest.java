/*
 * Runs a ZBLDevice receiver and acts as a ZBL instrument connecting to it over loopback. connect
 * and login open the socket and register the instrument, request writes one frame and reads the
 * reply, and the listener's callbacks are recorded as "kind payload" strings in events. Callbacks
 * are posted to the main looper, so await and waitFor keep idling it while they poll events.
 * Low-strain and sonic-wave uploads are checked through the platform JSON the listener receives.
 * Form downloads are checked through the GBK JSON frames the receiver writes back to the
 * instrument socket.
 */
package com.obnetro.zbljar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obnetro.zbljar.server.DZS.PLATINFO.InspectionFormPlatform;
import com.obnetro.zbljar.server.DZS.PLATINFO.pilePlatform;
import com.obnetro.zbljar.server.Util;
import com.obnetro.zbljar.server.ZBLJar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Plays a ZBL instrument against the receiver on its fixed port 8888, over loopback. */
@RunWith(RobolectricTestRunner.class)
public class ZBLDeviceTest {
    private static final Charset GBK = Charset.forName("GBK");
    /**
     * Synchronized because callbacks and the test's reads may run on different threads. count and
     * find also lock the list while iterating, as a synchronized list requires.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private ZBLDevice device;
    private Socket socket;

    @Before
    public void start() {
        // Clears the static device table so that an instrument logged in by an earlier test is not
        // still known here.
        ZBLJar.g_devs.clear();
        device = new ZBLDevice(RuntimeEnvironment.getApplication(), new ZBLDevicConnListener() {
            public void onMassger(String var) { }
            public void onDataFinish(String var) { events.add("finish " + var); }
            public void onDeviceLogin(String s) { events.add("login " + s); }
            public void onLowStrainData(String s) { events.add("lsData " + s); }
            public void onLowStrainParam(String s) { events.add("lsParam " + s); }
            public void onSonicWaveData(String s) { events.add("swData " + s); }
            public void onSonicWaveParam(String s) { events.add("swParam " + s); }
            public void onSonicWaveSection(String s) { events.add("swSection " + s); }
        });
        device.start();
    }

    @After
    public void close() throws IOException {
        device.close();
        if (socket != null) socket.close();
    }

    @Test
    public void instrumentLogsInAndListenerGetsItsNumber() throws Exception {
        // A type 0x30 instrument. The ack's AFN at offset 14 and its Fn at offset 16 both echo the
        // login's 1.
        byte[] ack = login(0x30);
        assertEquals(1, ack[14]);
        assertEquals(1, ack[16]);
        // The id is P plus the four address bytes. request writes them as 4, 3, 2, 1, and they
        // appear as 01020304.
        assertTrue(await("login ").endsWith("P01020304 登录"));
    }

    @Test
    public void lowStrainTestReachesListenerAsPlatformJson() throws Exception {
        login(0x30);
        ByteBuffer p = data();
        str(p, "G1").putLong(7L);
        for (String s : new String[]{"F1", "V1", "M1", "S1", "A-1", "a.dat", "2024-01-01"}) str(p, s);
        // Parameter frame 0x90: id G1, text fields, then numbers. The listener's PileNo comes from
        // the fifth text in the loop, A-1.
        p.putLong(9L).putShort((short) 800).putFloat(12f).putShort((short) 3800).putShort((short) 2);
        sstr(p, "").putShort((short) 2).putShort((short) 2);
        // Each reply echoes the request's Fn at offset 16.
        assertEquals((byte) 0x90, request(0xE0, 0x90, p)[16]);
        // One wave frame per hammer blow, numbered 1 and 2. The blow number reaches the JSON as
        // CurNumber.
        for (int hammer = 1; hammer <= 2; hammer++) {
            ByteBuffer w = data();
            str(w, "G1").putInt(1).putLong(9L).putInt(hammer).putInt(0).put((byte) hammer);
            str(w, "10:00").putShort((short) 1).putInt(0).putInt(0).put((byte) 0).put((byte) 0);
            w.putFloat(0.1f).putFloat(1f).putFloat(0f).putFloat(12f).putShort((short) 0).putShort((short) 2);
            // The short 2 just before these floats is the sample count, and the two samples become
            // the WaveData text 1.0,2.5.
            w.putFloat(1f).putFloat(2.5f);
            assertEquals((byte) 0x91, request(0xE0, 0x91, w)[16]);
        }
        ByteBuffer f = data();
        // The finish frame 0x9F carries the id, then 1 and 2. The finish event's payload is the id
        // G1.
        str(f, "G1").putInt(1).putInt(2);
        assertEquals((byte) 0x9F, request(0xE0, 0x9F, f)[16]);

        JsonObject param = json(await("lsParam "));
        assertEquals("A-1", param.get("PileNo").getAsString());
        assertEquals("G1", param.get("BaseInfoId").getAsString());
        // Both wave events must arrive before the second one is read, because find picks matches
        // by their order of arrival.
        waitFor(() -> count("lsData ") == 2);
        JsonObject second = json(find("lsData ", 1));
        assertEquals(2, second.get("CurNumber").getAsInt());
        assertEquals("1.0,2.5", second.get("WaveData").getAsString());
        assertEquals("G1", await("finish "));
    }

    @Test
    public void repeatedLowStrainParamsBeforeLoginAreAnswered() throws Exception {
        // Connects without sending a login frame.
        connect(0x30);
        ByteBuffer p = data();
        // Unlike the 0x90 frame, this one has an extra int 1 after the id.
        str(p, "G1").putInt(1).putLong(7L);
        for (String s : new String[]{"F1", "V1", "M1", "S1", "A-1", "a.dat", "2024-01-01"}) str(p, s);
        p.putLong(9L).putShort((short) 800).putFloat(12f).putShort((short) 3800).putShort((short) 2);
        sstr(p, "").putShort((short) 2).putShort((short) 2);
        // The 0x98 frame is answered with Fn 0x90 even though the instrument never logged in.
        assertEquals((byte) 0x90, request(0xE0, 0x98, p)[16]);
    }

    @Test
    public void sonicWaveTestReachesListenerAsPlatformJson() throws Exception {
        login(0x20);
        ByteBuffer p = data();
        str(p, "S9").putLong(7L);
        for (String s : new String[]{"F1", "V1", "M1", "S1"}) str(p, s);
        p.putLong(9L);
        str(p, "B-2").putShort((short) 1);
        str(str(p, "2024-01-01"), "b.dat").putInt(1200).putFloat(30f).putFloat(0.25f).put((byte) 3);
        p.putFloat(0.4f).putInt(500).putShort((short) 3).put((byte) 2).putShort((short) 0);
        p.putFloat(0f).putFloat(0f).putFloat(1f);
        // This long-string field carries JSON, which reaches the listener as the nested
        // CustomParam object.
        sstr(p, "{\"PipeOutDia\":50.0}").put((byte) 1);
        request(0xE0, 0xA0, p);
        // The sections frame with id 0 is sent as 0xA1. The same layout with id 1 goes last as
        // 0xAF, after which the finish event carries S9.
        assertEquals((byte) 0xA1, request(0xE0, 0xA1, sections(0))[16]);
        ByteBuffer r = data();
        str(r, "S9").putShort((short) 1).put((byte) 1).putInt(1);
        str(str(r, "1-2"), "u1").putFloat(2f).putFloat(0f);
        str(r, "10:00").putFloat(1f).putFloat(0f).putShort((short) 0).putShort((short) 0);
        r.putFloat(100f).putInt(4000).putFloat(90f).putFloat(0f).putFloat(0f);
        // The first short, 3, counts the samples that follow, which gives WaveData [5,-5,7].
        r.putShort((short) 3).putShort((short) 5).putShort((short) -5).putShort((short) 7);
        request(0xE0, 0xA2, r);
        request(0xE0, 0xAF, sections(1));

        JsonObject param = json(await("swParam "));
        assertEquals("B-2", param.get("PileNo").getAsString());
        assertEquals(50.0, param.getAsJsonObject("CustomParam").get("PipeOutDia").getAsDouble(), 0);
        // swData carries a JSON array of records, not a single object.
        JsonObject record = JsonParser.parseString(await("swData ")).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("[5,-5,7]", record.get("WaveData").toString());
        assertEquals("S9", record.get("BaseInfoId").getAsString());
        JsonArray faces = JsonParser.parseString(await("swSection ")).getAsJsonArray();
        assertEquals("1-2", faces.get(0).getAsJsonObject().get("SectionNo").getAsString());
        assertEquals("S9", await("finish "));
    }

    @Test
    public void formWithLongChineseTextArrivesWholeAsGbkJson() throws Exception {
        login(0x20);
        // 120 characters of two GBK bytes each make a 240-byte name, which must arrive whole.
        String name = String.join("", Collections.nCopies(120, "桥"));
        InspectionFormPlatform form = form("墩", "3", 2);
        form.structName = name;
        // 0 means the form was sent. The frame goes to the instrument socket, where readFrame
        // picks it up.
        assertEquals(0, device.download("U01020304", form));
        JsonObject sent = formIn(readFrame());
        assertEquals(name, sent.get("structName").getAsString());
        assertEquals(2, sent.getAsJsonArray("pileList").size());
    }

    @Test
    public void bridgeFormOfMoreThanTwentyPilesGoesInPages() throws Exception {
        login(0x20);
        // The 45 piles go out as three frames of 20, 20 and 5, tagged First, Add and End in
        // transType.
        assertEquals(0, device.download("U01020304", form("桥", "3", 45)));
        List<String> pages = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            JsonObject page = formIn(readFrame());
            pages.add(page.get("transType").getAsString() + page.getAsJsonArray("pileList").size());
        }
        assertEquals(Arrays.asList("First20", "Add20", "End5"), pages);
    }

    @Test
    public void downloadRefusesUnknownDeviceAndWrongMethod() {
        // No instrument logs in here, yet U01020304 gets -2 rather than -1, so the method is
        // refused before the device is looked up. P01020304 is also refused with -2, and an
        // unknown U id gets -1.
        assertEquals(-2, device.download("U01020304", form("墩", "1", 1)));
        assertEquals(-2, device.download("P01020304", form("墩", "3", 1)));
        assertEquals(-1, device.download("U0A0B0C0D", form("墩", "3", 1)));
    }

    @Test
    public void aFileThatCannotBeWrittenIsNotReportedAsSaved() {
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "no-such-folder");
        assertEquals(-3, Util.saveFile(missing.getPath(), "P1.txt", "pile"));
    }

    // ---- the instrument ----

    private byte[] login(int type) throws Exception {
        connect(type);
        // The login frame (AFN 1, Fn 1) has no data. The ack is returned only after the listener
        // has seen the login.
        byte[] ack = request(0x01, 0x01, data());
        await("login ");
        return ack;
    }

    private void connect(int type) throws Exception {
        // The receiver may not be listening yet, so refused connections are retried every 50 ms
        // for up to five seconds.
        long end = System.currentTimeMillis() + 5000;
        while (socket == null) {
            try {
                socket = new Socket("127.0.0.1", 8888);
            } catch (IOException e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(50);
            }
        }
        // A read that gets no reply fails after five seconds instead of blocking the test.
        socket.setSoTimeout(5000);
        // Every later request frame carries this type byte in its device field.
        deviceType = (byte) type;
    }

    private byte deviceType;

    private byte[] request(int afn, int fn, ByteBuffer payload) throws IOException {
        int n = payload.position();
        byte[] f = new byte[n + 19];
        int l = n + 11;
        // The header is the length n + 11 twice between two 0x48 bytes, then control 1 and 0, the
        // type byte, the address 4, 3, 2, 1, a zero, the AFN, 5 and the Fn. With the empty login
        // data the frame is 19 bytes.
        byte[] head = {0x48, (byte) l, (byte) (l >> 8), (byte) l, (byte) (l >> 8), 0x48, 1, 0,
                deviceType, 4, 3, 2, 1, 0, (byte) afn, 5, (byte) fn};
        System.arraycopy(head, 0, f, 0, 17);
        System.arraycopy(payload.array(), 0, f, 17, n);
        byte sum = 0;
        // The checksum covers the l bytes from index 6, everything from the control byte through
        // the data, and wraps in a byte.
        for (int i = 6; i < l + 6; i++) sum += f[i];
        f[l + 6] = sum;
        f[l + 7] = 0x54;
        socket.getOutputStream().write(f);
        return readFrame();
    }

    private byte[] readFrame() throws IOException {
        // DataInputStream does no buffering of its own, so wrapping the socket stream anew for
        // each frame loses no bytes between reads.
        DataInputStream in = new DataInputStream(socket.getInputStream());
        byte[] head = new byte[6];
        in.readFully(head);
        // The total frame length is l + 8: six header bytes, the l counted bytes, the checksum and
        // the end byte.
        int l = (head[1] & 0xFF) | (head[2] & 0xFF) << 8;
        byte[] f = Arrays.copyOf(head, l + 8);
        in.readFully(f, 6, l + 2);
        return f;
    }

    /** An E0/01 frame: u16 length and the form as GBK JSON. */
    private static JsonObject formIn(byte[] f) {
        assertEquals((byte) 0xE0, f[14]);
        assertEquals(1, f[16]);
        // Offsets 17 and 18 hold the little-endian JSON length, counted in bytes of GBK text.
        int n = (f[17] & 0xFF) | (f[18] & 0xFF) << 8;
        return json(new String(f, 19, n, GBK));
    }

    private static ByteBuffer sections(int id) {
        ByteBuffer s = data();
        str(s, "S9").putShort((short) id).putInt(1).put((byte) 1);
        str(str(s, "sec1").put((byte) 0), "1-2");
        for (int i = 0; i < 21; i++) s.putFloat(1f);
        return s;
    }

    private static InspectionFormPlatform form(String type, String method, int piles) {
        InspectionFormPlatform form = new InspectionFormPlatform();
        form.iType = type;
        // The piles are numbered Z0, Z1 and onward, so each page can be counted by its pileList
        // size.
        form.id = "11";
        form.applyMethod = method;
        for (int i = 0; i < piles; i++) {
            pilePlatform p = new pilePlatform();
            p.pileNo = "Z" + i;
            form.pileList.add(p);
        }
        return form;
    }

    private static ByteBuffer data() {
        // Large enough for every payload here; only the bytes up to the position are sent.
        return ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static ByteBuffer str(ByteBuffer b, String s) {
        byte[] v = s.getBytes(GBK);
        // There is one length byte, so values must stay under 256 GBK bytes.
        return b.put((byte) v.length).put(v);
    }

    private static ByteBuffer sstr(ByteBuffer b, String s) {
        byte[] v = s.getBytes(GBK);
        // A two-byte little-endian length, for longer text such as the JSON field.
        return b.putShort((short) v.length).put(v);
    }

    private static JsonObject json(String s) {
        return JsonParser.parseString(s).getAsJsonObject();
    }

    // ---- the listener's events, delivered on the main looper ----

    private String await(String kind) throws InterruptedException {
        waitFor(() -> count(kind) > 0);
        return find(kind, 0);
    }

    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // Each pass idles the main looper so that posted listener callbacks run, then sleeps 20 ms
        // to give the socket side time.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle before the final check, so a callback posted just before the deadline is
        // still counted. On failure the message lists every event.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("events: " + events, done.getAsBoolean());
    }

    private long count(String kind) {
        synchronized (events) {
            return events.stream().filter(e -> e.startsWith(kind)).count();
        }
    }

    private String find(String kind, int index) {
        synchronized (events) {
            // Skips index earlier matches, strips the kind prefix, and throws when there are too
            // few matches.
            return events.stream().filter(e -> e.startsWith(kind)).skip(index).findFirst().get().substring(kind.length());
        }
    }
}
