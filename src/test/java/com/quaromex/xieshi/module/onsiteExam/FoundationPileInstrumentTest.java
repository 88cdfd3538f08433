/*
 * Robolectric tests of the foundation-pile exam screen, opened by a long press on a task card and
 * driven through each handheld instrument it pairs with. The Rs instrument is reached over a
 * shadowed Bluetooth RFCOMM socket, and the ZBL instrument over a TCP connection to a local
 * receiver. start() gives each test a fresh StubServer, the needed permissions and a last-known
 * network fix, and the screen's uploads are then read back from the server's store. Instrument
 * traffic is built by hand: RsFrame.pack wraps Rs payloads, wpl() builds the record that Rs chunks
 * carry, and zbl() frames ZBL payloads with their checksum.
 */
package com.quaromex.xieshi.module.onsiteExam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.GridView;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSONObject;
import com.obnetro.zbljar.server.ZBLJar;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.TestApp;
import com.quaromex.xieshi.module.onsiteExam.viewmodel.FoundationPileExamDetailViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import cn.com.quavilia.connection.Dc.DcDoc;
import cn.com.quavilia.connection.RsFrame;
import cn.com.quavilia.connection.RsService;
import server.StubServer;

/** The handheld-instrument pile screen, reached by a long press on a task card, with each instrument played. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class FoundationPileInstrumentTest {
    /**
     * Every string sent to an instrument or written into a record is encoded with this charset, so
     * byte lengths are GBK lengths; for example "WP2-7" is 5 bytes.
     */
    private static final Charset GBK = Charset.forName("GBK");
    /**
     * Started in start() and stopped in stop(), so no test sees another's store; task() and
     * waveforms() read its contents.
     */
    private StubServer server;

    @Before
    public void start() throws Exception {
        // A choice in the spinner reaches its listener once, as on a device
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        TestApp.externalStorage();
        server = TestApp.startServer();
        Application app = RuntimeEnvironment.getApplication();
        // Location and both Bluetooth permissions are granted up front; the location-thread test
        // revokes fine location afterwards to reach the screen's path without it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        // A fixed network fix with its provider enabled, so a last-known-location lookup by the
        // screen finds a position straight away.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.2355);
        fix.setLongitude(121.4802);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    @After
    public void stop() {
        ZBLJar.close();
        // Only the first test sets this property, so it is cleared here to keep it out of
        // whichever test runs next.
        System.clearProperty("xieshi.rsDevice");
        System.clearProperty("robolectric.useRealSpinnerSelection");
        server.stop();
    }

    @Test
    public void theRsInstrumentsHammersAndASitePhotoReachTheServerAndStopEndsTheExam() throws Exception {
        // The setting names the Rs instrument to look for; the broadcast below names the device
        // "wp2-7", so the match is expected to ignore case.
        System.setProperty("xieshi.rsDevice", "WP2-7");
        BluetoothAdapter adapter = rsService(true);
        Application app = RuntimeEnvironment.getApplication();
        FoundationPileExamDetailActivity screen = open();
        // Position 1 is the Rs instrument; choosing it with Bluetooth on starts discovery, and the
        // next line waits for that before the exam is started.
        screen.deviceSpinner.setSelection(1);
        TestApp.await(adapter::isDiscovering);
        screen.startExam.performClick();
        // The exam counts as started only once the server's task reports this status, so the
        // frames below reach a running exam.
        TestApp.await(() -> "检测中".equals(task().getString("status")));

        // The instrument, found by the name the setting gives, links over SPP and says hello
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("wp2-7");
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        // The phone reads what is written to toPhone and writes into the sink read through
        // fromPhone, so the test plays the instrument's side of the link.
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        OutputStream toPhone = shadowOf(socket).getInputStreamFeeder();
        InputStream fromPhone = shadowOf(socket).getOutputStreamSink();
        try {
            // A type-0x40 frame from "WP2-7" with a one-byte body; the phone's answer must carry
            // 0x50 as its second byte.
            toPhone.write(RsFrame.pack(0x40, "WP2-7".getBytes(GBK), new byte[]{1}));
            assertEquals(0x50, answer(fromPhone)[1]);

            // A site photo while the instrument is linked: uploaded, saved, shown once beside the add cell
            GridView grid = screen.findViewById(R.id.gw);
            // While no photo exists, child 0 is the add cell; clicking it opens the chooser, whose
            // take-picture entry starts the camera that TestApp.takePhoto answers.
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            ShadowDialog.getLatestDialog().findViewById(R.id.selectTakePic).performClick();
            byte[] photo = TestApp.takePhoto(screen);
            JSONObject saved = TestApp.await(() -> server.store.first("onSitePhotos", p -> true));
            // The object stored under pileexam/ plus the saved path must hold exactly the photo's
            // bytes.
            assertArrayEquals(photo, server.object("pileexam/" + saved.getString("path")));

            // Two hammers on pile A-12 and one on A-13, each a .wpl record in chunks of 432 bytes, each chunk acknowledged
            for (int hammer = 1; hammer <= 3; hammer++) {
                // Hammers 1 and 2 go to pile A-12 with those hammer numbers; hammer 3 goes to A-13
                // as its hammer 1.
                byte[] file = wpl(hammer < 3 ? "A-12" : "A-13", hammer < 3 ? hammer : 1);
                byte[] id = Arrays.copyOf("WP2-7".getBytes(GBK), 72);
                // Byte 64 of the 72-byte id is set to the loop's hammer number, so each record's
                // chunks carry their own id.
                id[64] = (byte) hammer;
                for (int offset = 0; offset < file.length; offset += 432) {
                    // Each chunk is the 72-byte id, the total file length and this chunk's offset
                    // (80 header bytes, little-endian), then up to 432 file bytes. The 880-byte
                    // file from wpl() splits at offsets 0, 432 and 864, and the last chunk holds
                    // 16 bytes, giving 96 in all.
                    ByteBuffer chunk = ByteBuffer.allocate(80 + Math.min(432, file.length - offset)).order(ByteOrder.LITTLE_ENDIAN);
                    chunk.put(id).putInt(file.length).putInt(offset).put(file, offset, chunk.remaining());
                    toPhone.write(RsFrame.pack(0x47, "WP2-7".getBytes(GBK), chunk.array()));
                    byte[] ack = answer(fromPhone);
                    assertEquals(0x57, ack[1]);
                    // The little-endian int at offset 96 of the ack is the chunk offset for every
                    // chunk but the last, and the full length on the last. For 880 bytes the acks
                    // read 0, 432, then 880, since 864 + 432 is not below 880.
                    assertEquals(offset + 432 < file.length ? offset : file.length,
                            ByteBuffer.wrap(ack, 96, 4).order(ByteOrder.LITTLE_ENDIAN).getInt());
                }
            }
            // The third record, A-13 hammer 1, is the last handled, so the current pile and hammer
            // fields end on it.
            TestApp.await(() -> "A-13".equals(screen.curFPNo.getText().toString()) && "1".equals(screen.curHitNo.getText().toString()));
            assertEquals("[A-12 1, A-12 2, A-13 1]", waveforms());
            // Two distinct piles, A-12 and A-13, across the three waves.
            assertEquals("2", screen.totalFP.getText().toString());
            // The grid holds the one photo plus the add cell.
            assertEquals(2, grid.getAdapter().getCount());
            // Samples 0 and 5 are alike, so the first value is written as the sixth is: eight decimals, not scaled
            String[] wave = server.store.all("waveforms").getJSONObject(0).getString("waveData").split(",");
            assertEquals(wave[5], wave[0]);

            // Stopping first asks whether to end and then reports the end; after both confirms the
            // task is marked tested, with a count of the two piles.
            screen.stopExam.performClick();
            FoundationPileExamTest.confirm("是否要结束检测？");
            FoundationPileExamTest.confirm("检测已结束，点击确认关闭对话框！");
            JSONObject task = task();
            assertEquals("已检测", task.getString("status"));
            assertEquals("2", task.getString("actualQuantity"));
        } finally {
            toPhone.close();
        }
    }

    @Test
    public void choosingTheRsInstrumentWithBluetoothOffSaysSo() throws Exception {
        // Bluetooth off, but the service is still bound, so only the adapter state differs from
        // the first test.
        rsService(false);
        FoundationPileExamDetailActivity screen = open();
        screen.deviceSpinner.setSelection(1);
        TestApp.await(() -> "蓝牙功能未开启".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("蓝牙功能未开启", ShadowToast.getTextOfLatestToast());
        screen.stopExam.performClick();
        FoundationPileExamTest.confirm("是否要结束检测？");
    }

    @Test
    public void stoppingTheRsInstrumentWithoutLocationPermissionEndsItsLocationThread() throws Exception {
        // With fine location denied, choosing the Rs instrument starts a thread named
        // LocationThread; it must be running after the choice and gone after the stop is
        // confirmed.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        rsService(true);
        FoundationPileExamDetailActivity screen = open();
        screen.deviceSpinner.setSelection(1);
        assertTrue(TestApp.await(() -> locationThreadRuns()));
        screen.stopExam.performClick();
        FoundationPileExamTest.confirm("是否要结束检测？");
        assertTrue(TestApp.await(() -> !locationThreadRuns()));
    }

    private static boolean locationThreadRuns() {
        // Looks the thread up by name across all live threads, so the screen's thread name must
        // stay exactly "LocationThread".
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("LocationThread"));
    }

    @Test
    public void theZblInstrumentLogsInAndItsLowStrainDataReachTheServer() throws Exception {
        FoundationPileExamDetailActivity screen = open();
        // Position 2 is the ZBL instrument; the spinner is disabled once the choice takes effect,
        // which the next line waits for.
        screen.deviceSpinner.setSelection(2);
        TestApp.await(() -> !screen.deviceSpinner.isEnabled());
        screen.startExam.performClick();
        TestApp.await(() -> "检测中".equals(task().getString("status")));
        // receiver() gives null until port 8888 on the loopback accepts, so the await keeps trying
        // until the receiver listens.
        try (Socket socket = TestApp.await(FoundationPileInstrumentTest::receiver)) {
            // A five-second read timeout makes a missing answer end zbl() with a
            // SocketTimeoutException instead of hanging.
            socket.setSoTimeout(5000);
            // Login frame with afn 0x01 and fn 0x01 and an empty payload: zbl() sends position 0
            // bytes, so the frame is 19 bytes long.
            zbl(socket, 0x01, 0x01, data());
            TestApp.await(() -> "设备:P01020304 登录".equals(ShadowToast.getTextOfLatestToast()));
            // The parameter payload is GBK strings, each with a one-byte length, between
            // little-endian numbers; "B-3" among them is the pile the screen shows afterwards.
            ByteBuffer param = str(data(), "G1").putLong(7L);
            for (String s : new String[]{"F1", "V1", "M1", "S1", "B-3", "b.dat", "2024-05-01"}) {
                str(param, s);
            }
            param.putLong(9L).putShort((short) 800).putFloat(12f).putShort((short) 3800).putShort((short) 2);
            // Parameters go with afn 0xE0, fn 0x90 and each wave with fn 0x91; the long 9 in the
            // parameters is repeated in each wave.
            zbl(socket, 0xE0, 0x90, param.putShort((short) 0).putShort((short) 2).putShort((short) 2));
            for (int hammer = 1; hammer <= 2; hammer++) {
                // The hammer number is written twice, once as an int and once as a single byte.
                ByteBuffer wave = str(data(), "G1").putInt(1).putLong(9L).putInt(hammer).putInt(0).put((byte) hammer);
                str(wave, "10:00").putShort((short) 1).putInt(0).putInt(0).put((byte) 0).put((byte) 0);
                wave.putFloat(0.1f).putFloat(1f).putFloat(0f).putFloat(12f).putShort((short) 0).putShort((short) 2);
                zbl(socket, 0xE0, 0x91, wave.putFloat(1f).putFloat(2.5f));
            }
        }
        // Waiting for hammer 2 on screen means both waves were handled before the server's waves
        // are read.
        TestApp.await(() -> "2".equals(screen.curHitNo.getText().toString()));
        assertEquals("B-3", screen.curFPNo.getText().toString());
        assertEquals("[B-3 1, B-3 2]", waveforms());
    }

    @Test
    public void startingWithoutAnInstrumentIsRefused() throws Exception {
        FoundationPileExamDetailActivity screen = open();
        // With no instrument chosen, the start button raises an alert instead, and the task on the
        // server keeps its untested status.
        AlertDialog alert = TestApp.alertAfter(() -> screen.startExam.performClick());
        assertEquals("无法开始，请先选择手持机型号", shadowOf(alert).getMessage().toString());
        assertEquals("未检测", task().getString("status"));
    }

    @Test
    public void anErrorPageForTheUploadPathOrAWaveSaveIsAFailedReply() throws Exception {
        // An HTML error page in place of JSON, served both for the upload-path request and for the
        // wave save.
        String page = "<html><body><h1>500 Internal Server Error</h1></body></html>";
        server.raw("/api/foundationpileTask/getUploadPathUrl", r -> page);
        server.raw("/api/foundationpileTask/addWaveformData", r -> page);
        FoundationPileExamDetailActivity screen = open();
        GridView grid = screen.findViewById(R.id.gw);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.selectTakePic).performClick();
        TestApp.takePhoto(screen);
        // The photo's upload-path request gets the page, and the screen toasts the IOException
        // raised for the non-JSON reply.
        assertTrue(TestApp.await(() -> "连接失败 java.io.IOException: reply is not a JSON object".equals(ShadowToast.getTextOfLatestToast())));

        // A wave save through the screen's model, as an instrument record sends it
        FoundationPileExamDetailViewModel model = new ViewModelProvider(screen).get(FoundationPileExamDetailViewModel.class);
        model.saveWaveData(new JSONObject(), "11");
        // ViewModelProvider keyed on the screen returns the model the screen already holds; a save
        // answered by the page posts a result whose resultCode is -1.
        assertEquals(-1, TestApp.await(() -> model.getSaveRslt().getValue()).get("resultCode"));
    }

    /** Bluetooth on or off, and RsService for RsClient to bind (Robolectric binds only a service it is given). */
    private static BluetoothAdapter rsService(boolean bluetooth) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(bluetooth);
        Application app = RuntimeEnvironment.getApplication();
        // setupService creates the service and runs its create step; its binder is then registered
        // for the component, so a bindService from the screen receives it.
        RsService service = Robolectric.setupService(RsService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RsService.class), service.onBind(null));
        return adapter;
    }

    /** From home: 现场检测, 基桩完整性, a search, then a long press on the task 1#楼工程桩. */
    private static FoundationPileExamDetailActivity open() throws Exception {
        // Logs in with the test account and opens the 基桩完整性 item list before searching.
        Activity list = FoundationPileExamTest.items(FoundationPileExamTest.home("zhangwei", "zw123456"), "基桩完整性");
        list.findViewById(R.id.searchBtn).performClick();
        // Cards appear only after the search's reply, so the card is looked up until it shows in
        // the view tree.
        View card = TestApp.await(() -> FoundationPileExamTest.find(list.getWindow().getDecorView(), "1#楼工程桩"));
        card.performLongClick();
        // The long press starts the detail activity by intent; TestApp.start builds the activity
        // from that intent.
        return (FoundationPileExamDetailActivity) TestApp.start(TestApp.await(() -> shadowOf(list).getNextStartedActivity()));
    }

    private JSONObject task() {
        // The first task of the first stored entrustment; its status and actualQuantity are the
        // fields the exam changes.
        return server.store.first("pileEntrusts", e -> true).getJSONArray("foundationpileTaskVo").getJSONObject(0);
    }

    /** The pile and hammer number of each wave the server keeps, in order of pile and hammer. */
    private String waveforms() {
        List<String> waves = new ArrayList<>();
        for (Object w : server.store.all("waveforms")) {
            // Each entry reads "pile hammer", e.g. "A-12 2"; as strings, A-12 sorts before A-13
            // and hammer 1 before hammer 2.
            waves.add(((JSONObject) w).getString("pileNo") + " " + ((JSONObject) w).getString("curNumber"));
        }
        // Each wave goes up in a request of its own, so they may reach the server in any order
        Collections.sort(waves);
        return waves.toString();
    }

    /** A WP2 low-strain record with one channel of 24 samples, at the offsets DcDoc reads. */
    private static byte[] wpl(String pile, int hammer) {
        // 0x2d0 header bytes, one 0x40-byte channel header, then 24 four-byte samples: 880 bytes,
        // little-endian.
        ByteBuffer b = ByteBuffer.allocate(0x2d0 + 0x40 + 24 * 4).order(ByteOrder.LITTLE_ENDIAN);
        // Absolute puts at fixed offsets, so every byte not written stays zero.
        b.put(0, "RS-WP2".getBytes(GBK)).put(0x34, "S-001".getBytes(GBK)).put(0x94, pile.getBytes(GBK)).put(0xd1, "WP2-7".getBytes(GBK));
        b.putShort(0xa4, (short) 30).putInt(0xa8, 800).putShort(0xb0, (short) 2024).putShort(0xb2, (short) 5).putShort(0xb6, (short) 1);
        // The short at 0x159 is the channel count DcDoc reads: 1 here, while
        // aWp2RecordOfTwoChannelsReadsBoth writes 2 to make it read a second block.
        b.putFloat(0x151, 12f).putFloat(0x155, 3800f).putShort(0x159, (short) 1);
        int c = 0x2d0;
        b.putFloat(c, 1f).putFloat(c + 4, 10f).putShort(c + 8, (short) 24).putFloat(c + 0x0a, 1f).putShort(c + 0x10, (short) 1);
        b.putShort(c + 0x14, (short) 2024).putShort(c + 0x16, (short) 5).putShort(c + 0x1a, (short) 1).putShort(c + 0x20, (short) hammer);
        for (int i = 0; i < 24; i++) {
            // Samples repeat 0, 40000, 80000, 120000, 160000 every five, so sample 5 equals sample
            // 0, which the first test's wave check relies on.
            b.putInt(c + 0x40 + 4 * i, (i % 5) * 40000);
        }
        return b.array();
    }

    /** The next frame the phone sends to the Rs instrument. */
    private static byte[] answer(InputStream in) throws Exception {
        // Polls until a full 20-byte frame head is buffered; available() can throw IOException,
        // which the lambda rethrows unchecked.
        if (!TestApp.await(() -> {
            try {
                return in.available() >= 20;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        })) {
            throw new AssertionError("no answer");
        }
        DataInputStream data = new DataInputStream(in);
        byte[] frame = new byte[20];
        data.readFully(frame);
        // Bytes 18 and 19 hold a little-endian body length, and the frame is that plus 22 bytes;
        // for example 0x10, 0x00 gives a 38-byte frame, of which 18 more bytes are read next.
        frame = Arrays.copyOf(frame, 22 + ((frame[18] & 0xFF) | (frame[19] & 0xFF) << 8));
        data.readFully(frame, 20, frame.length - 20);
        return frame;
    }

    /** A connection to the ZBL receiver on its port, once it listens. */
    private static Socket receiver() {
        try {
            // A refused connection before the receiver listens returns null for the caller's await
            // to retry.
            return new Socket("127.0.0.1", 8888);
        } catch (IOException e) {
            return null;
        }
    }

    /** One H-frame from the ZBL instrument (device P01020304), and the receiver's answer read. */
    private static void zbl(Socket socket, int afn, int fn, ByteBuffer payload) throws IOException {
        // Only the bytes written so far, up to the position, are sent; the rest of the 512-byte
        // buffer is never sent.
        int n = payload.position();
        // Both copies of the length count 11 header bytes plus the payload, so the empty login
        // payload gives 11.
        int l = n + 11;
        ByteBuffer f = ByteBuffer.allocate(n + 19).order(ByteOrder.LITTLE_ENDIAN);
        // A marker byte, the length twice (little-endian), a second marker, then eleven header
        // bytes carrying the device address, afn and fn: 17 bytes before the payload.
        f.put((byte) 0x48).putShort((short) l).putShort((short) l).put(new byte[]{0x48, 1, 0, 0x30, 4, 3, 2, 1, 0, (byte) afn, 5, (byte) fn});
        f.put(payload.array(), 0, n);
        byte sum = 0;
        // The checksum is the wrapping byte sum of the l bytes from index 6: the eleven header
        // bytes after the second marker plus the payload. With the end marker after it the frame
        // is n + 19 bytes.
        for (int i = 6; i < l + 6; i++) {
            sum += f.get(i);
        }
        socket.getOutputStream().write(f.put(sum).put((byte) 0x54).array());
        DataInputStream in = new DataInputStream(socket.getInputStream());
        byte[] head = new byte[6];
        in.readFully(head);
        // The answer's length sits in bytes 1 and 2 of its 6-byte head; that many bytes plus 2
        // follow and are read and dropped, so the next answer starts at a frame boundary.
        in.readFully(new byte[((head[1] & 0xFF) | (head[2] & 0xFF) << 8) + 2]);
    }

    private static ByteBuffer data() {
        // 512 bytes is room for each payload built here; zbl() sends only up to the position.
        return ByteBuffer.allocate(512).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static ByteBuffer str(ByteBuffer b, String s) {
        byte[] v = s.getBytes(GBK);
        // A one-byte length, then the GBK bytes, so "G1" takes 3 bytes.
        return b.put((byte) v.length).put(v);
    }

    @Test
    public void aWp2RecordOfTwoChannelsReadsBoth() throws Exception {
        // The channel of wpl() twice: each block a 0x40-byte header and 24 samples of four bytes
        byte[] one = wpl("A-12", 1);
        // The 880-byte record plus a copy of its 160-byte channel block taken from 0x2d0 gives
        // 1040 bytes, with the channel count at 0x159 raised to 2.
        ByteBuffer two = ByteBuffer.allocate(one.length + 0x40 + 24 * 4).order(ByteOrder.LITTLE_ENDIAN);
        two.put(one).put(one, 0x2d0, 0x40 + 24 * 4).putShort(0x159, (short) 2);
        DcDoc doc = new DcDoc();
        doc.fromWpl(two.array(), "");
        assertEquals(2, doc.channels.size());
        // Both channels come from identical blocks, so their samples must match exactly, with a
        // delta of 0.
        assertArrayEquals(doc.channels.get(0).sourceData, doc.channels.get(1).sourceData, 0f);
    }
}
