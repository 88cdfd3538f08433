package com.obnetro.zbljar.server;

import com.obnetro.zbljar.Util.ByteUtil;

public class Device {
	public byte deviceType;// 位于控制域,1B
	public byte[] devaddr = new byte[4];// 位于地址域,4B
	public byte msa;// 位于地址域,1B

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
		int hs = this.devaddr[0] + (this.devaddr[0] << 8)
				+ (this.devaddr[0] << 16) + (this.devaddr[0] << 24);
		return hs;
	}

	@Override
	public boolean equals(Object other) {
		Device od = (Device) other;
		if (od.deviceType == this.deviceType) {
			for (int i = 0; i < this.devaddr.length; i++) {
				if (od.devaddr[i] != this.devaddr[i]) {
					return false;
				}
			}
		} else {
			return false;
		}

		return true;
	}

	public String addr2Str() {
		byte[] temp = new byte[4];
		byte[] vt = new byte[1];
		if (this.deviceType == 0x20) {
			vt[0] = 0x55;
		} else if (this.deviceType == 0x30) {
			vt[0] = 0x50;
		} else {
			vt[0] = (byte) this.deviceType;
		}
		temp[0] = this.devaddr[3];
		temp[1] = this.devaddr[2];
		temp[2] = this.devaddr[1];
		temp[3] = this.devaddr[0];
		return new String(vt) + ByteUtil.bytesToHexString(temp);
	}

	@Override
	public String toString() {
		return this.hashCode() + "_" + this.deviceType;
	}
}
