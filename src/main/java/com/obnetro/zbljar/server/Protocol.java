/*
 * Implements a binary frame protocol for talking to testing devices over a stream. parseBuf takes
 * one received frame, reads the device address, AFN and FN bytes, and hands the frame to a
 * handler. Each handler decodes its payload, updates that device's receive state in ZBLJar.g_devs
 * (several also save it through RestoreLastStatus), notifies the registered listener with a
 * ReceiveMessage and writes an acknowledgement. Every outgoing frame is built in the same order:
 * enpackHeader, enpackAppDataHeader, the FN byte and payload, repackLen, then enpackTail, after
 * which writeData sends pos + 2 bytes. Numbers are little-endian, and strings carry a one- or
 * two-byte length prefix.
 */
package com.obnetro.zbljar.server;

import android.util.Log;

import com.obnetro.zbljar.DZSPlatform.ReceiveMessage;
import com.obnetro.zbljar.server.DZS.JSON.PileTestEnd;
import com.obnetro.zbljar.server.DZS.JSON.SonicWaveCustomParamJson;
import com.obnetro.zbljar.server.DZS.JSON.SonicWaveFaceDataJson;
import com.obnetro.zbljar.server.DZS.JSON.SonicWaveFaceJson;
import com.obnetro.zbljar.server.DZS.JSON.ZIT;
import com.obnetro.zbljar.server.DZS.JSON.ZPW;
import com.obnetro.zbljar.server.DZS.ZIT.ZITData;
import com.obnetro.zbljar.server.DZS.ZIT.ZITParam;
import com.obnetro.zbljar.server.DZS.ZPW.ZPWData;
import com.obnetro.zbljar.server.DZS.ZPW.ZPWParam;
import com.obnetro.zbljar.server.DZS.ZPW.ZPWSection;
import com.google.gson.Gson;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.UUID;

/**
 * Holds no instance state: every method is static and works on caller-supplied buffers, the shared
 * ZBLJar device map and the static sonicwavedata field. Position arguments are boxed Integers that
 * a helper cannot change for its caller, so helpers return the advanced position, either directly
 * or inside an Object array.
 */
public class Protocol {

	/*
	 * getsum:计算校验和
	 */
	private static byte getsum(byte buf[], int len) {

		// Sums bytes buf[6] through buf[len+5] with byte wraparound, so the result is the sum
		// modulo 256; for example, bytes 0x80 and 0x90 give 0x10. The start offset is fixed at 6,
		// so len counts bytes from index 6 onward, not from the start of the frame.
		byte sum = 0x00;
		for (int i = 6; i < len + 6; i++) {
			sum += buf[i];
		}
		return sum;
	}

	/*
	 * enpackHeader:组装帧头
	 */
	public static Object[] enpackHeader(final byte buf[], Integer pos, Integer len, Device dev) {

		// FrameFixed supplies only the marker, version and control-word values here; the device
		// fields come from dev.
		FrameFixed fixed = new FrameFixed();

		fixed.ch.h68_1 = 0x48;
		fixed.ch.h68_2 = 0x48;
		fixed.protocolVersion = 0x01;
		fixed.cw.upDownFlag = 0;
		fixed.cw.masterSlaverFlag = 0;

		// The layout written is: byte 0 marker, bytes 1-4 skipped for the two copies of the length
		// that repackLen fills later, byte 5 marker, 6 version, 7 control word, 8 device type,
		// 9-12 address, 13 msa. Starting at pos 0, the position returned is 14.
		buf[pos++] = fixed.ch.h68_1;
		pos += 4;
		buf[pos++] = fixed.ch.h68_2;
		buf[pos++] = (byte) fixed.protocolVersion;
		buf[pos++] = fixed.cw.getControlWord();
		buf[pos++] = (byte) dev.deviceType; // deviceType
		buf[pos++] = dev.devaddr[0];
		buf[pos++] = dev.devaddr[1];
		buf[pos++] = dev.devaddr[2];
		buf[pos++] = dev.devaddr[3];
		buf[pos++] = dev.msa;

		// objects[0] is the position after the header, and objects[1] is len plus
		// FrameFixed.sizeof(). The handlers pass the latter on to enpackAppDataHeader but later
		// take the frame length from pos instead.
		Object[] objects = new Object[2];
		objects[0] = pos;
		objects[1] = len + FrameFixed.sizeof();
		return objects;
	}

	/*
	 * repackLen:按已写入长度ilen重新计算用户数据长度
	 */
	public static int repackLen(final byte buf[], Integer pos, Integer ilen) {

		// ilen is the absolute write position, so subtracting the six leading bytes (marker, four
		// length bytes, marker) counts the bytes from the version byte to the end of the user
		// data. That is the same span getsum covers. Example: pos 24 gives dataLen 18.
		Integer dataLen = ilen - 6;
		// The length is stored twice, little-endian, at bytes 1-2 and 3-4; 18 becomes 0x12 0x00 in
		// both places. Values above 65535 lose their high bits, and the payload must be complete
		// before this call.
		buf[1] = (byte) (dataLen & 0XFF);
		buf[2] = (byte) ((dataLen >> 8) & 0XFF);
		buf[3] = (byte) (dataLen & 0XFF);
		buf[4] = (byte) ((dataLen >> 8) & 0XFF);

		return 0;
	}

	/*
	 * enpackTail:组装帧尾
	 */
	public static Object[] enpackTail(final byte buf[], Integer pos, Integer ilen) {

		// With ilen equal to the end position, ilen - 6 makes getsum cover bytes 6 to ilen-1. The
		// markers and length bytes are outside that span, so the checksum does not depend on what
		// repackLen wrote.
		byte sum = getsum(buf, ilen - 6);

		// Appends the checksum byte and the 0x54 end byte directly after the payload.
		buf[pos++] = sum;
		buf[pos++] = 0x54;

		ilen += 2;

		// objects[0] is always 0, objects[1] is the position after the tail and objects[2] is ilen
		// + 2. Handlers pass pos as ilen, so objects[2] is the full frame length for writeData;
		// for example, 26 for a payload ending at 24.
		Object[] objects = new Object[3];
		objects[0] = 0;
		objects[1] = pos;
		objects[2] = ilen;
		return objects;
	}

	/*
	 * enpackAppDataHeader:用户数据区帧头
	 */
	public static Object[] enpackAppDataHeader(final byte buf[], byte afn, Integer pos, Integer ilen, byte sn) {

		// Writes the AFN at byte 14 and the sn byte at byte 15 when following enpackHeader.
		// Handlers pass the request's buf[15], so each reply carries the sn byte of the frame it
		// answers; reqAFNE0FN01 passes 0.
		buf[pos++] = afn;
		buf[pos++] = sn;

		ilen += 2;

		// Returns the advanced position (16 after enpackHeader) and ilen + 2, because the boxed
		// arguments cannot be updated for the caller.
		Object[] objects = new Object[2];
		objects[0] = pos;
		objects[1] = ilen;
		return objects;

	}

	/*
	 * devAddr:获取设备地址
	 */
	public static Device devAddr(final byte[] buf) {

		// Reads the device type from byte 8 and the four address bytes from bytes 9-12, where
		// enpackHeader writes them; the msa byte at 13 is not read here.
		Device dev = new Device();
		dev.deviceType = buf[8];
		for (int i = 0; i < 4; i++) {
			dev.devaddr[i] = buf[9 + i];
		}
		return dev;
	}

	/*
	 * parseBuf:解析数据处理
	 */
	public static int parseBuf(byte buf[], int length, OutputStream out, Connect_Entity clientEntity) {
		// A null buffer, or a length outside 0..buf.length, is rejected with -1 before any byte is
		// read.
		if (buf == null || length < 0 || length > buf.length) {
			return -1;
		}
		// 仅按实际接收长度解析，越界的帧视为格式错误
		buf = Arrays.copyOf(buf, length);
		// After truncation to length, any field that runs past the received bytes raises an
		// IndexOutOfBoundsException, from either an array read or System.arraycopy, and this maps
		// it to -1. Other exceptions, such as Gson parse errors, propagate to the caller.
		try {
			return parseFrame(buf, length, out, clientEntity);
		} catch (IndexOutOfBoundsException e) {
			return -1;
		}
	}

