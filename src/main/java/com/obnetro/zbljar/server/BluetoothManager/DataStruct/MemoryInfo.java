/*
 * Carries a storage query result: whether storage is present, and its total and free size, each
 * set through its own setter.
 */
package com.obnetro.zbljar.server.BluetoothManager.DataStruct;

public class MemoryInfo {
	/**
	 * Boxed, so getValid returns null until setValid has been called.
	 */
	private Boolean mValid;			//判断内存是否存在
	private long mMemoryCapacity;	//内存容量
	private long mAvailableSpace;	//可用空间

	public Boolean getValid() {
		return mValid;
	}

	public void setValid(Boolean valid) {
		mValid = valid;
	}

	public long getMemoryCapacity() {
		return mMemoryCapacity;
	}

	public void setMemoryCapacity(long memoryCapacity) {
		mMemoryCapacity = memoryCapacity;
	}

	public long getAvailableSpace() {
		return mAvailableSpace;
	}

	public void setAvailableSpace(long availableSpace) {
		mAvailableSpace = availableSpace;
	}
}
