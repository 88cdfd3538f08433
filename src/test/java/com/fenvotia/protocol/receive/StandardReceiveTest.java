/*
 * Drives FileReceiveManager as an instrument would. Each test writes whole frames into one end of
 * a loopback socket pair and reads the manager's reply frames from that same end, while a Heard
 * object records what the manager reports. frame, start and data build request frames with
 * little-endian fields, and reply checks each answer's framing and Fn before it returns the
 * answer's data. A session is a 0x22 start, numbered 0x23 data frames and a 0x25 end, and frames
 * sent out of that order exercise the error and recovery paths. Replies come back in request
 * order, so a test must read every reply before it can check a later one.
 */
package com.fenvotia.protocol.receive;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fenvotia.file.FileManager;
import com.fenvotia.model.DataJson;
import com.fenvotia.parser.record.ParseResult;
import com.fenvotia.protocol.device.DeviceListener;
import com.fenvotia.protocol.model.FieldReflector;
import com.fenvotia.protocol.model.PileTestRecord;
import com.fenvotia.protocol.model.StageRecord;
import com.fenvotia.protocol.model.StaticTestData;
import com.fenvotia.protocol.model.SummaryRecord;
import com.obnetro.zbljar.server.BluetoothManager.BtZblProtocol.ZblProtocol;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Plays an instrument on a loopback socket against FileReceiveManager with protocol type 60000 (standard frames). */
@RunWith(RobolectricTestRunner.class)
public class StandardReceiveTest {
    /**
     * A 32-byte session id. The 0x25 and static-load replies echo it followed by one zero byte,
     * hence Arrays.copyOf(ID, 33).
     */
    private static final byte[] ID = "0123456789abcdef0123456789abcdef".getBytes(US_ASCII);
    /**
     * Sent in the start frame and echoed as the first byte of the 0x24 missing-frames reply.
     */
    private static final byte MODE = 7;
    /** A small .R82 file, sent in frames of 15 bytes. */
    private static final byte[] FILE = ByteBuffer.allocate(37).put(new byte[]{(byte) 0xFA, (byte) 0xFA, 0, 0, 40})
            .put(new byte[12]).put("R8".getBytes(US_ASCII)).put(new byte[]{3, 5, 3, 0})
            .putShort((short) 10).putShort((short) 20).putShort((short) -2).putShort((short) 0x7F7F).putShort((short) 99)
            .array();

    /**
     * A fresh folder for each test; connect points FileManager's data directory at it, so the
     * saved P1.R82 is read back from here.
     */
    @Rule public TemporaryFolder dir = new TemporaryFolder();
    /**
     * Serves as both the manager's device listener and its downstream, so login and file events
     * land in one list.
     */
    private final Heard heard = new Heard();
    private FileReceiveManager manager;
    private Socket instrument;
    /**
     * Wraps the instrument end's input, where the manager's replies arrive.
     */
    private DataInputStream fromPhone;