	/**
	 * Returns the handler's result: 0 on success, -1 on a write failure and -2 on an encoding
	 * failure. An AFN/FN pair it does not handle also returns 0, and nothing is sent.
	 */
	private static int parseFrame(byte buf[], int length, OutputStream out, Connect_Entity clientEntity) {
		int ret = 0;
		byte afn;
		byte fn;
		// Every frame has the address at bytes 8-13, the AFN at 14, the sn byte at 15 and the FN
		// at 16, so every handler starts reading its payload at 17.
		Device dev = devAddr(buf);
		afn = buf[14];
		fn = buf[16];

		// The connection's last-activity time and device are refreshed for every frame that gets
		// this far, including AFN/FN pairs with no handler.
		if (null != clientEntity) {
			clientEntity.dt = System.currentTimeMillis();
			clientEntity.devAddr = dev;
		}

		if (ZBLJar.islog()) {
			savelog("r:" + bytesToHexString(buf, length, true));
		}

		// Heartbeat and login are AFN 0x01 with FN 0 and 1. They reply from prebuilt templates
		// instead of the enpack* builders.
		if (afn == 0x01 && fn == 0x0) {
			ret = rsphb(out, buf);
			return ret;
		}
		if (afn == 0x01 && fn == 0x01) {
			ret = rsplogin(out, buf, clientEntity);
			return ret;
		}

		// The (byte) casts are needed because Java bytes are signed: a buf[14] of 0xFE reads as -2
		// and would never equal the int 254.
		if (afn == (byte) 0xFE) {
			if (fn == 0x0) {
				ret = rspAFNFEFN00(out, buf);
			} else if (fn == 0x1) {
				ret = rspAFNFEFN01(out, buf);
			}
		} else if (afn == (byte) 0xE0) {
			if (fn == 0x01) {
				ret = rspAFNE0FN01(out, buf);
			} else if (fn == (byte) 0x90) {
				ret = rspAFNE0FN90(out, buf);
			} else if (fn == (byte) 0x91) {
				// fn == (byte)0x91
				ret = rspAFNE0FN91(out, buf);
			} else if (fn == (byte) 0x98) {
				// fn == (byte)0x98
				ret = rspAFNE0FN98(out, buf);
			} else if (fn == (byte) 0x9F) {
				// fn == (byte)0x9F
				ret = rspAFNE0FN9F(out, buf);
			} else if (fn == (byte) 0xA0) {
				// fn == (byte)0xA0
				ret = rspAFNE0FNA0(out, buf);
			} else if (fn == (byte) 0xA1) {
				// fn == (byte)0xA1
				ret = rspAFNE0FNA1(out, buf);
			} else if (fn == (byte) 0xA2) {
				// fn == (byte)0xA2
				ret = rspAFNE0FNA2(out, buf);
			} else if (fn == (byte) 0xAF) {
				// fn == (byte)0xAF
				ret = rspAFNE0FNAF(out, buf);
			}
		}
		return ret;
	}

	/*
	 * rsphb:心跳应答
	 */
	public static int rsphb(final OutputStream out, final byte[] buf) {

		// This is the reply template. Only the device bytes 8-13 and the sn byte 15 are replaced
		// from the request and the checksum is recomputed; every other byte is sent as it stands.
		byte reshb[] = new byte[] { 0x48, (byte) 0x0C, 0x00, (byte) 0x0C, 0x00, 0x48, 0x01, 0x01, 0x60, 0x01, 0x02,
				0x03, 0x04, 0x00, 0x01, (byte) 0xD1, 0x00, 0x00, 0x3E, 0x54 };

		System.arraycopy(buf, 8, reshb, 8, 6);
		reshb[15] = buf[15];

		// length - 8 is 12 here, so getsum covers bytes 6-17, and the result goes to byte 18, the
		// next-to-last byte.
		reshb[reshb.length - 2] = getsum(reshb, reshb.length - 8);
		try {
			// Written directly rather than through writeData, so heartbeat replies do not appear
			// in the "s:" log lines.
			out.write(reshb);
			out.flush();
		} catch (IOException e) {
			return -1;
		}
		return 0;
	}

	/*
	 * rsplogin:注册登录应答
	 */
	public static int rsplogin(OutputStream out, byte[] buf, Connect_Entity clientEntity) {
		// Uses the same template mechanism as rsphb: the device bytes and sn byte come from the
		// request, and the checksum is recomputed.
		byte rsplogin[] = new byte[] { 0x48, (byte) 0x0C, 0x00, (byte) 0x0C, 0x00, 0x48, 0x01, 0x01, 0x60, 0x01, 0x02,
				0x03, 0x04, 0x00, 0x01, (byte) 0xDE, 0x01, 0x00, 0x4C, 0x54 };

		System.arraycopy(buf, 8, rsplogin, 8, 6);
		Device dev = devAddr(buf);
		rsplogin[15] = buf[15];
		rsplogin[rsplogin.length - 2] = getsum(rsplogin, rsplogin.length - 8);
		try {
			// The reply is sent before the device is registered. If the write fails, the method
			// returns -1 and leaves g_devs and the listener untouched.
			writeData(rsplogin, rsplogin.length, out);
		} catch (IOException e) {
			return -1;
		}
		DevClient tmpdev = ZBLJar.g_devs.get(dev.addr2Str());
		String devaddr = dev.addr2Str();
		// Registration runs only when testLoginAddr() returns false; otherwise the login is
		// acknowledged without touching g_devs or notifying the listener.
		if (!dev.testLoginAddr()) {

			// Entries are keyed by addr2Str(). A known client keeps its object, and so its rdi
			// receive state, but gets the new connection, time and Device.
			if (ZBLJar.g_devs.get(dev.addr2Str()) == null) {
				DevClient newClient = new DevClient();
				newClient.ce = clientEntity;
				newClient.lastdt = new Date();
				newClient.dev = dev;
				ZBLJar.g_devs.put(dev.addr2Str(), newClient);
			} else {
				DevClient knownClient = ZBLJar.g_devs.get(dev.addr2Str());
				knownClient.ce = clientEntity;
				knownClient.lastdt = new Date();
				knownClient.dev = dev;

			}

			// The LOGIN message is delivered only when a listener is registered at that moment.
			ReceiveMessage rm = new ReceiveMessage();
			rm.action = "LOGIN";
			rm.vendor = "ZBL";
			rm.detail = "设备:" + dev.addr2Str() + " 登录";
			rm.devid = dev.addr2Str();
			if (ZBLJar.getRecvDevMsgListener() != null) {
				ZBLJar.getRecvDevMsgListener().onRecvDevMsg(rm);
			}
			// A login from an address whose string starts with "U" resets sonicwavedata to -1, a
			// single counter shared by every device.
			if (dev.addr2Str().startsWith("U")) {
				sonicwavedata = -1;

			}
		}

		return 0;
	}

	/*
	 * rspAFNFEFN00:应答AFN=FE FN=00,回送设备标识的MD5
	 */
	public static int rspAFNFEFN00(OutputStream out, byte[] buf) {
		int pos;
		int len;
		// The reply payload is the string Util.getMD5 returns for dev.toString(). It is written as
		// UTF-8 with a one-byte length prefix after an FN byte of 0x00.
		Device dev = devAddr(buf);
		String md5 = Util.getMD5(dev.toString());
		ZblStr o = new ZblStr();

		pos = 17;
		Object[] objects = getstr(buf, pos, o, "");
		pos = (Integer) objects[1];
		getstr(buf, pos, o, "");

		// The 128 bytes must hold the 17-byte prefix, the one-byte length, the string and the
		// 2-byte tail, so the MD5 string may be at most 108 bytes.
		final byte[] tmpbuf = new byte[128];

		Object[] retobjects = enpackHeader(tmpbuf, 0, 0, dev);
		pos = (Integer) retobjects[0];
		len = (Integer) retobjects[1];

		retobjects = enpackAppDataHeader(tmpbuf, (byte) 0xFE, pos, len, buf[15]);
		pos = (Integer) retobjects[0];

		tmpbuf[pos++] = 0x00;

		try {
			pos = str2buf(md5, tmpbuf, pos);
		} catch (Exception e1) {
			return -2;
		}

		// Both arguments are the end of the payload; repackLen derives the length field from it
		// and enpackTail the checksum span.
		repackLen(tmpbuf, pos, pos);

		retobjects = enpackTail(tmpbuf, pos, pos);
		// Only objects[2], the full frame length, is needed; the method sends pos + 2 bytes.
		len = (Integer) retobjects[2];

		try {
			writeData(tmpbuf, len, out);
		} catch (IOException e) {
			return -1;
		}

		return 0;
	}

	/*
	 * rspAFNFEFN01:应答AFN=FE FN=01,回送固定的检测方案JSON
	 */
	public static int rspAFNFEFN01(OutputStream out, byte[] buf) {
		int pos;
		int len;
		Device dev = devAddr(buf);
		// The 1280 bytes hold a 22-byte prefix (header, AFN, sn byte, two payload bytes and the
		// four-byte length), the JSON and the 2-byte tail.
		final byte[] tmpbuf = new byte[1280];

		Object[] retobjects = enpackHeader(tmpbuf, 0, 0, dev);
		pos = (Integer) retobjects[0];
		len = (Integer) retobjects[1];

		retobjects = enpackAppDataHeader(tmpbuf, (byte) 0xFE, pos, len, buf[15]);
		pos = (Integer) retobjects[0];

		// Writes FN byte 0x01 and a 0x00 byte, then the JSON length as a little-endian 32-bit
		// value.
		tmpbuf[pos++] = 0x01;
		tmpbuf[pos++] = 0x00;
		// 方案JSON的字节长度
		pos = int2buf(tmpbuf, pos, pos, 371);

		try {
			// The length field above is the constant 371, not computed from these bytes, so
			// editing this JSON requires setting that constant to the new UTF-8 byte count.
			byte[] plan = "[{\"projectName\":\"DEMO-PROJECT1\",\"SchemeName\":\"DEMO-PROJECT1\",\"planCode\":\"DEMO_PROJECT1  20161028160129\",\"planID\":0,\"planInfoList\":[{\"testType\":\"1\",\"testMethod\":\"1\"},{\"testType\":\"1\",\"testMethod\":\"2\"},{\"testType\":\"1\",\"testMethod\":\"9\"},{\"testType\":\"2\",\"testMethod\":\"4\"},{\"testType\":\"3\",\"testMethod\":\"5\"},{\"testType\":\"3\",\"testMethod\":\"5\"},{\"testType\":\"4\",\"testMethod\":\"6\"}]}]"
					.getBytes("UTF-8");
			for (byte bb : plan) {
				tmpbuf[pos++] = bb;
			}
		} catch (Exception e1) {
			return -2;
		}

		repackLen(tmpbuf, pos, pos);

		retobjects = enpackTail(tmpbuf, pos, pos);
		len = (Integer) retobjects[2];

		try {
			writeData(tmpbuf, len, out);
		} catch (IOException e) {
			return -1;
		}

		return 0;
	}

