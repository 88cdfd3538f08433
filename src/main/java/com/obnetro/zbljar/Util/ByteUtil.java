/*
 * Converts between Java numbers and their raw byte layouts, for reading and building binary
 * buffers. Each reader masks bytes with 0xFF and rebuilds the number by shifting. A boolean picks
 * the byte order: LOW_BYTE_FIRST (true) means little-endian, and false is read as high byte first.
 * Variants taking a position read the same layout starting at that index, so the caller must
 * supply enough bytes after it. The float and double readers and floatToBytes always use
 * little-endian order, whatever flag is passed.
 */
package com.obnetro.zbljar.Util;

public class ByteUtil {

	/** 低字节在前 */
	public final static boolean LOW_BYTE_FIRST = true;
	/** 高字节在前 */
	public final static boolean HIGH_BYTE_FIRST = false;
	
	/**
	 * 从字节数组中提取16位数字（char型）
	 * @param src 字节数组
	 * @param b 是否低字节在前
	 */
	public static char bytesToChar(byte[] src, boolean b)  {
		char r0;
		char r1;
		if (b == LOW_BYTE_FIRST){
			// Masking with 0xFF stops sign extension: byte 0x80 is -128, and without the mask it
			// would become 0xFF80 as a char.
			r0 = (char) (src[0] & 0x000000FF);
			r1 = (char) (src[1] & 0x000000FF);
		}else{
			r0 = (char) (src[1] & 0x000000FF);
			r1 = (char) (src[0] & 0x000000FF);
		}
		// Example, low byte first: {0x34, 0x12} gives r0 = 0x34 and r1 = 0x12, and 0x34 + 0x1200 =
		// 0x1234.
		return (char)(r0 + ((r1 << 8) & 0x0000FF00));
	}
	
	/**
	 * 从字节数组指定位置中提取16位数字（char型）
	 * @param src 字节数组
	 * @param b 是否低字节在前
	 */
	public static char bytesToChar(byte[] src, int pos, boolean b)  {
		char r0;
		char r1;
		if (b == LOW_BYTE_FIRST){
			r0 = (char) (src[pos] & 0x000000FF);
			// Requires pos + 1 < src.length, otherwise an ArrayIndexOutOfBoundsException is
			// thrown.
			r1 = (char) (src[pos + 1] & 0x000000FF);
		}else{
			r0 = (char) (src[pos + 1] & 0x000000FF);
			r1 = (char) (src[pos] & 0x000000FF);
		}
		return (char)(r0 + (r1 << 8  & 0x0000FF00));
	}	

