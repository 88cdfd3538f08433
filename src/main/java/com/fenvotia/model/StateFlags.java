/*
 * Pairs a ResultInfo with loaded, uploaded and deleted flags, all false on construction. data
 * starts as a fresh ResultInfo, and setData stores the caller's own object, so changes made
 * elsewhere are seen through getData.
 */
package com.fenvotia.model;

public class StateFlags {
    private ResultInfo data = new ResultInfo();
    private boolean loaded;
    private boolean uploaded;
    private boolean deleted;

    public StateFlags() {
        this.loaded = false;
        this.uploaded = false;
        this.deleted = false;
    }

    public ResultInfo getData() {
        return this.data;
    }

    public void setData(ResultInfo _selectedZIT) {
        this.data = _selectedZIT;
    }

    public void setLoaded(boolean _bLoaded) {
        this.loaded = _bLoaded;
    }

    public void setUploaded(boolean _uploaded) {
        this.uploaded = _uploaded;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public void setDeleted(boolean _deleted) {
        this.deleted = _deleted;
    }

    public boolean isUploaded() {
        return this.uploaded;
    }

    public boolean isDeleted() {
        return this.deleted;
    }
}
