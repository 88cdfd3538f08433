/*
 * Reads framed messages from a device stream, dispatches each by frame type and function code, and
 * writes a reply frame through the output stream for most of them. Heartbeat and login frames
 * notify the connection listener. A file transfer is a sequence: a session-start frame sets up the
 * session state and an empty slot per expected chunk; data frames fill slots and count bytes; a
 * missing-frames request lists empty slots; the end frame joins and saves the file, then clears
 * the session. Static-load frames are parsed field by field into record objects and handed to the
 * result callback, whether or not a session is active.
 */
package com.fenvotia.protocol.receive;

import com.fenvotia.file.FileManager;
import com.fenvotia.model.DataJson;
import com.fenvotia.protocol.bean.InboundFrame;
import com.fenvotia.protocol.bean.OutboundFrame;
import com.fenvotia.protocol.frame.FrameCodec;
import com.fenvotia.protocol.frame.FrameReadResult;
import com.fenvotia.protocol.frame.SessionInfo;
import com.fenvotia.protocol.device.DeviceListener;
import com.fenvotia.protocol.model.CodeValue;
import com.fenvotia.protocol.model.PileTestRecord;
import com.fenvotia.protocol.model.StageRecord;
import com.fenvotia.protocol.model.StandardRef;
import com.fenvotia.protocol.model.StaticTestData;
import com.fenvotia.protocol.model.SummaryRecord;
import com.fenvotia.protocol.util.ByteConverter;
import com.fenvotia.protocol.util.FileLogger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class StandardFileReceiveProtocol extends ProtocolReceiver {
    public static final String LOG_TAG = "StandardFileReceiveProtocol";
    /**
     * Sum of the lengths of distinct chunk slots filled in the current session. It is compared
     * with the announced file size when the session ends.
     */
    private int receivedBytes = 0;
    /**
     * Null until a session-start frame arrives, and set back to null after every end frame. Data,
     * end and missing-frame handling depend on it.
     */
    private SessionInfo sessionInfo;
    /**
     * One slot per chunk index, sized from the session's frame count. A null slot means that chunk
     * has not arrived yet.
     */
    private List<byte[]> frames = null;
    /**
     * Outcome of the most recent data or end frame, sent back in that frame's reply.
     */
    private boolean hasError;
    /**
     * Index of the last accepted data chunk. It is set to -1 at session start and is reported in
     * missing-frame replies.
     */
    private short lastFrameIndex;
    /**
     * Controls only the acknowledgement for data chunks. Every other reply is always written.
     */
    private boolean replyEnabled = true;
    private String productType;
    private ResultListener callback;

    /**
     * Stores the product type, the reply switch and the callback that receives parsed static-load
     * records. The streams and the two listeners go to the superclass.
     */
    public StandardFileReceiveProtocol(InputStream in, OutputStream out, FileReceiveListener receiveListener, ResultListener callback, DeviceListener connectionListener, String productType, boolean replyEnabled) {
        super(in, out, receiveListener, connectionListener);
        this.productType = productType;
        this.replyEnabled = replyEnabled;
        this.callback = callback;
    }

    /**
     * Answers a frame with a digest frame built from it. It is used for Fn 0 after the heartbeat
     * handler has already replied.
     */
    private void sendResponse(InboundFrame frame) {
        OutboundFrame txFrame = PacketFactory.buildDigestFrame(frame);
        writeFrame(txFrame);
    }

    /**
     * Both switches can run for one frame. A type 1 heartbeat (Fn 0) gets the stop frame from
     * handleHeartBeat and then a digest frame, and a login (Fn 1) gets an ack and then the
     * product-type frame. Type 1 frames with other function codes, such as 0x22, still reach the
     * second switch.
     */
    private void handleFrame(InboundFrame frame, byte[] b) throws UnsupportedEncodingException {
        byte functionCode = frame.body.payload[0]; // Fn
        // Frame type 1 carries heartbeat/login frames; only types 1 and -2 are processed further
        switch (frame.body.frameType) {
            case 1:
                switch (functionCode) {
                    case 0:
                        FileLogger.logVerbose("bluetooth", "接收到心跳帧");
                        handleHeartBeat(frame);
                        break;
                    case 1:
                        FileLogger.logVerbose("bluetooth", "接收到登录帧");
                        handleLogin(frame);
                        break;
                    default:
                        FileLogger.logVerbose("bluetooth", "接收到无效的心跳和登录类帧, Fn = " + Byte.toString(functionCode));
                        break;
                }
                break;
            case -2:
                break;
            default:
                return;
        }

        // Dispatches on the function code alone, for both frame type 1 and frame type -2.
        switch (functionCode) {
            case 0:
                sendResponse(frame);
                break;
            case 1:
                replyWithProductType(frame);
                break;
            case 0x22:
                FileLogger.logVerbose("bluetooth", "接收到启动会话帧");
                handleSessionStart(frame);
                break;
            case 0x23:
                FileLogger.logVerbose("bluetooth", "接收到传输文件数据帧");
                handleFileData(frame);
                break;
            case 0x25:
                FileLogger.logVerbose("bluetooth", "接收到结束会话帧");
                handleSessionEnd(frame);
                break;
            case 0x24:
                sendMissingFrames(frame);
                break;
            case (byte) 0xB0:
                FileLogger.logVerbose("bluetooth", "接收到静载基础信息帧");
                handleStaticBaseInfo(frame);
                break;
            case (byte) 0xB1:
                FileLogger.logVerbose("bluetooth", "接收到静载测试数据帧");
                handleStaticTestData(frame);
                break;
            case (byte) 0xB2:
                FileLogger.logVerbose("bluetooth", "接收到静载日志信息帧");
                handleStaticLogInfo(frame);
                break;
            case (byte) 0xB3:
                FileLogger.logVerbose("bluetooth", "接收到静载结束帧");
                handleStaticEnd(frame);
                break;
            default:
                FileLogger.logVerbose("bluetooth", "接收到无效的常规仪器数据交互帧, Fn = " + Byte.toString(functionCode));
                break;
        }
    }

    /**
     * Null frames are skipped. A write failure is only printed and not rethrown, so the handler
     * that called this keeps the state it has already changed.
     */
    private void writeFrame(OutboundFrame frame) {
        if (frame != null) {
            try {
                FrameCodec.write(outputStream, frame);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads a string stored as one unsigned length byte followed by that many bytes. It fills
     * codename.codeName and sets codeValue to the length plus 1, then returns the decoded text and
     * the offset just after it. For example, length byte 3 at offset 10 yields the text of bytes
     * 11–13 and new offset 14. If decoding fails, codeName keeps its previous value.
     */
    public static Object[] readString(byte[] b, Integer offset, CodeValue codename, String encoding) {
        String charsetName = encoding;

        if (charsetName == null || charsetName == "") {
            charsetName = "UTF-8";
        }

        Integer offset2 = offset + 1;
        int strlen = b[offset] & 0xff;
        byte[] textBytes = new byte[strlen];
        System.arraycopy(b, offset2, textBytes, 0, strlen);

        try {
            codename.codeName = new String(textBytes, charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        offset2 += strlen;
        codename.codeValue = strlen + 1;

        return new Object[]{codename.codeName, offset2};
    }

    private void replyWithProductType(InboundFrame frame) {
        // An empty product type is replaced with a fixed default before the plan frame is built.
        if (productType.equalsIgnoreCase("")) {
            productType = "ZBLAPPPLAN";
        }
        writeFrame(PacketFactory.buildPlanFrame(frame, productType));
    }

    private void reset() {
    }

    /**
     * Needs an active session, because it reads both frames and sessionInfo. For example, with
     * frameCount 5 and chunks 0, 1 and 3 received, indices 2 and 4 are reported along with the
     * last accepted index.
     */
    private void sendMissingFrames(InboundFrame frame) {
        List missingFrames = new ArrayList<>();
        for (int i = 0; i < frames.size(); i++) {
            byte[] b = frames.get(i);
            if (b == null) {
                missingFrames.add(i);
            }
        }

        int[] missingBytes = new int[missingFrames.size()];
        for (int i = 0; i < missingFrames.size(); i++) {
            missingBytes[i] = (int) missingFrames.get(i);
        }
        FileLogger.logInfo(LOG_TAG, "未接收到的包：" + missingFrames);
        writeFrame(PacketFactory.buildIndexedFrame(frame, lastFrameIndex, sessionInfo.mode, sessionInfo.frameCount, missingBytes));
    }

    /**
     * 登录握手
     *
     * @param frame
     */
    private void handleLogin(InboundFrame frame) {
        // The listener is notified before the ack is written.
        connectionListener.onLogin();
        writeFrame(PacketFactory.buildAckFrame(frame));
    }


    /**
     * 心跳
     *
     * @param frame
     */
    private void handleHeartBeat(InboundFrame frame) {
        connectionListener.onHeartBeat();
        writeFrame(PacketFactory.buildStopFrame(frame));
    }

    /**
     * Parses a fixed sequence of fields that starts after the Fn byte and a 32-byte session id.
     * Each variable block is skipped by its own length byte; for example, nameLength 4 moves the
     * offset from 33 to 34 and then to 38. Priority is read twice, and the second read wins. The
     * file name is cut at its first zero byte and decoded as GBK. 23 bytes are skipped before the
     * extra block and the checksum.
     */
    private void handleSessionStart(InboundFrame frame) throws UnsupportedEncodingException {

        sessionInfo = new SessionInfo();

        byte[] payload = frame.body.payload;
        byte[] bs = new byte[32];
        System.arraycopy(payload, 1, bs, 0, bs.length);
        sessionInfo.sessionId = new String(bs);

        short offset = 1 + 32;//sessionName + session

        sessionInfo.nameLength = payload[offset];
        sessionInfo.reservedA = "";
        offset++;// nameLength
        offset += sessionInfo.nameLength;

        sessionInfo.priority = payload[offset];
        offset++;// priority
        sessionInfo.version = payload[offset];
        offset++;// version

        sessionInfo.mode = payload[offset];
        offset++;// mode
        sessionInfo.frameCount = ByteConverter.readShort(payload, offset, true);
        offset += 2;//frameCount

        sessionInfo.unitCode = payload[offset];
        offset++; // unitCode
        sessionInfo.channel = payload[offset];
        offset++; // channel
        sessionInfo.priority = payload[offset];
        offset++;// priority
        sessionInfo.codeLength = payload[offset];
        offset++; // codeLength
        sessionInfo.reservedB = "";
        offset += sessionInfo.codeLength;
        sessionInfo.labelLength = payload[offset];
        offset++; // labelLength
        sessionInfo.reservedC = "";
        offset += sessionInfo.labelLength;

        sessionInfo.fileSize = ByteConverter.readInt(payload, offset, true);
        offset += 4; // fileSize

        sessionInfo.fileNameLength = payload[offset];
        offset++; // fileNameLength
        int fileNameLength = sessionInfo.fileNameLength & 0xff;

        byte[] tmpName = new byte[fileNameLength];
        System.arraycopy(frame.body.payload, offset, tmpName, 0, fileNameLength);
        int index = 0;
        for (int i = 0; i < fileNameLength; i++) {
            if (tmpName[i] == 0) {
                break;
            }
            index++;
        }

        byte[] newName = new byte[index];
        System.arraycopy(tmpName, 0, newName, 0, index);
        sessionInfo.fileName = new String(newName, "GBK");
        offset += fileNameLength;
        sessionInfo.reservedD = "";
        sessionInfo.offset = 0;
        sessionInfo.scale = 0;
        offset += 23;

        sessionInfo.extraLength = payload[offset];
        offset++; // extraLength
        sessionInfo.reservedE = "";
        offset += sessionInfo.extraLength;

        sessionInfo.checksum = ByteConverter.readShort(frame.body.payload, offset, true);
        sessionInfo.reservedF = "";

        // Creates a fresh slot list and resets the counters, so any earlier partial transfer is
        // discarded. The listener is told of the new file before the clear frame is sent.
        receiveListener.onFileReceiveStart(sessionInfo.fileName, sessionInfo.fileSize);

        frames = new ArrayList<>();
        for (int i = 0; i < sessionInfo.frameCount; i++) {
            frames.add(null);
        }
        receivedBytes = 0;
        lastFrameIndex = -1;
        hasError = false;
        writeFrame(PacketFactory.buildClearFrame(frame));
    }

    /**
     * Reads a pile-test base record. After the 32-byte id it skips a further 32 bytes, so fields
     * start at offset 65. Strings use readString with one shared CodeValue, which is why each
     * field is taken from codeName right after its read. Fixed-size text uses 19 bytes, and the
     * two byte blocks and the load-step list each carry a one-byte count.
     */
    private void handleStaticBaseInfo(InboundFrame frame) {
        PileTestRecord record = new PileTestRecord();
        byte[] payload = frame.body.payload;
        byte[] bs = new byte[32];
        System.arraycopy(payload, 1, bs, 0, bs.length);
        record.sessionId = new String(bs);

        // Replaces the active session's id with this record's id. Later data and end frames must
        // then carry this id to match.
        if (sessionInfo != null) {
            sessionInfo.sessionId = new String(record.sessionId);
        }

        int offset = 33 + bs.length;

        CodeValue codeValue = new CodeValue();
        offset = ((Integer) readString(payload, offset, codeValue, "")[1]).intValue();
        record.testDate = codeValue.codeName;


        record.testType = payload[offset];
        offset++;

        record.stageCount = ByteConverter.readInt(payload, offset, true);
        offset += 4;

        offset = ((Integer) readString(payload, offset, codeValue, "")[1]).intValue();
        record.projectNo = codeValue.codeName;

        offset = ((Integer) readString(payload, offset, codeValue, "")[1]).intValue();
        record.siteName = codeValue.codeName;

        offset = ((Integer) readString(payload, offset, codeValue, "")[1]).intValue();
        record.weather = codeValue.codeName;

        offset = ((Integer) readString(payload, offset, codeValue, "")[1]).intValue();
        record.equipment = codeValue.codeName;

        record.temperature = ByteConverter.readFloat(payload, offset, true);
        offset += 4;

        record.humidity = ByteConverter.readFloat(payload, offset, true);
        offset += 4;

        record.sampleCount = ByteConverter.readInt(payload, offset, true);
        offset += 4;

        record.pressure = ByteConverter.readFloat(payload, offset, true);
        offset += 4;

        record.displacement = ByteConverter.readFloat(payload, offset, true);
        offset += 4;

        bs = new byte[19];
        System.arraycopy(payload, offset, bs, 0, bs.length);
        record.remarkText = new String(bs);
        offset += bs.length;

        int paylen = payload[offset++] & 0xff;
        record.payload = new byte[paylen];
        System.arraycopy(payload, offset, record.payload, 0, paylen);
        offset += paylen;

        paylen = payload[offset++] & 0xff;
        record.frameBytes = new byte[paylen];
        System.arraycopy(payload, offset, record.frameBytes, 0, paylen);
        offset += paylen;

        offset = ((Integer) readString(payload, offset, codeValue, "")[1]).intValue();
        record.testName = codeValue.codeName;

        int loadCount = payload[offset++] & 0xff;
        record.loadSteps = new int[loadCount];

        for (int i = 0; i < loadCount; i++) {
            record.loadSteps[i] = ByteConverter.readInt(payload, offset, true);
            offset += 4;
        }

        record.resultCode = payload[offset++];

        offset = ((Integer) readString(payload, offset, codeValue, "")[1]).intValue();
        record.operator = codeValue.codeName;

        record.maxLoad = ByteConverter.readFloat(payload, offset, true);
        offset += 4;

        record.minLoad = ByteConverter.readFloat(payload, offset, true);
        offset += 4;

        // Only codeName is used here. It holds JSON that Gson turns into the list of standard
        // references.
        readString(payload, offset, codeValue, "");
        ArrayList<StandardRef> refs = new Gson().fromJson(codeValue.codeName, new TypeToken<ArrayList<StandardRef>>() {
        }.getType());
        record.sensorReadings = refs;
        record.rawData = frame.raw;
        callback.onResult(record);
        writeFrame(PacketFactory.buildNameFrame(frame, record.sessionId));

    }

    /**
     * Reads one test-data block: a date string, a sample rate, a 19-byte sensor name, a unit byte,
     * then counters and statistics. Up to 255 float samples follow, counted by one unsigned byte,
     * then a final float value. The reply echoes the active session's id when there is one,
     * otherwise the id from the frame.
     */
    private void handleStaticTestData(InboundFrame frame) {
        StaticTestData record = new StaticTestData();

        byte[] payload = frame.body.payload;
        byte[] bs = new byte[32];
        System.arraycopy(payload, 1, bs, 0, bs.length);
        record.sessionId = new String(bs);
        int offset = 1 + bs.length;//sessionName + session
        CodeValue codeValue = new CodeValue();
        offset = ((Integer) readString(payload, offset, codeValue, "")[1]).intValue();
        record.testDate = codeValue.codeName;
        record.sampleRate = ByteConverter.readInt(payload, offset, true);
        offset += 4;
        bs = new byte[19];
        System.arraycopy(payload, offset, bs, 0, bs.length);
        record.sensorName = new String(bs);
        offset += bs.length;

        record.unit = payload[offset];
        offset++;

        record.channelCount = ByteConverter.readInt(payload, offset, true);
        offset += 4;

        record.startIndex = ByteConverter.readInt(payload, offset, true);
        offset += 4;

        record.frameSize = ByteConverter.readInt(payload, offset, true);
        offset += 4;

        record.sampleCount = ByteConverter.readInt(payload, offset, true);
        offset += 4;

        record.minValue = ByteConverter.readFloat(payload, offset, true);
        offset += 4;

        record.maxValue = ByteConverter.readFloat(payload, offset, true);
        offset += 4;

        record.average = ByteConverter.readFloat(payload, offset, true);
        offset += 4;

        int dataCount = payload[offset++] & 0xff;
        record.samples = new float[dataCount];
        for (int i = 0; i < dataCount; i++) {
            record.samples[i] = ByteConverter.readFloat(payload, offset, true);
            offset += 4;
        }

        record.finalValue = ByteConverter.readFloat(payload, offset, true);
        record.rawData = frame.raw;
        callback.onResult(record);
        writeFrame(PacketFactory.buildKeyValueFrame(frame, sessionInfo == null ? record.sessionId : sessionInfo.sessionId, record.testDate));
    }

    /**
     * Reads a report summary: a title, a page count, a 19-byte date, then author and number
     * strings. The reply carries the session id and the title.
     */
    private void handleStaticLogInfo(InboundFrame frame) {
        SummaryRecord data = new SummaryRecord();

        byte[] payload = frame.body.payload;
        byte[] bs = new byte[32];
        System.arraycopy(payload, 1, bs, 0, bs.length);
        data.sessionId = new String(bs);
        int offset = 1 + bs.length;//sessionName + session

        CodeValue codeValue = new CodeValue();
        offset = ((Integer) readString(payload, offset, codeValue, "")[1]).intValue();
        data.reportTitle = codeValue.codeName;
        data.reportPages = ByteConverter.readInt(payload, offset, true);
        offset += 4;
        bs = new byte[19];
        System.arraycopy(payload, offset, bs, 0, bs.length);
        data.reportDate = new String(bs);
        offset += bs.length;
        offset = ((Integer) readString(payload, offset, codeValue, "")[1]).intValue();
        data.reportAuthor = codeValue.codeName;
        offset = ((Integer) readString(payload, offset, codeValue, "")[1]).intValue();
        data.reportNo = codeValue.codeName;
        data.rawData = frame.raw;
        callback.onResult(data);
        writeFrame(PacketFactory.buildKeyValueFrameWithLength(frame, sessionInfo == null ? data.sessionId : sessionInfo.sessionId, data.reportTitle));
    }

    /**
     * Reads the hold minutes and check count that follow the session id. Both are echoed in the
     * reply together with the session id.
     */
    private void handleStaticEnd(InboundFrame frame) {
        StageRecord data = new StageRecord();
        byte[] payload = frame.body.payload;
        byte[] bs = new byte[32];
        System.arraycopy(payload, 1, bs, 0, bs.length);
        String sessionId = new String(bs);
        int offset = 1 + bs.length;//sessionName + session

        data.holdMinutes = ByteConverter.readInt(payload, offset, true);
        offset += 4;
        data.checkCount = ByteConverter.readInt(payload, offset, true);
        data.rawData = frame.raw;
        callback.onResult(data);
        writeFrame(PacketFactory.buildNamedValueFrame(frame, sessionInfo == null ? sessionId : sessionInfo.sessionId, data.holdMinutes, data.checkCount));
    }

    /**
     * 处理接收到的文件数据
     *
     * @param frame
     */
    private void handleFileData(InboundFrame frame) {
        // Stays 0 when no session exists, so the reply then acknowledges index 0 with the error
        // flag set.
        short frameNumber = 0;
        if (sessionInfo != null) {
            byte[] bs = new byte[32];
            System.arraycopy(frame.body.payload, 1, bs, 0, bs.length);
            String sessionId = new String(bs);
            // The chunk index is read one byte past the session id, at offset 34, and is followed
            // by a 2-byte length and the chunk bytes.
            short offset = (short) (1 + bs.length + 1);// Fn + session id + one skipped byte
            frameNumber = ByteConverter.readShort(frame.body.payload, offset, true);
            offset += 2; //framindex

            short length = ByteConverter.readShort(frame.body.payload, offset, true);
            offset += 2; //length
            if (sessionId.equals(sessionInfo.sessionId)) {
                byte[] b = new byte[length];
                System.arraycopy(frame.body.payload, offset, b, 0, length);
                // Bytes are counted only when a slot is first filled, so a retransmitted chunk
                // replaces the data without counting twice. For example, 512-byte chunk 2 arriving
                // twice adds 512 once.
                if (frames.get(frameNumber) == null) {
                    receivedBytes += length;
                }
                frames.set(frameNumber, b);
                receiveListener.onFileReceiving(sessionInfo.fileName, sessionInfo.fileSize, receivedBytes);
                lastFrameIndex = frameNumber;
                hasError = false;
            } else {
                hasError = true;
                receiveListener.onFileReceiveError(sessionInfo.fileName, "发送接收到蓝牙上传文件出错消息(MD5出错)");
            }

            FileLogger.logInfo("bluetooth", "总的帧数：" + Integer.toString(sessionInfo.frameCount) + "，当前帧序号：" + Integer.toString(frameNumber));
        } else {
            hasError = true;
            receiveListener.onFileReceiveError("", "发送接收到蓝牙上传文件出错消息(未启动会话)");
            FileLogger.logErrorMessage("bluetooth", "无效的数据包，未启动会话，无法进行数据传输！");
        }
        if (replyEnabled) {
            writeFrame(PacketFactory.buildShortFlagFrame(frame, frameNumber, hasError));
        }
    }

    /**
     * Keeps only the part after the last '/' or '\'. It returns null for an empty, "." or ".."
     * result, or for a result containing ':'. For example, "a\\b/c.txt" gives "c.txt", and "dir/"
     * gives null.
     */
    private static String baseFileName(String name) {
        if (name == null) {
            return null;
        }
        int sep = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        String base = name.substring(sep + 1);
        if (base.isEmpty() || base.equals(".") || base.equals("..") || base.indexOf(':') >= 0) {
            return null;
        }
        return base;
    }

    /**
     * Saving happens only when a session exists, the id matches and the byte count equals the
     * announced size. The chunks are then joined in index order into one array.
     */
    private void handleSessionEnd(InboundFrame frame) {
        if (sessionInfo != null) {
            byte[] bs = new byte[32];
            System.arraycopy(frame.body.payload, 1, bs, 0, bs.length);
            if (new String(bs).equals(sessionInfo.sessionId)) {
                if (receivedBytes == sessionInfo.fileSize) {
                    byte[] b = new byte[receivedBytes];
                    int position = 0;
                    for (int i = 0; i < frames.size(); i++) {
                        byte[] chunk = frames.get(i);
                        System.arraycopy(chunk, 0, b, position, chunk.length);
                        position += chunk.length;
                    }
                    byte[] md5 = new byte[4];
                    System.arraycopy(bs, 16, md5, 0, 4);

                    // The stored name is the base name only. The listener still receives the full
                    // received name, and its boolean result decides the error flag.
                    String storedName = baseFileName(sessionInfo.fileName);
                    if (storedName == null) {
                        hasError = true;
                        receiveListener.onFileReceiveError(sessionInfo.fileName, "发送接收到蓝牙上传文件出错消息(文件名无效)");
                    } else {
                        DataJson dataExtra = FileManager.getInstance().saveDataFile(storedName, b);
                        boolean result = receiveListener.onFileReceived(sessionInfo.fileName, b, dataExtra);
                        if (result) {
                            hasError = false;
                        } else {
                            hasError = true;
                        }
                    }

                } else {
                    hasError = true;
                    receiveListener.onFileReceiveError(sessionInfo.fileName, "发送接收到蓝牙上传文件出错消息(数据丢失");
                }
            } else {
                hasError = true;
                receiveListener.onFileReceiveError(sessionInfo.fileName, "发送接收到蓝牙上传文件出错广播消息(MD5出错)");
            }
        } else {
            hasError = true;
            receiveListener.onFileReceiveError("", "未启动开始会话");
        }

        // The reply is written before the session is cleared, so it can still include the id. Any
        // later end or data frame needs a new session start.
        writeFrame(PacketFactory.buildNameFlagFrame(frame, sessionInfo == null ? null : sessionInfo.sessionId, hasError));

        sessionInfo = null;
    }

    @Override
    public void receive() throws IOException {
        byte[] buffer = new byte[1];
        FrameReadResult frameRet = FrameCodec.read(inputStream, buffer);
        byte[] b = frameRet.getBytes();
        FileLogger.logInfo("ZBLPROTOCOL", "收到報文：" + ByteConverter.bytesToHex(b));
        if (frameRet.isValid() && b != null) {
            InboundFrame frame = FrameCodec.parse(frameRet.getBytes());
            if (frame != null) {
                handleFrame(frame, b);
            }
        }

    }

    @Override
    public ProtocolType getProtocolType() {
        return ProtocolType.STANDARD;
    }

    @Override
    public boolean isConnectAck(byte[] b) {
        if (b.length > 2) {
            if (b[0] == 0x48 && b[b.length - 1] == 0x54) {
                InboundFrame frame = FrameCodec.parse(b);
                if (frame != null && frame.body != null && frame.body.payload != null) {
                    byte functionCode = frame.body.payload[0]; // Fn
                    if ((frame.flags & 2) == 0) {
                        switch (frame.body.frameType) {
                            case 1:
                                switch (functionCode) {
                                    case 0:
                                        break;
                                    case 1:
                                        handleLogin(frame);
                                        return true;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }

        return false;
    }
}
