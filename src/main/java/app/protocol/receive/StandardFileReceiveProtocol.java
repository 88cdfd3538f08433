/*
 * Receives framed packets from an input stream, decodes each into a request and routes it by frame
 * kind and function byte Fn to handlers, replying on the output stream. A file transfer follows a
 * fixed order: a start frame fills the shared session and the frame slot list, data frames fill
 * slots and count bytes, an optional query lists empty slots, and the end frame merges the slots,
 * writes the file and clears the session. Static-load frames are parsed into records handed to a
 * second listener. matches() answers a login request while it probes incoming bytes.
 */
package app.protocol.receive;

import app.protocol.packet.Packet;
import app.protocol.packet.PacketCodec;
import app.protocol.packet.ReadResult;
import app.protocol.packet.Request2;
import app.protocol.packet.SessionInfo;
import app.protocol.model.DetectionRecord;
import app.protocol.model.NameCode;
import app.protocol.model.ReportRecord;
import app.protocol.model.SampleRecord;
import app.protocol.records.StaticInfoRecord;
import app.protocol.model.TestStandard;
import c.protocol.connection.ConnectionEvents;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import device.model.TrackCircuitBase;
import com.fenvotia.parser.codec.ByteConverter;
import protocol.util.FileLogger;
import storage.files.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 正式协议文件传输
 * </p>
 */
public class StandardFileReceiveProtocol extends Protocol2{
    /**
     * Receives the records parsed from the static-load frames (Fn -80 to -77), while the listener
     * passed to the superclass gets file-transfer start, progress, completion and error events.
     */
    private ResponseListener listener2;
    /**
     * Name sent in the login reply; an empty value is replaced by a default the first time a login
     * reply is built, and that replacement is kept in this field.
     */
    private String appName;
    /**是否回复命令*/
    private boolean replyEnabled=true;
    /**会话数据*/
    private SessionInfo session;
    public  static final String TAG = "StandardFileReceiveProtocol";

    /**已接收的字节数*/
    private int receivedBytes = 0;
    /**
     * One slot per expected frame, created by handleStartSession as frameCount nulls; a null slot
     * means that frame has not arrived, which drives both the missing-frame list and the byte
     * count.
     */
    private List<byte[]> frames = null;
    /**当前帧号*/
    private short currentFrame;
    /**
     * Result flag echoed in transfer and end-session replies; cleared at session start and after
     * each accepted data frame.
     */
    private boolean hasError = false;
    /**
     * replyEnabled only gates the acknowledgement of file data frames; every other handler replies
     * regardless of it.
     */
    public StandardFileReceiveProtocol(InputStream input, OutputStream output, TransferListener listener, ResponseListener l2, ConnectionEvents callback,String appName,boolean replyEnabled) {
        super(input, output, listener, callback);
        this.appName=appName;
        this.replyEnabled=replyEnabled;
        this.listener2=l2;
    }

    /**
     * 回复心跳帧
     * @param p 会话包
     */
    private void sendReply(Request2 p){
        sendResponse(PacketBuilder.buildSessionPacket(p));
    }