	/*
	 * writeData:写出数据到指定输出流
	 */
	public static void writeData(byte b[], int length, OutputStream out) throws IOException {
		// Every frame built by the enpack* handlers passes through here. When logging is on, each
		// one is appended to the daily log as "s:" plus hex before it is written.
		if (ZBLJar.islog()) {
			savelog("s:" + bytesToHexString(b, length, true));
		}

		// Only the first length bytes are sent. The handlers' buffers are larger than their
		// frames, so the frame length must be passed, not b.length.
		out.write(b, 0, length);
		out.flush();
	}

	/*
	 * bytesToHexString:字节数组转字符串
	 */
	public static final String bytesToHexString(byte[] bArray, int bArraylen, boolean ch) {
		// Produces two upper-case hex digits per byte, adds a space after each when ch is true,
		// and ends with CRLF. For example, {0x0A, 0xFF} with ch true gives "0A FF \r\n". Only the
		// first bArraylen bytes are read.
		StringBuffer sb = new StringBuffer(bArraylen);
		String sTemp;
		for (int i = 0; i < bArraylen; i++) {
			// Masking with 0xFF turns negative bytes into 0-255, so 0xFF prints as FF, not
			// ffffffff.
			sTemp = Integer.toHexString(0xFF & bArray[i]);
			if (sTemp.length() < 2)
				sb.append(0);
			sb.append(sTemp.toUpperCase());
			if (ch)
				sb.append(" ");

		}
		sb.append("\r\n");
		return sb.toString();

	}

