/*
 * Each test binds a loopback server, connects an instrument socket to it and gives the accepted
 * side to FileReceiveManager.create as the phone's streams. The bt101 tests use protocol 20004 and
 * the bt201 tests use 60005. connect runs the CCONTS0/CCONOK handshake. The tests then write
 * frames built by bt101 or bt201, read the CDATOK or CDATER reply, and check what Heard recorded
 * against the bytes saved in the temporary received folder. After every test the manager is
 * cancelled and the instrument socket closed.
 */
package com.fenvotia.protocol.receive;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvotia.file.FileManager;
import com.fenvotia.model.DataJson;
import com.fenvotia.parser.SampleFiles;
import com.fenvotia.parser.rebound.Component;
import com.fenvotia.protocol.device.DeviceListener;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Plays a Bluetooth instrument (BT101, BT201) on a loopback socket against FileReceiveManager. */
@RunWith(RobolectricTestRunner.class)
public class BtReceiveTest {
    /**
     * FA FA opens a frame and FE FE closes it.
     */
    private static final byte FA = (byte) 0xFA, FE = (byte) 0xFE;
    @Rule public TemporaryFolder dir = new TemporaryFolder();
    private final Heard heard = new Heard();
    private FileReceiveManager manager;
    /**
     * The instrument's end of the link: what it writes, the phone reads.
     */
    private Socket instrument;
    private File received;

