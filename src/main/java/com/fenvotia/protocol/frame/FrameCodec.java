/*
 * Reads, checks and writes standard frames by handing the byte work to ZblProtocol and copying
 * fields between its Frame and the project's own InboundFrame and OutboundFrame. read gives the
 * raw frame bytes, parse turns them into an InboundFrame, and write does the reverse from an
 * OutboundFrame.
 */
package com.fenvotia.protocol.frame;

import com.fenvotia.protocol.bean.InboundFrame;
import com.fenvotia.protocol.bean.OutboundFrame;
import com.obnetro.zbljar.server.BluetoothManager.BtZblProtocol.Frame;
import com.obnetro.zbljar.server.BluetoothManager.BtZblProtocol.SendContent;
import com.obnetro.zbljar.server.BluetoothManager.BtZblProtocol.ZblProtocol;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * 标准帧（0x48…0x54）的读、解析和写出，帧格式即 ZblProtocol 的格式。
 */
public class FrameCodec {

    /**
     * 从流中读出一帧；流中找不到帧头或流已结束时结果无效。
     */
    public static FrameReadResult read(InputStream in, byte[] buffer) throws IOException {
        // Failure to find a frame is not an exception; callers learn it from
        // FrameReadResult.isValid.
        return new FrameReadResult(ZblProtocol.rxDataAnalysis(in, buffer));
    }

    /**
     * 校验并拆分一帧，校验和、长度或密码不对时返回 null。
     */
    public static InboundFrame parse(byte[] bytes) {
        Frame frame = ZblProtocol.convertBytesToFrame(bytes);
        if (frame == null) {
            return null;
        }
        InboundFrame inbound = new InboundFrame();
        inbound.raw = bytes;
        inbound.flags = frame.control;
        inbound.header.length = frame.len;
        inbound.header.version = frame.protocolVer;
        inbound.header.control = frame.appLayer.index;
        inbound.header.id = frame.appLayer.functionCode;
        // The two address fields each get their own copy of the four device address bytes, so
        // changing one leaves the other and the Frame untouched.
        inbound.header.addresses = frame.device.add.clone();
        inbound.device.type = frame.device.type;
        inbound.device.serial = frame.device.add.clone();
        inbound.device.number = frame.device.mainStationNo;
        // frameType repeats header.id; both hold the AFN.
        inbound.body.frameType = frame.appLayer.functionCode;
        // Only the first appLayer.len bytes of the library buffer are kept, so payload.length
        // equals the application data length.
        inbound.body.payload = Arrays.copyOf(frame.appLayer.buffer, frame.appLayer.len);
        return inbound;
    }

    /**
     * 按帧格式写出一帧：设备信息区取自 mac，应用层数据为 Fn（channel）加 data 的前 length 个字节。
     */
    public static void write(OutputStream out, OutboundFrame outbound) throws IOException {
        SendContent content = new SendContent(outbound.up, outbound.ack, outbound.needAck, outbound.addPasswordOrCount, outbound.addTime);
        content.functionCode = outbound.id;
        content.dataUnitidentify = outbound.channel;
        // The names cross here: status (first, middle, last or single frame) goes to the library's
        // type, and type (the frame count) goes to count.
        content.type = (byte) outbound.status;
        content.count = outbound.type;
        content.len = outbound.length;
        // length must lie between 0 and the sizes of both data and content.buffer, or arraycopy
        // throws IndexOutOfBoundsException.
        System.arraycopy(outbound.data, 0, content.buffer, 0, outbound.length);

        Frame frame = ZblProtocol.SendFrameStructInit(content);
        // The device fields are set after SendFrameStructInit, so mac decides them: byte 0 is the
        // type, bytes 1 to 4 the address, byte 5 the main station number.
        frame.device.type = outbound.mac[0];
        System.arraycopy(outbound.mac, 1, frame.device.add, 0, 4);
        frame.device.mainStationNo = outbound.mac[5];
        out.write(ZblProtocol.convertFrameToBytes(frame));
        out.flush();
    }
}
