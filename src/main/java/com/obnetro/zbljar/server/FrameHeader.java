/*
 * Two marker bytes and two length values; sizeof reports 6 bytes.
 */
package com.obnetro.zbljar.server;

public class FrameHeader {
	public byte h68_1;
	public short frameLen_1;
	public short frameLen_2;
	public byte h68_2;

	public static int sizeof() {
		int byteSize = 1 + 1 + 1 + 1 + 1 + 1;
		return byteSize;
	}
}
