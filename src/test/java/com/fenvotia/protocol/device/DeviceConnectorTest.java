/*
 * Tests ZBLDeviceConnector end to end. The Wi-Fi test connects a loopback socket to the
 * connector's port and writes a login frame, a session start, two data frames and an end frame.
 * The Bluetooth test picks a bonded device from the picker dialog, answers the handshake on the
 * shadow RFCOMM socket and feeds one .ht frame. Other tests call fileToJson directly on files that
 * cannot be parsed, and one drives WifiNetworkConnector against a shadow WifiManager. A single
 * Heard instance records every callback as a string, in order, and each test compares that list
 * with what it expects.
 */
package com.fenvotia.protocol.device;

import static com.fenvotia.protocol.receive.StandardReceiveTest.frame;
import static com.fenvotia.protocol.receive.StandardReceiveTest.le;
import static java.nio.charset.StandardCharsets.US_ASCII;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Pair;

import com.fenvotia.parser.ComponentData;
import com.fenvotia.parser.SampleFiles;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.DataInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** ZBLDeviceConnector's sessions, with a test instrument on a loopback socket (Wi-Fi) or a shadow RFCOMM socket (Bluetooth). */
@RunWith(RobolectricTestRunner.class)
public class DeviceConnectorTest {
    /**
     * The string Heard records for onDeviceStatus(STATE_ONLINE). The Wi-Fi session expects it
     * twice; the Bluetooth test only checks that it occurs.
     */
    private static final String ONLINE = "status " + ErrorCodes.STATE_ONLINE;
    @Rule public TemporaryFolder dir = new TemporaryFolder();
    /**
     * Passed to the connector as its listener. JUnit builds a new test instance per test method,
     * so each test starts with empty lists.
     */
    private final Heard heard = new Heard();
    /**
     * Set only by tests that start a session, so close can shut it down. Tests that only call
     * fileToJson keep their connector in a local variable, which leaves this field null.
     */
    private ZBLDeviceConnector connector;

    @After
    public void close() {
        // The null check covers tests that never assigned the field.
        if (connector != null) connector.onClose();
    }

    /**
     * Received files land in the temporary folder's root. The form code F-1 is what the Wi-Fi test
     * later reads back as inspectionFormId.
     */
    private DeviceMode mode(DeviceMode.DeviceEnum type) {
        DeviceMode mode = new DeviceMode();
        mode.setType(type);
        mode.setFilePath(dir.getRoot().getPath());
        mode.setInspectionFormCode("F-1");
        return mode;
    }

    @Test
    public void wifiInstrumentSendsAZitFileAndEveryPackageReachesTheListener() throws Exception {
        // SampleFiles writes the sample .zit into a temporary file; its bytes are what the
        // instrument sends.
        byte[] file = Files.readAllBytes(SampleFiles.zit(dir.newFile("src")).toPath());
        DeviceMode mode = mode(DeviceMode.DeviceEnum.WIFI);
        // Binding port 0 and closing the socket at once yields a free port number, which setProt
        // stores for the connector to listen on.
        try (ServerSocket free = new ServerSocket(0)) {
            mode.setProt(free.getLocalPort());
        }
        connector = new ZBLDeviceConnector(RuntimeEnvironment.getApplication(), mode, heard);
        // Starts the session so that the instrument socket below can connect to mode.getProt() on
        // loopback.
        connector.startTask();
        // The 32-byte ASCII session id, repeated in every session frame that follows.
        byte[] id = "0123456789abcdef0123456789abcdef".getBytes(US_ASCII);
        try (Socket instrument = new Socket(InetAddress.getLoopbackAddress(), mode.getProt())) {
            OutputStream out = instrument.getOutputStream();
            out.write(frame(1, 1, le(0)));   // login
            // session start: id, no name, priority, version, mode, two frames, unit…label, size, name, spare, no extra, checksum
            out.write(frame(0xFE, 0x22, le(120).put(id).put(new byte[]{0, 0, 1, 7}).putShort((short) 2).put(new byte[5])
                    .putInt(file.length).put((byte) 8).put("P7.ZIT\0\0".getBytes(US_ASCII)).put(new byte[26])));
            // The file goes over in two data frames, numbered 0 and 1: the first 400 bytes, then
            // the rest. The receiving events therefore report 400 and then the full length.
            out.write(data(id, 0, Arrays.copyOfRange(file, 0, 400)));
            out.write(data(id, 1, Arrays.copyOfRange(file, 400, file.length)));
            // The end frame carries only the session id.
            out.write(frame(0xFE, 0x25, le(32).put(id)));
            // Seven non-status events are expected: start, two receiving, then four packages.
            heard.await(7);
        }
        // The start event carries the name and size from the session start frame. The four
        // packages from the ZIT file are each tagged with their data type and the saved file's
        // name.
        assertEquals(Arrays.asList(ONLINE, ONLINE, "start P7.ZIT " + file.length, "receiving 400", "receiving " + file.length,
                "LOWSTRAIN_INFO P7.ZIT", "LOWSTRAIN_DATA P7.ZIT", "LOWSTRAIN_DATA P7.ZIT", "LOWSTRAIN_END P7.ZIT"), heard.events);
        // The first package is LOWSTRAIN_INFO. Its JSON takes fileName from the session start and
        // inspectionFormId from the mode.
        JSONObject info = new JSONObject(heard.packages.get(0).compoentJson);
        assertEquals(Arrays.asList("P7.ZIT", "F-1"), Arrays.asList(info.get("fileName"), info.get("inspectionFormId")));
    }

