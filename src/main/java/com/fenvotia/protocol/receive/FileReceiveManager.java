/*
 * Runs a background loop that receives a file over a pair of streams and decides which protocol
 * receiver handles it. create fills in the streams, file name, protocol type and device, and
 * receive starts a ReceiveLoop thread. For protocol types 50000, 50001 and 60000 the loop builds a
 * StandardFileReceiveProtocol at once. For other types it reads a first packet of up to 25 bytes,
 * asks selectReceiver to match it, and then hands every later read to the chosen receiver. cancel
 * sets the volatile stopped flag and closes the streams, and onResult passes results on to the
 * downstream listener.
 */
package com.fenvotia.protocol.receive;

import com.fenvotia.protocol.common.ProtocolUtil;
import com.fenvotia.protocol.device.DeviceListener;
import com.fenvotia.protocol.model.FieldReflector;
import com.fenvotia.protocol.util.FileLogger;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取文件总管类，根据协议类型或首包内容选择接收协议
 */
public class FileReceiveManager extends ForwardingReceiveListener implements ResultListener {
    //文件名通过外部设置
    private String fileName;
    private InputStream inputStream;
    private OutputStream outputStream;
    private ProtocolReceiver currentReceiver;
    private Integer protocolType;
    /**
     * Volatile so the loop thread sees cancel setting it to true; receive resets it to false
     * before starting a new thread.
     */
    private volatile Boolean stopped = false;
    private DeviceListener device = null;

    private FileReceiveManager() {
    }

    private class ReceiveLoop extends Thread {
        @Override
        public void run() {
            // Poll interval while no data is available: 1000 ms until a receiver is picked from a
            // first packet, then 20 ms; the master branch keeps 1000 ms.
            long receiveDelay = 1000L;
            // Local to each thread, so every call to receive detects the protocol again from
            // scratch.
            boolean receiverSelected = false;
            while (!FileReceiveManager.this.stopped) {
                if (!receiverSelected) {
                    if (isMasterProtocol()) {
                        int protocolType = ProtocolUtil.protocolTypeOf(FileReceiveManager.this.protocolType);
                        FileReceiveManager.this.currentReceiver = new StandardFileReceiveProtocol(FileReceiveManager.this.inputStream,FileReceiveManager.this.outputStream,FileReceiveManager.this,FileReceiveManager.this,FileReceiveManager.this.device,FileReceiveManager.this.fileName,(2 == protocolType));
                        receiverSelected = true;
                    } else {
                        // Nothing is selected here, so this call repeats on every pass, including
                        // passes that then sleep, until selectReceiver matches a first packet.
                        Bt101Receiver.startReceiving(FileReceiveManager.this.inputStream, FileReceiveManager.this.outputStream,FileReceiveManager.this.device);
                    }
                }
                try {
                    if (FileReceiveManager.this.inputStream.available() > 0) {
                        if (receiverSelected) {
                            FileReceiveManager.this.currentReceiver.receive();
                        } else {
                            //读取首包，用来判断协议
                            byte[] firstBuffer = new byte[25];
                            // A short read leaves the rest of the buffer zero, which
                            // selectReceiver strips before matching; if nothing matches, these
                            // bytes are already consumed and the next packet is tried.
                            if (FileReceiveManager.this.inputStream.read(firstBuffer) != -1) {
                                FileLogger.logInfo("FileReceiveStreamMasterManager:","firstbuffer is :" + FileReceiveManager.this.toHex(firstBuffer));
                                ProtocolReceiver receiver = FileReceiveManager.this.selectReceiver(firstBuffer);
                                if (receiver != null) {
                                    //酌情加快读取速度
                                    receiveDelay = 20L;
                                    receiverSelected = true;
                                    FileReceiveManager.this.currentReceiver = receiver;
                                }
                            }
                        }
                    } else {
                        //无数据，等待后重试
                        try {
                            Thread.sleep(receiveDelay);
                        } catch (InterruptedException e) {
                            // Interruption does not stop the loop; only the stopped flag or an
                            // IOException does.
                            e.printStackTrace();
                        }
                        continue;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Any IOException from available, read or the receiver ends this thread;
                    // receive must be called again to restart it.
                    break;
                }
            }
        }
    }

