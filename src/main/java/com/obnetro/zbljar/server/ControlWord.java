/*
 * Packs a one-byte control field. Bit 0 is up/down, bit 1 is master/slave, bit 2 is ACD and bits 3
 * to 7 are the factory code. getControlWord builds the byte from the four separate fields written
 * by the setters. The getters instead extract bits from the ControlWord field, so they reflect
 * that field rather than the setters.
 */
package com.obnetro.zbljar.server;

public class ControlWord {
	public static int sizeof() {
		int byteSize = 1;
		return byteSize;
	}

	public byte upDownFlag;
	public byte masterSlaverFlag;
	public byte ACD;
	public byte factoryCode;
	public byte ControlWord;

	public byte getControlWord() {
		byte cw = 0;
		// Example: up/down 1, master/slave 0, ACD 1 and factory code 3 give 1 | 0 | 4 | 24 = 29.
		// Inputs are masked, so only the low bits of each field count.
		cw |= (upDownFlag & 1);
		cw |= ((masterSlaverFlag & 1) << 1);
		cw |= ((ACD & 1) << 2);
		cw |= ((factoryCode & 0x1F) << 3);
		return cw;
	}

	public byte getUpDownFlag() {
		return (byte) (ControlWord & 1);
	}

	public void setUpDownFlag(byte upDownFlag) {
		this.upDownFlag = upDownFlag;
	}

	public byte getMasterSlaverFlag() {
		return (byte) ((ControlWord >> 1) & 1);
	}

	public void setMasterSlaverFlag(byte masterSlaverFlag) {
		this.masterSlaverFlag = masterSlaverFlag;
	}

	public byte getACD() {
		return (byte) ((ControlWord >> 2) & 1);
	}

	public void setACD(byte aCD) {
		ACD = aCD;
	}

	public byte getFactoryCode() {
		return (byte) ((ControlWord >> 3) & 0x1F);
	}

	public void setFactoryCode(byte factoryCode) {
		this.factoryCode = factoryCode;
	}
}
