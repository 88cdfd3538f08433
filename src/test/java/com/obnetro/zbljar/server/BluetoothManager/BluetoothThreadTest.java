/*
 * Feeds a BluetoothThread through a Robolectric shadowed BluetoothSocket. toPhone writes the
 * instrument's bytes into the socket's input, fromPhone reads what the thread writes out, and the
 * thread's Handler messages are recorded as "what obj" strings. The thread first tries the older
 * BT101 text handshake and answers file frames with CDATOK or CDATER. An instrument that stays
 * silent through twelve CCONTS0 tries moves the thread to the framed BT201 protocol. Received
 * files are saved into the temporary folder set as the save path, and outgoing command frames are
 * compared byte for byte.
 */
package com.obnetro.zbljar.server.BluetoothManager;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothSocket;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.obnetro.zbljar.Util.ByteUtil;
import com.obnetro.zbljar.server.BluetoothManager.BtZblProtocol.ZblProtocol;
import com.obnetro.zbljar.server.ZBLJar;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Plays a ZBL instrument on the far end of a shadowed Bluetooth socket. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothThreadTest {
    @Rule public TemporaryFolder dir = new TemporaryFolder();
    /**
     * A plain list: the handler runs only when the test idles the main looper, so entries are
     * added on the test's own thread.
     */
    private final List<String> events = new ArrayList<>();
    private BluetoothThread thread;
    private OutputStream toPhone;
    private DataInputStream fromPhone;

    @Before
    public void connect() {
        // Mounted storage and 100 free blocks let saving pass its storage check; one test removes
        // the storage to make that check fail.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 100, 100);
        ZBLJar.aep.setSavePath(dir.getRoot() + "/");
        BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
        toPhone = shadowOf(socket).getInputStreamFeeder();
        fromPhone = new DataInputStream(shadowOf(socket).getOutputStreamSink());
        thread = new BluetoothThread(RuntimeEnvironment.getApplication(),
                new Handler(Looper.getMainLooper(), m -> events.add(m.what + " " + m.obj)), socket);
    }

    @After
    public void disconnect() throws InterruptedException {
        // Waits up to two seconds for the thread to end, so it does not outlive the test.
        thread.closeThread();
        thread.join(2000);
    }

    @Test
    public void bt101FilesAreSavedUnderTheirFrameNamesAndAcked() throws Exception {
        // CCONOK is queued before the thread starts, so the thread's first read finds the BT101
        // handshake answer.
        toPhone.write("CCONOK".getBytes(US_ASCII));
        thread.start();
        // Type S0 is saved with the .ht extension and R5 with .r65, each under its six-character
        // frame name.
        byte[] ht = fa("K20417", "S0", "hammer wave"), r65 = fa("RB0007", "R5", "rebar scan");
        toPhone.write(ht);
        // Two CCONTS0 go out before the first file is acknowledged.
        assertEquals("CCONTS0CCONTS0CDATOK", readText("CDATOK"));
        toPhone.write(r65);
        readText("CDATOK");
        assertArrayEquals(ht, saved("K20417.ht"));
        assertArrayEquals(r65, saved("RB0007.r65"));
        // Runs the posted messages; each saved file is reported with what 12.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("12 K20417.ht", "12 RB0007.r65"), events);
    }

    @Test
    public void bt101BadChecksumOrNoStorageGetsCdaterAndSavesNothing() throws Exception {
        toPhone.write("CCONOK".getBytes(US_ASCII));
        thread.start();
        byte[] bad = fa("PILE01", "S0", "hammer wave");
        // The frame ends with checksum, FE, FE, so index length-3 is the checksum itself.
        bad[bad.length - 3]++;
        toPhone.write(bad);
        readText("CDATER");
        // With the storage gone even a correct frame is refused, and only this failure posts a
        // message (what 13).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        toPhone.write(fa("PILE01", "S0", "hammer wave"));
        readText("CDATER");
        assertEquals(0, dir.getRoot().list().length);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("13 storage space less"), events);
    }

    @Test
    public void bt201SessionOfThreeBlocksSavesTheFileWhole() throws Exception {
        startBt201();
        byte[] md5 = "0123456789abcdef0123456789abcdef".getBytes(US_ASCII);
        String[] blocks = {"first block|", "second block|", "third"};
        // The three blocks total 12 + 13 + 5 = 30 bytes, which is sent as the file size.
        int fileLen = String.join("", blocks).length();
        // The md5, four single bytes, block count 3, five spare bytes and the size come first,
        // then the name with its length byte 10, then 26 zero bytes.
        ByteBuffer start = le(200).put(md5).put((byte) 0).put((byte) 1).put((byte) 0).put((byte) 1)
                .putShort((short) 3).put(new byte[5]).putInt(fileLen)
                .put((byte) 10).put("PILE02.zpw".getBytes(US_ASCII)).put(new byte[23 + 3]);
        assertArrayEquals(new byte[16], request(0x22, start));
        for (short i = 0; i < 3; i++) {
            ByteBuffer data = le(100).put(md5).put((byte) 0).putShort(i)
                    .putShort((short) blocks[i].length()).put(blocks[i].getBytes(US_ASCII));
            // Each block is acknowledged with its number and a zero error byte.
            assertArrayEquals(new byte[]{(byte) i, 0, 0}, request(0x23, data));
        }
        // The end frame is answered with the md5 and one zero byte.
        assertArrayEquals(Arrays.copyOf(md5, 33), request(0x25, le(40).put(md5)));
        assertEquals(String.join("", blocks), new String(saved("PILE02.zpw"), US_ASCII));
    }

    @Test
    public void bluetoothConfigGoesOutAsAWriteFrameWithPassword() throws Exception {
        startBt201();
        thread.sendWriteBluetoothConfigCmdHandler("ZBL-1", "1234", "000000");
        // 52 bytes: 19 of framing plus 33 of data, which is 1 + 4 + 12 + 16 per the layout below.
        byte[] frame = new byte[52];
        fromPhone.readFully(frame);
        // start, length 44 twice, ver 81, control 04 (password follows), device 40 01000000 02,
        // AFN 03 single frame wanting ack, Fn 01, name 'Z', pin "1234", pincode in 12 bytes,
        // 16-byte password, checksum, end
        assertEquals("482c002c0048810440010000000203d0015a31323334303030303030000000000000"
                + "00000000000000000000000000000000" + "e054", ByteUtil.bytesToHexString(frame));
        assertNotNull("an instrument parsing the frame accepts it", ZblProtocol.convertBytesToFrame(frame));
    }

    /**
     * BT101 file frame: FA FA, 24-bit length, name and type coded as the instrument codes them
     * (alphabet index v, 0-9 then K = 20, R = 27, S = 28, as the byte 0x(v/10)(v%10)), two spare
     * bytes, body, checksum, FE FE.
     */
    private static byte[] fa(String name, String type, String body) {
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        // len counts the whole frame: 5 header bytes, 8 coded characters, 2 spare bytes, the body
        // and 3 trailing bytes. For hammer wave that is 11 + 18 = 29.
        int len = 18 + body.length();
        f.write(0xFA);
        f.write(0xFA);
        f.write(0);
        // Only the low two bytes of the 24-bit length are set; the top byte stays 0.
        f.write(len >> 8);
        f.write(len);
        for (char c : (name + type).toCharArray()) {
            int v = Character.digit(c, 36);
            // For K20417, K is 20 and gives 0x20, and each digit d gives 0x0d, so the name codes
            // as 20 02 00 04 01 07.
            f.write(v / 10 << 4 | v % 10);
        }
        f.writeBytes(("\0\0" + body).getBytes(US_ASCII));
        byte sum = 0;
        // The checksum sums every byte written so far, including the FA FA header.
        for (byte b : f.toByteArray()) sum += b;
        f.write(sum);
        f.write(0xFE);
        f.write(0xFE);
        return f.toByteArray();
    }

    private String readText(String end) throws IOException {
        StringBuilder s = new StringBuilder();
        while (!s.toString().endsWith(end)) s.append((char) fromPhone.readByte());
        return s.toString();
    }

    /** Stays silent through BT101's twelve CCONTS0, until the thread turns to BT201. */
    private void startBt201() throws Exception {
        thread.start();
        // Twelve tries of seven bytes each.
        byte[] tries = new byte[12 * 7];
        fromPhone.readFully(tries);
        assertEquals("CCONTS0".repeat(12), new String(tries, US_ASCII));
        // Polls the thread's private flag by reflection until it turns false, so no BT201 frame is
        // sent while the thread is still on BT101.
        Field old = BluetoothThread.class.getDeclaredField("mIsZblProtocolOld");
        old.setAccessible(true);
        while (old.getBoolean(thread)) Thread.sleep(20);
    }

    /** Sends one BT201 frame, AFN FE with the given Fn, and returns the data of the reply after its Fn. */
    private byte[] request(int fn, ByteBuffer data) throws IOException {
        int n = data.position();
        // The same layout as the instrument frames in the other tests: AFN FE, 0xD0 and the device
        // field 20 01 02 03 04 02.
        ByteBuffer f = le(n + 19).put((byte) 0x48).putShort((short) (n + 11)).putShort((short) (n + 11))
                .put((byte) 0x48).put((byte) 0x81).put((byte) 0x01).put((byte) 0x20).putInt(0x04030201)
                .put((byte) 0x02).put((byte) 0xFE).put((byte) 0xD0).put((byte) fn).put(data.array(), 0, n);
        byte sum = 0;
        for (int i = 6; i < f.position(); i++) sum += f.get(i);
        toPhone.write(f.put(sum).put((byte) 0x54).array());
        byte[] head = new byte[6];
        fromPhone.readFully(head);
        // The length at header offsets 1 and 2 is read little-endian. The rest of the frame is
        // that length plus the checksum and end byte.
        byte[] reply = new byte[le(2).put(head, 1, 2).getShort(0) + 2];
        fromPhone.readFully(reply);
        // After the header the Fn sits at offset 10, so the data starts at 11 and stops before the
        // checksum and end byte.
        return Arrays.copyOfRange(reply, 11, reply.length - 2);
    }

    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    private byte[] saved(String name) throws IOException {
        return Files.readAllBytes(new File(dir.getRoot(), name).toPath());
    }
}
