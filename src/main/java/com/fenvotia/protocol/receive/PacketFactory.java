package com.fenvotia.protocol.receive;

import com.fenvotia.protocol.bean.InboundFrame;
import com.fenvotia.protocol.bean.OutboundFrame;
import com.fenvotia.protocol.util.ByteConverter;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * 包工具
 */
public class PacketFactory{

	/**
	 * 生成MD5摘要返回数据
	 * @param frame
	 * @return 数据
	 */
	public static OutboundFrame buildDigestFrame(InboundFrame frame){
		// Each builder starts here. createFrame returns null unless bit 0x10 of the request's
		// header control byte is set, and the builder then returns null without reading anything
		// else from the request.
		OutboundFrame responseFrame = PacketFactory.createFrame(frame);
		if(responseFrame != null){
			// The left operands are numbers, so the four terms are added before the string join. A
			// serial[0] of 1 gives 1 + 256 + 65536 + 16777216 = 16843009, and a number of 5 then
			// gives "16843009_5".
			String hello = frame.device.serial[0] + (frame.device.serial[0] << 8) + (frame.device.serial[0] << 16) + (frame.device.serial[0] << 24) + "_" + (int)frame.device.number;
			String digest = PacketFactory.md5Hex(hello);
			try {
				// The MD5 hex text is 32 ASCII characters, so data is 32 bytes and the byte cast
				// on the next line keeps the value 32.
				responseFrame.data = digest.getBytes("UTF-8");
				responseFrame.length = ((byte)responseFrame.data.length);
				// Each builder copies the channel from raw byte 16 and the six MAC bytes from raw
				// offsets 8 through 13, so raw must hold at least 17 bytes.
				responseFrame.channel = frame.raw[16];
				System.arraycopy(frame.raw, 8, responseFrame.mac, 0, 6);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return null;
			}
			return responseFrame;
		}
		return null;
	}

	/**
	 * 构建编号数据的数据
	 * @param frame
	 * @param number
	 * @param type
	 * @param lengthOfList
	 * @param list
	 * @return 数据
	 */
	public static OutboundFrame buildIndexedFrame(InboundFrame frame, int number, byte type, int lengthOfList, int[] list){
		OutboundFrame responseFrame = PacketFactory.createFrame(frame);
		if(responseFrame != null){
			List<Byte> bytes = new ArrayList<Byte>();
			// The payload is the type byte followed by either a two-byte marker or a counted list.
			bytes.add(Byte.valueOf(type));
			// Cases: number -1 gives 0xFF 0xFF, a null or empty list gives 0 0, a list whose
			// length equals lengthOfList gives 0xFF 0xFF, and any other list gives its count and
			// then its entries. For example, lengthOfList 3 with list {4, 9} sends count 2, then
			// 4, then 9, each through shortToBytes.
			if(number != -1){
				if(list == null || list.length <= 0){
					bytes.add(Byte.valueOf((byte)0));
					bytes.add(Byte.valueOf((byte)0));
				}
				else if(lengthOfList != list.length){
					byte[] numRet = ByteConverter.shortToBytes((short)list.length, true);
					for(int i = 0; i < numRet.length; i++){
						bytes.add(Byte.valueOf(numRet[i]));
					}
					for(int i = 0; i < list.length; i++){
						// The cast keeps only the low 16 bits, so an entry of 70000 is sent as
						// 70000 - 65536 = 4464.
						byte[] ret = ByteConverter.shortToBytes((short)list[i], true);
						for(int j = 0; j < ret.length; j++){
							bytes.add(Byte.valueOf(ret[j]));
						}
					}
				}
				else{
					bytes.add(Byte.valueOf((byte)-1));
					bytes.add(Byte.valueOf((byte)-1));
				}
			}
			else{
				bytes.add(Byte.valueOf((byte)-1));
				bytes.add(Byte.valueOf((byte)-1));
			}
			responseFrame.channel = frame.raw[16];
			System.arraycopy(frame.raw, 8, responseFrame.mac, 0, 6);
			// The length comes from the bytes actually collected, so it follows whichever case
			// above was taken.
			responseFrame.length = ((short)bytes.size());
			responseFrame.data = new byte[bytes.size()];
			for(int i = 0; i < bytes.size(); i++){
				responseFrame.data[i] = bytes.get(i).byteValue();
			}
			return responseFrame;
		}
		return null;
	}

