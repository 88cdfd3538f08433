/*
 * Holds one attachment's path and type, plus an upload status that starts at -1 until
 * setUploadStatus or UploadTask.setAttachFileStatus changes it.
 */
package com.fenvotia.model;

import java.io.Serializable;

public class AttachFile implements Serializable {

    public String path;
    public int type;
    public int uploadStatus;

    public AttachFile(int _type, String _path) {
        this.type = _type;
        this.path = _path;
        this.uploadStatus = -1;
    }

    public void setUploadStatus(int _status) {
        this.uploadStatus = _status;
    }
}