    /**
     * 字节数组转换为16进制字符串
     * 
     * @param b
     *            byte[] 需要转换的字节数组
     * @return String，数组为空时返回null
     */
    public static String bytesToHexString(byte[] b) {
        StringBuilder stringBuilder = new StringBuilder("");
        // Null or empty input returns null, not an empty string.
        if (b == null || b.length <= 0) {
            return null;
        }
        for (int i = 0; i < b.length; i++) {
            int v = b[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Single-digit values are zero-padded, so {0x0A, 0xFF} becomes "0aff", with lowercase
            // digits.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

	/**
	 * 从字节数组中提取16位数字（short型）
	 * @param src 字节数组
	 * @param b 是否低字节在前
	 */
	public static short bytesToShort(byte[] src, boolean b)  {
		short r0;
		short r1;
		if (b == LOW_BYTE_FIRST){
			r0 = (short) (src[0] & 0x00FF);
			r1 = (short) (src[1] & 0x00FF);
		}else{
			r0 = (short) (src[1] & 0x00FF);
			r1 = (short) (src[0] & 0x00FF);			
		}
		// The cast to short keeps the bit pattern, so results above 0x7FFF come out negative:
		// {0xFF, 0x80} low first gives 0x80FF, which is -32513.
		return (short)(r0 + ((r1 << 8 ) & 0xFF00));
	}
	/**
	 * 从字节数组指定位置中提取16位数字（short型）
	 * @param src 字节数组
	 * @param b 是否低字节在前
	 */
	public static short bytesToShort(byte[] src, int pos, boolean b)  {
		short r0;
		short r1;
		if (b == LOW_BYTE_FIRST){
			r0 = (short) (src[pos] & 0x00FF);
			r1 = (short) (src[pos + 1] & 0x00FF);
		}else{
			r0 = (short) (src[pos + 1] & 0x00FF);
			r1 = (short) (src[pos] & 0x00FF);			
		}
		return (short)(r0 + ((r1 << 8 ) & 0xFF00));
	}
	
	/**
	 * 从字节数组中提取32位数字（int型）
	 * @param src 字节数组
	 * @param b 是否低字节在前
	 */
	public static int bytesToInt(byte[] src, boolean b)  {
		int r0;
		int r1;
		int r2;
		int r3;
		if (b == LOW_BYTE_FIRST){
			r0 = src[0] & 0x000000FF;
			r1 = src[1] & 0x000000FF;
        	r2 = src[2] & 0x000000FF;
        	r3 = src[3] & 0x000000FF; 
		}else{
			r3 = src[0] & 0x000000FF;
			r2 = src[1] & 0x000000FF;
			r1 = src[2] & 0x000000FF;
			r0 = src[3] & 0x000000FF;
		}
	    	
	    // The four masked parts do not overlap, so adding them is the same as OR-ing them.
	    // Example, high first: {0x12, 0x34, 0x56, 0x78} sets r3 = 0x12 through r0 = 0x78, giving
	    // 0x12345678.
	    return r0 + ((r1<<8) & 0x0000FF00) + ((r2<<16) & 0x00FF0000) + ((r3<<24) & 0xFF000000);
	}
	
	/** 
	 * 从字节数组中指定的位置读取四个字节数据 
	 */ 
	public static int bytesToInt(byte[] src, int offset, boolean b) {
		int r0;
		int r1;
		int r2;
		int r3;
		if (b == LOW_BYTE_FIRST){
			r0 = src[offset] & 0x000000FF;
			r1 = src[offset+1] & 0x000000FF;
        	r2 = src[offset+2] & 0x000000FF;
        	r3 = src[offset+3] & 0x000000FF; 
		}else{
			// Requires offset + 3 < src.length.
			r3 = src[offset] & 0x000000FF;
			r2 = src[offset+1] & 0x000000FF;
			r1 = src[offset+2] & 0x000000FF;
			r0 = src[offset+3] & 0x000000FF;
		}
	    	
	    return r0 + ((r1 << 8) & 0x0000FF00) + ((r2 << 16) & 0x00FF0000) + ((r3<<24) & 0xFF000000);
    } 	
	
	/**
	 * 从字节数组中提取单精度数字（始终按低字节在前读取）
	 * @param src 字节数组
	 */
	public static float bytesToFloat(byte[] src, boolean b)  {
		// Example: {0x00, 0x00, 0x80, 0x3F} reads as 0x3F800000, the IEEE 754 bit pattern of 1.0f.
		return Float.intBitsToFloat(bytesToInt(src, LOW_BYTE_FIRST));
	}	

	/**
	 * 从字节数组中指定的位置读取单精度数字（始终按低字节在前读取）
	 */ 
	public static float bytesToFloat(byte[] src, int offset, boolean b) {
		return Float.intBitsToFloat(bytesToInt(src, offset, LOW_BYTE_FIRST));
    }
	
	/**
	 * 从字节数组中提取64位长整型（低字节在前）
	 * @param src 字节数组
	 */	
	public static long bytesToLong(byte[] src) {
	    // Each term widens a byte to long, which sign-extends it, and the mask keeps only that
	    // byte's own eight bits. Because & binds tighter than |, each term is masked before the
	    // terms are combined. src[0] is the lowest byte and src[7] the highest.
	    return ((long) src[7] << 56) & 0xFF00000000000000L 
	    		| ((long) src[6] << 48) & 0x00FF000000000000L
	    		| ((long) src[5] << 40) & 0x0000FF0000000000L
	    		| ((long) src[4] << 32) & 0x000000FF00000000L
	    		| ((long) src[3] << 24) & 0x00000000FF000000L
	    		| ((long) src[2] << 16) & 0x0000000000FF0000L
	    		| ((long) src[1] << 8) & 0x000000000000FF00L
	    		| (src[0]) & 0x00000000000000FFL;
	}

	/**
	 * 从字节数组中提取双精度数字（低字节在前）
	 * @param src 字节数组
	 */
	public static double bytesToDouble(byte[] src, boolean b) {
		return Double.longBitsToDouble(bytesToLong(src));
	}
	
	/** 
	 * 从字节数组中指定的位置读取双精度数字   
	 */ 
	public static double bytesToDouble(byte[] src, int offset, boolean b) {
		byte[] buffer = new byte[8];
		// Needs offset + 8 <= src.length, otherwise System.arraycopy throws
		// IndexOutOfBoundsException before any decoding.
		System.arraycopy(src, offset, buffer, 0, 8);
		return bytesToDouble(buffer, b);
    } 	
	
	/** 
	 * 将float数字转换为byte数组（低字节在前）
	 * @param x float 数字
	 * @param b 未使用
	 * @return byte数组
	 */ 
	public static byte[] floatToBytes(float x, boolean b) {
		int l = Float.floatToIntBits(x);
		byte[] bs = new byte[4];
		for (int i = 0; i < 4; i++) {
			// Additive operators bind tighter than shifts, so this is l >> (24 - i * 8) and bs is
			// filled high byte first.
			bs[i] = (byte) (l >> 24 - i * 8);
		}

		int len = bs.length;
		byte[] dest = new byte[len];
		System.arraycopy(bs, 0, dest, 0, len);
		byte temp;
		// Reversing the copy turns big-endian order into little-endian: 1.0f is 0x3F800000, so bs
		// = {3F, 80, 00, 00} and dest = {00, 00, 80, 3F}, which bytesToFloat reads back as 1.0f.
		for (int i = 0; i < len / 2; ++i) {
			temp = dest[i];
			dest[i] = dest[len - i - 1];
			dest[len - i - 1] = temp;
		}

		return dest;
    }
	
	/** 
	 * 将char数字转换为byte数组
	 * @param ch char 数字
	 * @param b 是否低字节在前
	 * @return byte数组
	 */ 
	public static byte[] charToBytes(char ch, boolean b) {
	    byte[] src = new byte[2];
	    if (b == LOW_BYTE_FIRST){
	    	// The cast to byte keeps only the low eight bits of the char.
	    	src[0] = (byte) (ch );
	    	src[1] = (byte) (((ch ) >> 8) & 0xFF);      
	    }else{
		    src[0] = (byte) (((ch ) >> 8) & 0xFF);      
		    src[1] = (byte) (ch);
	    }
	    return src;
	}
	
	/** 
	 * 返回8字节的全零数组，未进行转换
	 * @return byte数组
	 */ 
	public static byte[] doubleToBytes(float x, boolean b) {
	    byte[] bytes = new byte[8];
		return bytes;
    }

	/**
	 * int to byte[] 
	 * @param res
	 * @param b 是否低字节在前
	 */
	public static byte[] intToBytes(int res, boolean b) {
		byte[] targets = new byte[4];
		if (b == LOW_BYTE_FIRST){
			// Example: 0x12345678 low first gives {0x78, 0x56, 0x34, 0x12}; high first gives the
			// same bytes in reverse order.
			targets[0] = (byte) (res);
			targets[1] = (byte) ((res >> 8) & 0xFF);// 次低位
			targets[2] = (byte) ((res >> 16) & 0xFF);// 次高位
			targets[3] = (byte) ((res >> 24) & 0xFF);// 最高位
		}else{
			targets[0] = (byte) ((res >> 24) & 0xFF);
			targets[1] = (byte) ((res >> 16) & 0xFF);
			targets[2] = (byte) ((res >> 8) & 0xFF);
			targets[3] = (byte) (res);
		}
		return targets;
	}
	
	
	/**
	 * short to byte[]
	 * @param res
	 * @param b 是否低字节在前
	 */
	public static byte[] shortToBytes(short res, boolean b) {
		byte[] targets = new byte[2];
		if (b == LOW_BYTE_FIRST){
			targets[0] = (byte) (res>>0 & 0xFF);
			// For a negative short, >> copies the sign bit, but the mask keeps only eight bits:
			// (short) -2 = 0xFFFE gives {0xFE, 0xFF} low first.
			targets[1] = (byte) (res>>8 & 0xFF);// 最高位
		}else{
			targets[0] = (byte) (res>>8 & 0xFF);// 最高位
			targets[1] = (byte) (res>>0 & 0xFF);
		}
		return targets;
	}
}
