/*
 * Runs a background poll loop on a connection, detects which file transfer protocol the device
 * speaks and then feeds the stream to it. For codes 50000, 50001 and 60000 the standard protocol
 * is chosen at once; otherwise BT handshakes are sent until the first reply decides between BT101,
 * BT201 and the standard protocol. The chosen protocol reports transfer events back to this
 * object, which relays them through ReceiveBase. start3 launches the loop, and stop ends it and
 * closes the streams.
 */
package app.protocol.receive;

import app.protocol.device.DeviceTypes;
import app.protocol.model.BaseRecord;
import c.protocol.connection.ConnectionEvents;
import protocol.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：管理文件接收
 *
 */

public class ReceiveManager extends ReceiveBase implements ResponseListener {
    private InputStream input;
    private OutputStream output;

    private Protocol2 protocol;

    private ConnectionEvents config = null;
    private String host;
    private Integer code;
    /**
     * Volatile so the poll thread sees the write made by stop.
     */
    private volatile Boolean stopped = false;


    private ReceiveManager() {
    }

    public static ReceiveManager create(String host, Integer code, InputStream input, OutputStream output, ConnectionEvents c) {
        ReceiveManager manager = new ReceiveManager();
        manager.input = input;
        manager.output = output;
        manager.code = code;
        manager.host = host;
        manager.config = c;
        return manager;
    }

    /**
     * Drops zero bytes at the end only, such as the unfilled tail of the 25-byte probe; 43 43 00
     * 00 becomes 43 43, and an all-zero buffer becomes empty.
     */
    private byte[] trimTrailingZeros(byte[] data) {
        List<Byte> byteList = new ArrayList<>();
        for (byte b : data) {
            byteList.add(b);
        }
        int size = byteList.size();
        for (int i = size - 1; i >= 0; i--) {
            byte b = byteList.get(i);
            if (b == 0) {
                byteList.remove(i);
            } else {
                break;
            }
        }

        byte[] buffer = new byte[byteList.size()];
        for (int i = 0; i < byteList.size(); i++) {
            buffer[i] = byteList.get(i);
        }
        return buffer;
    }

    /**
     * @param buffer 捕获到的数据内容
     */
    private Protocol2 detectProtocol(byte[] buffer) {
        buffer = trimTrailingZeros(buffer);
        // Building this receiver already writes a CCONTS0 handshake; its matches checks for a
        // CCONOK prefix.
        Bt101Receiver bt101 = new Bt101Receiver(input, output, this, config);
        if (bt101.matches(buffer)) {
            // A code of 60005 gets the block protocol of Bt201Receiver for the same reply.
            if (60005 == code.intValue()) {
                return new Bt201Receiver(input, output, this, config);
            } else {
                return bt101;
            }
        } else {
            int deviceType = DeviceTypes.typeOf(code);
            // The wifi flag is true when DeviceTypes reports type 2.
            boolean isWifiDevice = deviceType == 2;
            StandardFileReceiveProtocol std = new StandardFileReceiveProtocol(input, output, this, this, config, host, isWifiDevice);
            if (std.matches(buffer)) {
                return std;
            }
        }
        // Null means neither protocol recognised the bytes, and the caller keeps probing.
        return null;
    }

    /**
     * code is unboxed, so it must be set before the loop runs.
     */
    private boolean isLegacyCode() {
        return code.intValue() == 50000
                || code.intValue() == 50001
                || code.intValue() == 60000;
    }


    protected String toHex(byte[] buffer) {
        StringBuilder result = new StringBuilder("");
        if (buffer != null && buffer.length > 0) {
            for (int i = 0; i < buffer.length; i++) {
                // Each byte becomes two lowercase hex digits, so 0x0A gives 0a; null or empty
                // input yields null.
                String hex = Integer.toHexString(buffer[i] & 0xFF);
                if (hex.length() < 2) {
                    result.append(0);
                }
                result.append(hex);
            }
            return result.toString();
        }
        return null;
    }

    @Override
    public void start3() {
        this.stopped = false;
        PollThread thread = new PollThread();
        thread.start();
    }

    private class PollThread extends Thread {
        @Override
        public void run() {
            // Polls once per second until a BT reply picks a protocol, then every 20 ms; the
            // legacy path keeps one second.
            long sleepTime = 1000L;
            boolean handShaked = false;
            while (!stopped) {
                if (!handShaked) {
                    if (isLegacyCode()) {
                        int deviceType = DeviceTypes.typeOf(code);
                        boolean isWifiDevice = deviceType == 2;
                        protocol = new StandardFileReceiveProtocol(input, output, ReceiveManager.this, ReceiveManager.this, config, host, isWifiDevice);
                        handShaked = true;
                    } else {
                        // Sent on every pass until a reply is recognised, so a silent device
                        // receives repeated handshakes.
                        Bt101Receiver.start(input, output, config);
                    }
                }

                try {
                    if (input.available() > 0) {
                        if (!handShaked) {
                            // Reads up to 25 bytes; if detection fails they are consumed and lost,
                            // and the next reply is probed afresh.
                            byte[] buffer = new byte[25];
                            int len = input.read(buffer);
                            if (len != -1) {
                                FileLogger.info("FileReceiveStreamMasterManager:", "firstbuffer is :" + toHex(buffer));
                                Protocol2 protocol2 = detectProtocol(buffer);
                                if (protocol2 != null) {
                                    ReceiveManager.this.protocol = protocol2;
                                    handShaked = true;
                                    sleepTime = 20L;
                                }
                            }
                        } else {
                            // After detection, all available input goes to the chosen protocol's
                            // receive.
                            protocol.receive();
                        }
                    } else {
                        try {
                            Thread.sleep(sleepTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (IOException e) {
                    // Any read error ends the loop for good; start3 must be called again to resume
                    // polling.
                    e.printStackTrace();
                    break;
                }
            }
        }
    }

    @Override
    public void onResponse(BaseRecord nameList) {

    }

    /**
     * Streams are replaced only when some input already exists; a protocol already chosen gets
     * the same pair.
     */
    public void setStreams(InputStream input, OutputStream output) {
        if (this.input != null) {
            this.input = input;
            this.output = output;
            if (protocol != null) {
                protocol.setStreams(input, output);
            }
        }
    }

    @Override
    public void stop() {
        // The loop notices this at its next check; closing the input assumes an output was given
        // too.
        stopped = true;
        if (input != null) {
            try {
                input.close();
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
