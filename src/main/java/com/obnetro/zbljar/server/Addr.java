/*
 * Address field made of device address bytes and one MSA byte; sizeof reports 5 bytes.
 */
package com.obnetro.zbljar.server;

public class Addr {
	public byte[] devAddr;
	public byte MSA;

	public static int sizeof() {
		int byteSize = 5;
		return byteSize;
	}

}