	/**
	 * Appends str to a per-day file named yyyyMMdd.log under ZBLJar.aep.getSavePath(). The
	 * directory and file name are joined by plain concatenation, so the save path must end with a
	 * separator.
	 */
	public static void savelog(String str) {

		if (!ZBLJar.islog())
			return;

		Date date = new Date();
		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMdd");
		String filename = dataFormat.format(date) + ".log";

		try {
			FileOutputStream fout = new FileOutputStream(ZBLJar.aep.getSavePath() + filename, true);
			try {
				// The string is encoded with the platform default charset. The stream is closed
				// even when the write fails, and an IOException is printed rather than returned.
				fout.write(str.getBytes());
			} finally {
				fout.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/*
	 * str2buf:字符串拷贝到指定buf
	 */
	public static int str2buf(String str, final byte buf[], Integer cpos) throws UnsupportedEncodingException {
		// Writes a one-byte length followed by the UTF-8 bytes and returns the position after
		// them. For example, a 5-byte string at cpos 17 occupies bytes 17-22 and returns 23.
		// getstr reads this layout back.
		byte[] b = str.getBytes("UTF-8");
		buf[cpos++] = (byte) b.length;
		for (byte bb : b) {
			buf[cpos++] = bb;
		}
		return cpos;
	}

	/**
	 * The GBK variant uses a two-byte little-endian length, the layout getsstr reads; 300 bytes
	 * are prefixed by 0x2C 0x01.
	 */
	public static int str2sbuf(String str, final byte buf[], Integer cpos) throws UnsupportedEncodingException {
		byte[] b = str.getBytes("gbk");
		buf[cpos++] = (byte) b.length;
		buf[cpos++] = (byte) (b.length >> 8);
		for (byte bb : b) {
			buf[cpos++] = bb;
		}
		return cpos;
	}

	/*
	 * int2buf:32位 int到buf缓冲区
	 */
	public static int int2buf(final byte buf[], Integer cpos, Integer dpos, int i) {

		// Stores i little-endian and returns cpos + 4. For 371 at cpos 18, the bytes are 0x73 0x01
		// 0x00 0x00 and the return is 22.
		buf[cpos++] = (byte) (i & 0XFF);
		buf[cpos++] = (byte) ((i >> 8) & 0XFF);
		buf[cpos++] = (byte) ((i >> 16) & 0XFF);
		buf[cpos++] = (byte) ((i >> 24) & 0XFF);

		dpos += 4;
		return cpos;
	}

	/*
	 * short2buf:16位 short到buf缓冲区
	 */
	public static int short2buf(final byte buf[], Integer cpos, Integer dpos, short s) {

		// A little-endian 16-bit store that returns cpos + 2. Callers cast ids with (short), so
		// only the low 16 bits of a larger value are sent.
		buf[cpos++] = (byte) (s & 0XFF);
		buf[cpos++] = (byte) ((s >> 8) & 0XFF);

		dpos += 2;
		return cpos;
	}

	/*
	 * buf2short:buf转short
	 */
	public static short buf2short(final byte[] buf, Integer pos) {

		// Reads a little-endian 16-bit value: bytes 0x34 0x12 give 0x1234. A high byte of 0x80 or
		// more yields a negative short; for example, 0xFF 0xFF gives -1.
		short in = (short) (buf[pos++] & 0xff);
		in += (((short) buf[pos++] << 8) & 0xff00);
		return in;
	}

	/*
	 * buf2int:buf转int
	 */
	public static int buf2int(final byte[] buf, Integer pos) {
		// A little-endian 32-bit read. Like the other buf2* readers it cannot advance the caller's
		// position, so each call site follows it with pos += size.
		int in = buf[pos++] & 0xff;
		in += (((int) buf[pos++] << 8) & 0xff00);
		in += (((int) buf[pos++] << 16) & 0xff0000);
		in += (((int) buf[pos++] << 24) & 0xff000000);
		return in;
	}

	/*
	 * buf2long:buf转long(低字节在前)
	 */
	public static long buf2long(final byte[] buf, Integer pos) {
		// Assembles eight bytes, low byte first. Masking each byte with 0xff before shifting stops
		// sign extension from setting the higher bits.
		long mask = 0xff;
		long temp = 0;
		long res = 0;
		for (int i = 0; i < 8; i++) {
			temp = (long) buf[pos++] & mask;
			res |= temp << (i * 8);
		}
		return res;
	}

	/*
	 * buf2float:buf转float
	 */
	public static float buf2float(final byte[] buf, Integer pos) {
		// Copies four bytes, builds their little-endian bit pattern and reinterprets it as an IEEE
		// 754 float. For example, 00 00 80 3F gives 0x3F800000, which is 1.0f.
		int accum = 0;
		byte[] tempbuf = new byte[4];
		int j = 0;
		for (int i = pos; i < pos + 4; i++) {
			tempbuf[j++] = buf[i];
		}

		j = 0;
		for (int shift = 0; shift < 4 * 8; shift += 8) {
			accum |= (tempbuf[j++] & 0xff) << shift;
		}
		pos += 4;
		return Float.intBitsToFloat(accum);
	}

	/*
	 * getstr:buf转字符串
	 */
	public static Object[] getstr(final byte[] buf, Integer pos, ZblStr o, String chatset) {
		// A null charset or the literal "" passed by rspAFNFEFN00 selects UTF-8; the device-data
		// handlers pass "gb2312".
		if ((chatset == "") || (chatset == null)) {
			chatset = "UTF-8";
		}

		// Reads one length byte as 0-255, then that many bytes. A length byte of 0 yields an empty
		// string and advances pos by 1.
		int len = buf[pos++] & 0xff;
		byte[] str1 = new byte[len];
		System.arraycopy(buf, pos, str1, 0, len);
		// If the charset is unsupported, the stack trace is printed and o.retstr keeps the value
		// from the previous call on o.
		try {
			o.retstr = new String(str1, chatset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		pos += len;
		// Returns the decoded string and the position after it. o.len records the bytes consumed
		// including the prefix, so 5 text bytes give a len of 6.
		o.len = len + 1;
		Object[] objects = new Object[2];
		objects[0] = o.retstr;
		objects[1] = pos;
		return objects;
	}

	/*
	 * getsstr:buf转short字符串
	 */
	public static Object[] getsstr(final byte[] buf, Integer pos, ZblStr o, String chatset) {
		if ((chatset == "") || (chatset == null)) {
			chatset = "UTF-8";
		}

		// Reads a two-byte little-endian length (0-65535) instead of one byte, as used for the
		// custom-parameter fields; a prefix of 0x2C 0x01 means 300 bytes, and o.len then becomes
		// 302.
		int len = buf[pos++] & 0xff;
		len += (buf[pos++] << 8) & 0xff00;

		byte[] str1 = new byte[len];
		System.arraycopy(buf, pos, str1, 0, len);
		try {
			o.retstr = new String(str1, chatset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		pos += len;
		o.len = len + 2;
		Object[] objects = new Object[2];
		objects[0] = o.retstr;
		objects[1] = pos;
		return objects;
	}

	/*
	 * BCD2INT:BCD转INT
	 */
	public static int BCD2INT(byte c) {
		// Decodes one packed BCD byte with the tens in the high nibble: 0x45 gives 4*10 + 5 = 45.
		// Nibbles above 9 are not rejected, so 0x1A gives 20.
		byte i = (byte) ((c >> 4) & 0xf);
		byte j = (byte) (c & 0xf);
		i *= 10;
		return i + j;
	}

	/**
	 * Handles a low-strain parameter frame. It decodes the frame into ZITParam, resets the
	 * device's receive state for a new test, notifies the listener and acknowledges with FN 0x90.
	 */
	public static int rspAFNE0FN90(final OutputStream out, final byte buf[]) {
		int pos;
		int len;
		Device dev = devAddr(buf);
		Log.i("server", "rspAFNE0FN90 start！");
		ZITParam dp = new ZITParam();
		ZblStr o = new ZblStr();
		// Fields follow in a fixed order with no tags, so each read must advance pos by exactly
		// the field's size; one wrong increment shifts every later field.
		pos = 17;
		String guid = "";

		// The first string is the test identifier. It becomes dp.uuid, the receive state's curpid,
		// rm.BaseInfoId and the identifier echoed in the reply.
		Object[] objects = getstr(buf, pos, o, "gb2312");
		pos = (Integer) objects[1];
		guid = o.retstr;

		dp.inspectionFormId = buf2long(buf, pos);
		pos += 8; // 检查表单编号

		objects = getstr(buf, pos, o, "gb2312");
		pos = (Integer) objects[1];
		dp.inspectionFormNum = o.retstr; // 检查表单标识

		objects = getstr(buf, pos, o, "gb2312");
		pos = (Integer) objects[1];
		dp.vendorId = o.retstr; // 承建商Id

		objects = getstr(buf, pos, o, "gb2312");
		pos = (Integer) objects[1];
		dp.machineId = o.retstr; // 动侧设备编号

		objects = getstr(buf, pos, o, "gb2312");
		pos = (Integer) objects[1];
		dp.serialNo = o.retstr; // 动侧设备序列号

		objects = getstr(buf, pos, o, "gb2312");
		pos = (Integer) objects[1];
		dp.pileNo = o.retstr;

		objects = getstr(buf, pos, o, "gb2312");
		pos = (Integer) objects[1];
		dp.fileName = o.retstr;

		objects = getstr(buf, pos, o, "gb2312");
		pos = (Integer) objects[1];
		dp.startTime = o.retstr;

		dp.pileId = buf2long(buf, pos);
		pos += 8;
		dp.pileDiameter = buf2short(buf, pos);
		pos += 2;
		dp.pileLength = buf2float(buf, pos);
		pos += 4;
		dp.velocity = buf2short(buf, pos);
		pos += 2;
		dp.sampleNumber = buf2short(buf, pos);
		pos += 2;

		// customParam uses the two-byte length prefix, unlike the other strings in this frame.
		objects = getsstr(buf, pos, o, "gb2312");
		pos = (Integer) objects[1];
		dp.customParam = o.retstr;

		dp.totalHammers = buf2short(buf, pos);
		pos += 2;

		dp.validDataCount = buf2short(buf, pos);
		pos += 2;

		dp.uuid = guid;

		// 解析出检测参数放入缓存
		DevClient dcli = ZBLJar.g_devs.get(dev.addr2Str());
		// If parameters arrive from a device with no g_devs entry, a DevClient is created and
		// registered here, so later frames from that address find the same state.
		if (dcli == null) {
			dcli = new DevClient();
			ZBLJar.g_devs.put(dev.addr2Str(), dcli);
			dcli.dev = dev;
		}

		// A parameter frame starts a new test: curfno -1 means no data frame has been counted yet,
		// and curphase 0 is the value that rspAFNE0FN91 later changes to 1.
		dcli.rdi.curpid = guid;
		dcli.rdi.pilename = dp.pileNo;
		dcli.rdi.curfno = -1;
		dcli.rdi.curphase = 0;

		// 主动发送参数信息给上层
		ReceiveMessage rm = new ReceiveMessage();
		rm.action = "LowStrainParam";
		rm.vendor = "ZBL";
		rm.detail = "正在接收动测参数,当前桩号:" + dp.pileNo;
		rm.BaseInfoId = guid;
		// With saveAtRecv off, the full parameter JSON travels in rm.data; with it on, the
		// listener gets only the status text and BaseInfoId.
		if (!ZBLJar.isSaveAtRecv()) {
			rm.data = ZIT.getLowStrainJson(dp, guid).toJson();
		}
		if (ZBLJar.getRecvDevMsgListener() != null) {
			ZBLJar.getRecvDevMsgListener().onRecvDevMsg(rm);
		}

		// With a 128-byte buffer, the 17-byte prefix, the identifier with its length byte, a
		// 4-byte number, a status byte and the 2-byte tail must fit, so the identifier may be at
		// most 103 bytes.
		final byte[] tmpbuf = new byte[128];
		byte sn = buf[15];

		Object[] retobjects = enpackHeader(tmpbuf, 0, 0, dev);
		pos = (Integer) retobjects[0];
		len = (Integer) retobjects[1];

		retobjects = enpackAppDataHeader(tmpbuf, (byte) 0xe0, pos, len, sn);
		pos = (Integer) retobjects[0];

		tmpbuf[pos++] = (byte) 0x90;

		try {
			pos = str2buf(guid, tmpbuf, pos);
			// dp.id is not read from this frame, so the number sent is whatever ZITParam holds;
			// the last byte is status 0.
			pos = int2buf(tmpbuf, pos, pos, dp.id);
			tmpbuf[pos++] = 0;
		} catch (Exception e1) {
			return -2;
		}

		repackLen(tmpbuf, pos, pos);

		retobjects = enpackTail(tmpbuf, pos, pos);
		len = (Integer) retobjects[2];

		try {
			writeData(tmpbuf, len, out);
			Log.i("server", "rspAFNE0FN90 end！");
		} catch (IOException e) {
			return -1;
		}

		return 0;
	}

	/**
	 * Handles one low-strain waveform record. It decodes the record into ZITData, moves the
	 * receive state to the data phase, forwards the record to the listener and acknowledges with
	 * the identifier, lowStrainId and data index.
	 */
	public static int rspAFNE0FN91(final OutputStream out, final byte buf[]) {
		int pos;
		int len;
		Log.i("server", "rspAFNE0FN91 start！");
		Device dev = devAddr(buf);
		ZblStr o = new ZblStr();

		pos = 17;
		String pid = "";
		Object[] objects = getstr(buf, pos, o, "gb2312");
		pos = (Integer) objects[1];
		pid = o.retstr;

		DevClient dcli = ZBLJar.g_devs.get(dev.addr2Str());
		if (dcli == null) {
			dcli = new DevClient();
			ZBLJar.g_devs.put(dev.addr2Str(), dcli);
			dcli.dev = dev;
		}

		ZITData data = new ZITData();
		data.lowStrainId = buf2int(buf, pos);
		pos += 4;
		data.pileId = buf2long(buf, pos);
		pos += 8;
		// The record gets a fresh random id, 32 hex digits once the dashes are removed, rather
		// than an id taken from the frame.
		data.uuid = UUID.randomUUID().toString().replace("-", "");
		data.curValidData = buf2int(buf, pos);
		pos += 4;
		data.pointNo = buf2int(buf, pos);
		pos += 4; // 点号
		data.curNumber = buf[pos++];
		objects = getstr(buf, pos, o, "gb2312");
		pos = (Integer) objects[1];
		data.sampleTime = o.retstr;
		data.nChnGain = buf2short(buf, pos);
		pos += 2; // 信号增益
		data.highPass = buf2int(buf, pos);
		pos += 4; // 高通滤波Hz
		data.lowPass = buf2int(buf, pos);
		pos += 4; // 低通滤波Hz
		data.integralFlag = buf[pos++]; // 积分标识位
		data.sensorType = buf[pos++]; // 传感器类型
		data.samplingInterval = buf2float(buf, pos); // 采样间隔
		pos += 4;
		data.sensitivity = buf2float(buf, pos);
		pos += 4; // 灵敏度
		data.pileTop = buf2float(buf, pos);
		pos += 4; // 桩顶
		data.pileBot = buf2float(buf, pos);
		pos += 4; // 桩底
		data.delayPoints = buf2short(buf, pos);
		pos += 2; // 延时点数
		data.samplePoints = buf2short(buf, pos);
		pos += 2; // 采样点数
		// samplePoints four-byte floats follow; for example, 1024 points occupy 4096 bytes. A
		// count that reads as negative (high byte 0x80 or more) yields no samples.
		for (int i = 0; i < data.samplePoints; i++) {
			float val = buf2float(buf, pos);
			pos += 4;
			data.waveData.add(val);
		}

		String msg = "正在接收动测数据,当前锤数:" + data.curNumber;

		if (!dcli.rdi.curpid.equals(pid)) {
			dcli.rdi.curpid = pid;
		}

		if (dcli.rdi.curfno >= data.curValidData) {
			dcli.rdi.curfno = data.curValidData;
		}

		// Afterwards curfno always equals the frame's data index and curphase is 1, whatever their
		// previous values were.
		dcli.rdi.curfno = data.curValidData;
		dcli.rdi.curphase = 1;

		ReceiveMessage rm = new ReceiveMessage();
		rm.action = "LowStrainData";
		rm.vendor = "ZBL";
		rm.detail = msg;
		rm.BaseInfoId = pid;
		if (!ZBLJar.isSaveAtRecv()) {
			rm.data = ZIT.getLowStrainDataJson(data, pid).toJson();
		}
		if (ZBLJar.getRecvDevMsgListener() != null) {
			ZBLJar.getRecvDevMsgListener().onRecvDevMsg(rm);
		}

		// This reply adds two 4-byte numbers, so 17 + 1 + L + 8 + 1 + 2 must not exceed 128 and
		// the identifier may be at most 99 bytes.
		final byte tmpbuf[] = new byte[128];
		byte sn = buf[15];

		Object[] retobjects = enpackHeader(tmpbuf, 0, 0, dev);
		pos = (Integer) retobjects[0];
		len = (Integer) retobjects[1];

		retobjects = enpackAppDataHeader(tmpbuf, (byte) 0xe0, pos, len, sn);
		pos = (Integer) retobjects[0];

		tmpbuf[pos++] = (byte) 0x91;

		try {
			pos = str2buf(pid, tmpbuf, pos);
			pos = int2buf(tmpbuf, pos, pos, data.lowStrainId);
			pos = int2buf(tmpbuf, pos, pos, data.curValidData);
			tmpbuf[pos++] = 0;
		} catch (Exception e1) {
			return -2;
		}

		repackLen(tmpbuf, pos, pos);

		retobjects = enpackTail(tmpbuf, pos, pos);
		len = (Integer) retobjects[2];

		try {
			writeData(tmpbuf, len, out);
			Log.i("server", "rspAFNE0FN91 end！");
		} catch (IOException e) {
			return -1;
		}

		return 0;
	}

	/**
	 * Handles a re-sent low-strain parameter frame that also carries the parameter id. It checks
	 * the identifier against the live or restored receive state and answers with a status byte.
	 */
	public static int rspAFNE0FN98(final OutputStream out, final byte buf[]) {
		int pos;
		int len;
		Device dev = devAddr(buf);
		ZblStr o = new ZblStr();

		String guid = "";
		pos = 17;
		Object[] objects = getstr(buf, pos, o, "gb2312");
		pos = (Integer) objects[1];
		guid = o.retstr;
		// Unlike in FN90, a 4-byte id precedes the form fields, and it is echoed back as dp.id.
		int pid = buf2int(buf, pos);
		pos += 4;

		ZITParam dp = new ZITParam();

		dp.id = pid;
		dp.inspectionFormId = buf2long(buf, pos);
		pos += 8; // 检查表单编号
		objects = getstr(buf, pos, o, "gb2312");
		pos = (Integer) objects[1];
		dp.inspectionFormNum = o.retstr; // 检查表单标识
		objects = getstr(buf, pos, o, "gb2312");
		pos = (Integer) objects[1];
		dp.vendorId = o.retstr; // 承建商Id
		objects = getstr(buf, pos, o, "gb2312");
		pos = (Integer) objects[1];
		dp.machineId = o.retstr; // 动侧设备编号
		objects = getstr(buf, pos, o, "gb2312");
		pos = (Integer) objects[1];
		dp.serialNo = o.retstr; // 动侧设备序列号

		objects = getstr(buf, pos, o, "gb2312");
		pos = (Integer) objects[1];
		dp.pileNo = o.retstr;

		objects = getstr(buf, pos, o, "gb2312");
		pos = (Integer) objects[1];
		dp.fileName = o.retstr;

		objects = getstr(buf, pos, o, "gb2312");
		pos = (Integer) objects[1];
		dp.startTime = o.retstr;

		dp.pileId = buf2long(buf, pos);
		pos += 8;
		dp.pileDiameter = buf2short(buf, pos);
		pos += 2;
		dp.pileLength = buf2float(buf, pos);
		pos += 4;
		dp.velocity = buf2short(buf, pos);
		pos += 2;
		dp.sampleNumber = buf2short(buf, pos);
		pos += 2;

		objects = getsstr(buf, pos, o, "gb2312");
		pos = (Integer) objects[1];
		dp.customParam = o.retstr;

		dp.totalHammers = buf2short(buf, pos);
		pos += 2;

		dp.validDataCount = buf2short(buf, pos);
		pos += 2;

		DevClient dcli = ZBLJar.g_devs.get(dev.addr2Str());
		if (dcli == null) {
			dcli = new DevClient();
			ZBLJar.g_devs.put(dev.addr2Str(), dcli);
			dcli.dev = dev;
		}
		// The status is 0 when the identifier matches the current test. If the current identifier
		// is empty, the state saved by RestoreLastStatus is loaded and compared instead; any other
		// mismatch gives 6. Example: an empty curpid with a saved state for this guid gives 0,
		// while a curpid of another test gives 6.
		int state = 0;
		if (!dcli.rdi.curpid.equals(guid)) {
			Util.addmsg("PID ERROR！reload");
			//如果之前无任何数据
			if(dcli.rdi.curpid.equals("")){
				// Replaces the whole rdi object with the restored one, so its other fields come
				// from the saved state until the lines below overwrite them.
				dcli.rdi = RestoreLastStatus.getDZSRecvDataInfo(dev.toString());
				if(!dcli.rdi.curpid.equals(guid)){
					Util.addmsg("PID ERROR！");
					state=6;
				}
				else{
					//如果一致的话state=0
					state=0;
				}
			}
			else{
				state = 6;
			}
			
		}

		// Whatever the status, the receive state is reset to this test and saved, so a status of 6
		// is reported once and the next resend of the same identifier gets 0.
		dcli.rdi.curpid = guid;
		dcli.rdi.pilename = dp.pileNo;
		dcli.rdi.curfno = -1;
		dcli.rdi.curphase = 0;
		RestoreLastStatus.setDZSRecvDataInfo(dev.toString(),dcli.rdi);

		// 主动发送通知
		ReceiveMessage rm = new ReceiveMessage();
		// This notification carries only the pile number; rm.data and BaseInfoId are not set.
		rm.action = "LowStrainParamAgain";
		rm.vendor = "ZBL";
		rm.detail =  "" + dp.pileNo;
		if (ZBLJar.getRecvDevMsgListener() != null) {
			ZBLJar.getRecvDevMsgListener().onRecvDevMsg(rm);
		}

		final byte tmpbuf[] = new byte[128];
		byte sn = buf[15];

		Object[] retobjects = enpackHeader(tmpbuf, 0, 0, dev);
		pos = (Integer) retobjects[0];
		len = (Integer) retobjects[1];

		retobjects = enpackAppDataHeader(tmpbuf, (byte) 0xe0, pos, len, sn);
		pos = (Integer) retobjects[0];

		// The reply uses FN byte 0x90, the same as the FN90 reply, with the status from above in
		// the last byte.
		tmpbuf[pos++] = (byte) 0x90;

		try {
			pos = str2buf(guid, tmpbuf, pos);
			pos = int2buf(tmpbuf, pos, pos, dp.id);
			tmpbuf[pos++] = (byte) state;
		} catch (Exception e1) {
			return -2;
		}

		repackLen(tmpbuf, pos, pos);

		retobjects = enpackTail(tmpbuf, pos, pos);
		len = (Integer) retobjects[2];

		try {
			writeData(tmpbuf, len, out);
		} catch (IOException e) {
			return -1;
		}

		return 0;
	}

	/**
	 * Handles the end of a low-strain test. It reports the valid data count to the listener in a
	 * finish message, saves the receive state and echoes the id back with FN 0x9F.
	 */
	public static int rspAFNE0FN9F(final OutputStream out, final byte buf[]) {
		int len;
		int pos;

		Log.i("server", "rspAFNE0FN9F！");

		Device dev = devAddr(buf);

		ZblStr o = new ZblStr();

		pos = 17;

		String guid = "";
		Object[] objects = getstr(buf, pos, o, "gb2312");
		pos = (Integer) objects[1];
		guid = o.retstr;

		DevClient dcli = ZBLJar.g_devs.get(dev.addr2Str());
		if (dcli == null) {
			dcli = new DevClient();
			ZBLJar.g_devs.put(dev.addr2Str(), dcli);
			dcli.dev = dev;
		}

		// tmpid is only echoed in the reply; validcount becomes the finish message's
		// validDataCount.
		int tmpid = buf2int(buf, pos);
		pos += 4;
		int validcount = buf2int(buf, pos);
		pos += 4;

		// 发送给上层保存接收完成消息
		String msg = "本次动测接收成功";
		String json = "";

		ReceiveMessage rm = new ReceiveMessage();
		rm.action = "LowStrainFinish";
		rm.vendor = "ZBL";
		rm.detail = msg;
		rm.BaseInfoId = guid;

		// applyMethod is 1 here and 3 in rspAFNE0FNAF. This finish JSON is sent whatever
		// saveAtRecv is.
		PileTestEnd testEnd = new PileTestEnd();
		testEnd.applyMethod = 1;
		testEnd.validDataCount = validcount;
		testEnd.validLogCount = 0;
		testEnd.BaseInfoId = guid;

		json = new Gson().toJson(testEnd);
		rm.data = json;

		if (!dcli.rdi.curpid.equals(guid)) {
			dcli.rdi.curpid = guid;
		}
		if (ZBLJar.getRecvDevMsgListener() != null) {
			ZBLJar.getRecvDevMsgListener().onRecvDevMsg(rm);
		}
		
		// Saves the receive state under dev.toString(), the key rspAFNE0FN98 uses to restore it
		// when its live state is empty.
		RestoreLastStatus.setDZSRecvDataInfo(dev.toString(),dcli.rdi);

		final byte tmpbuf[] = new byte[128];
		byte sn = buf[15];

		Object[] retobjects = enpackHeader(tmpbuf, 0, 0, dev);
		pos = (Integer) retobjects[0];
		len = (Integer) retobjects[1];

		retobjects = enpackAppDataHeader(tmpbuf, (byte) 0xe0, pos, len, sn);
		pos = (Integer) retobjects[0];

		tmpbuf[pos++] = (byte) 0x9F;

		try {
			pos = str2buf(guid, tmpbuf, pos);
			pos = int2buf(tmpbuf, pos, pos, tmpid);
			tmpbuf[pos++] = (byte) 0;

		} catch (Exception e1) {
			return -2;
		}

		repackLen(tmpbuf, pos, pos);

		retobjects = enpackTail(tmpbuf, pos, pos);
		len = (Integer) retobjects[2];

		try {
			writeData(tmpbuf, len, out);
		} catch (IOException e) {
			return -1;
		}

		return 0;
	}

	/*
	 * rspAFNE0FN01:无需应答
	 */
	public static int rspAFNE0FN01(final OutputStream out, final byte[] buf) {
		// The address is decoded and discarded; the stream is not touched.
		devAddr(buf);
		return 0;
	}

	// 发送获取
	public static int reqAFNE0FN01(OutputStream out, Device dev, String planid) {
		int pos = 0;
		int len = 0;
		// Sent on this side's initiative, so the sn byte is 0, and the plan id goes as GBK with a
		// two-byte length. The buffer is the GBK length plus 100, which covers the 21 bytes of
		// framing.
		byte[] tmpbuf = new byte[planid.getBytes(java.nio.charset.Charset.forName("gbk")).length + 100];

		int sn = 0x00;

		Object[] retobjects = enpackHeader(tmpbuf, pos, len, dev);
		pos = (Integer) retobjects[0];
		len = (Integer) retobjects[1];

		retobjects = enpackAppDataHeader(tmpbuf, (byte) 0xe0, pos, len, (byte) sn);
		pos = (Integer) retobjects[0];

		tmpbuf[pos++] = (byte) 0x01;

		try {
			pos = str2sbuf(planid, tmpbuf, pos);
		} catch (Exception e1) {
			return -2;
		}

		repackLen(tmpbuf, pos, pos);

		retobjects = enpackTail(tmpbuf, pos, pos);
		len = (Integer) retobjects[2];

		try {
			writeData(tmpbuf, len, out);
		} catch (IOException e) {
			return -1;
		}

		return 0;
	}

	/**
	 * Handles a sonic-wave parameter frame. It decodes ZPWParam, starts and saves a new receive
	 * state that remembers the pile id for later data frames, acknowledges with FN 0xA0 and only
	 * then notifies the listener.
	 */
	public static int rspAFNE0FNA0(final OutputStream out, final byte buf[]) {
		int pos;
		int len;
		Device dev = devAddr(buf);
		// Resets the shared counter that rspAFNE0FNA2 sets to each frame number and that
		// rspAFNE0FNAF writes to the log.
		sonicwavedata = 0;
		Log.i("server", "rspAFNE0FNA0");
		ZPWParam dp = new ZPWParam();
		ZblStr o = new ZblStr();
		pos = 17;
		String guid = "";

		Object[] objects = getstr(buf, pos, o, "gb2312");
		pos = (Integer) objects[1];
		guid = o.retstr;

		dp.inspectionFormId = buf2long(buf, pos);
		pos += 8; // 检查表单编号
		objects = getstr(buf, pos, o, "gb2312");
		pos = (Integer) objects[1];
		dp.inspectionFormNum = o.retstr; // 检查表单标识
		objects = getstr(buf, pos, o, "gb2312");
		pos = (Integer) objects[1];
		dp.vendorID = o.retstr; // 承建商Id
		objects = getstr(buf, pos, o, "gb2312");
		pos = (Integer) objects[1];
		dp.machineId = o.retstr; // 设备编号
		objects = getstr(buf, pos, o, "gb2312");
		pos = (Integer) objects[1];
		dp.serialNo = o.retstr; // 设备序列号
		dp.pileId = buf2long(buf, pos);
		pos += 8;

		objects = getstr(buf, pos, o, "gb2312");
		pos = (Integer) objects[1];
		dp.pileNo = o.retstr;
		dp.standard = buf2short(buf, pos);
		pos += 2;

		objects = getstr(buf, pos, o, "gb2312");
		pos = (Integer) objects[1];
		dp.startTime = o.retstr;

		objects = getstr(buf, pos, o, "gb2312");
		pos = (Integer) objects[1];
		dp.fileName = o.retstr;

		// pileDiameter is 4 bytes here but 2 bytes in the low-strain frames.
		dp.pileDiameter = buf2int(buf, pos);
		pos += 4;

		dp.pileLength = buf2float(buf, pos);
		pos += 4;
		dp.step = buf2float(buf, pos);
		pos += 4;
		// Single-byte fields such as totalPipe and aDBytes are read as signed Java bytes.
		dp.totalPipe = buf[pos++];
		dp.sampleInterval = buf2float(buf, pos);
		pos += 4;
		dp.launchVoltage = buf2int(buf, pos);
		pos += 4;
		dp.samplePoints = buf2short(buf, pos);
		pos += 2;
		dp.aDBytes = buf[pos++];
		dp.angle = buf2short(buf, pos);
		pos += 2;

		dp.highFilter = buf2float(buf, pos);
		pos += 4;

		dp.lowFilter = buf2float(buf, pos);
		pos += 4;

		dp.ampRatio = buf2float(buf, pos);
		pos += 4;

		// decode自定义参数
		Gson gson = new Gson();
		// The custom parameter is JSON text with a two-byte length. An empty string leaves
		// dp.customParam unset, and malformed JSON throws from Gson, which parseBuf does not
		// catch.
		objects = getsstr(buf, pos, o, "gb2312");
		pos = (Integer) objects[1];

		if (!o.retstr.equalsIgnoreCase("")) {
			SonicWaveCustomParamJson customparam = gson.fromJson(o.retstr, SonicWaveCustomParamJson.class);
			dp.customParam = customparam;
		}

		dp.sectionCount = buf[pos++];

		// 解析出检测参数放入缓存
		DevClient dcli = ZBLJar.g_devs.get(dev.addr2Str());
		if (dcli == null) {
			dcli = new DevClient();
			ZBLJar.g_devs.put(dev.addr2Str(), dcli);
			dcli.dev = dev;
		}

		dcli.rdi.curpid = guid;
		dcli.rdi.pilename = dp.pileNo;
		dcli.rdi.curfno = -1;
		// sonicWaveId keeps dp.pileId so that rspAFNE0FNA2, whose frames carry no such id, can
		// stamp each ZPWData with it.
		dcli.rdi.sonicWaveId = dp.pileId;
		dcli.rdi.curphase = 0;
		RestoreLastStatus.setDZSRecvDataInfo(dev.toString(),dcli.rdi);

		// dp.id is not read from this frame; the reply echoes whatever ZPWParam holds.
		int id = dp.id;

		int state = 0;

		final byte tmpbuf[] = new byte[128];
		byte sn = buf[15];

		Object[] retobjects = enpackHeader(tmpbuf, 0, 0, dev);
		pos = (Integer) retobjects[0];
		len = (Integer) retobjects[1];

		retobjects = enpackAppDataHeader(tmpbuf, (byte) 0xe0, pos, len, sn);
		pos = (Integer) retobjects[0];

		tmpbuf[pos++] = (byte) 0xA0;

		try {
			pos = str2buf(guid, tmpbuf, pos);
			pos = int2buf(tmpbuf, pos, pos, id);
			tmpbuf[pos++] = (byte) state;
		} catch (Exception e1) {
			return -2;
		}

		repackLen(tmpbuf, pos, pos);

		retobjects = enpackTail(tmpbuf, pos, pos);
		len = (Integer) retobjects[2];

		// The reply is written before the listener is told, so if the write fails the method
		// returns -1 and no SonicWaveParam message goes out.
		try {
			writeData(tmpbuf, len, out);
		} catch (IOException e) {
			return -1;
		}

		ReceiveMessage rm = new ReceiveMessage();
		rm.action = "SonicWaveParam";
		rm.vendor = "ZBL";
		rm.detail = "正在接收超声参数,当前桩号:" + dp.pileNo;
		rm.BaseInfoId = guid;
		if (!ZBLJar.isSaveAtRecv()) {
			rm.data = ZPW.GetSonicWaveJson(dp, guid).toJson();
		}
		if (ZBLJar.getRecvDevMsgListener() != null) {
			ZBLJar.getRecvDevMsgListener().onRecvDevMsg(rm);
		}
		return 0;
	}

	/**
	 * A single value shared by every device and connection: -1 after a login from a "U" address, 0
	 * when sonic-wave parameters arrive, and then the latest sample frame number. In this class it
	 * is read only for log output.
	 */
	public static int sonicwavedata = -1;

	/**
	 * Handles a sonic-wave section-summary frame. It parses each section record, advances the
	 * frame counter only when the frame number follows the previous one, saves the state and
	 * acknowledges with the frame number.
	 */
	public static int rspAFNE0FNA1(final OutputStream out, final byte buf[]) {
		int pos;
		int i;
		int len;
		Device dev = devAddr(buf);

		ZPWSection section = null;

		Log.i("server", "rspAFNE0FNA1");
		ZblStr o = new ZblStr();

		String guid = "";
		pos = 17;
		Object[] objects = getstr(buf, pos, o, "gb2312");
		pos = (Integer) objects[1];
		guid = o.retstr;

		// 解析出检测参数放入缓存
		DevClient dcli = ZBLJar.g_devs.get(dev.addr2Str());
		if (dcli == null) {
			dcli = new DevClient();
			ZBLJar.g_devs.put(dev.addr2Str(), dcli);
			dcli.dev = dev;
		}

		// The frame number and sonic-wave id come first, then a signed count byte; a count of 0x80
		// or more reads as negative, and no sections are parsed.
		int id = buf2short(buf, pos);
		pos += 2;
		int sonicWaveId = buf2int(buf, pos);
		pos += 4;

		// 有多个剖面信息
		ArrayList<ZPWSection> sectionInfo = new ArrayList<ZPWSection>();
		byte sectioncount = buf[pos++];
		for (i = 0; i < sectioncount; i++) {
			// Each section record is two strings around a test-mode byte, followed by 21 four-byte
			// values. With 5-byte strings that is 6 + 1 + 6 + 84 = 97 bytes.
			section = new ZPWSection();
			section.sonicWaveId = sonicWaveId;
			objects = getstr(buf, pos, o, "gb2312");
			pos = (Integer) objects[1];
			section.sectionId = o.retstr; // 剖面编号
			section.testMode = buf[pos++];
			objects = getstr(buf, pos, o, "gb2312");
			pos = (Integer) objects[1];
			section.sectionNo = o.retstr; // 剖面号
			section.tubeDistance = buf2float(buf, pos); // 声测管间距(m)
			pos += 4;
			section.sensorDE = buf2float(buf, pos); // 发收换能器高差(m)
			pos += 4;
			section.zeroTime = buf2float(buf, pos); // 零时差
			pos += 4;
			section.initialDepth = buf2float(buf, pos); // 起点深度.
			pos += 4;
			section.nodesCount = buf2int(buf, pos); // 节点数
			pos += 4;
			section.avgV = buf2float(buf, pos); // 平均声速(m/s)
			pos += 4;
			section.avgA = buf2float(buf, pos); // 平均信号振幅
			pos += 4;
			section.avgF = buf2float(buf, pos); // 平均主频(kHz)
			pos += 4;
			section.minV = buf2float(buf, pos); // 最小声速(m/s)
			pos += 4;
			section.minA = buf2float(buf, pos); // 最小信号振幅
			pos += 4;

			section.VC = buf2float(buf, pos); // VC定义：声速PSD值判据
			pos += 4;
			section.AC = buf2float(buf, pos); // AC定义：信号强度PSD值判据
			pos += 4;
			section.FC = buf2float(buf, pos); // FC定义：频率PSD值判据
			pos += 4;
			section.SV = buf2float(buf, pos); // SV定义：声速判据
			pos += 4;
			section.SA = buf2float(buf, pos); // SA定义：频率判据
			pos += 4;
			section.SF = buf2float(buf, pos); // SF定义：信号强度判据
			pos += 4;
			section.cveV = buf2float(buf, pos); // cveV:声速临界值
			pos += 4;
			section.cveAmp = buf2float(buf, pos); // cve Amp:波幅临界值
			pos += 4;
			section.cveFreq = buf2float(buf, pos); // cve Freq:频率临界值
			pos += 4;
			// The stored homogeneity is the transmitted value plus 1; for example, 0.25 on the
			// wire becomes 1.25.
			section.homogeneity = buf2float(buf, pos) + 1; // 均匀度系数(FHomogeneity)
			pos += 4;
			section.depth = buf2float(buf, pos); // 深度
			pos += 4;

			sectionInfo.add(section);
		}

		if (!dcli.rdi.curpid.equals(guid)) {
			dcli.rdi.curpid = guid;
		}

		// pilename is cleared once section frames arrive. After rspAFNE0FNA0, curfno is -1, so
		// frame 0 moves it to 0 and frame 1 moves it to 1, while a frame 3 arriving at curfno 1
		// leaves it at 1.
		dcli.rdi.pilename = "";
		// 仅在帧号连续时推进当前帧号
		if (dcli.rdi.curfno == id - 1) {
			dcli.rdi.curfno = id;
		}

		RestoreLastStatus.setDZSRecvDataInfo(dev.toString(),dcli.rdi);

		final byte tmpbuf[] = new byte[128];
		byte sn = buf[15];

		Object[] retobjects = enpackHeader(tmpbuf, 0, 0, dev);
		pos = (Integer) retobjects[0];
		len = (Integer) retobjects[1];

		retobjects = enpackAppDataHeader(tmpbuf, (byte) 0xe0, pos, len, sn);
		pos = (Integer) retobjects[0];

		tmpbuf[pos++] = (byte) 0xA1;

		int state = 0;

		try {
			pos = str2buf(guid, tmpbuf, pos);
			// The frame number is echoed as a 16-bit value with status 0, whether or not curfno
			// advanced.
			pos = short2buf(tmpbuf, pos, pos, (short) id);
			tmpbuf[pos++] = (byte) state;
		} catch (Exception e1) {
			return -2;
		}

		repackLen(tmpbuf, pos, pos);

		retobjects = enpackTail(tmpbuf, pos, pos);
		len = (Integer) retobjects[2];

		try {
			writeData(tmpbuf, len, out);
		} catch (IOException e) {
			return -1;
		}

		return 0;
	}

	/**
	 * Handles a sonic-wave sample frame holding a batch of measurement records with waveforms. It
	 * forwards them to the listener, takes the frame number as the current one, saves the state
	 * and acknowledges.
	 */
	public static int rspAFNE0FNA2(final OutputStream out, final byte buf[]) {
		int pos;
		int i;
		int len;
		Device dev = devAddr(buf);
		ArrayList<ZPWData> sampledata = new ArrayList<ZPWData>();
		ZPWData samplePoint = null;
		ZblStr o = new ZblStr();

		String sid = "";

		pos = 17;
		Object[] objects = getstr(buf, pos, o, "gb2312");
		pos = (Integer) objects[1];
		sid = o.retstr;

		// 解析出检测参数放入缓存
		DevClient dcli = ZBLJar.g_devs.get(dev.addr2Str());
		if (dcli == null) {
			dcli = new DevClient();
			ZBLJar.g_devs.put(dev.addr2Str(), dcli);
			dcli.dev = dev;
		}

		int id = buf2short(buf, pos);
		Log.i("server", "rspAFNE0FNA2 start！ sonicwavedata=" + sonicwavedata + " sid=" + id);

		int curfileid = id;

		pos += 2;
		// The record count is a signed byte, so at most 127 records are parsed per frame, and a
		// count of 0x80 or more parses none.
		byte reccount = buf[pos++];

		for (i = 0; i < reccount; i++) {
			samplePoint = new ZPWData();
			// Records carry no sonic-wave id, so the one that rspAFNE0FNA0 stored in the receive
			// state is used.
			samplePoint.sonicWaveId = dcli.rdi.sonicWaveId;
			samplePoint.curValidData = buf2int(buf, pos); // 当前采样点序号
			pos += 4;

			objects = getstr(buf, pos, o, "gb2312"); // 方案采样剖面表示
			pos = (Integer) objects[1];
			samplePoint.sectionId = o.retstr;

			objects = getstr(buf, pos, o, "gb2312");
			pos = (Integer) objects[1];
			samplePoint.uuid = o.retstr; // 方案采样点UUID
			samplePoint.depth = buf2float(buf, pos);
			pos += 4;
			samplePoint.recvHeight = buf2float(buf, pos);
			pos += 4;

			objects = getstr(buf, pos, o, "gb2312");
			pos = (Integer) objects[1];
			samplePoint.sampleTime = o.retstr; // 采集时间
			samplePoint.gain = buf2float(buf, pos);
			pos += 4;
			samplePoint.delay = buf2float(buf, pos);
			pos += 4;
			samplePoint.sWMaxI = buf2short(buf, pos);
			pos += 2; // 信号强度最大值所在区间
			samplePoint.T1 = buf2short(buf, pos);
			pos += 2;
			samplePoint.T = buf2float(buf, pos);
			pos += 4;
			samplePoint.V = buf2int(buf, pos);
			pos += 4;
			samplePoint.A = buf2float(buf, pos);
			pos += 4;
			samplePoint.P = buf2float(buf, pos);
			pos += 4;
			samplePoint.PSD = buf2float(buf, pos);
			pos += 4;

			// count two-byte wave samples follow; for example, 512 samples occupy 1024 bytes. A
			// count that reads as negative adds none.
			short count = buf2short(buf, pos);
			pos += 2;
			for (int it = 0; it < count; it++) {
				samplePoint.waveData.add(buf2short(buf, pos));
				pos += 2;
			}

			// With saveAtRecv on, records are not collected, and one progress message per record
			// goes out without data. With it off, all records are sent together below as one JSON
			// array.
			if(!ZBLJar.isSaveAtRecv()) sampledata.add(samplePoint);
			if (ZBLJar.isSaveAtRecv()) {
				ReceiveMessage rm = new ReceiveMessage();
				rm.action = "SonicWaveData";
				rm.vendor = "ZBL";
				rm.detail = "正在接收超声数据,已接收:" + id + "帧";
				rm.BaseInfoId = sid;
				if (ZBLJar.getRecvDevMsgListener() != null) {
					ZBLJar.getRecvDevMsgListener().onRecvDevMsg(rm);
				}
			}
			
		}

		ArrayList<SonicWaveFaceDataJson> sonicWaveFaceDataJsons = new ArrayList<SonicWaveFaceDataJson>();

		// 发送给上层保存接收数据消息
		if (!ZBLJar.isSaveAtRecv()) {
			ReceiveMessage rm = new ReceiveMessage();
			rm.action = "SonicWaveData";
			rm.vendor = "ZBL";
			rm.detail = "正在接收超声数据,已接收:" + id + "帧";
			rm.BaseInfoId = sid;

			/**
			 * 参数传递
			 */
			ZPW.GetSonicWaveFaceDataJsons(sampledata,
					sonicWaveFaceDataJsons,sid);
			/**
			 * 转成GSON
			 */
			Gson gson = new Gson();
			// The list passed to ZPW.GetSonicWaveFaceDataJsons is what Gson serializes into
			// rm.data.
			rm.data = gson.toJson(sonicWaveFaceDataJsons);

			if (ZBLJar.getRecvDevMsgListener() != null) {
				ZBLJar.getRecvDevMsgListener().onRecvDevMsg(rm);
			}
			
			
		}
		// Unlike in rspAFNE0FNA1, the frame number is taken unconditionally, so a repeated or
		// skipped frame still becomes curfno. sonicwavedata receives the same number, for all
		// devices.
		sonicwavedata = id;
		if (!dcli.rdi.curpid.equals(sid)) {
			dcli.rdi.curpid = sid;
		}
		dcli.rdi.pilename = "";
		dcli.rdi.curfno = curfileid;
		RestoreLastStatus.setDZSRecvDataInfo(dev.toString(),dcli.rdi);

		final byte tmpbuf[] = new byte[128];
		byte sn = buf[15];

		Object[] retobjects = enpackHeader(tmpbuf, 0, 0, dev);
		pos = (Integer) retobjects[0];
		len = (Integer) retobjects[1];

		retobjects = enpackAppDataHeader(tmpbuf, (byte) 0xe0, pos, len, sn);
		pos = (Integer) retobjects[0];

		tmpbuf[pos++] = (byte) 0xA2;

		int state = 0;

		try {
			pos = str2buf(sid, tmpbuf, pos);
			// Acknowledges with the identifier, the 16-bit frame number and status 0, the same
			// layout as the A1 reply.
			pos = short2buf(tmpbuf, pos, pos, (short) id);
			tmpbuf[pos++] = (byte) state;

		} catch (Exception e1) {
			return -2;
		}

		repackLen(tmpbuf, pos, pos);

		retobjects = enpackTail(tmpbuf, pos, pos);
		len = (Integer) retobjects[2];

		try {
			writeData(tmpbuf, len, out);
		} catch (IOException e) {
			return -1;
		}

		Log.i("server", "rspAFNE0FNA2 end！");
		return 0;
	}

	/**
	 * Handles the end of a sonic-wave test. It parses the final section summaries, sends them when
	 * saveAtRecv is off, sends a finish message and acknowledges with the current frame number.
	 */
	public static int rspAFNE0FNAF(final OutputStream out, final byte buf[]) {
		int pos;
		int i;
		ZPWSection section = null;
		int len;
		Device dev = devAddr(buf);
		Log.i("server", "rspAFNE0FNAF start！total sonicwavedata=" + sonicwavedata);
		ZblStr o = new ZblStr();

		String sid = "";

		pos = 17;

		Object[] objects = getstr(buf, pos, o, "gb2312");
		pos = (Integer) objects[1];
		sid = o.retstr;

		// 解析出检测参数放入缓存
		DevClient dcli = ZBLJar.g_devs.get(dev.addr2Str());
		if (dcli == null) {
			dcli = new DevClient();
			ZBLJar.g_devs.put(dev.addr2Str(), dcli);
			dcli.dev = dev;
		}

		short id = buf2short(buf, pos);
		pos += 2;
		int sonicWaveId = buf2int(buf, pos);
		pos += 4;

		ArrayList<ZPWSection> sectionInfo = new ArrayList<ZPWSection>();
		// Uses the same section-record layout as rspAFNE0FNA1, with the count again a signed byte.
		byte cCount = buf[pos++];
		for (i = 0; i < cCount; i++) {
			section = new ZPWSection();
			section.sonicWaveId = sonicWaveId;
			objects = getstr(buf, pos, o, "gb2312");
			pos = (Integer) objects[1];
			section.sectionId = o.retstr; // 剖面编号
			section.testMode = buf[pos++];
			objects = getstr(buf, pos, o, "gb2312");
			pos = (Integer) objects[1];
			section.sectionNo = o.retstr; // 剖面号
			section.tubeDistance = buf2float(buf, pos); // 声测管间距(m)
			pos += 4;
			section.sensorDE = buf2float(buf, pos); // 发收换能器高差(m)
			pos += 4;
			section.zeroTime = buf2float(buf, pos); // 零时差
			pos += 4;
			section.initialDepth = buf2float(buf, pos); // 起点深度.
			pos += 4;
			section.nodesCount = buf2int(buf, pos); // 节点数
			pos += 4;
			section.avgV = buf2float(buf, pos); // 平均声速(m/s)
			pos += 4;
			section.avgA = buf2float(buf, pos); // 平均信号振幅
			pos += 4;
			section.avgF = buf2float(buf, pos); // 平均主频(kHz)
			pos += 4;
			section.minV = buf2float(buf, pos); // 最小声速(m/s)
			pos += 4;
			section.minA = buf2float(buf, pos); // 最小信号振幅
			pos += 4;
			section.VC = buf2float(buf, pos); // VC定义：声速PSD值判
			pos += 4;
			section.AC = buf2float(buf, pos); // AC定义：信号强度PSD
			pos += 4;
			section.FC = buf2float(buf, pos); // FC定义：频率PSD值判
			pos += 4;
			section.SV = buf2float(buf, pos); // SV定义：声速判据
			pos += 4;
			section.SA = buf2float(buf, pos); // SA定义：频率判据
			pos += 4;
			section.SF = buf2float(buf, pos); // SF定义：信号强度判
			pos += 4;
			section.cveV = buf2float(buf, pos); // cveV:声速临界值
			pos += 4;
			section.cveAmp = buf2float(buf, pos); // cve Amp:波幅临界值
			pos += 4;
			section.cveFreq = buf2float(buf, pos); // cve Freq:频率临界值
			pos += 4;
			section.homogeneity = buf2float(buf, pos) + 1; // 均匀度系数(FHomogeneity)
			pos += 4;
			section.depth = buf2float(buf, pos); // 深度
			pos += 4;

			sectionInfo.add(section);
		}

		// 发送给剖面信息数据
		ReceiveMessage sectionMessage = new ReceiveMessage();
		sectionMessage.action = "SonicWaveSection";
		sectionMessage.vendor = "ZBL";
		sectionMessage.detail = "正在接收超声剖面信息,总剖面数:" + cCount;
		sectionMessage.BaseInfoId = sid;
		// Section JSON is built and sent only when saveAtRecv is off; the finish message below
		// always goes out.
		if (!ZBLJar.isSaveAtRecv()) {
			ArrayList<SonicWaveFaceJson> sonicWaveFaceJsons = new ArrayList<SonicWaveFaceJson>();
			ZPW.GetSonicWaveFaceJsons(
					sectionInfo, sonicWaveFaceJsons, sid);
			/**
			 * 转成GSON
			 */
			Gson gson = new Gson();
			String faceinfo = gson.toJson(sonicWaveFaceJsons);
			sectionMessage.data = faceinfo;
			
			if (ZBLJar.getRecvDevMsgListener() != null) {
				ZBLJar.getRecvDevMsgListener().onRecvDevMsg(sectionMessage);
			}

		}

		ReceiveMessage finishMessage = new ReceiveMessage();
		finishMessage.action = "SonicWaveFinish";
		finishMessage.vendor = "ZBL";
		finishMessage.detail = "本次超声检测接收成功";
		finishMessage.BaseInfoId = sid;

		PileTestEnd testEnd = new PileTestEnd();
		testEnd.applyMethod = 3;
		// validDataCount is this frame's 16-bit number read as signed, so values of 0x8000 and
		// above appear negative.
		testEnd.validDataCount = id;
		testEnd.validLogCount = 0;
		testEnd.BaseInfoId = sid;

		finishMessage.data = new Gson().toJson(testEnd);
		if (ZBLJar.getRecvDevMsgListener() != null) {
			ZBLJar.getRecvDevMsgListener().onRecvDevMsg(finishMessage);
		}

		// curfno is replaced by this frame's number only when the identifier differs from the
		// current test. Otherwise, the reply reports the frame number last stored by rspAFNE0FNA1
		// or rspAFNE0FNA2.
		if (!dcli.rdi.curpid.equals(sid)) {
			dcli.rdi.curpid = sid;
			dcli.rdi.curfno = id;
		}

		int fno = dcli.rdi.curfno;

		final byte tmpbuf[] = new byte[128];
		byte sn = buf[15];

		Object[] retobjects = enpackHeader(tmpbuf, 0, 0, dev);
		pos = (Integer) retobjects[0];
		len = (Integer) retobjects[1];

		retobjects = enpackAppDataHeader(tmpbuf, (byte) 0xe0, pos, len, sn);
		pos = (Integer) retobjects[0];

		tmpbuf[pos++] = (byte) 0xAF;

		int state = 0;

		// In this reply the status byte comes before the frame number, the reverse of the A1 and
		// A2 replies.
		try {
			pos = str2buf(sid, tmpbuf, pos);
			tmpbuf[pos++] = (byte) state;
			pos = short2buf(tmpbuf, pos, pos, (short) fno);

		} catch (Exception e1) {
			return -2;
		}

		repackLen(tmpbuf, pos, pos);

		retobjects = enpackTail(tmpbuf, pos, pos);
		len = (Integer) retobjects[2];

		try {
			writeData(tmpbuf, len, out);
		} catch (IOException e) {
			return -1;
		}

		return 0;
	}
}