	/**
	 * 构建方案文件帧
	 * @param frame
	 * @param planCode
	 */
	public static OutboundFrame buildPlanFrame(InboundFrame frame, String planCode){
		OutboundFrame responseFrame = PacketFactory.createFrame(frame);
		if(responseFrame != null){
			List<Byte> bytes = new ArrayList<Byte>();
			// The payload is this zero byte, a four-byte little-endian length, then the JSON
			// bytes, for a total of 1 + 4 + n.
			bytes.add(Byte.valueOf((byte)0));
			// Backslashes are doubled before quotes are escaped, so a"b becomes a\"b. In the other
			// order, the backslash added for the quote would be doubled as well. A null planCode
			// throws here, outside the try.
			planCode = planCode.replace("\\", "\\\\").replace("\"", "\\\"");
			// The escaped code fills projectName, SchemeName and planCode alike. The planID and
			// the list of test entries are fixed.
			String planList = "[{\"projectName\":\"" + planCode + "\",\"SchemeName\":\"" + planCode + "\",\"planCode\":\"" + planCode + "\",\"planID\":0,\"planInfoList\":[{\"testType\":\"1\",\"testMethod\":\"1\"},{\"testType\":\"1\",\"testMethod\":\"2\"},{\"testType\":\"1\",\"testMethod\":\"9\"},{\"testType\":\"2\",\"testMethod\":\"4\"},{\"testType\":\"3\",\"testMethod\":\"5\"},{\"testType\":\"3\",\"testMethod\":\"5\"},{\"testType\":\"4\",\"testMethod\":\"6\"}]}]";
			try {
				byte[] planByte = planList.getBytes("UTF-8");
				// The prefix counts the UTF-8 bytes that follow.
				bytes.addAll(PacketFactory.toLittleEndianBytes(planByte.length));
				for(byte b : planByte){
					bytes.add(b);
				}
				responseFrame.length = ((short)bytes.size());
				responseFrame.data = new byte[bytes.size()];
				for(int i = 0; i < bytes.size(); i++){
					responseFrame.data[i] = bytes.get(i).byteValue();
				}
				responseFrame.channel = frame.raw[16];
				System.arraycopy(frame.raw, 8, responseFrame.mac, 0, 6);
				return responseFrame;
			} catch (Exception e) {
				return null;
			}
			
		}
		return null;
	}

	
	/**
	 * 构建键值对数据的返回数据
	 * @param frame
	 * @param key
	 * @param firstValue
	 * @param secondValue
	 * @return 数据
	 */
	public static OutboundFrame buildNamedValueFrame(InboundFrame frame, String key, int firstValue, int secondValue){
		OutboundFrame responseFrame = PacketFactory.createFrame(frame);
		if(responseFrame != null){
			// Unlike the list-based builders, this writes straight into responseFrame.data by
			// index, so that array must already exist with room for all 41 bytes.
			short index = 0;
			int count;
			if(key == null){
				// The name field is always 32 bytes: zeros for a null key, otherwise the first 32
				// bytes of the key in the platform charset. A shorter key is padded with zeros.
				for(count = 0; count < 32; ){
					responseFrame.data[(index++)] = 0;count++;
				}
			}else{
				// getBytes() uses the platform default charset, so a non-ASCII key can encode
				// differently on another machine, and the 32-byte limit can cut a multi-byte
				// character.
				byte[] data = key.getBytes();
				for(count = 0; count < 32; ){
					responseFrame.data[(index++)] = count < data.length ? data[count] : 0;count++;
				}
			}
			responseFrame.channel = frame.raw[16];
			System.arraycopy(frame.raw, 8, responseFrame.mac, 0, 6);
			// This zero byte separates the name field from the two values.
			responseFrame.data[(index++)] = 0;
			// firstValue and secondValue are each written low byte first, giving 32 + 1 + 8 = 41 bytes in all.
			responseFrame.data[(index++)] = ((byte)(firstValue & 0xFF));
			responseFrame.data[(index++)] = ((byte)(firstValue >> 8 & 0xFF));
			responseFrame.data[(index++)] = ((byte)(firstValue >> 16 & 0xFF));
			responseFrame.data[(index++)] = ((byte)(firstValue >> 24 & 0xFF));
			responseFrame.data[(index++)] = ((byte)(secondValue & 0xFF));
			responseFrame.data[(index++)] = ((byte)(secondValue >> 8 & 0xFF));
			responseFrame.data[(index++)] = ((byte)(secondValue >> 16 & 0xFF));
			responseFrame.data[(index++)] = ((byte)(secondValue >> 24 & 0xFF));
			
			responseFrame.length = ((short)(index));
			return responseFrame;
		}
		return null;
	}
	