    /**
     * 按帧类型和Fn分发数据帧
     * @param p 数据包
     * @throws UnsupportedEncodingException
     */
    private void dispatchFrame(Request2 p,byte[] data)throws UnsupportedEncodingException {
        // Fn is the first payload byte and selects the handler within a frame kind.
        byte Fn = p.packet.data[0];
        // Only kinds 1 and -2 reach the second switch; any other kind returns without a reply.
        // Kind 1 handles heartbeat and login here and then still goes through the Fn switch below.
        switch (p.packet.kind) {
            case 1:
                switch (Fn) {
                    case 0: {
                        FileLogger.verbose("bluetooth", "接收到心跳帧");
                        handleHeartbeat(p);
                        break;
                    }
                    case 1: {
                        FileLogger.verbose("bluetooth", "接收到登录帧");
                        handleLogin(p);
                        break;
                    }
                    default:
                        // For kind 1 this line also logs Fn values such as 34 or 35, which the
                        // second switch still handles.
                        FileLogger.verbose("bluetooth", "接收到无效的心跳和登录类帧, Fn = " + Byte.toString(Fn));
                        break;
                }
                break;
            case -2:
                break;
            default:
                return;
        }
        // Example: a kind 1 frame with Fn 0 runs handleHeartbeat (clear packet) above and
        // sendReply (session packet) here, so two responses are written; a kind -2 frame with Fn 0
        // gets only the session packet.
        switch (Fn) {
            case 0: {
                sendReply(p);
                break;
            }
            case 1: {
                // For kind 1 this follows handleLogin's reset packet, so a login receives both
                // replies.
                sendLoginReply(p);
                break;
            }
            case 34:{
                FileLogger.verbose("bluetooth", "接收到启动会话帧");
                handleStartSession(p);
                break;
            }
            case 35: {
                FileLogger.verbose("bluetooth", "接收到传输文件数据帧");
                handleTransferData(p);
                break;
            }
            case 36: {
                handleMissingFrames(p);
                break;
            }
            case 37: {
                FileLogger.verbose("bluetooth", "接收到结束会话帧");
                handleEndSession(p);
                break;
            }
            case -80: {
                FileLogger.verbose("bluetooth", "接收到静载基础信息帧");
                handleStaticInfo(p);
                break;
            }
            case -79: {
                FileLogger.verbose("bluetooth", "接收到静载测试数据帧");
                handleStaticTestData(p);
                break;
            }
            case -78: {
                FileLogger.verbose("bluetooth", "接收到静载日志信息帧");
                handleStaticLog(p);
                break;
            }
            case -77: {
                FileLogger.verbose("bluetooth", "接收到静载结束帧");
                handleStaticEnd(p);
                break;
            }
            default:
                FileLogger.verbose("bluetooth", "接收到无效的常规仪器数据交互帧, Fn = " + Byte.toString(Fn));
                break;
        }
    }
    /**
     * 发送一个完整的数据包给系统
     * @param sessionPacket 会话包
     */
    private void sendResponse(Packet sessionPacket) {
        // A null packet from a builder is skipped without any write.
        if (sessionPacket != null) {
            try {
                PacketCodec.write(output, sessionPacket);
            } catch (IOException  e) {
                // Write failures are only printed; the caller carries on as if the reply had been
                // sent.
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取命名字符串.主要是用于读取一个可变长度的数据包
     * @param data 数组
     * @param offset 移位量[对于不同的数据头，需要加上相应的头长度]
     * @param code 字符名称
     * @param charCode 编码类型
     * @return 字符串和新的偏移量
     */
    public static Object[] readLengthPrefixedString(byte[] data, Integer offset,NameCode code, String charCode) {
        // Reads a string stored as one unsigned length byte followed by that many bytes. Example:
        // offset 40 with data[40] = 5 copies bytes 41 to 45, returns new offset 46 and sets
        // code.index to 6. A length of 0 yields an empty string and advances by one.
        byte[] arr = null;
        Integer index = 0;
        if (charCode == null || charCode == "") {
            charCode = "UTF-8";
        }
        index = offset + 1;
        // The mask reads lengths above 127 as 128 to 255 instead of a negative array size.
        arr = new byte[data[offset] & 0xFF];
        System.arraycopy(data, index, arr, 0, arr.length);
        try {
            code.code = new String(arr, charCode);
        } catch (UnsupportedEncodingException e) {
            // On failure code.code keeps whatever it held before, which matters because the
            // handlers reuse one NameCode across reads; the offset still advances.
            e.printStackTrace();
        }
        // 新的偏移量
        offset = index + arr.length;
        // code.index holds the bytes consumed including the length byte, while the returned offset
        // is absolute within data.
        code.index=arr.length+1;
        return new Object[]{code.code, offset};
    }

    private void sendLoginReply(Request2 request) {
        //尝试用工程名字发送包
        if (appName.equalsIgnoreCase(""))
            appName = "EXAMPLEAPPPLAN";
        sendResponse(PacketBuilder.buildProjectScheme(request,appName));
    }

    /**
     * 清理资源
     */
    private void releaseResources() {

    }


    /**
     * 查找缺失的数据包.找到没有设置列表索引位即可返回给上位机缺失的包序号
     * @param p 原始数据
     */
    private void handleMissingFrames(Request2 p) {
        // Collects the indices of empty frame slots and sends them with the latest accepted frame
        // number so they can be resent. Example: with frameCount 5 and frames 0, 1 and 3 received,
        // the reply carries [2, 4]. A start frame must come first, since frames and session are
        // both read.
        List<Integer> missingFrames = new ArrayList<>();
        //检索表
        for (int i = 0; i < frames.size(); i++) {
            if (frames.get(i) == null) {
                missingFrames.add(i);
            }
        }

        int[] data = new int[missingFrames.size()];
        for (int i = 0; i < missingFrames.size(); i++) {
            data[i] = missingFrames.get(i);
        }
        FileLogger.info("StandardFileReceiveProtocol", "未接收到的包：" + missingFrames);
        sendResponse(PacketBuilder.buildListPacket(p,currentFrame,session.flagB,session.frameCount, data));
    }

    /**
     * 处理登录检查帧
     * @param p 登录帧
     */
    private void handleLogin(Request2 p) {
        // Notifies the inherited config before answering with a reset packet; matches() also calls
        // this.
        config.onLogin();
        sendResponse(PacketBuilder.buildResetPacket(p));
    }

    /**
     * 处理登心跳帧
     *
     * @param p 心跳帧
     */
    private void handleHeartbeat(Request2 p) {
        // Same pattern for heartbeats: config callback first, then a clear packet.
        config.onHeartbeat();
        sendResponse(PacketBuilder.buildClearPacket(p));
    }

    /**
     * 处理启动会话请求帧
     * 解析文件传输相关信息
     *
     * @param p 数据包
     */
    private void handleStartSession(Request2 p) throws UnsupportedEncodingException {
        // Replaces any earlier session. Layout after Fn: 32-byte id at 1 to 32, path length at 33,
        // then single-byte fields, a two-byte frame count and further length-prefixed blocks.
        // Example with empty path, label and text: flagD 34, flagA 35, flagB 36, frameCount 37 to
        // 38, flagC 39, flagE 40, second flagD 41 (overwriting the first), label length 42, text
        // length 43, fileSize 44 to 47, name length 48.
        session = new SessionInfo();
        byte[] id = new byte[32];
        short index = 0;
        System.arraycopy(p.packet.data,1,id,0,id.length);
        // Decoded with the platform default charset; the data and end frames convert their ids the
        // same way, so equal bytes give equal strings for the id comparison.
        session.sessionId = new String(id);
        //文件地址长度
        index = 33;
        session.pathLength = p.packet.data[index];
        //文件地址
        session.path = "";
        // The path bytes are stepped over, not stored, so path stays empty.
        index+=session.pathLength+1;
        //数据区域D1为1
        session.flagD = p.packet.data[index++];
        //分包大小Len
        session.flagA = p.packet.data[index++];
        //文件描述数据
        session.flagB = p.packet.data[index++];
        //总包数
        session.frameCount = ByteConverter.readShortAt(p.packet.data,index,true);
        // The two-byte count decides how many frame slots are created below; zero or a negative
        // value creates none.
        index+=2;
        //预留区域D2
        session.flagC = p.packet.data[index++];
        //预留区域D3
        session.flagE = p.packet.data[index++];
        //预留区域D4
        session.flagD= p.packet.data[index++];
        //标签长度
        session.labelLength=p.packet.data[index];

        session.label="";
        index+=session.labelLength+1;
        //附加信息长度
        session.textLength=p.packet.data[index];
        //附加信息
        session.text="";
        index+=session.textLength+1;

        //总字节数
        session.fileSize = ByteConverter.readIntAt(p.packet.data, index, true);
        index+=4;
        //文件名字长度
        session.nameLength = p.packet.data[index++];
        // Masked so name lengths up to 255 read as positive.
        int nameLength = session.nameLength & 0xFF;
        //文件名字
        byte[] bytes = new byte[nameLength];
        System.arraycopy(p.packet.data, index, bytes, 0, nameLength);
        //截取字符串的时候，过滤0x00
        int len = 0;
        // Example: a declared length of 8 holding "a.txt" and three zero bytes stops at len 5, so
        // the zero padding is dropped before GBK decoding.
        while (len < nameLength && '\0' != bytes[len]) {
            len++;
        }
        byte[] m = new byte[len];
        System.arraycopy(bytes, 0, m, 0, m.length);
        //文件名字
        session.fileName = new String(m, "GBK");
        // Advances by the full declared length, padding included.
        index += nameLength;

        session.extraText="";
        session.startValue=0.0;
        session.endValue=0.0;
        // 23 bytes (7 + 8 + 8) are skipped; extraText, startValue and endValue get fixed values
        // instead of being read.
        index+=7+8+8;

        //抽帧值
        session.extraLength =p.packet.data[index];
        // extraLength gives the number of bytes stepped over next.
        index+=1;
        //预留区域
        session.extraText2="";
        index+=session.extraLength;
        //获得分批大小
        session.blockSize =ByteConverter.readShortAt(p.packet.data,index,true);
        //结尾文字信息
        session.tailText="";
        // blockSize is stored and also used as the count of trailing bytes to step past; index is
        // not read after this.
        index+=session.blockSize;

        // Progress reported later is measured against this same declared size.
        listener.onStart(session.fileName, session.fileSize);

        //初始化数组
        frames = new ArrayList<>();
        for (int i = 0; i < session.frameCount; i++) {
            frames.add(null);
        }
        // Counters reset so a new transfer does not inherit bytes or an error from the previous
        // one; currentFrame -1 means no frame has been accepted yet.
        receivedBytes=0;
        currentFrame=-1;
        hasError=false;
        // An empty payload acknowledges the start.
        sendResponse(PacketBuilder.buildEmptyPayload(p));
    }
    /**
     * Parses a static basic-info frame into a DetectionRecord, passes it to listener2 and replies
     * with the location string. Fields are read in fixed order, strings through
     * readLengthPrefixedString and numbers as four-byte values, so one wrong length byte shifts
     * every field after it.
     */
    private  void handleStaticInfo(Request2 p){
        DetectionRecord record=new DetectionRecord();
        int index = 0;
        byte[] data=p.packet.data;
        byte[] bytes = new byte[32];
        System.arraycopy(data, 1, bytes, 0, bytes.length);
        record.location=new String(bytes);

        // If a file session is open, its id is overwritten by this location, which changes which
        // later data and end frames match.
        if (session != null)
            session.sessionId = new String(record.location);
        // Parsing resumes at offset 65 (33 + 32), so the 32 bytes after the location, at offsets
        // 33 to 64, are passed over.
        index+=33+bytes.length;
        NameCode code=new NameCode();
        index=(Integer)readLengthPrefixedString(data,index,code,"")[1];
        record.projectName=code.code;

        // standardIndex is one signed byte; sampleCount follows as four bytes.
        record.standardIndex=data[index++];
        record.sampleCount=ByteConverter.readIntAt(data,index,true);
        index+=4;

        index=(Integer)readLengthPrefixedString(data,index,code,"")[1];
        record.pileNumber=code.code;
        index=(Integer)readLengthPrefixedString(data,index,code,"")[1];
        record.designer=code.code;
        index=(Integer)readLengthPrefixedString(data,index,code,"")[1];
        record.unit=code.code;
        index=(Integer)readLengthPrefixedString(data,index,code,"")[1];
        record.date=code.code;
        record.loadValue=ByteConverter.readFloatAt(data,index,true);
        index+=4;
        record.stepLoad=ByteConverter.readFloatAt(data,index,true);
        index+=4;
        record.stage=ByteConverter.readIntAt(data,index,true);
        index+=4;
        record.displacement=ByteConverter.readFloatAt(data,index,true);
        index+=4;
        record.elevation=ByteConverter.readFloatAt(data,index,true);
        index+=4;
        // Fixed 19-byte field with no length prefix, decoded with the platform charset, zero bytes
        // included.
        byte[] temp = new byte[19];
        System.arraycopy(data, index, temp, 0, temp.length);
        record.checker=new String(temp);
        index+=temp.length;

        // Two byte blocks follow, each preceded by one unsigned length byte (0 to 255).
        int size=data[index++] & 0xFF;
        record.rawBytes=new byte[size];
        System.arraycopy(data, index, record.rawBytes, 0, size);
        index+=size;

        size=data[index++] & 0xFF;
        record.payload=new byte[size];
        System.arraycopy(data, index, record.payload, 0, size);
        index+=size;

        index=(Integer)readLengthPrefixedString(data,index,code,"")[1];
        record.comment=code.code;

        // Count byte, then that many four-byte integers; a count of 3 consumes 13 bytes.
        size=data[index++] & 0xFF;
        record.counts=new int[size];
        for(int i=0;i<size;i++){
            record.counts[i]=ByteConverter.readIntAt(data,index,true);
            index+=4;
        }

        record.flag=data[index++];
        index=(Integer)readLengthPrefixedString(data,index,code,"")[1];
        record.method=code.code;
        record.maxLoad=ByteConverter.readFloatAt(data,index,true);
        index+=4;
        record.minLoad=ByteConverter.readFloatAt(data,index,true);
        index+=4;
        // The last string is JSON for a list of TestStandard, turned into objects by Gson.
        index=(Integer)readLengthPrefixedString(data,index,code,"")[1];
        Type type = new TypeToken<ArrayList<TestStandard>>(){}.getType();
        record.records=new Gson().fromJson(code.code,type);
        // image takes the packet's source field, as in the other static handlers.
        record.image=p.source;
        listener2.onStaticInfo(record);
        sendResponse(PacketBuilder.buildSessionIdReply(p,record.location));
    }
    /**
     * Parses a static test-data frame into a StaticInfoRecord. Unlike handleStaticInfo, parsing
     * resumes at offset 33, right after the 32-byte location. The reply carries the session id, or
     * null with no session, and the record name.
     */
    private void handleStaticTestData(Request2 p){
        StaticInfoRecord record=new StaticInfoRecord();
        int index = 0;
        byte[] data=p.packet.data;
        byte[] bytes = new byte[32];
        System.arraycopy(data, 1, bytes, 0, bytes.length);
        record.location=new String(bytes);
        index+=bytes.length+1;
        NameCode code=new NameCode();
        index=(Integer)readLengthPrefixedString(data,index,code,"")[1];
        record.name=code.code;
        record.serial=ByteConverter.readIntAt(data,index,true);
        index+=4;

        byte[] temp = new byte[19];
        System.arraycopy(data, index, temp, 0, temp.length);
        record.label=new String(temp);

        index+=temp.length;
        record.flag=data[index++];
        record.valueA=ByteConverter.readIntAt(data,index,true);
        index+=4;
        record.valueB=ByteConverter.readIntAt(data,index,true);
        index+=4;
        record.valueC=ByteConverter.readIntAt(data,index,true);
        index+=4;
        record.valueD=ByteConverter.readIntAt(data,index,true);
        index+=4;
        record.valueE=ByteConverter.readFloatAt(data,index,true);
        index+=4;
        record.valueF=ByteConverter.readFloatAt(data,index,true);
        index+=4;
        record.valueG=ByteConverter.readFloatAt(data,index,true);
        index+=4;
        // Example: size 2 reads floats at index and index + 4, then finalValue at index + 8.
        int size=data[index++] & 0xFF;
        record.values=new float[size];
        for(int i=0;i<size;i++){
            record.values[i]=ByteConverter.readFloatAt(data,index,true);
            index+=4;
        }
        record.finalValue=ByteConverter.readFloatAt(data,index,true);
        record.image=p.source;
        listener2.onStaticTestData(record);
        sendResponse(PacketBuilder.buildNameAndTextAlt(p, session ==null?null:session.sessionId, record.name));
    }
    /**
     * Parses a static log frame into a ReportRecord: location, name string, four-byte index, fixed
     * 19-byte title, then author and path strings; the reply carries the session id, or null, and
     * the report name.
     */
    private void handleStaticLog(Request2 p){
        ReportRecord record=new ReportRecord();
        int index = 0;
        byte[] data=p.packet.data;
        byte[] bytes = new byte[32];
        System.arraycopy(data, 1, bytes, 0, bytes.length);
        record.location=new String(bytes);
        index+=bytes.length+1;
        NameCode code=new NameCode();
        index=(Integer)readLengthPrefixedString(data,index,code,"")[1];
        record.reportName=code.code;
        record.reportIndex=ByteConverter.readIntAt(data,index,true);
        index+=4;
        byte[] temp = new byte[19];
        System.arraycopy(data, index, temp, 0, temp.length);
        index+=temp.length;
        record.reportTitle=new String(temp);
        index=(Integer)readLengthPrefixedString(data,index,code,"")[1];
        record.reportAuthor=code.code;
        index=(Integer)readLengthPrefixedString(data,index,code,"")[1];
        record.reportPath=code.code;
        record.image=p.source;
        listener2.onStaticLog(record);
        sendResponse(PacketBuilder.buildNameAndText(p,session ==null?null:session.sessionId, record.reportName));
    }
    /**
     * Handles the static end frame: the location bytes are copied but not kept, and four-byte
     * integers at offsets 33 and 37 give state and grade, which the reply echoes.
     */
    private void handleStaticEnd(Request2 p){
        SampleRecord record=new SampleRecord();
        int index = 0;
        byte[] data=p.packet.data;
        byte[] bytes = new byte[32];
        System.arraycopy(data, 1, bytes, 0, bytes.length);
        new String(bytes);
        index+=bytes.length+1;
        record.sampleState=ByteConverter.readIntAt(data,index,true);
        index+=4;
        record.sampleGrade=ByteConverter.readIntAt(data,index,true);
        record.image=p.source;
        listener2.onStaticEnd(record);
        sendResponse(PacketBuilder.buildNameWithInts(p,session ==null?null:session.sessionId, record.sampleState, record.sampleGrade));
    }

    /**
     * 处理传输数据帧
     * 缓存文件数据，更新已接收字节数和当前帧号
     *
     * @param p 数据包
     */
    private void handleTransferData(Request2 p) {
            // counts stays 0 when no session exists, so that acknowledgement reports frame 0 with
            // the error flag set.
            short counts = 0;
            if (session != null) {
                short index = 0;
                byte[] id = new byte[32];
                System.arraycopy(p.packet.data, 1, id, 0, id.length);
                String sessionId = new String(id);
                // Layout: Fn at 0, session id at 1 to 32, one byte at 33 that is skipped, frame
                // number at 34 to 35, payload length at 36 to 37, payload from 38.
                index = 33;
                //处理帧序号
                index += 1;
                counts = ByteConverter.readShortAt(p.packet.data, index, true);
                index += 2;
                //帧区域D7
                short frameSize = ByteConverter.readShortAt(p.packet.data, index, true);
                index += 2;
                // Frames whose id differs from the open session are rejected without being stored.
                if (sessionId.equals(session.sessionId)) {
                    byte[] b = new byte[frameSize];
                    System.arraycopy(p.packet.data, index, b, 0, frameSize);
                    // Bytes are counted only when a slot fills for the first time; a resent frame
                    // replaces the stored bytes without counting twice. Example: frame 3 of 512
                    // bytes arriving twice adds 512 once. The frame number must lie in 0 to
                    // frameCount - 1, or the list access throws.
                    if (frames.get(counts) == null)
                        receivedBytes += b.length;
                    frames.set(counts, b);
                    listener.onProgress(session.fileName, session.fileSize, receivedBytes);
                    // Remembered for the missing-frame reply.
                    currentFrame=counts;
                    hasError=false;
                } else {
                    hasError = true;
                    listener.onError(session.fileName, "发送接收到蓝牙上传文件出错消息(MD5出错)");
                }
                FileLogger.info("bluetooth", "总的帧数：" + Integer.toString(session.frameCount) + "，当前帧序号：" + Integer.toString(counts));
            } else {
                hasError = true;
                listener.onError("", "发送接收到蓝牙上传文件出错消息(未启动会话)");
                FileLogger.logError("bluetooth", "无效的数据包，未启动会话，无法进行数据传输！");
            }
            //返回当前帧的确认帧
            if (replyEnabled)
                sendResponse(PacketBuilder.buildShortAndFlag(p, counts, hasError));
    }

    /**
     * 处理结束会话帧
     * 校验会话ID和接收字节数，合并数据并判断文件是否传输成功
     *
     * @param p 数据包
     */
    private void handleEndSession(Request2 p) {
        // Completes a transfer only when the id matches and the counted bytes equal the declared
        // file size; then the slots are joined in frame order, the name is checked, the file is
        // written through FileUtils and the listener's boolean result sets the reply flag.
        if (session != null) {
            byte[] id = new byte[32];
            System.arraycopy(p.packet.data, 1, id, 0, id.length);
            String sessionId = new String(id);
            //会话的ID相等
            if (sessionId.equals(session.sessionId)) {
                //接收到的数据和指定的字节数相等
                if (receivedBytes == session.fileSize) {
                    //此步骤为合并分包后数组
                    byte[] merged = new byte[receivedBytes];
                    //记录当前数据偏移量，为下一次数据添加做准备
                    int currentOffset = 0;
                    // Joining relies on every slot holding data, and the byte-count check above is
                    // the only gate before it. Example: slots of 512, 512 and 100 bytes land at
                    // offsets 0, 512 and 1024 of a 1124-byte array.
                    for (int i = 0; i < frames.size(); i++) {
                        byte[] temp = frames.get(i);
                        System.arraycopy(temp, 0, merged, currentOffset, temp.length);
                        currentOffset += temp.length;
                    }
                    byte[] md5 = new byte[4];
                    System.arraycopy(id, 16, md5, 0, md5.length);
                    // A name with a separator, or equal to "." or "..", is refused before anything
                    // is written.
                    if (isPlainFileName(session.fileName)) {
                        TrackCircuitBase record =FileUtils.writeFileRecord(session.fileName,merged);
                        boolean success= listener.onComplete(session.fileName, merged,record);
                        if(success){
                            hasError=false;
                        }
                        else {
                            hasError=true;
                        }
                    } else {
                        hasError = true;
                        listener.onError(session.fileName, "发送接收到蓝牙上传文件出错消息(文件名无效)");
                    }
                } else {
                    hasError = true;
                    listener.onError(session.fileName, "发送接收到蓝牙上传文件出错消息(数据丢失");
                }
            } else {
                hasError = true;
                listener.onError(session.fileName, "发送接收到蓝牙上传文件出错广播消息(MD5出错)");
            }
        } else {
            hasError = true;
            listener.onError("", "未启动开始会话");
        }
        // The reply goes out on every path, carrying the session id when one existed.
        sendResponse(PacketBuilder.buildNameAndFlag(p, session ==null?null:session.sessionId,hasError));
        // Clearing the session makes later data and end frames fail until a new start frame
        // arrives; the frames list is left as it is.
        session = null;
    }

    /**
     * 文件名不能包含目录分隔符或指向上级目录
     * @param name 文件名
     * @return 是否为单纯的文件名
     */
    private static boolean isPlainFileName(String name) {
        // Rejects null, any '/' or '\', and exactly "." or "..". Example: "a/b.txt" and ".." fail,
        // while "..x" passes because dots are only checked as the whole name.
        return name != null
                && name.indexOf('/') < 0
                && name.indexOf('\\') < 0
                && !name.equals(".")
                && !name.equals("..");
    }

    /**
     * Reads one packet per call; the raw bytes are logged in hex before validity is checked, and
     * only valid packets that decode are dispatched.
     */
    @Override
    public void receive() throws IOException {
        byte[] srcBuf = new byte[1];
        ReadResult ret = PacketCodec.read(input,srcBuf);
        byte[] data=ret.getBytes();
        FileLogger.info("EXAMPLEPROTOCOL","收到報文："+ByteConverter.bytesToHex(data));
        if (ret.isValid()&&data!=null) {
            Request2 p = null;
            p = PacketCodec.decode(ret.getBytes());
            //处理
            if (p != null) {
                dispatchFrame(p,data);
            }
        }
}

    @Override
    public ProtocolType getType2() {
        return ProtocolType.STANDARD;
    }

    /**
     * Requires first byte 0x48, last byte 0x54 and a length above 2, then decodes. Only a request
     * (flag bit value 2 clear) of kind 1 with Fn 1 is accepted, and accepting it already runs
     * handleLogin, so config.onLogin fires and a reset reply is written during matching. Every
     * other input returns false.
     */
    @Override
    public boolean matches(byte[] data) {
        //协议头尾是标准格式、长度是基本格式包
        if (data.length>2&&data[0] == 0x48 && data[data.length-1]==0x54) {
            //根据标志位确认请求包还是回复包
            Request2 p = PacketCodec.decode(data);
            if(p!=null&&p.packet!=null&&p.packet.data!=null){
                byte control=p.packet.data[0];
                if ((2 & p.flags) == 0) {
                    if (p.packet.kind == 1){
                        if(control==1) {
                            handleLogin(p);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