    /** Connects, answers the phone's CCONTS0 with CCONOK and waits until the manager has read it. */
    private void connect(int protocolType) throws Exception {
        received = dir.newFolder("received");
        // A fresh data folder per test, so saved files can be read back and counted.
        FileManager.getInstance().setDataDir(received.getPath());
        Counted phoneIn;
        // Backlog 1, bound to loopback. Closing the server after accept leaves the accepted socket
        // open.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            instrument = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
            // A 5 s read timeout, so a missing reply fails the test instead of hanging it.
            instrument.setSoTimeout(5000);
            Socket phone = server.accept();
            // Wrapped so connect can tell when the manager has consumed CCONOK.
            phoneIn = new Counted(phone.getInputStream());
            manager = FileReceiveManager.create("", protocolType, phoneIn, phone.getOutputStream(), heard);
        }
        // Heard receives file events as the downstream and device events as the listener.
        manager.setDownstream(heard);
        manager.receive();
        byte[] ask = new byte[7];
        assertEquals(7, instrument.getInputStream().read(ask));
        assertEquals("CCONTS0", new String(ask, US_ASCII));
        send("CCONOK".getBytes(US_ASCII));
        // Waits until all six bytes of CCONOK have been read, giving up after 5 s.
        for (int i = 0; phoneIn.count < 6; i++) {
            assertTrue("the manager reads the answer", i < 500);
            Thread.sleep(10);
        }
    }

    @After
    public void close() throws IOException {
        manager.cancel();
        instrument.close();
    }

    @Test
    public void bt101SavesAndParsesAnHtFile() throws Exception {
        connect(20004);
        // Type 0x28 makes the manager save the frame as S12345.ht and parse it into an HT
        // component named S12345.
        byte[] frame = bt101(0x28);
        send(frame);
        assertEquals("CDATOK", reply());
        assertEquals(Arrays.asList("received S12345.ht " + frame.length + " HT S12345"), heard.events);
        assertArrayEquals(frame, Files.readAllBytes(new File(received, "S12345.ht").toPath()));
    }

    @Test
    public void bt101RefusesFramesItCannotTakeAndReceivesOn() throws Exception {
        connect(20004);
        // Bytes 3 and 4 give a length of 2, shorter than the header, so the frame is refused.
        send(new byte[]{FA, FA, 0, 0, 2, 0});
        assertEquals("a length shorter than the header", "CDATER", reply());
        byte[] slash = bt101(0x28);
        slash[7] = 0x39;
        send(slash);
        assertEquals("the name S1/345", "CDATER", reply());
        // Type 0x27 is saved as S12345.r6 and answered CDATOK, but the listener gets no parsed
        // data.
        send(bt101(0x27));
        assertEquals("a rebar file of no known kind, .r6", "CDATOK", reply());
        // After two refusals the same link still takes a valid frame.
        send(bt101(0x28));
        assertEquals("CDATOK", reply());
        // Refused frames leave no event. Every bt101 frame is built from the same sample, so
        // slash.length is the length of each of them.
        assertEquals(Arrays.asList("received S12345.r6 " + slash.length + " no data",
                "received S12345.ht " + slash.length + " HT S12345"), heard.events);
    }

    @Test
    public void bt201SavesAFileOfThreeBlocksWhole() throws Exception {
        connect(60005);
        byte[] file = Files.readAllBytes(SampleFiles.ht(dir.newFile("src")).toPath());
        // The sample is split into three blocks at offsets 150 and 300.
        int a = 150, b = 300;
        send(bt201("S12345.HT", 3, 1, Arrays.copyOfRange(file, 0, a)));
        assertEquals("CDATOK", reply());
        send(bt201("S12345.HT", 3, 2, Arrays.copyOfRange(file, a, b)));
        assertEquals("CDATOK", reply());
        send(bt201("S12345.HT", 3, 3, Arrays.copyOfRange(file, b, file.length)));
        assertEquals("CDATOK", reply());

        // The start size is the block count times 4096: 3 blocks give 12288, and one block gives
        // 4096 in the next test. Progress is cumulative, and received fires once, with the whole
        // file.
        assertEquals(Arrays.asList("start S12345.HT 12288", "receiving " + a, "receiving " + b,
                "received S12345.HT " + file.length + " HT S12345"), heard.events);
        assertArrayEquals(file, Files.readAllBytes(new File(received, "S12345.HT").toPath()));
    }

    @Test
    public void bt201RefusesAPathNameAndABlockBiggerThanItsFile() throws Exception {
        connect(60005);
        // A name with a path part is refused before any start event.
        send(bt201("../S1.HT", 1, 1, new byte[8]));
        assertEquals("CDATER", reply());
        // A 4097-byte payload is refused after the start event.
        send(bt201("S1.HT", 1, 1, new byte[4097]));
        assertEquals("one block holds at most 4 KiB", "CDATER", reply());
        assertEquals(Arrays.asList("start S1.HT 4096"), heard.events);
        // Neither refused block leaves a file behind.
        assertEquals("nothing saved", 0, received.list().length);
    }

    /** The sample .ht file as one BT101 frame: FA FA, 24-bit length, its name, the given type byte, …, FE FE. */
    private byte[] bt101(int type) throws IOException {
        // dir.newFile() makes a fresh temporary file on each call.
        byte[] file = Files.readAllBytes(SampleFiles.ht(dir.newFile()).toPath());
        byte[] frame = Arrays.copyOf(file, file.length + 2);
        frame[0] = FA;
        frame[1] = FA;
        frame[3] = (byte) (frame.length >> 8);
        frame[4] = (byte) frame.length;
        frame[11] = (byte) type;
        frame[frame.length - 2] = FE;
        frame[frame.length - 1] = FE;
        return frame;
    }

    /** One BT201 block: FA FA, length, block count, block number, GBK name in 12 bytes, 4 spare, payload, sum, FE FE. */
    private static byte[] bt201(String name, int total, int block, byte[] payload) {
        // 27 bytes of framing: FA FA, three 2-byte fields, 12 name bytes, 4 spare, the sum and FE
        // FE. ByteBuffer writes the shorts big-endian. copyOf pads the GBK name with zeros or cuts
        // it to 12 bytes.
        ByteBuffer f = ByteBuffer.allocate(payload.length + 27).put(FA).put(FA).putShort((short) (payload.length + 27))
                .putShort((short) total).putShort((short) block).put(Arrays.copyOf(name.getBytes(Charset.forName("GBK")), 12))
                .put(new byte[4]).put(payload);
        byte sum = 0;
        // The checksum is the byte sum of everything before it, FA FA included, wrapping modulo
        // 256.
        for (int i = 0; i < f.position(); i++) sum += f.get(i);
        return f.put(sum).put(FE).put(FE).array();
    }

    private void send(byte[] bytes) throws IOException {
        instrument.getOutputStream().write(bytes);
        instrument.getOutputStream().flush();
    }

    /** Reads past the phone's repeated CCONTS0 to its answer to a frame. */
    private String reply() throws IOException {
        InputStream in = instrument.getInputStream();
        StringBuilder text = new StringBuilder();
        // Skips earlier bytes until the text ends with one of the two answers. A read of -1 means
        // the link closed first.
        while (!text.toString().endsWith("CDATOK") && !text.toString().endsWith("CDATER")) {
            int c = in.read();
            assertTrue("an answer before the link closes", c >= 0);
            text.append((char) c);
        }
        return text.substring(text.length() - 6);
    }

    /** The phone's input, counting the bytes the manager has read. */
    private static class Counted extends FilterInputStream {
        /**
         * Volatile because the manager's reading thread writes it while connect polls it.
         */
        volatile int count;

        Counted(InputStream in) { super(in); }

        /**
         * Only this bulk read is counted. FilterInputStream's single-byte read() goes straight to
         * the wrapped stream.
         */
        @Override public int read(byte[] b, int off, int len) throws IOException {
            int n = super.read(b, off, len);
            // The -1 returned at end of stream is not counted.
            if (n > 0) count += n;
            return n;
        }
    }

    /** The manager's downstream and device listener, noting what it hears of files. */
    private static class Heard implements FileReceiveListener, DeviceListener {
        final List<String> events = new CopyOnWriteArrayList<>();

        @Override public void onFileReceiveStart(String name, Integer size) { events.add("start " + name + " " + size); }
        @Override public void onFileReceiving(String name, Integer size, Integer read) { events.add("receiving " + read); }
        @Override public void onFileReceiveError(String name, String error) { events.add("error " + error); }
        /**
         * data is null when the file was saved but not parsed, as for the .r6 frame. Otherwise it
         * is cast to Component for its name.
         */
        @Override public boolean onFileReceived(String name, byte[] body, DataJson data) {
            events.add("received " + name + " " + body.length + " "
                    + (data == null ? "no data" : data.getType() + " " + ((Component) data).getName()));
            return true;
        }
        @Override public void onLogin() { }
        @Override public void onHeartBeat() { }
        @Override public void onConnect(boolean isSuc) { }
        @Override public void onReConnectSuc() { }
        @Override public void onConnectException(String msg) { }
    }
}