	/**
	 * 键值对返回响应.
	 * @param frame
	 * @param key
	 * @param value
	 */
	public static OutboundFrame buildKeyValueFrame(InboundFrame frame, String key, String value){
		OutboundFrame responseFrame = PacketFactory.createFrame(frame);
		if(responseFrame != null){
			short index = 0;
			int count;
			if(key == null){
				for(count = 0; count < 32; ){
					responseFrame.data[(index++)] = 0;count++;
				}
			}else{
				byte[] data = key.getBytes();
				for(count = 0; count < 32; ){
					responseFrame.data[(index++)] = count < data.length ? data[count] : 0;count++;
				}
			}
			// The length byte holds the encoded byte count of value cast to a byte. The loop
			// copies that many bytes, so "abc" gives 32 + 1 + 3 + 1 = 37 bytes.
			byte[] data = value.getBytes();
			// Lengths above 127 wrap in this cast, so a 200-byte value stores -56 while the loop
			// still copies all 200 bytes. A null value throws on the line above.
			responseFrame.data[(index++)] = ((byte)data.length);
			for(count = 0; count < data.length; ){
				responseFrame.data[(index++)] = data[count];count++;
			}
			responseFrame.channel = frame.raw[16];
			System.arraycopy(frame.raw, 8, responseFrame.mac, 0, 6);
			// A trailing zero follows the value bytes and is counted in the length.
			responseFrame.data[(index++)] = 0;
			responseFrame.length = (index);
			return responseFrame;
		}
		return null;
	}
	
	/**
	 * 键值对的返回值
	 * @param frame
	 * @param name
	 * @param flag
	 */
	public static OutboundFrame buildNameFlagFrame(InboundFrame frame, String name, boolean flag){
		OutboundFrame responseFrame = PacketFactory.createFrame(frame);
		if(responseFrame != null){
			short index = 0;
			int count;
			if(name == null){
				for(count = 0; count < 32; ){
					responseFrame.data[(index++)] = 0;count++;
				}
			}else{
				byte[] data = name.getBytes();
				for(count = 0; count < 32; ){
					responseFrame.data[(index++)] = count < data.length ? data[count] : 0;count++;
				}
			}
			// The flag is one byte, 1 or 0, after the 32-byte name, giving 33 bytes in all.
			if(flag){
				responseFrame.data[(index++)] = 1;
			}else{
				responseFrame.data[(index++)] = 0;
			}
			responseFrame.channel = frame.raw[16];
			System.arraycopy(frame.raw, 8, responseFrame.mac, 0, 6);
			responseFrame.length = (index);
			return responseFrame;
		}
		return null;
	}

	
	/**
	 * 键值对的返回数据
	 * @param frame
	 * @param number
	 * @param flag
	 */
	public static OutboundFrame buildShortFlagFrame(InboundFrame frame, short number, boolean flag){
		OutboundFrame responseFrame = PacketFactory.createFrame(frame);
		if(responseFrame != null){
			short index = 0;
			// The layout is the first two bytes from shortToBytes followed by one flag byte, three
			// bytes in all.
			byte[] shortRet = ByteConverter.shortToBytes(number, true);
			responseFrame.data[(index++)] = shortRet[0];
			responseFrame.data[(index++)] = shortRet[1];
			if(flag){
				responseFrame.data[(index++)] = 1;
			}else{
				responseFrame.data[(index++)] = 0;
			}
			responseFrame.channel = frame.raw[16];
			System.arraycopy(frame.raw, 8, responseFrame.mac, 0, 6);
			responseFrame.length = (index);
			return responseFrame;
		}
		return null;
	}
	
	
	/**
	 * MD5摘要，返回十六进制字符串
	 * @param string
	 */
	private static String md5Hex(String string) {
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		md.reset();
		// The input is encoded with the platform default charset before hashing.
		md.update(string.getBytes());
		byte[] digest = md.digest();
		String hex = "";
		for (byte b : digest) {
			// For a byte, %02x prints the unsigned value, so -1 becomes "ff" and 10 becomes "0a".
			// The 16 digest bytes give 32 characters.
			hex += String.format("%02x", b);
		}
		return hex;
	}

	/**
	 * int to 小端byte[4]
	 * @param i
	 */
	public static List<Byte> toLittleEndianBytes(int i)
	  {
	    List<Byte> bytes = new ArrayList<Byte>();
	    // The low byte comes first. 300 (0x12C) gives 0x2C, 0x01, 0x00, 0x00. Each shift is masked
	    // to eight bits, so -1 gives four 0xFF bytes.
	    bytes.add(Byte.valueOf((byte)(i & 0xFF)));
	    bytes.add(Byte.valueOf((byte)(i >> 8 & 0xFF)));
	    bytes.add(Byte.valueOf((byte)(i >> 16 & 0xFF)));
	    bytes.add(Byte.valueOf((byte)(i >> 24 & 0xFF)));
	    return bytes;
	  }