    /** Data frame: session id, a spare byte, frame number, length, bytes. */
    private static byte[] data(byte[] id, int number, byte[] bytes) {
        // The 37 added to the payload length counts the 32-byte id, the spare byte and the two
        // shorts. The first frame therefore passes 437 for its 400 bytes.
        return frame(0xFE, 0x23, le(37 + bytes.length).put(id).put((byte) 0).putShort((short) number)
                .putShort((short) bytes.length).put(bytes));
    }

    @Test
    public void pairedBluetoothInstrumentSendsAnHtFileAndItsPackagesReachTheListener() throws Exception {
        // The shadow adapter reports one bonded device named HT-225, so the picker dialog has
        // exactly one item.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice paired = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(paired).setName("HT-225");
        shadowOf(adapter).setBondedDevices(Collections.singleton(paired));
        DeviceMode mode = mode(DeviceMode.DeviceEnum.Bluetooth);
        // The connector gets a set-up Activity because getBluetooths shows an AlertDialog, which
        // the test then clicks.
        connector = new ZBLDeviceConnector(Robolectric.buildActivity(Activity.class).setup().get(), mode, heard);
        BlockingQueue<BluetoothDevice> picked = new LinkedBlockingQueue<>();
        // The device chosen in the dialog is passed to the callback, which queues it for the test
        // thread.
        connector.getBluetooths(picked::add);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // poll waits up to 5 s. If nothing was picked it returns null, and the mode is then left
        // with no device.
        mode.setDevice(picked.poll(5, TimeUnit.SECONDS));
        connector.startTask();

        // the shadows' one RFCOMM socket: the instrument reads what the phone writes and feeds what it reads
        BluetoothSocket socket = paired.createRfcommSocketToServiceRecord(UUID.randomUUID());
        byte[] ask = new byte[7];
        // The phone speaks first: the instrument must read exactly the seven bytes of CCONTS0.
        new DataInputStream(shadowOf(socket).getOutputStreamSink()).readFully(ask);
        assertEquals("CCONTS0", new String(ask, US_ASCII));
        OutputStream toPhone = shadowOf(socket).getInputStreamFeeder();
        toPhone.write("CCONOK".getBytes(US_ASCII));
        // Loops until the phone has drained CCONOK from the feeder, giving up after 500 × 10 ms =
        // 5 s.
        for (int i = 0; socket.getInputStream().available() > 0; i++) {
            assertTrue("the phone reads the answer", i < 500);
            Thread.sleep(10);
        }
        // the .ht file as one BT101 frame: FA FA, 24-bit length, the file's name, type 0x28 (.ht), …, FE FE
        byte[] ht = Files.readAllBytes(SampleFiles.ht(dir.newFile("src")).toPath());
        // The frame is two bytes longer than the file, for the closing FE FE. The header bytes
        // overwrite the start of the file's own bytes.
        byte[] frame = Arrays.copyOf(ht, ht.length + 2);
        frame[0] = frame[1] = (byte) 0xFA;
        // Only the low two bytes of the length are written: a 0x1234-byte frame gives 0x12 and
        // 0x34. Byte 2 keeps the file's value.
        frame[3] = (byte) (frame.length >> 8);
        frame[4] = (byte) frame.length;
        frame[11] = 0x28;
        frame[frame.length - 2] = frame[frame.length - 1] = (byte) 0xFE;
        toPhone.write(frame);
        // Waits for the four HT packages; status events are not counted.
        heard.await(4);

        assertTrue(heard.events.contains(ONLINE));
        assertEquals(Arrays.asList("HT_INFO S12345.ht", "HT_DATA S12345.ht", "HT_AREA_DATA S12345.ht", "HT_END S12345.ht"),
                heard.heardBesidesStatus());
    }

    @Test
    public void aFileNoReaderTakesIsReportedOnce() throws Exception {
        // This constructor takes only the listener. A .r6 file that no reader takes yields exactly
        // one ERR_DATA and no package.
        new ZBLDeviceConnector(heard).fileToJson(dir.newFile("S12345.r6"));
        assertEquals(Arrays.asList("error " + ErrorCodes.ERR_DATA), heard.events);
    }

