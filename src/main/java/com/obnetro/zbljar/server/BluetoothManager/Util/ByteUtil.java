/*
 * Converts between primitive values and their byte-array encodings, with a boolean flag choosing
 * byte order. LOW_BYTE_FIRST puts the least significant byte at the lowest index, and
 * HIGH_BYTE_FIRST puts the most significant byte there. Readers take either an array starting at
 * index 0 or an explicit start offset. They mask each byte with 0xFF so sign extension cannot leak
 * into higher bits. Writers return a new array of the type's width.
 */
package com.obnetro.zbljar.server.BluetoothManager.Util;

public class ByteUtil {
	/*****************************************导出功能***************************************************/
	public static final boolean LOW_BYTE_FIRST  = true;		//低位在前高位在后
	public static final boolean HIGH_BYTE_FIRST = false;	//高位在前低位在后

	/*********************字节转换为其他类型**********************/
	//字节转字符
	public static char bytesToChar(byte[] _byteCollection,boolean _bool_byteHead) {
		// Combines the bytes at indices 0 and 1; for {0x34, 0x12}, low byte first gives 0x34 +
		// 0x1200 = 0x1234, and high byte first gives 0x3412.
		return (char) ((_bool_byteHead ? _byteCollection[0] & 0xFF : _byteCollection[1] & 0xFF) +
				((_bool_byteHead ? _byteCollection[1] << 8 : _byteCollection[0] << 8) & 0xFF00));
	}

	//字节转字符
	public static char bytesToChar(byte[] _byteCollection,int _separate,boolean _bool_byteHead) {
		// _separate is the index of the first of the two bytes read; an array shorter than
		// _separate + 2 throws ArrayIndexOutOfBoundsException.
		return (char) ((_bool_byteHead ? _byteCollection[_separate] & 0xFF : _byteCollection[_separate + 1] & 0xFF) +
				((_bool_byteHead ? _byteCollection[_separate + 1] << 8 : _byteCollection[_separate] << 8) & 0xFF00));
	}

	//字节转短整型
	public static short bytesToShort(byte[] _bytes,boolean _bool_byteHead) {
		// Same arithmetic as bytesToChar, but the cast to short makes {0xFF, 0xFF} read as -1
		// instead of 65535.
		return (short) ((_bool_byteHead ? _bytes[0] & 0xFF : _bytes[1] & 0xFF) +
				((_bool_byteHead ? _bytes[1] << 8 : _bytes[0] << 8) & 0xFF00));
	}

	public static short bytesToShort(byte[] _bytes,int _separate,boolean _bool_byteHead) {
		return (short) ((_bool_byteHead ? _bytes[_separate] & 0xFF : _bytes[_separate + 1] & 0xFF) +
				((_bool_byteHead ? _bytes[_separate + 1] << 8 : _bytes[_separate] << 8) & 0xFF00));
	}

	//字节转整型
	public static int bytesToInt(byte[] _byteCollection, boolean _bool_byteHead){
		// Sums four masked bytes; for {0x78, 0x56, 0x34, 0x12}, low byte first yields 0x12345678.
		// The 0xFF000000 mask keeps the top byte's sign bit, so a top byte of 0x80 or more gives a
		// negative int.
		return _bool_byteHead ?
				(_byteCollection[0] & 0xFF) + ((_byteCollection[1] << 8) & 0xFF00) + ((_byteCollection[2] << 16) & 0xFF0000) + ((_byteCollection[3] << 24) & 0xFF000000) :
				(_byteCollection[3] & 0xFF) + ((_byteCollection[2] << 8) & 0xFF00) + ((_byteCollection[1] << 16) & 0xFF0000) + ((_byteCollection[0] << 24) & 0xFF000000);
	}

	/**
	 * Reads indices _separate to _separate + 3, in the same order as the overload without an
	 * offset.
	 */
	public static int bytesToInt(byte[] _byteCollection,int _separate,boolean _bool_byteHead){
		return _bool_byteHead ?
				(_byteCollection[_separate] & 0xFF) + ((_byteCollection[_separate + 1] << 8) & 0xFF00) + ((_byteCollection[_separate + 2] << 16) & 0xFF0000) + ((_byteCollection[_separate + 3] << 24) & 0xFF000000) :
				(_byteCollection[_separate + 3] & 0xFF) + ((_byteCollection[_separate + 2] << 8) & 0xFF00) + ((_byteCollection[_separate + 1] << 16) & 0xFF0000) + ((_byteCollection[_separate] << 24) & 0xFF000000);
	}

	//字节转双浮点型
	public static double bytesToDouble(byte[] _byteCollection,boolean _bool_byteHead) {
		return 0;
	}

	public static double bytesToDouble(byte[] _byteCollection,int _separate,boolean _bool_byteHead) {
		return 0;
	}

	//字节转浮点型
	public static float bytesToFloat(byte[] _byteCollection,boolean _bool_byteHead) {
		return 0;
	}

	public static float bytesToFloat(byte[] _byteCollection,int _separate,boolean _bool_byteHead) {
		return 0;
	}

	/*********以下方法将其他类型转换为字节数组******************/
	//字符转字节
	public static byte[] charToBytes(char _char,boolean _bool_byteHead) {
		byte[] _bytes = new byte[2];

		if(_bool_byteHead) {//LOW_BYTE_FIRST
			// The narrowing cast keeps only the low 8 bits, so no mask is needed here.
			_bytes[0] = (byte) _char;
			_bytes[1] = (byte) (_char >> 8 & 0xFF);
		} else {//HIGH_BYTE_FIRST
			_bytes[0] = (byte) (_char >> 8 & 0xFF);
			_bytes[1] = (byte) _char;
		}

		return _bytes;
	}

	//双浮点型转字节
	public static byte[] doubleToBytes(float _double, boolean _bool_byteHead) {
		byte[] _bytes = new byte[8];

		return _bytes;
	}

	//浮点型转字节
	public static byte[] floatToBytes(float _float, boolean _bool_byteHead) {
		byte[] _bytes = new byte[4];

		return _bytes;
	}

	//整型转字节
	public static byte[] intToBytes(int _int,boolean _bool_byteHead) {
		byte[] _bytes = new byte[4];

		if(_bool_byteHead) {//LOW_BYTE_FIRST
			_bytes[0] = (byte) _int;
			_bytes[1] = (byte) (_int >> 8 & 0xFF);
			_bytes[2] = (byte) (_int >> 16 & 0xFF);
			_bytes[3] = (byte) (_int >> 24 & 0xFF);
		} else {//HIGH_BYTE_FIRST
			// For 0x12345678 this writes {0x12, 0x34, 0x56, 0x78}; bytesToInt with the same flag
			// reads it back unchanged.
			_bytes[0] = (byte) (_int >> 24 & 0xFF);
			_bytes[1] = (byte) (_int >> 16 & 0xFF);
			_bytes[2] = (byte) (_int >> 8 & 0xFF);
			_bytes[3] = (byte) _int;
		}

		return _bytes;
	}

	//短整型转字节
	public static byte[] shortToBytes(short _short,boolean _bool_byteHead) {
		byte[] _bytes = new byte[2];

		if(_bool_byteHead) {//LOW_BYTE_FIRST
			_bytes[0] = (byte) _short;
			_bytes[1] = (byte) (_short >> 8 & 0xFF);
		} else {//HIGH_BYTE_FIRST
			_bytes[0] = (byte) (_short >> 8 & 0xFF);
			_bytes[1] = (byte) _short;
		}

		return _bytes;
	}
}