    /**
     * The only way to build a manager, since the constructor is private; protocolType must not be
     * null, because isMasterProtocol and selectReceiver unbox it and would throw
     * NullPointerException on the loop thread.
     */
    public static FileReceiveManager create(String fileName, Integer protocolType, InputStream inputStream, OutputStream outputStream,DeviceListener device) {
        FileReceiveManager receiveManager = new FileReceiveManager();
        receiveManager.inputStream = inputStream;
        receiveManager.outputStream = outputStream;
        receiveManager.protocolType = protocolType;
        receiveManager.fileName = fileName;
        receiveManager.device=device;
        return receiveManager;
    }

    /**
     * Copies the buffer minus its trailing zero bytes, e.g. {5, 9, 0, 0} gives {5, 9} and all
     * zeros gives an empty array; zero bytes inside the data are kept.
     */
    private byte[] trimTrailingZeros(byte[] buffer) {
        List<Byte> bytes = new ArrayList<Byte>();
        for (byte b : buffer) {
            bytes.add(b);
        }
        int i = bytes.size() - 1;
        while (i >= 0 && bytes.get(i) == 0) {
            bytes.remove(i);
            i--;
        }
        byte[] fixedBytes = new byte[bytes.size()];
        for (i = 0; i < bytes.size(); i++) {
            fixedBytes[i] = bytes.get(i);
        }
        return fixedBytes;
    }

    //根据首包内容选择接收协议，无法识别时返回null
    private ProtocolReceiver selectReceiver(byte[] initialBuffer) {
        byte[] fixedBuffer = trimTrailingZeros(initialBuffer);
        ProtocolReceiver bt101Receiver = new Bt101Receiver(this.inputStream, this.outputStream, this,this.device);
        // Bt101 is tried first, and its match becomes a Bt201Receiver when protocolType is 60005;
        // the standard protocol is checked only if this fails.
        if (bt101Receiver.isConnectAck(fixedBuffer)) {
            return (60005 == this.protocolType) ? new Bt201Receiver(this.inputStream, this.outputStream, this, this.device) : bt101Receiver;
        }
        StandardFileReceiveProtocol standardFileReceiveProtocol = new StandardFileReceiveProtocol(this.inputStream, this.outputStream, this, this, this.device, this.fileName, 2 == ProtocolUtil.protocolTypeOf(this.protocolType));
        // Null tells the loop to keep waiting for another first packet.
        return standardFileReceiveProtocol.isConnectAck(fixedBuffer) ? standardFileReceiveProtocol : null;
    }

    private boolean isMasterProtocol() {
        return this.protocolType == 50000 || this.protocolType == 50001 || this.protocolType == 60000;
    }

    /**
     * Two lowercase hex digits per byte after masking with 255, e.g. {-1, 10} gives "ff0a"; null
     * or empty input returns null.
     */
    protected String toHex(byte[] data) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (data == null || data.length <= 0) {
            return null;
        }
        for (int i = 0; i < data.length; ++i) {
            String hex = Integer.toHexString(data[i] & 255);
            if (hex.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hex);
        }
        return stringBuilder.toString();
    }

    @Override
    public void receive() {
        this.stopped = false;
        new ReceiveLoop().start();
    }


    @Override
    public void onResult(FieldReflector result) {
        // Results are dropped when the inherited downstream is not a ResultListener.
        if (downstream instanceof ResultListener) ((ResultListener) downstream).onResult(result);
    }

    public void setStreams(InputStream in, OutputStream out) {
        // Swaps streams only when an input stream was already set, and forwards them to the
        // current receiver so its next read uses the new input.
        if (this.inputStream != null) {
            this.inputStream = in;
            this.outputStream = out;
            if (this.currentReceiver != null) {
                this.currentReceiver.setStreams(in, out);
            }
        }
    }

    @Override
    public void cancel() {
        // The loop sees the flag at its next check, so a pass already inside receive or sleep
        // finishes first.
        this.stopped = true;
        if (this.inputStream != null) {
            try {
                this.inputStream.close();
                this.outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