    @Test
    public void anEmptySonicFileAndACutShortCrackPhotoAreReportedNotSent() throws Exception {
        // This local variable hides the field, so the @After close skips this connector.
        ZBLDeviceConnector connector = new ZBLDeviceConnector(RuntimeEnvironment.getApplication(), mode(DeviceMode.DeviceEnum.Bluetooth), heard);
        // An empty .zsw file and a bitmap cut to its first 200 bytes each produce one ERR_DATA.
        connector.fileToJson(dir.newFile("S12345.zsw"));
        byte[] bmp = Files.readAllBytes(SampleFiles.bmp(dir.newFile("src.bmp")).toPath());
        connector.fileToJson(Files.write(dir.newFile("crack.bmp").toPath(), Arrays.copyOf(bmp, 200)).toFile());
        assertEquals(Arrays.asList("error " + ErrorCodes.ERR_DATA, "error " + ErrorCodes.ERR_DATA), heard.events);
    }

    @Test
    public void anHtFileWhoseRuleCannotBeReadIsReportedNotSent() throws Exception {
        DeviceMode mode = mode(DeviceMode.DeviceEnum.Bluetooth);
        // A rule name that matches no rule makes the .ht parse fail with ERR_DATA.
        mode.setCurRealName("no such rule");
        new ZBLDeviceConnector(RuntimeEnvironment.getApplication(), mode, heard).fileToJson(SampleFiles.ht(dir.newFile("S12345.ht")));
        assertEquals(Arrays.asList("error " + ErrorCodes.ERR_DATA), heard.events);
    }

    @Test
    public void wifiNetworkConnectorJoinsAKnownNetwork() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration known = new WifiConfiguration();
        // WifiConfiguration keeps the SSID in quotes, while start4 takes the bare name.
        known.SSID = "\"ZBL-AP\"";
        wifi.addNetwork(known);
        new WifiNetworkConnector(context, "ZBL-AP", "12345678", heard).start4();
        // plays the access point: the phone is on the network once it has enabled it
        Pair<Integer, Boolean> enabled;
        // Polls for the network the connector enabled, for up to 5 s. The pair's first value is
        // that network's id.
        for (int i = 0; (enabled = shadowOf(wifi).getLastEnabledNetwork()) == null; i++) {
            assertTrue("the connector enables a network", i < 500);
            Thread.sleep(10);
        }
        // The connection info reports the same SSID and the enabled network id, so the phone looks
        // joined to that network.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("ZBL-AP");
        shadowOf(info).setNetworkId(enabled.first);
        shadowOf(wifi).setConnectionInfo(info);
        heard.await(2);
        // Success is reported as onConnect(true) followed by onLogin.
        assertEquals(Arrays.asList("connected true", "login"), heard.events);
    }

    /** The connector's listener (and a connector's device listener), noting what it hears. */
    private static class Heard implements ZBLRecvDevMsgListener, DeviceListener {
        /**
         * Written by the connector's callbacks while the test thread polls, hence a copy-on-write
         * list.
         */
        final List<String> events = new CopyOnWriteArrayList<>();
        final List<ComponentData> packages = new CopyOnWriteArrayList<>();

        /**
         * Copies the list and drops status entries. await counts only what remains, and the
         * Bluetooth test compares only what remains.
         */
        List<String> heardBesidesStatus() {
            List<String> p = new ArrayList<>(events);
            p.removeIf(e -> e.startsWith("status"));
            return p;
        }

        /** Waits up to 15 s until it has heard the given number of things besides device statuses. */
        void await(int count) throws InterruptedException {
            // Stops after 1500 × 10 ms = 15 s with no error, leaving the caller's assertion to
            // fail.
            for (int i = 0; heardBesidesStatus().size() < count && i < 1500; i++) Thread.sleep(10);
        }

        @Override public void onDeviceStatus(int code) { events.add("status " + code); }
        @Override public void onFileReceiveStart(String name, Integer size) { events.add("start " + name + " " + size); }
        @Override public void onFileReceiving(String name, Integer size, Integer read) { events.add("receiving " + read); }
        @Override public void onDataError(int code) { events.add("error " + code); }
        /**
         * Records the package itself, then its type with the name of the saved file.
         */
        @Override public void onDataSucces(ComponentData data, File file) {
            packages.add(data);
            events.add(data.dataType + " " + file.getName());
        }
        @Override public void onConnect(boolean isSuc) { events.add("connected " + isSuc); }
        @Override public void onLogin() { events.add("login"); }
        @Override public void onConnectException(String msg) { events.add("exception"); }
        /**
         * Reconnects and heartbeats are not recorded.
         */
        @Override public void onReConnectSuc() { }
        @Override public void onHeartBeat() { }
    }
}
