/*
 * Fixed part of a frame: header, protocol version, device type, control word and address. sizeof
 * adds 6 + 1 + 1 + 1 + 5 = 14 bytes.
 */
package com.obnetro.zbljar.server;

public class FrameFixed {
	public FrameHeader ch = new FrameHeader();
	public byte protocolVersion;
	public byte deviceType;// 位于控制域,1B
	public ControlWord cw = new ControlWord();
	public Addr addr = new Addr();

	public static int sizeof() {
		int byteSize = 0;
		byteSize = FrameHeader.sizeof() + 1 + ControlWord.sizeof() + 1
				+ Addr.sizeof();
		return byteSize;
	}
}
