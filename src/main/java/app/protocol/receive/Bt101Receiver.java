/*
 * Receives one file per frame over the BT101 link and acknowledges it with CDATOK or CDATER.
 * FrameReceiver.receive reads a six-byte header and, when it starts with two 0xFA bytes, calls
 * processFrame. processFrame reads the rest of the frame, checks the two 0xFE trailer bytes and
 * hands the whole frame to handleFile. handleFile builds a file name from the frame, writes the
 * record and reports it to the listener, whose answer selects the reply.
 */
package app.protocol.receive;

import device.model.TrackCircuitBase;
import c.protocol.connection.ConnectionEvents;
import protocol.util.ByteCodec;
import storage.files.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 功能：BT101协议数据接收
 */
public class Bt101Receiver extends FrameReceiver {


    private byte headerByte = (byte)0xFA;
    private byte footerByte = (byte)0xFE;

    private ProtocolType type;

    public Bt101Receiver(InputStream inputStream, OutputStream os,
                         TransferListener listener, ConnectionEvents mConfig) {
        super(inputStream, os, listener, mConfig);
    }

    /**
     * Builds a receiver with no listener only to send the handshake; the FrameReceiver constructor
     * already writes CCONTS0, so each call sends it twice.
     */
    public static void start(InputStream input, OutputStream output, ConnectionEvents config) {
        Bt101Receiver receiver = new Bt101Receiver(input, output, null, config);
        receiver.sendHandshake();
    }

    @Override
    public ProtocolType getType2() {
        return ProtocolType.BT101;
    }

    /**
     * The name is six characters from bytes 5 to 10; byte 11 picks the extension, and for 'R' byte
     * 12 refines it, so 'R' then '4' gives .r80 and an unlisted digit gives .r6.
     */
    private void handleFile(byte[] buffer, int size) {
        String name = "";
        for (int i = 0; i < 6; i++) {
            name += String.format("%c", ByteCodec.toChar(buffer[5 + i]));
        }

        switch (ByteCodec.toChar(buffer[11])) {
            case 'S':
                name += ".ht";
                break;
            case 'R':
                switch (ByteCodec.toChar(buffer[12])) {
                    case '2':
                        name += ".r62";
                        break;
                    case '3':
                        name += ".r63";
                        break;
                    case '4':
                        name += ".r80";
                        break;
                    case '5':
                        name += ".r65";
                        break;
                    case '6':
                        name += ".r66";
                        break;
                    default:
                        name += ".r6";
                        break;
                }
                break;
            default:
                name += ".temp";
                break;
        }
        if (!isPlainFileName(name)) {
            sendString("CDATER");
            return;
        }
        // The whole frame, header and trailer included, is stored before the listener is asked.
        TrackCircuitBase record = FileUtils.writeFileRecord(name, buffer);

        if (listener.onComplete(name, buffer, record)) {
            sendString("CDATOK");
        } else {
            sendString("CDATER");
        }
    }

    private static boolean isPlainFileName(String name) {
        return !name.isEmpty()
                && name.indexOf('/') < 0
                && name.indexOf('\\') < 0
                && !".".equals(name)
                && !"..".equals(name);
    }

    @Override
    protected void processFrame(byte[] buffer) throws IOException {
        // The frame length is a 24-bit big-endian count in bytes 2 to 4 covering the whole frame;
        // bytes 00 01 2C give 300.
        int length = (buffer[2] << 16 & 0xFF0000) + (buffer[3] << 8 & 0xFF00) + (buffer[4] & 0xFF);
        // At least 13 bytes are needed so handleFile can read bytes 5 to 12.
        if (length < 13 || length < headerLength) {
            sendString("CDATER");
            return;
        }
        byte[] data = new byte[length];
        System.arraycopy(buffer, 0, data, 0, headerLength);
        // Only the bytes after the header already read are fetched; at end of stream readFully
        // leaves the rest zero, so the trailer check fails.
        byte[] temp = new byte[length - headerLength];
        readFully(temp);
        System.arraycopy(temp, 0, data, headerLength, temp.length);
        if (data[length - 1] == footerByte && data[length - 2] == footerByte) {
            handleFile(data, length);
        } else {
            sendString("CDATER");
        }
    }
}