    @Before
    public void connect() throws IOException {
        FileManager.getInstance().setDataDir(dir.getRoot().getPath());
        // Port 0 picks a free port, and a backlog of 1 is enough for the single connection.
        // Closing the server socket after accept leaves both connected sockets open.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            instrument = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
            Socket phone = server.accept();
            manager = FileReceiveManager.create("", 60000, phone.getInputStream(), phone.getOutputStream(), heard);
        }
        fromPhone = new DataInputStream(instrument.getInputStream());
        manager.setDownstream(heard);
        manager.receive();
    }

    @After
    public void close() throws IOException {
        manager.cancel();
        instrument.close();
    }

    @Test
    public void sessionSavesTheFileWholeParsesItAndTellsTheListener() throws Exception {
        // The login (AFN 1, Fn 1, empty data) comes first, then a three-frame session that splits
        // FILE's 37 bytes as 15 + 15 + 7.
        send(frame(1, 1, le(0)), start(3), data(0), data(1), data(2), frame(0xFE, 0x25, le(32).put(ID)));
        // The login is answered by two Fn 1 replies: a single zero byte, then UTF-8 text carrying
        // the plan JSON.
        assertArrayEquals(new byte[]{0}, reply(1));
        assertTrue(new String(reply(1), UTF_8).contains("\"planCode\":\"ZBLAPPPLAN\""));
        assertArrayEquals(new byte[16], reply(0x22));
        // Each data reply is the frame number as a little-endian short, followed by a zero error
        // byte.
        for (int i = 0; i < 3; i++) assertArrayEquals(new byte[]{(byte) i, 0, 0}, reply(0x23));
        assertArrayEquals("the session id, no error", Arrays.copyOf(ID, 33), reply(0x25));

        // These events are read right after the 0x25 reply without waiting, so they must already
        // be recorded when that reply arrives. The receiving counts are cumulative byte totals
        // after each frame (15, 30, 37), and the parsed items hold only the first three shorts of
        // FILE.
        assertEquals(Arrays.asList("login", "start P1.R82 37", "receiving 15", "receiving 30", "receiving 37",
                "received P1.R82 37 R82 R8 [10, 20, -2]"), heard.events);
        // The file is saved under the name from the start frame, without its two NUL pad bytes.
        assertArrayEquals(FILE, Files.readAllBytes(new File(dir.getRoot(), "P1.R82").toPath()));
    }

    @Test
    public void aMissingDataFrameIsAskedForAndTheSessionCompletes() throws Exception {
        byte[] spoilt = data(1);
        // A frame ends with its checksum and 0x54, so index length-3 is the last data byte.
        spoilt[spoilt.length - 3]++;   // a checksum that fails: the frame is dropped unanswered
        // The 0x24 query asks which frames are still missing after frames 0 and 2 were accepted.
        send(start(3), data(0), spoilt, data(2), frame(0xFE, 0x24, le(32).put(ID)));
        // The spoilt frame gets no reply, so only two 0x23 replies come before the 0x24 answer.
        reply(0x22);
        reply(0x23);
        reply(0x23);
        assertArrayEquals("mode, one frame missing: number 1", new byte[]{MODE, 1, 0, 1, 0}, reply(0x24));
        // Resending frame 1 fills the gap, so the end frame now completes the session.
        send(data(1), frame(0xFE, 0x25, le(32).put(ID)));
        reply(0x23);
        assertArrayEquals(Arrays.copyOf(ID, 33), reply(0x25));
        assertEquals("received P1.R82 37 R82 R8 [10, 20, -2]", heard.events.get(heard.events.size() - 1));
    }

    @Test
    public void aDataFrameOutsideASessionIsReportedAsAnError() throws Exception {
        // No 0x22 has opened a session, so frame 0 is answered with error byte 1 and also reported
        // through onFileReceiveError.
        send(data(0));
        assertArrayEquals("frame 0, error", new byte[]{0, 0, 1}, reply(0x23));
        assertEquals(Arrays.asList("error 发送接收到蓝牙上传文件出错消息(未启动会话)"), heard.events);
    }

    @Test
    public void staticLoadFramesReachTheListener() throws Exception {
        // Base-info frame made of length-prefixed text and little-endian numbers. The count byte 2
        // before the ints 100 and 200 becomes loadSteps, and the trailing JSON text fills
        // sensorReadings.
        ByteBuffer base = le(200).put(ID).put(new byte[32]).put(text("2024-05-01")).put((byte) 1).putInt(8)
                .put(text("PRJ-9")).put(text("site")).put(text("sunny")).put(text("JC-1"))
                .putFloat(20f).putFloat(60f).putInt(12).putFloat(1.5f).putFloat(2.5f).put(new byte[19])
                .put((byte) 0).put((byte) 0).put(text("load")).put((byte) 2).putInt(100).putInt(200)
                .put((byte) 1).put(text("Li")).putFloat(200f).putFloat(0f).put(text("[{\"stepCount\":8}]"));
        // The count byte 3 is followed by the three sample floats, then 2.5 as the final value.
        ByteBuffer samples = le(120).put(ID).put(text("10:00")).putInt(50).put(new byte[19]).put((byte) 1)
                .putInt(2).putInt(0).putInt(3).putInt(3).putFloat(1f).putFloat(3f).putFloat(2f)
                .put((byte) 3).putFloat(1f).putFloat(2f).putFloat(3f).putFloat(2.5f);
        // The last text here, R-7, becomes reportNo.
        ByteBuffer log = le(80).put(ID).put(text("report")).putInt(2).put(new byte[19]).put(text("Wang")).put(text("R-7"));
        // start(1) opens a session first, and each B0 to B3 frame is answered with a reply
        // carrying the same Fn.
        send(start(1), frame(0xFE, 0xB0, base), frame(0xFE, 0xB1, samples), frame(0xFE, 0xB2, log),
                frame(0xFE, 0xB3, le(40).put(ID).putInt(120).putInt(4)));
        reply(0x22);
        // Only the B0 reply is compared; the other three are read to keep the reply stream in
        // step.
        assertArrayEquals(Arrays.copyOf(ID, 33), reply(0xB0));
        reply(0xB1);
        reply(0xB2);
        reply(0xB3);

        // One result per frame, in the order the frames were sent.
        List<FieldReflector> r = heard.results;
        assertEquals(4, r.size());
        PileTestRecord info = (PileTestRecord) r.get(0);
        assertEquals(Arrays.asList("PRJ-9", "Li", 8), Arrays.asList(info.projectNo, info.operator, info.sensorReadings.get(0).stepCount));
        assertArrayEquals(new int[]{100, 200}, info.loadSteps);
        StaticTestData test = (StaticTestData) r.get(1);
        assertArrayEquals(new float[]{1f, 2f, 3f}, test.samples, 0f);
        assertEquals(2.5f, test.finalValue, 0f);
        assertEquals(new String(ID, US_ASCII), test.sessionId);
        assertEquals("R-7", ((SummaryRecord) r.get(2)).reportNo);
        assertEquals(120, ((StageRecord) r.get(3)).holdMinutes);
    }

    @Test
    public void staticLoadFramesOutsideASessionAreAnswered() throws Exception {
        // A reply that never comes fails the read after ten seconds rather than blocking forever.
        instrument.setSoTimeout(10000);
        // The buffer is sized for 200 floats. (byte) 200 is 0xC8, which is negative as a signed
        // byte, so samples[199] being present shows that the count is read as unsigned.
        ByteBuffer samples = le(1000).put(ID).put(text("10:00")).putInt(50).put(new byte[19]).put((byte) 1)
                .putInt(2).putInt(0).putInt(3).putInt(200).putFloat(1f).putFloat(3f).putFloat(2f).put((byte) 200);
        // Sample i holds the value i, so samples[199] must equal 199.
        for (int i = 0; i < 200; i++) samples.putFloat(i);
        send(frame(0xFE, 0xB1, samples.putFloat(2.5f)), frame(0xFE, 0xB3, le(40).put(ID).putInt(120).putInt(4)));
        reply(0xB1);
        assertArrayEquals("the frame's session id, hold minutes, checks", le(41).put(ID).put((byte) 0).putInt(120).putInt(4).array(), reply(0xB3));

        assertEquals(199f, ((StaticTestData) heard.results.get(0)).samples[199], 0f);
        assertEquals(120, ((StageRecord) heard.results.get(1)).holdMinutes);
    }

    /** Session start: id, no name, priority, version, mode, frame count, unit, channel, priority, no code, no label, size, name, 23 spare bytes, no extra, checksum. */
    private static byte[] start(int frameCount) {
        // The name field's length byte is 8, counting the two NUL pad bytes after P1.R82. The size
        // field carries FILE's 37 bytes.
        return frame(0xFE, 0x22, le(120).put(ID).put((byte) 0).put((byte) 0).put((byte) 1).put(MODE)
                .putShort((short) frameCount).put(new byte[5]).putInt(FILE.length)
                .put((byte) 8).put("P1.R82\0\0".getBytes(US_ASCII)).put(new byte[23]).put((byte) 0).putShort((short) 0));
    }

    /** Data frame: id, a spare byte, frame number, length, bytes. */
    private static byte[] data(int number) {
        // FILE is 37 bytes, so frame 0 covers bytes 0 to 14, frame 1 covers 15 to 29, and frame 2
        // covers only the last 7 bytes, 30 to 36.
        int from = number * 15, to = Math.min(from + 15, FILE.length);
        return frame(0xFE, 0x23, le(60).put(ID).put((byte) 0).putShort((short) number).putShort((short) (to - from))
                .put(FILE, from, to - from));
    }

    /** An upward frame from device 20 01020304 02: AFN, a single frame wanting a reply, Fn, data. */
    public static byte[] frame(int afn, int fn, ByteBuffer data) {
        // Only the bytes written so far are framed, so callers may over-allocate their buffers.
        int n = data.position();
        // The frame is the start byte, the length n + 11 twice as little-endian shorts, and the
        // start byte again. Then come 0x81 and 0x01, the six-byte device field (0x20, the int
        // written as 01 02 03 04, 0x02), AFN, 0xD0, Fn and the data. The 11 counts everything from
        // 0x81 through Fn.
        ByteBuffer f = le(n + 19).put((byte) 0x48).putShort((short) (n + 11)).putShort((short) (n + 11))
                .put((byte) 0x48).put((byte) 0x81).put((byte) 0x01).put((byte) 0x20).putInt(0x04030201)
                .put((byte) 0x02).put((byte) afn).put((byte) 0xD0).put((byte) fn).put(data.array(), 0, n);
        byte sum = 0;
        // The checksum is the byte-wrapping sum of the n + 11 counted bytes, from index 6 to the
        // end of the data.
        for (int i = 6; i < f.position(); i++) sum += f.get(i);
        return f.put(sum).put((byte) 0x54).array();
    }

    private void send(byte[]... frames) throws IOException {
        OutputStream out = instrument.getOutputStream();
        // The frames go out back to back before one flush, so the manager has to split them by
        // their length fields.
        for (byte[] f : frames) out.write(f);
        out.flush();
    }

    /** Reads one reply frame, checks that it is well formed and answers Fn, and returns its data after the Fn. */
    private byte[] reply(int fn) throws IOException {
        // The first six bytes hold the length at offsets 1 and 2. The whole frame is that length
        // plus 8: six header bytes, the checksum and the end byte.
        byte[] f = new byte[6];
        fromPhone.readFully(f);
        f = Arrays.copyOf(f, (f[1] & 0xff | (f[2] & 0xff) << 8) + 8);
        fromPhone.readFully(f, 6, f.length - 6);
        assertNotNull("the instrument's parser accepts the reply", ZblProtocol.convertBytesToFrame(f));
        assertArrayEquals("device field of the request", new byte[]{0x20, 1, 2, 3, 4, 2}, Arrays.copyOfRange(f, 8, 14));
        // Offset 16 is the Fn byte. The returned data starts right after it and stops before the
        // checksum and end byte.
        assertEquals((byte) fn, f[16]);
        return Arrays.copyOfRange(f, 17, f.length - 2);
    }

    private static byte[] text(String s) {
        byte[] b = s.getBytes(UTF_8);
        // There is one length byte, so strings must stay under 256 UTF-8 bytes.
        return le(b.length + 1).put((byte) b.length).put(b).array();
    }

    public static ByteBuffer le(int size) {
        // Little-endian to match the frame fields; FILE's own shorts use ByteBuffer's default
        // big-endian order.
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** The manager's downstream and device listener, noting what it hears. */
    private static class Heard implements FileReceiveListener, ResultListener, DeviceListener {
        /**
         * Copy-on-write lists, so entries added off the test thread are visible when the test
         * reads them.
         */
        final List<String> events = new CopyOnWriteArrayList<>();
        final List<FieldReflector> results = new CopyOnWriteArrayList<>();

        @Override public void onFileReceiveStart(String name, Integer size) { events.add("start " + name + " " + size); }
        @Override public void onFileReceiving(String name, Integer size, Integer read) { events.add("receiving " + read); }
        @Override public void onFileReceiveError(String name, String error) { events.add("error " + error); }
        @Override public boolean onFileReceived(String name, byte[] body, DataJson data) {
            // The manager's parse result is cast to ParseResult, and its type, code and value
            // items go into the event text.
            ParseResult r = (ParseResult) data;
            events.add("received " + name + " " + body.length + " " + r.getType() + " " + r.getCode() + " " + r.getValues().getItems());
            return true;
        }
        @Override public void onResult(FieldReflector result) { results.add(result); }
        @Override public void onLogin() { events.add("login"); }
        @Override public void onHeartBeat() { events.add("heartbeat"); }
        @Override public void onConnect(boolean isSuc) { }
        @Override public void onReConnectSuc() { }
        @Override public void onConnectException(String msg) { }
    }
}
