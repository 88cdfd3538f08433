/*
 * Identifies a device by its type byte and four address bytes, plus an msa byte. Equality compares
 * the type and all four address bytes but not msa. addr2Str renders the device as one type byte
 * followed by the address in reverse byte order.
 */
package com.obnetro.zbljar.server;

import com.obnetro.zbljar.Util.ByteUtil;

public class Device {
	public byte deviceType;// 位于控制域,1B
	public byte[] devaddr = new byte[4];// 位于地址域,4B
	public byte msa;// 位于地址域,1B

	/**
	 * True only for type 0 with all four address bytes zero.
	 */
	public boolean testLoginAddr() {
		if (this.deviceType != 0) {
			return false;
		}
		if (this.devaddr[0] != 0 || this.devaddr[1] != 0
				|| this.devaddr[2] != 0 || this.devaddr[3] != 0) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Built from devaddr[0] alone, so devices that are equal always share a hash.
		int hash = this.devaddr[0] + (this.devaddr[0] << 8)
				+ (this.devaddr[0] << 16) + (this.devaddr[0] << 24);
		return hash;
	}

	@Override
	public boolean equals(Object other) {
		// The cast is unchecked, so a non-Device argument throws ClassCastException and null
		// throws NullPointerException.
		Device otherDevice = (Device) other;
		if (otherDevice.deviceType == this.deviceType) {
			for (int i = 0; i < this.devaddr.length; i++) {
				if (otherDevice.devaddr[i] != this.devaddr[i]) {
					return false;
				}
			}
		} else {
			return false;
		}

		return true;
	}

	public String addr2Str() {
		byte[] reversedAddr = new byte[4];
		byte[] typeLetter = new byte[1];
		// Types 0x20 and 0x30 are replaced by fixed substitute bytes; any other type byte is used
		// as is.
		if (this.deviceType == 0x20) {
			typeLetter[0] = 0x55;
		} else if (this.deviceType == 0x30) {
			typeLetter[0] = 0x50;
		} else {
			typeLetter[0] = this.deviceType;
		}
		reversedAddr[0] = this.devaddr[3];
		reversedAddr[1] = this.devaddr[2];
		reversedAddr[2] = this.devaddr[1];
		reversedAddr[3] = this.devaddr[0];
		// Example: devaddr {01, 02, 03, 04} is passed to ByteUtil as 04 03 02 01, after the type
		// byte.
		return new String(typeLetter) + ByteUtil.bytesToHexString(reversedAddr);
	}

	@Override
	public String toString() {
		return this.hashCode() + "_" + this.deviceType;
	}
}