	/**
	 * The payload is a single zero byte, the same frame that buildStopFrame produces.
	 */
	public static OutboundFrame buildAckFrame(InboundFrame frame){
		OutboundFrame responseFrame = PacketFactory.createFrame(frame);
		if(responseFrame != null){
			responseFrame.length = 1;
			responseFrame.data[0] = 0;
			responseFrame.channel = frame.raw[16];
			System.arraycopy(frame.raw, 8, responseFrame.mac, 0, 6);
			return responseFrame;
		}
		return null;
	}
	
	/**
	 * The payload is the 32-byte name field, zero-padded or all zeros for a null name, followed by
	 * a trailing zero, 33 bytes in all.
	 */
	public static OutboundFrame buildNameFrame(InboundFrame frame, String name){
		OutboundFrame responseFrame = PacketFactory.createFrame(frame);
		if(responseFrame != null){
			short index = 0;
			int count;
			if(name == null){
				for(count = 0; count < 32; ){
					responseFrame.data[(index++)] = 0;count++;
				}
			}else{
				byte[] data = name.getBytes();
				for(count = 0; count < 32; ){
					responseFrame.data[(index++)] = count < data.length ? data[count] : 0;count++;
				}
			}
			responseFrame.channel = frame.raw[16];
			System.arraycopy(frame.raw, 8, responseFrame.mac, 0, 6);
			responseFrame.data[(index++)] = 0;
			responseFrame.length = (index);
			return responseFrame;
		}
		return null;
	}
	
	
	/**
	 * 键值对返回响应.
	 * @param frame
	 * @param key
	 * @param value
	 */
	public static OutboundFrame buildKeyValueFrameWithLength(InboundFrame frame, String key, String value){
		// The layout matches buildKeyValueFrame: a 32-byte key, one length byte, the value bytes,
		// then a closing zero. For example, key "k" and value "ab" give 32 + 1 + 2 + 1 = 36 bytes.
		OutboundFrame responseFrame = PacketFactory.createFrame(frame);
		if(responseFrame != null){
			short index = 0;
			int count;
			if(key == null){
				for(count = 0; count < 32; ){
					responseFrame.data[(index++)] = 0;count++;
				}
			}else{
				byte[] data = key.getBytes();
				for(count = 0; count < 32; ){
					responseFrame.data[(index++)] = count < data.length ? data[count] : 0;count++;
				}
			}
			byte[] data = value.getBytes();
			responseFrame.data[(index++)] = ((byte)data.length);
			for(count = 0; count < data.length; ){
				responseFrame.data[(index++)] = data[count];count++;
			}
			responseFrame.channel = frame.raw[16];
			System.arraycopy(frame.raw, 8, responseFrame.mac, 0, 6);
			responseFrame.data[(index++)] = 0;
			responseFrame.length = (index);
			return responseFrame;
		}
		return null;
	}
	
	
	/**
	 * The payload is a single zero byte, identical to the one buildAckFrame produces.
	 */
	public static OutboundFrame buildStopFrame(InboundFrame frame){
		OutboundFrame responseFrame = PacketFactory.createFrame(frame);
		if(responseFrame != null){
			responseFrame.length = 1;
			responseFrame.data[0] = 0;
			responseFrame.channel = frame.raw[16];
			System.arraycopy(frame.raw, 8, responseFrame.mac, 0, 6);
			return responseFrame;
		}
		return null;
	}
	
	
	
	/**
	 * The payload is 16 zero bytes, written in place into data, so that array needs at least 16
	 * slots.
	 */
	public static OutboundFrame buildClearFrame(InboundFrame frame){
		OutboundFrame responseFrame = PacketFactory.createFrame(frame);
		if(responseFrame != null){
			responseFrame.channel = frame.raw[16];
			System.arraycopy(frame.raw, 8, responseFrame.mac, 0, 6);
			short index = 0;
			int count;
			for(count = 0; count < 16; ){
				responseFrame.data[(index++)] = 0;count++;
			}
			responseFrame.length = (index);
			return responseFrame;
		}
		return null;
	}
	
	
	
	// 仅当控制字的0x10位置位时才生成响应帧
	private static OutboundFrame createFrame(InboundFrame frame){
		if((frame.header.control & 0x10) != 0) {
			OutboundFrame responseFrame = new OutboundFrame(false, true, false, false, false);

			// The response type is the low four bits of the request's control byte. For example,
			// control 0x13 passes the 0x10 test and yields type 3.
			responseFrame.type = ((byte)(frame.header.control & 0xF));
			responseFrame.status = (0);
			// The reply carries the request's id and the first of its header addresses.
			responseFrame.id = (frame.header.id);
			responseFrame.address = (frame.header.addresses[0]);

			return responseFrame;
		}
		return null;
	}
}
