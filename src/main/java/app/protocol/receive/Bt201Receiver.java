/*
 * Receives a file from PIT devices split into numbered blocks, one block per frame, and
 * acknowledges each block with CDATOK or CDATER. processFrame reads a frame whose size is in bytes
 * 2 and 3, then verifies the two end bytes and the checksum byte before them. handleBlock appends
 * the block's content to a buffer shared across frames. Block 1 starts a new file; the last block
 * writes the record and asks the listener, while every other block reports progress.
 */
package app.protocol.receive;

import device.model.TrackCircuitBase;
import c.protocol.connection.ConnectionEvents;
import com.fenvotia.parser.codec.ByteConverter;
import storage.files.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * 功能：PIT设备的BT协议
 */
public class Bt201Receiver extends FrameReceiver {

    /**
     * Reassembly state kept between frames: the buffer, the bytes filled so far and the last block
     * number accepted.
     */
    private byte[] buffer = null;
    private int received = 0;
    private short nextBlock;

    public Bt201Receiver(InputStream inputStream, OutputStream os, TransferListener listener, ConnectionEvents mConfig) {
        super(inputStream, os, listener, mConfig);
    }

    private void handleBlock(byte[] data, int size) throws UnsupportedEncodingException {
        // The 27 bytes of fixed fields are removed: start, size, block count and block number (two
        // bytes each), twelve name bytes, four bytes from 20 to 23, the checksum and two end
        // bytes. Content begins at 24, so a 1051-byte frame carries 1024.
        int contentLen = size - 2 - 2 - 2 - 2 - 12 - 4 - 1 - 2;
        // 总块
        short totalBlock = ByteConverter.readShortAt(data, 4, false);
        // Capacity allows up to 4096 content bytes per block; 3 blocks give 12288.
        int blocksize = totalBlock * 4 * 1024;
        short block = ByteConverter.readShortAt(data, 6, false);
        int nameLength = 12;
        // The name ends at the first zero byte or after twelve bytes, and is decoded as GBK.
        for (int i = 0; i < 12; i++) {
            if (data[8 + i] == 0) {
                nameLength = i;
                break;
            }
        }
        byte[] nameField = new byte[nameLength];
        System.arraycopy(data, 8, nameField, 0, nameLength);
        String fileName = new String(nameField, "GBK");
        if (!isPlainFileName(fileName) || totalBlock <= 0) {
            sendString("CDATER");
            return;
        }
        // Block 1 always resets the state, so a resend of the first block restarts the file.
        if (block == 1) {
            listener.onStart(fileName, Integer.valueOf(blocksize));
            buffer = new byte[blocksize];
            nextBlock = 0;
            received = 0;
        }

        // Only the block right after the last accepted one is stored; the capacity check keeps the
        // copy inside the buffer.
        if (nextBlock + 1 == block) {
            if (buffer == null || contentLen > buffer.length - received) {
                sendString("CDATER");
                return;
            }
            nextBlock = block;
            System.arraycopy(data, 24, buffer, received, contentLen);
            received += contentLen;
            if (block == totalBlock) {
                byte[] allData = new byte[received];
                System.arraycopy(buffer, 0, allData, 0, received);
                TrackCircuitBase record = FileUtils.writeFileRecord(fileName, allData);
                if (listener.onComplete(fileName, allData, record)) {
                    sendString("CDATOK");
                } else  {
                    sendString("CDATER");
                }
            } else {
                // 还有包
                listener.onProgress(fileName, blocksize, received);
                sendString("CDATOK");
            }
        } else if(nextBlock == block && block > 0) {
            sendString("CDATOK");    // 丢弃重复的包
        } else {    // 丢包了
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

    /**
     * Wrapping byte sum of all bytes except the last three, which are the checksum byte itself and
     * the two end bytes.
     */
    public static byte checksum(byte[] packet) {
        int length = packet.length - 2 - 1; // 不检验尾部标记
        byte checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum += packet[i];
        }
        return checksum;
    }

    @Override
    public ProtocolType getType2() {
        return ProtocolType.BT201;
    }

    @Override
    protected void processFrame(byte[] buffer2) throws IOException {
        // Size counts the whole frame; a negative short or anything under 27 is rejected before
        // allocating.
        short size = ByteConverter.readShortAt(buffer2, 2, false);
        if (size < 27 || size < headerLength) {
            sendString("CDATER");
            return;
        }
        byte[] data = new byte[size];
        System.arraycopy(buffer2, 0, data, 0, headerLength);
        byte[] temp = new byte[size - headerLength];
        readFully(temp);
        System.arraycopy(temp, 0, data, headerLength, temp.length);
        if (data[size - 1] == endByte
                && data[size - 2] == endByte
                &&  data[size - 3] == checksum(data)) {
            handleBlock(data, size);
        } else {
            sendString("CDATER");
        }
    }
}
