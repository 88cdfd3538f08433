/*
 * Holds total capacity and free space in bytes plus a validity flag, which
 * FileUtil.getExternalStorageInfo fills. When storage is not mounted, it sets the flag false and
 * both sizes to -1. getValid returns null until setValid is called.
 */
package com.obnetro.zbljar.DataStruct;

public class MemoryInfo {
    private long mAvailableSpace;
    private long mMemoryCapacity;
    private Boolean mValid;

    public Boolean getValid() {
        return mValid;
    }

    public void setValid(Boolean mValid) {
        this.mValid = mValid;
    }

    public long getMemoryCapacity() {
        return mMemoryCapacity;
    }

    public void setMemoryCapacity(long mMemoryCapacity) {
        this.mMemoryCapacity = mMemoryCapacity;
    }

    public long getAvailableSpace() {
        return mAvailableSpace;
    }

    public void setAvailableSpace(long mAvailableSpace) {
        this.mAvailableSpace = mAvailableSpace;
    }


}
